/*
 * Handles login with a phone number and a verification code. The user enters a number and requests
 * a code through HttpApi.fetchVerificationCodeByLogin, which on success starts a 60-second
 * countdown on the code button, and then logs in through HttpApi.login. A successful login stores
 * the user data in the UserInfo singleton, sends a login broadcast, shows
 * LoginSuccessDialogFragment for three seconds and closes this dialog. An unregistered number
 * opens PhoneIsRegisteredDialogFragment, which can lead to RegisterActivity with that number. The
 * countdown runs on a Timer thread that posts to a Handler, and onDestroyView stops it.
 */
package com.ixrivik.gameleader.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetVerificationCodeByLoginResponse;
import com.ixrivik.gameleader.bean.response.LoginResponse;
import com.ixrivik.gameleader.bean.response.callback.GetVerificationCodeByLoginCallback;
import com.ixrivik.gameleader.bean.response.callback.LoginCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.ui.RegisterActivity;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 注册和登陆视图
 */
public class RegisterLogInDialogFragment extends DialogFragment {

    /**
     * The what value posted by the countdown TimerTask and matched in handler.handleMessage.
     */
    public static final int MSG_COUNTDOWN = 1;//倒计时的消息
    public static final String DURATION_KEY = "duration_key";
    /**
     * Starting value of countdown; with one tick per second the code button stays locked for about
     * this many seconds.
     */
    public static final int COUNTDOWN_SECONDS = 60;

    public static RegisterLogInDialogFragment newInstance() {
        return new RegisterLogInDialogFragment();
    }

    private Button loginButton;
    private Button registerButton;
    private Button getCodeButton;
    private RelativeLayout phoneLayout;
    private ImageView phoneIcon;
    private EditText phoneInput;
    private View phoneLine;
    private RelativeLayout passwordLayout;
    private ImageView passwordIcon;
    private EditText passwordInput;
    private View passwordLine;
    /**
     * countdownTask and countdownTimer are both set while a countdown runs and both null
     * otherwise, because startCountdown and stopCountdown set and clear them together.
     */
    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Seconds left; startCountdown resets it and each handler tick lowers it by one.
     */
    private int countdown;
    private View phoneLineSelected;
    private View passwordLineSelected;
    private ImageView topImage;
    private RelativeLayout tipsLayout;

    private OnButtonClickListener listener;

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnButtonClickListener {
        void onLogin();

        void onRegister();

        void onGetCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.dialog_register_login, container);
        loginButton = (Button) contentView.findViewById(R.id.login_btn);
        registerButton = (Button) contentView.findViewById(R.id.register_btn);
        getCodeButton = (Button) contentView.findViewById(R.id.btn_get_verification_code);
        phoneLayout = (RelativeLayout) contentView.findViewById(R.id.rl_phone_num);
        phoneIcon = (ImageView) contentView.findViewById(R.id.iv_phone_num);
        phoneInput = (EditText) contentView.findViewById(R.id.ed_phone_num);
        phoneLine = contentView.findViewById(R.id.line_phone_num);
        passwordLayout = (RelativeLayout) contentView.findViewById(R.id.rl_pass_word);
        passwordIcon = (ImageView) contentView.findViewById(R.id.iv_pass_word);
        passwordInput = (EditText) contentView.findViewById(R.id.ed_pass_word);
        passwordLine = contentView.findViewById(R.id.line_pass_word);
        phoneLineSelected = contentView.findViewById(R.id.line_phone_num_selected);
        passwordLineSelected = contentView.findViewById(R.id.line_pass_word_selected);
        // Tapping anywhere on a row moves focus into its input, and the focus listeners below then
        // restyle the rows.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.requestFocus();
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.requestFocus();
            }
        });
        // Focus changes are the only callers of the tab methods, so icon and underline state
        // follows the focused input.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updatePhoneTab(hasFocus);
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                updatePasswordTab(hasFocus);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToRegisterActivity();
            }
        });
        // The code button is disabled during the request and the countdown, so repeated taps do
        // not send duplicate requests.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode();
            }
        });
        topImage = (ImageView) contentView.findViewById(R.id.top_iv);
        tipsLayout = (RelativeLayout) contentView.findViewById(R.id.tips_rl);
        // In landscape the header image and tips block are set to GONE, so they take no space; the
        // check runs on every view creation, so a rotation applies it again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topImage.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * 更新手机号输入框
     */
    private void updatePhoneTab(boolean hasFocus) {
        // The icon follows hasFocus, but the underlines switch to the phone row whether it gains
        // or loses focus. When focus moves to the password input, that input's listener runs next
        // and switches the lines over. If focus moves to a view outside the two inputs, the last
        // focused row keeps its highlighted line.
        phoneIcon.setSelected(hasFocus);
        togglePhoneLine(true);
        togglePasswordLine(false);
    }

    /**
     * 更新密码框
     */
    private void updatePasswordTab(boolean hasFocus) {
        passwordIcon.setSelected(hasFocus);
        togglePhoneLine(false);
        togglePasswordLine(true);
    }

    /**
     * 切换下划线效果
     */
    private void togglePhoneLine(boolean selected) {
        // For each row exactly one of the plain and the highlighted underline views is visible at
        // a time.
        if (selected) {
            phoneLine.setVisibility(View.GONE);
            phoneLineSelected.setVisibility(View.VISIBLE);
        } else {
            phoneLine.setVisibility(View.VISIBLE);
            phoneLineSelected.setVisibility(View.GONE);
        }
    }

    /**
     * 切换下划线效果
     */
    private void togglePasswordLine(boolean selected) {
        if (selected) {
            passwordLine.setVisibility(View.GONE);
            passwordLineSelected.setVisibility(View.VISIBLE);
        } else {
            passwordLine.setVisibility(View.VISIBLE);
            passwordLineSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the Timer thread before the view is torn down, so no new tick messages are
        // posted for getCodeButton afterwards.
        stopCountdown();
        super.onDestroyView();
    }

    /**
     * 登陆
     */
    private void login() {
        // Both inputs are trimmed. The phone is final because the response callback passes it to
        // the register prompt.
        final String phone = phoneInput.getText().toString().trim();
        String code = passwordInput.getText().toString().trim();
        // An invalid phone is reported before an empty code, and the request goes out only when
        // both checks pass.
        if (!CommonUtils.isValidPhoneNumber(phone)) {
            showToast("请正确填写手机号");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请正确填写验证码");
        } else {
            HttpApi.login(phone, code, new LoginCallback() {
                public void handleLoginResponse(LoginResponse response, int id) {
                    // A missing body or code counts as a failure. Only success needs data, so error
                    // codes that arrive without data still get their specific message.
                    if (response == null || response.getBody() == null ||
                            response.getBody().getRespCode() == null) {
                        showToast("抱歉登录失败");
                        return;
                    }
                    // Code "0" counts as success only when data is present. A "0" without data
                    // falls through every else-if to the final generic failure toast.
                    if (response.getBody().getRespCode().equals("0") && response.getBody().getData() != null) {
                        //请求成功
                        String userId = response.getBody().getData().getUserId();
                        String sessionId = response.getBody().getData().getSessionId();
                        String avatarAddress = response.getBody().getData().getAvatarAddress();
                        String nickName = response.getBody().getData().getNickName();
                        String telephone = response.getBody().getData().getTelephone();
                        // User data is saved and the broadcast is sent before the activity check,
                        // so the login state is kept even if the fragment has already been
                        // detached.
                        saveUserInfo(userId, sessionId, avatarAddress, nickName, telephone);
                        sendLoginBroadcast();
                        // showLoginSuccess dereferences getActivity(), so the method returns here
                        // when the fragment is detached.
                        if (getActivity() == null) {
                            return;
                        }
                        // The success dialog is added, its three-second close is scheduled, and
                        // then this dialog closes. dismissAllowingStateLoss lets the close go
                        // through even after the activity has saved its state.
                        showLoginSuccess();
                        dismissLoginSuccessDelayed();
                        dismissAllowingStateLoss();
                    } else if (response.getBody().getRespCode().equals("5002")) {
                        //验证码错误
                        showToast("请正确填写验证码");
                    }else if (response.getBody().getRespCode().equals("5005")){
                        //账号无效
                        showToast("您的账号被停用，请联系管理员");
                    }else if (response.getBody().getRespCode().equals("5006")){
                        //该手机号未注册
                        showRegisterDialog(phone);
                    }else {
                        //请求失败
                        showToast("抱歉登录失败");
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failure reported through onError shows the same toast as an unknown
                    // response code.
                    showToast("抱歉登录失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    // The callback hands over an Object. It is cast and passed on, and a null
                    // stays null, so it reaches the null check in handleLoginResponse.
                    handleLoginResponse((LoginResponse) response, id);
                }
            });
        }
    }

    /**
     * 显示该手机号未注册对话框
     */
    private void showRegisterDialog(final String phone) {
        // Returns without showing anything when detached, because the fragment manager comes from
        // the activity.
        if (getActivity() == null) {
            return;
        }
        // Each call replaces the stored reference, so dismissPhoneRegistered closes only the most
        // recent prompt.
        phoneRegisteredDialog = PhoneIsRegisteredDialogFragment
                .newInstance("该手机号未注册", "使用该手机号注册", "注 册");
        phoneRegisteredDialog.setListener(
                new PhoneIsRegisteredDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // The prompt is dismissed first; goToRegister then starts RegisterActivity
                        // with the number and closes this dialog too.
                        dismissPhoneRegistered();
                        goToRegister(phone);
                    }
                });
        // commitAllowingStateLoss, unlike the plain commit used by show(), does not throw when a
        // response arrives after the activity has saved its state.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(phoneRegisteredDialog, "PhoneIsRegisteredDialogFragment")
                .commitAllowingStateLoss();
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (!CommonUtils.isValidPhoneNumber(phone)) {
            showToast("请正确填写手机号");
        } else {
            // Disabled before the request. Every failure branch below enables it again, while
            // success leaves it disabled until the countdown ends.
            getCodeButton.setEnabled(false);
            HttpApi.fetchVerificationCodeByLogin(phone, new GetVerificationCodeByLoginCallback() {
                public void handleCodeResponse(GetVerificationCodeByLoginResponse response, int id) {
                    // A null response, body or code is treated as a failed send.
                    if (response == null || response.getBody() == null || response.getBody().getRespCode() == null) {
                        showToast("抱歉验证码发送失败");
                        getCodeButton.setEnabled(true);
                        return;
                    }
                    if (response.getBody().getRespCode().equals("0")) {
                        //请求成功
                        startCountdown();
                    }else if (response.getBody().getRespCode().equals("5009")){
                        //请求过于频繁
                        showToast("操作过于频繁，请稍后重试");
                        getCodeButton.setEnabled(true);
                    }else if (response.getBody().getRespCode().equals("5006")){
                        //该手机号未注册
                        showRegisterDialog(phone);
                        getCodeButton.setEnabled(true);
                    }else {
                        //请求失败
                        showToast("抱歉验证码发送失败");
                        getCodeButton.setEnabled(true);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("抱歉验证码发送失败");
                    getCodeButton.setEnabled(true);
                }

                @Override
                public void onResponse(Object response, int id) {
                    handleCodeResponse((GetVerificationCodeByLoginResponse) response, id);
                }
            });
        }
    }

    /**
     * 开始验证码倒计时
     */
    private void startCountdown() {
        // Any running countdown is cancelled first, so a second success never leaves two timers
        // ticking.
        stopCountdown();
        countdown = COUNTDOWN_SECONDS;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage(MSG_COUNTDOWN);
                handler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
        // The first tick comes after one second and then one every second, so the button keeps its
        // old label for that first second. Starting from 60, the first tick shows "59s" and the
        // 60th reaches 0, which restores the button after about 60 seconds.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * 停止验证码倒计时
     */
    private void stopCountdown() {
        // Does nothing when no countdown runs; Timer.cancel also lets the Timer's background
        // thread end.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 处理倒计时消息
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    countdown--;
                    getCodeButton.setText(countdown + "s");
                    // At zero the timer is stopped, the label is replaced and the button is
                    // enabled; the <= also catches a count that has already gone below zero.
                    if (countdown <= 0) {
                        stopCountdown();
                        getCodeButton.setText("重新获取");
                        getCodeButton.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept so the matching dismiss methods can close the dialogs these methods opened; each
     * dismiss clears its field afterwards.
     */
    private LoginSuccessDialogFragment loginSuccessDialog;
    private RegisterLoginFailedDialogFragment loginFailedDialog;
    private PhoneIsRegisteredDialogFragment phoneRegisteredDialog;

    /**
     * 显示登陆成功
     */
    private void showLoginSuccess() {
        loginSuccessDialog = LoginSuccessDialogFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(loginSuccessDialog, "LoginSuccessDialogFragment")
                .commitAllowingStateLoss();
    }

    /**
     * 延迟3s后关闭登录成功
     */
    private void dismissLoginSuccessDelayed() {
        // The 3000 ms Runnable holds a reference to this fragment, so the success dialog is still
        // closed after this dialog has been dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoginSuccess();
            }
        }, 3000);
    }

    /**
     * 关闭登录成功
     */
    private void dismissLoginSuccess() {
        // The null check makes a second call do nothing.
        if (loginSuccessDialog != null) {
            loginSuccessDialog.dismissAllowingStateLoss();
            loginSuccessDialog = null;
        }
    }

    /**
     * 显示登陆失败
     */
    private void showLoginFailed() {
        loginFailedDialog = RegisterLoginFailedDialogFragment.newInstance("啊呀，登录失败了！",
                "您的网络异常，请设置网络。", "暂不登录", "再试一次");
        loginFailedDialog.setListener(new RegisterLoginFailedDialogFragment.OnButtonClickListener() {
            @Override
            public void onLeftClick() {
                dismissLoginFailed();
            }

            @Override
            public void onRightClick() {
                // Retries through login, which reads and checks the current inputs again.
                dismissLoginFailed();
                login();
            }
        });
        // This dialog is shown with show(), which commits normally, while the other dialogs here
        // are added with commitAllowingStateLoss.
        loginFailedDialog.show(getActivity().getSupportFragmentManager(),
                "RegisterLoginFailedDialogFragment");
    }

    /**
     * 关闭登录失败
     */
    private void dismissLoginFailed() {
        if (loginFailedDialog != null) {
            loginFailedDialog.dismiss();
            loginFailedDialog = null;
        }
    }

    /**
     * 发送登录成功的广播
     */
    private void sendLoginBroadcast() {
        Intent intent = new Intent();
        // Receivers must listen for this exact action string. Sent through the application
        // instance, it goes out even if the fragment is detached.
        intent.setAction("com.ixrivik.gameleader.loginsuccess");
        MyApplication.getInstance().sendBroadcast(intent);
    }

    private void showToast(String message) {
        CommonUtils.showShortToast(message);
    }

    /**
     * 跳转注册页面
     */
    private void goToRegisterActivity() {
        // Opens registration without a number and closes this dialog; goToRegister is the variant
        // that passes the number along.
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        startActivity(intent);
        dismiss();
    }

    /**
     * 保存用户数据
     */
    private void saveUserInfo(String userId, String sessionId, String avatarAddress,
                              String nickName, String telephone) {
        // All five values and the logged-in flag are set on the singleton before save() is called
        // once.
        UserInfo.getInstance().setUserId(userId);
        UserInfo.getInstance().setSessionId(sessionId);
        UserInfo.getInstance().setAvatarAddress(avatarAddress);
        UserInfo.getInstance().setNickName(nickName);
        UserInfo.getInstance().setTelephone(telephone);
        UserInfo.getInstance().setLogin(true);
        UserInfo.getInstance().save();
    }

    /**
     * 关闭该手机号未注册对话框
     */
    private void dismissPhoneRegistered() {
        if (phoneRegisteredDialog != null) {
            phoneRegisteredDialog.dismiss();
            phoneRegisteredDialog = null;
        }
    }

    /**
     * 跳转到注册页面
     */
    private void goToRegister(String phoneNum) {
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        // The number travels as the extra "phoneNum", the key the receiving activity has to use to
        // read it.
        intent.putExtra("phoneNum", phoneNum);
        startActivity(intent);
        dismiss();
    }
}
