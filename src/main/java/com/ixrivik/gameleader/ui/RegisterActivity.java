/*
 * Drives phone-number registration: the user enters a phone number, requests an SMS verification
 * code, types that code into the second input, ticks the protocol checkbox and submits. initView
 * wires the widget listeners. requestVerificationCode and register check the input locally, call
 * HttpApi and then branch on the string respCode, where "0" means success and "5003" opens the
 * already-registered dialog. A Timer posts one message per second to countdownHandler, which
 * counts the resend button down from 60 and re-enables it at zero. On success the returned user
 * fields go into the UserInfo singleton and a login broadcast is sent; the screen then finishes
 * from the success dialog's callback or after three seconds.
 */
package com.ixrivik.gameleader.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetVerificationCodeByRegisterResponse;
import com.ixrivik.gameleader.bean.response.RegisterResponse;
import com.ixrivik.gameleader.bean.response.callback.GetVerificationCodeByRegisterCallback;
import com.ixrivik.gameleader.bean.response.callback.RegisterCallback;
import com.ixrivik.gameleader.dialog.PhoneIsRegisteredDialogFragment;
import com.ixrivik.gameleader.dialog.ProgressDialogFragment;
import com.ixrivik.gameleader.dialog.ProtocolDialogFragment;
import com.ixrivik.gameleader.dialog.RegisterLoginFailedDialogFragment;
import com.ixrivik.gameleader.dialog.RegisterSuccessDialogFragment;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Intent extra key read in initView; a non-empty value pre-fills the phone input.
     */
    public static final String EXTRA_PHONE_NUM = "phoneNum";
    public static final int REQUEST_CODE_DEFAULT = 1;
    private TextView titleView;                 // 页面标题
    private Button backButton;                  // 返回按钮
    private RelativeLayout phoneRow;            // 手机号码输入框行
    private ImageView phoneIcon;                // 手机号码输入框图标
    private EditText phoneInput;                // 手机号码输入框
    private View phoneLine;                     // 手机号码输入框下划线
    private RelativeLayout passwordRow;         // 密码输入框行
    private ImageView passwordIcon;             // 密码输入框图标
    private EditText passwordInput;             // 密码输入框
    private View passwordLine;                  // 密码输入框下划线
    private Button getCodeButton;               // 获取验证码
    private View phoneLineSelected;             // 手机号码输入框行激活状态下划线
    private View passwordLineSelected;          // 密码输入框行激活状态下划线
    private CheckBox protocolCheckBox;          // 是否同意相关协议
    private TextView agreeText;                 // 我已阅读当前页面的协议文字
    private TextView relatedProtocolText;       // 相关协议文字
    private Button registerButton;              // 注册按钮
    private ProgressDialogFragment progressDialogFragment;         //注册loading
    private PhoneIsRegisteredDialogFragment phoneRegisteredDialog;          //手机号已注册提示
    private RegisterSuccessDialogFragment registerSuccessDialog;    //注册成功提示
    private RegisterLoginFailedDialogFragment registerFailedDialog; //注册失败提示
    /**
     * Bundle key under which onSaveInstanceState stores the remaining countdown seconds; initView
     * reads it back and falls back to DEFAULT_DURATION when it is absent.
     */
    public static final String KEY_DURATION = "duration_key";
    /**
     * Length of the resend countdown in seconds; startCountdown resets countdownSeconds to this
     * value.
     */
    public static final int DEFAULT_DURATION = 60;
    /**
     * Decremented once per tick by countdownHandler; the button shows this number followed by "s".
     */
    private int countdownSeconds; // 单位s
    /**
     * Created together by startCountdown and nulled together by stopCountdown, so a non-null pair
     * means a countdown is running.
     */
    private TimerTask countdownTask;
    private Timer countdownTimer;
    //60秒倒计时消息处理
    private final Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is built without a Looper argument during field initialisation, so its
            // messages run on the thread that created the activity (the main thread); that is what
            // lets ticks posted from the Timer thread change the button. Message code 1 is the
            // only tick code and other codes are ignored.
            switch (msg.what) {
                case 1:
                    // The counter is decremented before it is shown, so the first tick, one second
                    // after the start, shows 59s; the tick that reaches 0 replaces the label with
                    // the retry text straight away.
                    countdownSeconds--;
                    getCodeButton.setText(countdownSeconds + "s");
                    if (countdownSeconds <= 0) {
                        // Cancelling the timer here stops further ticks so the counter cannot go
                        // below zero; the button, disabled when the code was requested, becomes
                        // clickable again.
                        stopCountdown();
                        getCodeButton.setText("重新获取");
                        getCodeButton.setEnabled(true);
                    }
                    break;
            }
        }
    };

    /**
     * 保存用户信息
     *
     * @param userId      用户UserId
     * @param sessionId   用户SessionId
     * @param avatarUrl   用户头像地址
     * @param nickName    用户昵称
     * @param phoneNumber 手机号码
     */
    private void saveUserInfo(String userId, String sessionId, String avatarUrl,
                              String nickName, String phoneNumber) {
        // Writes each field onto the shared UserInfo singleton and sets the login flag before
        // save(), so the persisted state includes the flag; only the register success branch calls
        // this.
        UserInfo.getInstance().setUserId(userId);
        UserInfo.getInstance().setSessionId(sessionId);
        UserInfo.getInstance().setAvatarAddress(avatarUrl);
        UserInfo.getInstance().setNickName(nickName);
        UserInfo.getInstance().setTelephone(phoneNumber);
        UserInfo.getInstance().setLogin(true);
        UserInfo.getInstance().save();
    }

    /**
     * 设置手机号码输入部分背景
     */
    private void setPhoneTabActive(boolean isActive) {
        // Only the icon follows the focus flag; on both focus gain and focus loss the highlighted
        // underline moves to the phone row and the password row returns to its plain underline.
        phoneIcon.setSelected(isActive);
        setPhoneLineVisible(true);
        setPasswordLineVisible(false);
    }

    /**
     * 设置密码输入部分背景
     */
    private void setPasswordTabActive(boolean isActive) {
        // Mirror of setPhoneTabActive: the icon follows isActive, and the underline highlight
        // moves to the password row.
        passwordIcon.setSelected(isActive);
        setPhoneLineVisible(false);
        setPasswordLineVisible(true);
    }

    /**
     * 弹出一个Toast
     */
    private void showShortToast(String message) {
        CommonUtils.showToast(message);
    }

    /**
     * 设置手机号码输入框下划线是否显示
     */
    private void setPhoneLineVisible(boolean isActive) {
        // Each row has two stacked underline views and only one is visible at a time: true swaps
        // in the highlighted line, false restores the plain one.
        if (isActive) {
            phoneLine.setVisibility(View.GONE);
            phoneLineSelected.setVisibility(View.VISIBLE);
        } else {
            phoneLine.setVisibility(View.VISIBLE);
            phoneLineSelected.setVisibility(View.GONE);
        }
    }

    /**
     * 设置密码输入框下划线是否显示
     */
    private void setPasswordLineVisible(boolean isActive) {
        // Same two-view swap as setPhoneLineVisible, for the password row.
        if (isActive) {
            passwordLine.setVisibility(View.GONE);
            passwordLineSelected.setVisibility(View.VISIBLE);
        } else {
            passwordLine.setVisibility(View.VISIBLE);
            passwordLineSelected.setVisibility(View.GONE);
        }
    }

    /**
     * 开启60秒倒计时
     */
    private void startCountdown() {
        // Any earlier timer is cancelled first, so repeated starts do not leave two timers each
        // decrementing the same counter once a second.
        stopCountdown();
        // The counter is reset after the stop so that every restart counts down the full 60
        // seconds.
        countdownSeconds = DEFAULT_DURATION;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, so it only posts message 1 and leaves
                // all UI work to countdownHandler.
                Message message = countdownHandler.obtainMessage(1);
                countdownHandler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
        // The first tick comes after 1000 ms and then every 1000 ms; with DEFAULT_DURATION at 60
        // the button is re-enabled about 60 seconds after the code was sent.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * 关闭60秒倒计时
     */
    private void stopCountdown() {
        // A cancelled Timer cannot be scheduled again, which is why startCountdown builds a new
        // one each time; the null checks let stopCountdown run when nothing is running, as it does
        // from onDestroy and at the start of startCountdown.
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
     * 显示协议弹窗
     */
    private void showProtocolDialog() {
        // A new dialog instance is created and shown each time the protocol text is tapped.
        ProtocolDialogFragment protocolDialogFragment = ProtocolDialogFragment.newInstance();
        protocolDialogFragment.show(getSupportFragmentManager(), "ProtocolDialogFragment");
    }

    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // Trimmed so that surrounding spaces are dropped before the number is checked and sent.
        String phoneNumber = phoneInput.getText().toString().trim();
        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            showShortToast("请正确填写手机号");
            return;
        }
        // Disabled before the request to stop duplicate sends; every branch below except respCode
        // "0" re-enables it, while success leaves it disabled until the countdown ends.
        getCodeButton.setEnabled(false);
        HttpApi.getVerificationCodeByRegister(phoneNumber, new GetVerificationCodeByRegisterCallback() {

            // Called from onResponse; a missing response, body or respCode is handled the same way
            // as a failed send.
            public void handleResponse(GetVerificationCodeByRegisterResponse response, int id) {
                if (response == null
                        || response.getBody() == null
                        || response.getBody().getRespCode() == null) {
                    showShortToast("抱歉验证码发送失败");

                    getCodeButton.setEnabled(true);
                    return;
                }
                // Codes are compared as strings: "0" starts the countdown, "5003" shows the
                // already-registered dialog, "5009" reports that requests are too frequent, and
                // any other code gets the generic failure toast.
                if (response.getBody().getRespCode().equals("0")) {
                    RegisterActivity.this.startCountdown();
                } else if (response.getBody().getRespCode().equals("5003")) {
                    showPhoneRegisteredDialog();
                    getCodeButton.setEnabled(true);
                } else if (response.getBody().getRespCode().equals("5009")) {
                    showShortToast("操作过于频繁，请稍后重试");
                    getCodeButton.setEnabled(true);
                } else {
                    showShortToast("抱歉验证码发送失败");
                    getCodeButton.setEnabled(true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showShortToast("抱歉验证码发送失败");
                getCodeButton.setEnabled(true);
            }

            @Override
            public void onResponse(GetVerificationCodeByRegisterResponse response, int id) {
                // Both callback paths go through handleResponse, so the null checks live in one
                // place.
                handleResponse(response, id);
            }
        });
    }

    /**
     * 注册HTTP请求
     */
    private void register() {
        String phoneNumber = phoneInput.getText().toString().trim();
        // The second input field carries the verification code, not a password.
        String verificationCode = passwordInput.getText().toString().trim();
        // Checks run in the order phone, code, protocol; the first one that fails returns with its
        // own toast, so invalid input never starts a request or the progress dialog.
        if (!CommonUtils.isPhoneNumber(phoneNumber)) {
            showShortToast("请正确填写手机号");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            showShortToast("请正确填写验证码");
            return;
        }
        if (!protocolCheckBox.isChecked()) {
            showShortToast("请同意相关协议");
            return;
        }
        // The progress dialog opened here is closed on both callback paths: at the end of
        // handleResponse and at the start of onError.
        showProgressDialog();
        HttpApi.register(phoneNumber, verificationCode, new RegisterCallback() {
            public void handleResponse(RegisterResponse response, int id) {
                // Data is required only by the success branch, which reads the user fields from it.
                if (response == null
                        || response.getBody() == null
                        || response.getBody().getRespCode() == null) {
                    showShortToast("抱歉注册失败");
                } else {
                    // Success needs both respCode "0" and a data object; a "0" without data falls
                    // into the else chain and, matching neither "5003" nor "5002", shows the
                    // generic failure toast.
                    if (response.getBody().getRespCode().equals("0") && response.getBody().getData() != null) {
                        String userId = response.getBody().getData().getUserId();
                        String sessionId = response.getBody().getData().getSessionId();
                        String telephone = response.getBody().getData().getTelephone();
                        String nickName = response.getBody().getData().getNickName();
                        // This response gives no avatar, so an empty address is stored.
                        String avatarAddress = "";
                        saveUserInfo(userId, sessionId, avatarAddress, nickName, telephone);
                        // The singleton is filled before the broadcast goes out, so a receiver
                        // that reads UserInfo when it arrives finds the new session.
                        sendLoginSuccessBroadcast();
                        showRegisterSuccessDialog();
                        // Two exits follow success: the success dialog's callback finishes the
                        // screen at once, otherwise finishDelayed closes it after 3 seconds.
                        finishDelayed();
                    } else if (response.getBody().getRespCode().equals("5003")) {
                        showPhoneRegisteredDialog();
                    } else if (response.getBody().getRespCode().equals("5002")){
                        // Code "5002" reuses the invalid-code toast from the local check.
                        showShortToast("请正确填写验证码");
                    } else {
                        showShortToast("抱歉注册失败");
                    }
                }
                dismissProgressDialogFragment();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialogFragment();
                showShortToast("抱歉注册失败");
            }

            @Override
            public void onResponse(RegisterResponse response, int id) {
                handleResponse(response, id);
            }
        });
    }

    /**
     * 跳转到登录界面
     */
    private void gotoLogin() {
        // Because finish() follows startActivity, LoginActivity replaces this screen instead of
        // stacking on top of it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();

    }
    private void finishDelayed() {
        // The Handler binds to the Looper of the thread that calls this method, and the Runnable
        // calls finish() 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    /**
     * 显示注册请求的等待弹窗
     */
    private void showProgressDialog() {
        // The reference is kept so that dismissProgressDialogFragment can close this exact
        // instance.
        progressDialogFragment = ProgressDialogFragment.newInstance("正在注册，请稍等");
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * 将注册请求的等待弹窗取消
     */
    private void dismissProgressDialogFragment() {
        // The null check and reset let this be called when no dialog is showing.
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
            progressDialogFragment = null;
        }
    }

    /**
     * 提示手机号已注册的弹窗
     */
    private void showPhoneRegisteredDialog() {
        // Confirming dismisses the dialog and replaces this screen with LoginActivity.
        phoneRegisteredDialog = PhoneIsRegisteredDialogFragment.newInstance(
                "手机号已注册", "使用该手机号登陆", "登 录");
        phoneRegisteredDialog.setListener(new PhoneIsRegisteredDialogFragment.OnButtonClickListener() {

            @Override
            public void onConfirm() {
                dismissPhoneRegisteredDialog();
                gotoLogin();
            }
        });
        phoneRegisteredDialog.show(getSupportFragmentManager(), "PhoneIsRegisteredDialogFragment");
    }

    /**
     * 取消提示手机号已注册的弹窗
     */
    private void dismissPhoneRegisteredDialog() {
        if (phoneRegisteredDialog != null) {
            phoneRegisteredDialog.dismiss();
            phoneRegisteredDialog = null;
        }
    }

    /**
     * 显示注册成功弹窗
     */
    private void showRegisterSuccessDialog() {
        // The dialog's onRegisterSuccess callback finishes the activity at once, ahead of the
        // 3-second finishDelayed timer.
        registerSuccessDialog = RegisterSuccessDialogFragment.newInstance();
        registerSuccessDialog.setListener(new RegisterSuccessDialogFragment.OnRegisterSuccessDialogListener() {
            @Override
            public void onRegisterSuccess() {
                finish();
            }
        });
        registerSuccessDialog.show(getSupportFragmentManager(), "RegisterSuccessDialogFragment");
    }

    /**
     * 显示注册失败弹窗
     */
    private void showRegisterFailedDialog() {
        // The right button dismisses the dialog and runs register() again, which repeats every
        // input check against the current field values; the left button only dismisses.
        registerFailedDialog = RegisterLoginFailedDialogFragment.newInstance(
                "啊呀，注册失败了！", "您的网络异常，请设置网络。", "下次再说", "再试一次");
        registerFailedDialog.setListener(new RegisterLoginFailedDialogFragment.OnButtonClickListener() {
            @Override
            public void onLeftClick() {
                dismissRegisterFailedDialog();
            }

            @Override
            public void onRightClick() {
                dismissRegisterFailedDialog();
                register();
            }
        });
        registerFailedDialog.show(getSupportFragmentManager(), "RegisterLoginFailedDialogFragment");
    }

    /**
     * 取消注册失败弹窗
     */
    private void dismissRegisterFailedDialog() {
        if (registerFailedDialog != null) {
            registerFailedDialog.dismiss();
            registerFailedDialog = null;
        }
    }

    /**
     * 发送注册成功广播
     *
     */
    private void sendLoginSuccessBroadcast() {
        // The intent carries only the action string and no extras; the user data reaches others
        // through the saved UserInfo.
        Intent intentSuccess = new Intent();
        intentSuccess.setAction("com.ixrivik.gameleader.loginsuccess");
        sendBroadcast(intentSuccess);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A countdown value saved before the activity was recreated is read back; a first launch
        // starts from DEFAULT_DURATION.
        if (savedInstanceState != null)
            countdownSeconds = savedInstanceState.getInt(KEY_DURATION, DEFAULT_DURATION);
        else
            countdownSeconds = DEFAULT_DURATION;
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_register);
        Intent intent = getIntent();
        String phoneNum = intent.getStringExtra(RegisterActivity.EXTRA_PHONE_NUM);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("注 册");
        backButton = (Button) findViewById(R.id.left_btn);
        phoneRow = (RelativeLayout) findViewById(R.id.rl_phone_num);
        phoneIcon = (ImageView) findViewById(R.id.iv_phone_num);
        phoneInput = (EditText) findViewById(R.id.ed_phone_num);
        phoneLine = findViewById(R.id.line_phone_num);
        // Pre-fills the number the caller passed under EXTRA_PHONE_NUM; a missing or empty extra
        // leaves the field blank.
        if (!TextUtils.isEmpty(phoneNum))
            phoneInput.setText(phoneNum);
        passwordRow = (RelativeLayout) findViewById(R.id.rl_pass_word);
        passwordIcon = (ImageView) findViewById(R.id.iv_pass_word);
        passwordInput = (EditText) findViewById(R.id.ed_pass_word);
        passwordLine = findViewById(R.id.line_pass_word);
        getCodeButton = (Button) findViewById(R.id.btn_get_verification_code);
        phoneLineSelected = findViewById(R.id.line_phone_num_selected);
        passwordLineSelected = findViewById(R.id.line_pass_word_selected);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        agreeText = (TextView) findViewById(R.id.tv_agree);
        relatedProtocolText = (TextView) findViewById(R.id.tv_related_protocol);
        // Underlined italic HTML text marks the protocol link; tapping it opens the protocol
        // dialog.
        relatedProtocolText.setText(Html.fromHtml("<u><i>相关协议</i></u>"));
        relatedProtocolText.setTypeface (Typeface.MONOSPACE, Typeface.ITALIC);
        relatedProtocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocolDialog();
            }
        });
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // Tapping anywhere in a row moves focus to its input, which fires the focus listeners that
        // switch the underline highlight.
        phoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.requestFocus();
            }
        });
        passwordRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.requestFocus();
            }
        });
        // Each field's listener restyles both rows, so the last focus event to arrive decides
        // which underline stays highlighted.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPhoneTabActive(hasFocus);
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPasswordTabActive(hasFocus);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer so that its thread stops posting ticks once the activity is being
        // destroyed.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the remaining seconds so initView can restore the counter when the activity is
        // recreated, for example after a rotation.
        outState.putInt(KEY_DURATION, countdownSeconds);
        super.onSaveInstanceState(outState);
    }
}
