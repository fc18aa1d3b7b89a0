/*
 * Lets the user enter a new phone number, request an SMS code for it and submit the change.
 * Tapping the get-code button runs requestVerificationCode; a reply code of "0" starts a Timer
 * that posts one COUNTDOWN_WHAT message per second to countdownHandler. The handler counts
 * remainingSeconds down on the main thread and re-enables the button at zero. Tapping the modify
 * button runs submitPhoneChange, which shows a progress dialog and, on reply code "0", calls
 * saveNewPhone to store the number locally and open PersonalInfoActivity. remainingSeconds is
 * written in onSaveInstanceState and read back in initView, and onDestroy stops the timer.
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
import com.ixrivik.gameleader.bean.response.GetAccountAuthCodeResponse;
import com.ixrivik.gameleader.bean.response.VerifyNewCodeResponse;
import com.ixrivik.gameleader.bean.response.callback.GetAccountAuthCodeCallback;
import com.ixrivik.gameleader.bean.response.callback.VerifyNewCodeCallback;
import com.ixrivik.gameleader.dialog.ProgressDialogFragment;
import com.ixrivik.gameleader.fragment.flow.vpn.VpnSdk;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.GameLeaderUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 修改手机号第二步：新手机号验证页面
 */
public class ModifyPhoneNumStep2Activity extends BaseActivity
{

    /**
     * 默认验证码获取时间间隔
     */
    public static final int DEFAULT_DURATION = 60;
    /**
     * 验证码获取间隔Key
     */
    public static final String DURATION_KEY = "duration_key";
    /**
     * 验证码间隔获取倒计时
     */
    public static final int COUNTDOWN_WHAT = 0x01;
    /**
     * 倒计时 Handler
     */
    private final Handler countdownHandler = new Handler() {
        // Runs on the thread that built the activity, so it may touch views that the Timer thread
        // must not touch.
        @Override
        public void handleMessage(Message msg) {
            // Each tick lowers the count before showing it, so the first tick after startCountdown
            // shows "59s". The sixtieth tick reaches 0; the "0s" text is replaced straight away by
            // the button label.
            switch (msg.what) {
                case COUNTDOWN_WHAT:
                    remainingSeconds--;
                    getCodeButton.setText(remainingSeconds + "s");
                    // The comparison is "<= 0" rather than "== 0", so a tick that arrives when the
                    // count is already at or below zero also ends the countdown.
                    if (remainingSeconds <= 0) {
                        // 结束定时器
                        stopCountdown();
                        // 设置状态
                        getCodeButton.setText("获取验证码");
                        getCodeButton.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 标题栏
     */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private Button leftButton;
    /**
     * 获取验证码按钮
     */
    private Button getCodeButton;
    /**
     * 修改按钮
     */
    private Button modifyButton;
    /**
     * 手机号输入框
     */
    private EditText phoneNumInput;
    /**
     * 验证码输入框
     */
    private EditText passwordInput;
    /**
     * 验证码布局
     */
    private RelativeLayout passwordLayout;
    /**
     * 手机号布局
     */
    private RelativeLayout phoneNumLayout;
    /**
     * 手机号输入框ICON
     */
    private ImageView phoneNumIcon;
    /**
     * 验证码输入框ICON
     */
    private ImageView passwordIcon;
    /**
     * 验证码输入下划线
     */
    private View passwordLine;
    /**
     * 手机号输入下划线
     */
    private View phoneNumLine;
    /**
     * 剩余时间 s
     */
    private int remainingSeconds;
    /**
     * 定时器任务
     */
    private TimerTask countdownTask;
    /**
     * 定时器
     */
    private Timer countdownTimer;

    /**
     * 设置手机号输入框聚焦时
     *
     * @param focused 是否聚焦
     */
    private void updatePhoneFocus(boolean focused) {
        // The phone icon and its underline take the same selected state, so both change together
        // when focus moves.
        phoneNumIcon.setSelected(focused);
        phoneNumLine.setSelected(focused);
    }

    /**
     * 设置验证码输入框聚焦时
     *
     * @param focused 是否聚焦
     */
    private void updatePasswordFocus(boolean focused) {
        // Same pairing as updatePhoneFocus, applied to the code field's icon and underline.
        passwordIcon.setSelected(focused);
        passwordLine.setSelected(focused);
    }

    /**
     * 自定义Toast
     *
     * @param message 需要显示的信息内容
     */
    private void showShortToast(String message) {
        CommonUtils.showShortToast(message);
    }

    /**
     * 保存新手机号
     */
    private void saveNewPhone(String newPhone) {
        // 更新本地手机号码
        UserInfo.getInstance().setTelephone(newPhone);
        // The new number is set on the UserInfo singleton before save is called, so the save
        // includes it.
        UserInfo.getInstance().save();
        // 关闭VPN
        VpnSdk.closeVpn(activity);
        // After the number changes, the VPN is closed and the flow-ordered flag is reset to false.
        GameLeaderUtils.getInstance().setFlowOrdered(false);
        // 提示修改成功
        showShortToast("修改成功");
        // 返回到个人信息界面
        startActivity(new Intent(this, PersonalInfoActivity.class));
    }

    /**
     * 开始验证码倒计时
     */
    private void startCountdown() {
        // Cancels any running timer first. Without this, a second start would leave two timers
        // posting ticks, and the count would drop two per second.
        stopCountdown();
        remainingSeconds = DEFAULT_DURATION;

        // The task runs on the Timer's own thread, so it only posts a message and leaves all view
        // work to countdownHandler.
        countdownTask = new TimerTask()
        {
            @Override
            public void run() {
                // 发送验证码倒计时
                Message message = countdownHandler.obtainMessage(COUNTDOWN_WHAT);
                countdownHandler.sendMessage(message);
            }
        };
        countdownTimer = new Timer();
        // The first tick comes after a one-second delay and the rest follow at one-second
        // intervals, so 60 ticks take about 60 seconds.
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * 停止倒计时定时器
     */
    private void stopCountdown() {
        // The task and the timer are both cancelled and set to null, so a repeat call, for example
        // from onDestroy after the count has ended, does nothing.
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
     * 取得校验码
     */
    private void requestVerificationCode() {
        // The input is trimmed before it is checked, so leading or trailing spaces do not make a
        // valid number fail.
        String telnum = phoneNumInput.getText().toString().trim();
        if (!CommonUtils.isValidPhoneNumber(telnum)) {
            showShortToast("请正确填写手机号");
        } else {
            // 网络接口：获取短信验证码
            String userId = UserInfo.getInstance().getUserId();
            String sessionId = UserInfo.getInstance().getSessionId();
            // The button is disabled until the request finishes, so repeated taps cannot send more
            // than one request. Every failure path enables it again. The success path keeps it
            // disabled, and the countdown enables it when it reaches zero.
            getCodeButton.setEnabled(false);

            HttpApi.fetchAccountAuthCode(telnum, userId, sessionId, new GetAccountAuthCodeCallback()
            {
                public void handleAuthCodeResponse(GetAccountAuthCodeResponse response, int id) {
                    // Either session code shows the session-expired dialog. The button is enabled
                    // again before the reply body is read.
                    if (response != null) {
                        String code = response.getSessionExpiredCode();
                        if (code.equals("5010")) {
                            showSessionExpiredDialog();
                        } else if (code.equals("5001")) {
                            // 会话过期
                            showSessionExpiredDialog();
                        }
                        getCodeButton.setEnabled(true);
                    }
                    // A "strong" expiry level ends handling here: the body is ignored and only the
                    // button is re-enabled.
                    if (response.getSessionExpiredLevel().equals("strong")) {
                        getCodeButton.setEnabled(true);
                    } else {
                        if (response != null && response.getBody() != null && response.getBody().getRespCode() != null) {

                            // Only respCode "0" starts the countdown. "5009" gets its own toast,
                            // and any other code, or a missing body or code, gets the generic
                            // failure toast.
                            if (response.getBody().getRespCode().equals("0")) {
                                // 获取验证码成功，开始倒计时
                                startCountdown();
                                // The button stays disabled; countdownHandler enables it once
                                // remainingSeconds reaches zero.
                                getCodeButton.setEnabled(false);

                            } else if (response.getBody().getRespCode().equals("5009")) {
                                showShortToast("操作过于频繁，请稍后重试");
                                getCodeButton.setEnabled(true);

                            } else {
                                showShortToast("抱歉验证码发送失败");
                                getCodeButton.setEnabled(true);
                            }
                        } else {
                            showShortToast("抱歉验证码发送失败");
                            getCodeButton.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a transport failure there is no reply to read, so this shows the generic
                    // failure toast and enables the button.
                    showShortToast("抱歉验证码发送失败");
                    getCodeButton.setEnabled(true);
                }

                @Override
                public void onResponse(Object response, int id) {
                    // Casts the untyped reply to GetAccountAuthCodeResponse and passes it to the
                    // typed handler above.
                    handleAuthCodeResponse((GetAccountAuthCodeResponse) response, id);
                }
            });
        }
    }

    /**
     * 修改手机号码
     */
    private void submitPhoneChange() {
        // Declared final so the anonymous callback can hand the number to saveNewPhone after the
        // reply arrives.
        final String newPhone = phoneNumInput.getText().toString().trim();
        if (!CommonUtils.isValidPhoneNumber(newPhone)) {
            showShortToast("请正确填写手机号");
        } else {
            String verifyCode = passwordInput.getText().toString().trim();
            // The code is only checked for being non-empty; its content is left to the server.
            if (TextUtils.isEmpty(verifyCode)) {
                showShortToast("请正确填写验证码");
            } else {
                // 网络接口：保存手机新号
                String userId = UserInfo.getInstance().getUserId();
                String sessionId = UserInfo.getInstance().getSessionId();

                // Shown before the request. It is dismissed in onError and after every reply.
                showProgressDialog();
                // The number, code, user id and session id all go in one request; local state
                // changes only inside the callback.
                HttpApi.verifyNewCode(newPhone, verifyCode, userId, sessionId, new VerifyNewCodeCallback()
                {
                    public void handleVerifyResponse(VerifyNewCodeResponse response, int id) {
                        if (response != null) {
                            String code = response.getSessionExpiredCode();
                            if (code.equals("5010")) {
                                showSessionExpiredDialog();
                            } else if (code.equals("5001")) {
                                // 会话过期
                                showSessionExpiredDialog();
                            }
                        }

                        // A "strong" expiry level only closes the progress dialog; no toast is
                        // shown and nothing is saved.
                        if (response.getSessionExpiredLevel().equals("strong")) {
                            dismissProgressDialogFragment();
                        } else {
                            if (response != null && response.getBody() != null && response.getBody().getRespCode() != null)
                            {
                                // respCode "0" is the only code that saves the new number.
                                // "10002", "10003" and "5003" each show their own toast, and any
                                // other code shows the generic failure toast.
                                if (response.getBody().getRespCode().equals("0")) {
                                    // 0：保存成功
                                    saveNewPhone(newPhone);

                                } else if (response.getBody().getRespCode().equals("10002")) {
                                    showShortToast("输入验证码错误");

                                } else if (response.getBody().getRespCode().equals("10003")) {
                                    showShortToast("与原手机号相同，请更换手机号");

                                } else if (response.getBody().getRespCode().equals("5003")) {
                                    showShortToast("该手机号已注册，请更换手机号");

                                } else {
                                    showShortToast("抱歉修改失败");
                                }
                            } else {
                                showShortToast("抱歉修改失败");
                            }

                            // Reached on every non-"strong" path, after the toast or the save, so
                            // the dialog closes in every case.
                            dismissProgressDialogFragment();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed before the failure toast is shown.
                        dismissProgressDialogFragment();
                        showShortToast("抱歉修改失败");
                    }


                    @Override
                    public void onResponse(Object response, int id) {
                        handleVerifyResponse((VerifyNewCodeResponse) response, id);
                    }
                });
            }
        }

    }

    /**
     * Holds the dialog that showProgressDialog opened, so dismissProgressDialogFragment can close
     * it; it is null when no dialog is open.
     */
    private ProgressDialogFragment progressDialogFragment;
    private void showProgressDialog() {
        // Creates a new fragment on every call and shows it under a fixed tag.
        progressDialogFragment = ProgressDialogFragment.newInstance("正在修改，请稍等");
        progressDialogFragment.show(getSupportFragmentManager(), "ProgressDialogFragment");
    }

    private void dismissProgressDialogFragment() {
        // 及时销毁
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
            progressDialogFragment = null;
        }
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // A saved state restores the count under DURATION_KEY, or 60 if the key is missing. This
        // only sets the field; ticking starts only in startCountdown, which sets it back to
        // DEFAULT_DURATION.
        if (savedInstanceState != null) {
            remainingSeconds = savedInstanceState.getInt(DURATION_KEY, DEFAULT_DURATION);
        } else {
            remainingSeconds = DEFAULT_DURATION;
        }

        // The layout must be set before the findViewById calls below can find the views.
        setContentView(R.layout.activity_modify_phone_num_step2);

        // 标题
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("修改手机号");
        // 返回按钮
        leftButton = (Button) findViewById(R.id.left_btn);
        // 验证码输入框布局
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_pass_word);
        // 手机号输入框ICON
        phoneNumIcon = (ImageView) findViewById(R.id.iv_phone_num);
        // 手机号输入框
        phoneNumInput = (EditText) findViewById(R.id.ed_phone_num);
        // 验证码输入框ICON
        passwordIcon = (ImageView) findViewById(R.id.iv_pass_word);
        // 验证码输入框
        passwordInput = (EditText) findViewById(R.id.ed_pass_word);
        // 手机号输入框Line
        phoneNumLine = findViewById(R.id.line_phone_num);
        // 验证码输入框Line
        passwordLine = findViewById(R.id.line_pass_word);
        // 获取验证码按钮
        getCodeButton = (Button) findViewById(R.id.btn_get_verification_code);
        // 手机号输入框布局
        phoneNumLayout = (RelativeLayout) findViewById(R.id.rl_phone_num);
        // 修改按钮
        modifyButton = (Button) findViewById(R.id.btn_modify);

        // 请求EditText获取焦点
        phoneNumLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // A tap anywhere on the row focuses the field, which then fires its focus listener
                // and updates the icon and underline.
                phoneNumInput.requestFocus();
            }

        });

        // 请求EditText获取焦点
        passwordLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                passwordInput.requestFocus();
            }

        });

        // 设置手机号输入框获取焦点事件监听
        phoneNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            // Covers both gaining and losing focus, so the highlight is removed when focus leaves
            // the field.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 点亮手机号码图标
                updatePhoneFocus(hasFocus);
            }
        });

        // 设置验证码输入框获取焦点事件监听
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 点亮验证码图标
                updatePasswordFocus(hasFocus);
            }
        });

        // 返回按钮
        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing is saved.
                finish();
            }
        });

        // 获取验证码按钮
        getCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // 获取验证码
                requestVerificationCode();
            }
        });

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改手机号
                submitPhoneChange();
            }
        });

    }

    /**
     * All setup is done in initView, so nothing is needed here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 不做处理
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before the activity is torn down, so no new ticks are posted to the
        // handler afterwards.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The current count is stored before super is called, and initView reads it back.
        savedInstanceState.putInt(DURATION_KEY, remainingSeconds);
        super.onSaveInstanceState(savedInstanceState);
    }
}
