/*
 * Lets a user sign in with a phone number and a verification code typed into the second field. The
 * code button checks the number and asks the server for a code, and the login button sends the
 * number and code to the server. A Timer and the main-thread Handler mHandler together run a
 * 60-second countdown that keeps the code button disabled; startCountdown and stopCountdown own
 * the timer fields, and onDestroy stops them. Each server response code leads to a toast, to the
 * not-registered dialog that leads to RegisterActivity, or, on success, to storing the user in the
 * UserInfo singleton and closing the screen.
 */
package com.ixrivik.gameleader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetVerificationCodeByLoginResponse;
import com.ixrivik.gameleader.bean.response.LoginResponse;
import com.ixrivik.gameleader.bean.response.callback.GetVerificationCodeByLoginCallback;
import com.ixrivik.gameleader.bean.response.callback.LoginCallback;
import com.ixrivik.gameleader.dialog.LoginSuccessDialogFragment;
import com.ixrivik.gameleader.dialog.PhoneIsRegisteredDialogFragment;
import com.ixrivik.gameleader.dialog.RegisterLoginFailedDialogFragment;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class LoginActivity extends BaseActivity{

    private TextView titleView;

    private Button leftButton;

    private RelativeLayout phoneLayout;

    private ImageView phoneIcon;

    private EditText phoneEdit;

    private View phoneLine;

    private RelativeLayout passwordLayout;

    private ImageView passwordIcon;

    private EditText passwordEdit;

    private View passwordLine;

    private Button verificationCodeButton;

    private Button loginButton;

    /**
     * Both countdown fields are null whenever no countdown runs; stopCountdown cancels and clears
     * them, and startCountdown creates them again.
     */
    private TimerTask countdownTask;

    private Timer countdownTimer;

    /**
     * Seconds left on the code button; set to DEFAULT_DURATION when a countdown starts and lowered
     * by one on each tick.
     */
    private int countdown;

    /**
     * The what value of the tick messages posted from the Timer thread; mHandler ignores any other
     * what value.
     */
    public static final int MSG_COUNTDOWN_TICK = 0x1;

    /**
     * Bundle key under which onSaveInstanceState stores countdown and initView reads it back.
     */
    public static final String KEY_DURATION = "duration_key";

    public static final int DEFAULT_DURATION = 60;

    private View phoneSelectedLine;

    private View passwordSelectedLine;

    private LoginSuccessDialogFragment loginSuccessDialog;

    private RegisterLoginFailedDialogFragment loginFailedDialog;

    private PhoneIsRegisteredDialogFragment phoneRegisteredDialog;

    /**
     * 验证码倒计时，每秒刷新一次按钮文字
     */
    private final Handler mHandler = new Handler()
    {
        // The Handler is created with the activity, so this runs on the main thread and may touch
        // the button, which the Timer thread itself must not do.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TICK:
                    // Starting from 60, the first tick, 1 s after the start, shows 59s; the 60th
                    // tick brings it to 0, sets 0s for a moment, then stops the timer, puts the
                    // retry text on the button and enables it.
                    countdown = countdown - 1;
                    verificationCodeButton.setText(String.format("%ss", countdown));
                    if (countdown <= 0) {
                        stopCountdown();
                        verificationCodeButton.setText("重新获取");
                        verificationCodeButton.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the login result into the UserInfo singleton, marks it logged in, and calls save()
     * once, after every field is set.
     */
    private void saveUserInfo(String userId, String sessionId, String avatarAddress, String nickName, String telephone) {
        UserInfo.getInstance().setUserId(userId);
        UserInfo.getInstance().setSessionId(sessionId);
        UserInfo.getInstance().setAvatarAddress(avatarAddress);
        UserInfo.getInstance().setNickName(nickName);
        UserInfo.getInstance().setTelephone(telephone);
        UserInfo.getInstance().setLogin(true);
        UserInfo.getInstance().save();
    }

    private void setPhoneTabSelected(boolean selected) {
        phoneIcon.setSelected(selected);
        setPhoneLineSelected(true);
        setPasswordLineSelected(false);
    }

    private void setPasswordTabSelected(boolean selected) {
        passwordIcon.setSelected(selected);
        setPhoneLineSelected(false);
        setPasswordLineSelected(true);
    }

    private void showShortToast(String content) {
        CommonUtils.showToast(content);
    }

    /**
     * After each call, exactly one of the plain and highlighted underlines is visible.
     */
    private void setPhoneLineSelected(boolean selected) {
        if (selected) {
            phoneLine.setVisibility(View.GONE);
            phoneSelectedLine.setVisibility(View.VISIBLE);
        } else {
            phoneLine.setVisibility(View.VISIBLE);
            phoneSelectedLine.setVisibility(View.GONE);
        }
    }

    /**
     * Built fresh on each call and kept in phoneRegisteredDialog, so the confirm handler can
     * dismiss it before moving on to registration with the same number.
     */
    private void showPhoneNotRegisteredDialog(final String phone) {
        phoneRegisteredDialog = PhoneIsRegisteredDialogFragment.newInstance("该手机号未注册", "使用该手机号注册", "注 册");
        phoneRegisteredDialog.setListener(new PhoneIsRegisteredDialogFragment.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                dismissPhoneNotRegisteredDialog();
                startRegisterActivity(phone);
            }
        });
        // commitAllowingStateLoss lets the dialog be added even when the result arrives after the
        // activity's state was saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction()
                .add(phoneRegisteredDialog, "PhoneIsRegisteredDialogFragment")
                .commitAllowingStateLoss();
    }

    private void setPasswordLineSelected(boolean selected) {
        if (selected) {
            passwordLine.setVisibility(View.GONE);
            passwordSelectedLine.setVisibility(View.VISIBLE);
        } else {
            passwordLine.setVisibility(View.VISIBLE);
            passwordSelectedLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the number to RegisterActivity under the extra key phoneNum and finishes this screen,
     * so Back from registration does not return here.
     */
    private void startRegisterActivity(String phone) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("phoneNum", phone);
        startActivity(intent);
        finish();
    }

    /**
     * Calling stopCountdown first means a second start replaces the running timer instead of
     * adding one, which would make the count drop twice per second. The first tick comes after
     * 1000 ms, then one every 1000 ms.
     */
    private void startCountdown() {
        stopCountdown();
        countdown = DEFAULT_DURATION;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts a message; the decrement and
                // the text change happen in mHandler.
                Message msg = mHandler.obtainMessage(MSG_COUNTDOWN_TICK);
                mHandler.sendMessage(msg);
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Can be called any number of times: each field is cancelled only if set and is cleared
     * afterwards.
     */
    private void stopCountdown() {
        if (null != countdownTask) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Disables the code button while the request is in flight; every failure path turns it back
     * on, and only respCode 0 leaves it off until the countdown ends.
     */
    private void requestVerificationCode() {
        String phone = phoneEdit.getText().toString().trim();
        // An invalid number returns before any request is sent, so the button stays enabled.
        if (!CommonUtils.isPhoneNumber(phone)) {
            showShortToast("请正确填写手机号");
            return;
        }

        verificationCodeButton.setEnabled(false);
        HttpApi.getVerificationCodeByLogin(phone, new GetVerificationCodeByLoginCallback() {
            @Override
            public void onResponse(GetVerificationCodeByLoginResponse response, int id) {
                if (response == null || response.getBody() == null || response.getBody().getRespCode() == null) {
                    // 服务器错误
                    showShortToast("抱歉验证码发送失败");
                    verificationCodeButton.setEnabled(true);
                    return;
                }
                if (response.getBody().getRespCode().equals("0")) {
                    startCountdown();
                } else if (response.getBody().getRespCode().equals("5009")) {
                    showShortToast("操作过于频繁，请稍后重试");
                    verificationCodeButton.setEnabled(true);
                } else if (response.getBody().getRespCode().equals("5006")) {
                    showPhoneNotRegisteredDialog(phone);
                    verificationCodeButton.setEnabled(true);
                } else {
                    showShortToast("抱歉验证码发送失败");
                    verificationCodeButton.setEnabled(true);
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                showShortToast("抱歉验证码发送失败");
                verificationCodeButton.setEnabled(true);
            }
        });
    }

    /**
     * Both inputs are trimmed, so a code made only of spaces counts as empty and is rejected
     * before any request.
     */
    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (!CommonUtils.isPhoneNumber(phone)) {
            showShortToast("请正确填写手机号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showShortToast("请正确填写验证码");
            return;
        }

        HttpApi.login(phone, password, new LoginCallback() {
            @Override
            public void onResponse(LoginResponse response, int id) {
                // Only success needs data; an error code that arrives without data still gets its
                // own message.
                if (response == null || response.getBody() == null || response.getBody().getRespCode() == null) {
                    // 服务器错误
                    showShortToast("抱歉登录失败");
                    return;
                }
                // Success needs respCode 0 and a data object. For example, respCode 0 with null
                // data matches none of the later codes and ends in the generic failure toast.
                if (response.getBody().getRespCode().equals("0") && response.getBody().getData() != null) {
                    String userId = response.getBody().getData().getUserId();
                    String sessionId = response.getBody().getData().getSessionId();
                    String avatarAddress = response.getBody().getData().getAvatarAddress();
                    String nickName = response.getBody().getData().getNickName();
                    String telephone = response.getBody().getData().getTelephone();

                    // The user is stored before the dialog appears, and the screen closes 3000 ms
                    // after finishDelayed is called unless the dialog's listener finishes it
                    // sooner.
                    saveUserInfo(userId, sessionId, avatarAddress, nickName, telephone);
                    showLoginSuccessDialog();
                    finishDelayed();
                } else if (response.getBody().getRespCode().equals("5002")) {
                    showShortToast("请正确填写验证码");
                } else if (response.getBody().getRespCode().equals("5005")) {
                    showShortToast("您的账号被停用，请联系管理员");
                } else if (response.getBody().getRespCode().equals("5006")) {
                    showPhoneNotRegisteredDialog(phone);
                } else {
                    showShortToast("抱歉登录失败");
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                showShortToast("抱歉登录失败");
            }
        });
    }

    /**
     * Schedules finish() 3000 ms later through a new Handler bound to the calling thread's Looper.
     */
    private void finishDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    /**
     * The dialog's onLoginSuccess listener closes the activity directly; the dialog is added with
     * commitAllowingStateLoss for the same reason as the not-registered dialog.
     */
    private void showLoginSuccessDialog() {
        loginSuccessDialog = LoginSuccessDialogFragment.newInstance();
        loginSuccessDialog.setListener(new LoginSuccessDialogFragment.OnLoginSuccessDialogListener() {
            @Override
            public void onLoginSuccess() {
                finish();
            }
        });
        this.getSupportFragmentManager().beginTransaction()
                .add(loginSuccessDialog, "LoginSuccessDialogFragment")
                .commitAllowingStateLoss();
    }

    private void showLoginFailedDialog() {
        loginFailedDialog = RegisterLoginFailedDialogFragment.newInstance("啊呀，登录失败了！", "您的网络异常，请设置网络。", "暂不登录", "再试一次");
        loginFailedDialog.setListener(new RegisterLoginFailedDialogFragment.OnButtonClickListener() {
            @Override
            public void onLeftClick() {
                dismissLoginFailedDialog();
            }
            @Override
            public void onRightClick() {
                dismissLoginFailedDialog();
                login();
            }
        });
        loginFailedDialog.show(getSupportFragmentManager(), "RegisterLoginFailedDialogFragment");
    }

    private void dismissLoginFailedDialog() {
        if (loginFailedDialog != null) {
            loginFailedDialog.dismiss();
            loginFailedDialog = null;
        }
    }

    /**
     * Clears the field after dismissing, so a later call does nothing.
     */
    private void dismissPhoneNotRegisteredDialog() {
        if (phoneRegisteredDialog != null) {
            phoneRegisteredDialog.dismiss();
            phoneRegisteredDialog = null;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // After recreation the value comes from the saved Bundle under KEY_DURATION, and falls
        // back to DEFAULT_DURATION if the key is absent; a fresh start uses DEFAULT_DURATION.
        if (savedInstanceState != null) {
            countdown = savedInstanceState.getInt(KEY_DURATION, DEFAULT_DURATION);
        } else {
            countdown = DEFAULT_DURATION;
        }

        setContentView(R.layout.activity_login);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("登 录");

        leftButton = (Button) findViewById(R.id.left_btn);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone_num);
        phoneIcon = (ImageView) findViewById(R.id.iv_phone_num);
        phoneEdit = (EditText) findViewById(R.id.ed_phone_num);
        phoneLine = findViewById(R.id.line_phone_num);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_pass_word);
        passwordIcon = (ImageView) findViewById(R.id.iv_pass_word);
        passwordEdit = (EditText) findViewById(R.id.ed_pass_word);
        passwordLine = findViewById(R.id.line_pass_word);
        verificationCodeButton = (Button) findViewById(R.id.btn_get_verification_code);

        phoneSelectedLine = findViewById(R.id.line_phone_num_selected);
        passwordSelectedLine = findViewById(R.id.line_pass_word_selected);

        loginButton = (Button) findViewById(R.id.btn_login);

        // Tapping anywhere in a row focuses its field, which in turn triggers that field's focus
        // listener below.
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.requestFocus();
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.requestFocus();
            }
        });

        // The row icon's selected state follows the focus of its field.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPhoneTabSelected(hasFocus);
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setPasswordTabSelected(hasFocus);
            }
        });

        // 设置事件监听
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        verificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer here keeps its thread from posting ticks to mHandler after the
        // activity is gone.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the seconds left, so initView can read them back when the activity is recreated.
        outState.putInt(KEY_DURATION, countdown);
        super.onSaveInstanceState(outState);
    }

}
