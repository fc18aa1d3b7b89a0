/*
 * Checks that the user still controls the current phone number before step 2 of changing it.
 * initData fills the number field from UserInfo. requestAuthCode validates that number, disables
 * the code button and asks the server for an SMS code; on a "0" response, startCountdown runs a
 * Timer whose ticks pass through countdownHandler to show the remaining seconds on that button.
 * submitPhoneVerification sends the number, the entered code, userId and sessionId, and opens
 * ModifyPhoneNumStep2Activity on a "0" response code. The countdown state (remainingSeconds,
 * myTask, timer) is shared by startCountdown, stopCountdown, the handler, onSaveInstanceState and
 * onDestroy.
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
import com.ixrivik.gameleader.bean.response.VerifyOldCodeResponse;
import com.ixrivik.gameleader.bean.response.callback.GetAccountAuthCodeCallback;
import com.ixrivik.gameleader.bean.response.callback.VerifyOldCodeCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 修改手机号第一步：验证当前手机号
 *
 */

public class ModifyPhoneNumStep1Activity extends BaseActivity{
    /**标题*/
    private TextView title;
    /**返回按钮*/
    private Button leftBtn;
    /**布局*/
    private RelativeLayout rlPhoneNum;
    /**手机头像*/
    private ImageView ivPhoneNum;
    /**手机*/
    private EditText edPhoneNum;
    /**
     * Underline under the phone field; its selected state is switched together with ivPhoneNum.
     */
    private View linePhoneNum;
    /**密码布局*/
    private RelativeLayout rlPassWord;
    /**密码头像*/
    private ImageView ivPassWord;
    /**密码*/
    private EditText edPassWord;
    /**
     * Underline under the code field; setPasswordFocused switches it together with ivPassWord.
     */
    private View linePassWord;
    /**获取验证码按钮*/
    private Button getVerificationCode;
    /**提交按钮*/
    private Button btnSubmit;
    /**倒计时时长*/
    private int remainingSeconds;

    /**消息队列常量*/
    public static final int MSG_COUNTDOWN = 1;
    /**
     * Bundle key written in onSaveInstanceState and read back in initView.
     */
    public final static String DURATION_KEY = "duration_key";
    /**
     * Countdown start value; each tick takes one second, so the code button stays disabled for
     * about a minute after a successful request.
     */
    public final static int COUNTDOWN_SECONDS = 60;

    /**倒计时定时器*/
    private TimerTask myTask;
    /**
     * The timer and its task are both null when no countdown runs, because stopCountdown cancels
     * and clears them together.
     */
    private Timer timer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the remaining count is restored here; the timer itself is started only by
        // startCountdown.
        if (savedInstanceState != null) {
            remainingSeconds =  savedInstanceState.getInt(DURATION_KEY, COUNTDOWN_SECONDS);
        } else {
            remainingSeconds = COUNTDOWN_SECONDS;
        }

        setContentView(R.layout.activity_modify_phone_num_step1);
        title = (TextView) findViewById(R.id.title);
        title.setText("修改手机号");
        leftBtn = (Button) findViewById(R.id.left_btn);
        rlPhoneNum = (RelativeLayout) findViewById(R.id.rl_phone_num);
        ivPhoneNum = (ImageView) findViewById(R.id.iv_phone_num);
        edPhoneNum = (EditText) findViewById(R.id.ed_phone_num);
        linePhoneNum = findViewById(R.id.line_phone_num);
        // Both start unselected, so the phone icon and underline begin in their unhighlighted
        // state.
        ivPhoneNum.setSelected(false);
        linePhoneNum.setSelected(false);
        rlPassWord = (RelativeLayout) findViewById(R.id.rl_pass_word);
        ivPassWord = (ImageView) findViewById(R.id.iv_pass_word);
        edPassWord = (EditText) findViewById(R.id.ed_pass_word);
        linePassWord = findViewById(R.id.line_pass_word);
        getVerificationCode = (Button) findViewById(R.id.btn_get_verification_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        /**输入框焦点监听*/
        rlPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edPassWord.requestFocus();
            }
        });
        edPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                setPasswordFocused(hasFocus);
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {//关闭当前页面
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View view) {
                submitPhoneVerification();
            }
        });


        getVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//获取验证码
                requestAuthCode();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads edPhoneNum, so initView must already have bound the views. The user can still edit
        // the number before requesting a code.
        edPhoneNum.setText(UserInfo.getInstance().getTelephone());//展示当前手机号
    }

    /**
     * 设置手机号图标与下划线的选中状态focused【true：输入框获取焦点图片变亮  false：输入框没有获取焦点图片变暗】
     */
    private void setPhoneNumFocused(boolean  focused){
        ivPhoneNum.setSelected(focused);
        linePhoneNum.setSelected(focused);
    }
    /**
     * 设置密码图标与下划线的选中状态focused【true：输入框获取焦点图片变亮  false：输入框没有获取焦点图片变暗】
     */
    private void setPasswordFocused(boolean  focused){
        ivPassWord.setSelected(focused);
        linePassWord.setSelected(focused);
    }
    /**
     *toast提示
     */
    private void showShortToast(String msg){
        CommonUtils.showShortToast(msg);
    }

    /**
     *验证码发送成功后开始60秒倒计时
     */
    private void startCountdown(){
        // Stopping first keeps at most one Timer ticking; two timers would both decrement
        // remainingSeconds and count twice as fast. Resetting to 60 also discards any value
        // restored from the bundle.
        stopCountdown();
        remainingSeconds = COUNTDOWN_SECONDS;
        myTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own background thread, so it only posts a message; the
                // button is updated in countdownHandler on the thread that created it.
                Message message = countdownHandler.obtainMessage(MSG_COUNTDOWN);//获取一个Message
                countdownHandler.sendMessage(message);//发送消息
            }
        };
        timer = new Timer();
        // The first tick comes after one second and then one per second: the button reads "59s"
        // after 1 s and reaches 0 after 60 s.
        timer.schedule(myTask, 1000,1000);//schedule定时1s钟发送一次消息
    }

    private void stopCountdown() {//若myTask,timer不为空，则取消倒计时
        // Nulling the fields makes repeat calls do nothing when no countdown is running. A
        // cancelled Timer cannot be scheduled again, so startCountdown builds a new one each time.
        if (myTask != null) {
            myTask.cancel();
            myTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取验证码
     */
    private void requestAuthCode(){
        final String tel = edPhoneNum.getText().toString().trim();

        // A validation failure returns before the button is disabled, so the button stays
        // clickable.
        if (!CommonUtils.isValidPhoneNumber(tel)) {
            showShortToast("请正确填写手机号");
            return;
        }
        String userId = UserInfo.getInstance().getUserId();
        String sessionId = UserInfo.getInstance().getSessionId();
        // Disabled before the request so repeated taps cannot send several requests. Every branch
        // below except a "0" response re-enables it; after "0", the countdown re-enables it when
        // it reaches zero.
        getVerificationCode.setEnabled(false);
        HttpApi.fetchAccountAuthCode(tel, userId, sessionId, new GetAccountAuthCodeCallback() {
            public void handleAuthCodeResponse(GetAccountAuthCodeResponse response, int id) {//处理获取验证码的返回结果
                //session过期策略 开始
                if (response != null) {
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    // Either code opens the session-expired dialog, independently of the
                    // response-code branches that follow.
                    if (sessionExpiredCode.equals("5010")) {
                        showSessionExpiredDialog();
                    }
                    if (sessionExpiredCode.equals("5001")) {
                        showSessionExpiredDialog();
                    }
                }
                //session过期策略结束
                if (response.getSessionExpiredLevel().equals("strong")) {
                    getVerificationCode.setEnabled(true);
                } else if (response != null && response.getBody() != null ) {
                    if (response.getBody().getRespCode() != null){
                        if (response.getBody().getRespCode().equals("0")){
                            startCountdown();
                        }else if (response.getBody().getRespCode().equals("5009")){
                            showShortToast("操作过于频繁，请稍后重试");
                            getVerificationCode.setEnabled(true);
                        }
                        else {
                            showShortToast("抱歉验证码发送失败");
                            getVerificationCode.setEnabled(true);
                        }
                    }else {
                        showShortToast("抱歉验证码发送失败");
                        getVerificationCode.setEnabled(true);
                    }

                }
                else {//获取验证码失败
                    showShortToast("抱歉验证码发送失败");
                    getVerificationCode.setEnabled(true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {//获取验证码请求异常
                showShortToast("抱歉验证码发送失败");
                getVerificationCode.setEnabled(true);
            }

            @Override
            public void onResponse(Object response, int id) {
                // Casts the untyped result and delegates to handleAuthCodeResponse.
                handleAuthCodeResponse((GetAccountAuthCodeResponse) response, id);
            }
        });
    }

    /**休眠倒计时Handler方式*/
    private final Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_COUNTDOWN:
                    // The count is decremented before the text is set, so the button shows 59 down
                    // to 1. The "0s" text is replaced within the same call, so the original label
                    // follows "1s" directly.
                    remainingSeconds--;
                    getVerificationCode.setText(remainingSeconds+"s");
                    if (remainingSeconds<=0){
                        stopCountdown();//停止倒计时
                        getVerificationCode.setText("获取验证码");
                        getVerificationCode.setEnabled(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提交手机号验证
     */
    private void submitPhoneVerification(){
        final String tel = edPhoneNum.getText().toString().trim();
        String authCode = edPassWord.getText().toString().trim();
        // The number is validated again because it may have been edited since the code was
        // requested.
        if (!CommonUtils.isValidPhoneNumber(tel)) {
            showShortToast("请正确填写手机号");
            return;
        }
        // Only emptiness is checked here; whether the code matches is decided by the server.
        if (TextUtils.isEmpty(authCode)) {
            showShortToast("请正确填写验证码");
            return;
        }

        String userId = UserInfo.getInstance().getUserId();
        String sessionId = UserInfo.getInstance().getSessionId();
        HttpApi.verifyOldCode(tel, authCode, userId, sessionId, new VerifyOldCodeCallback() {
            public void handleVerifyResponse(VerifyOldCodeResponse verifyOldCodeResponse, int id) {//处理验证当前手机号的返回结果
                //session过期策略 开始
                if (verifyOldCodeResponse != null) {
                    String sessionExpiredCode = verifyOldCodeResponse.getSessionExpiredCode();
                    if (sessionExpiredCode.equals("5010")) {
                        showSessionExpiredDialog();
                    }
                    if (sessionExpiredCode.equals("5001")) {
                        showSessionExpiredDialog();
                    }
                }
                //session过期策略结束
                if (!verifyOldCodeResponse.getSessionExpiredLevel().equals("strong")) {
                    if (verifyOldCodeResponse != null && verifyOldCodeResponse.getBody() != null ) {
                        if (verifyOldCodeResponse.getBody().getRespCode() != null) {
                            if (verifyOldCodeResponse.getBody().getRespCode().equals("0")) {//跳转修改手机号第二步：设置新手机号
                                // Step 1 is not finished, so pressing back in step 2 returns to
                                // this screen.
                                openStep2();
                            }else if (verifyOldCodeResponse.getBody().getRespCode().equals("10002")) {//验证码错误
                                showShortToast("输入验证码错误");
                            }
                            else if (verifyOldCodeResponse.getBody().getRespCode().equals("8888") || verifyOldCodeResponse.getBody().getRespCode().equals("9999")) {//系统内部错误
                                showShortToast("系统错误，稍后重试");
                            }
                            else{//抱歉提交失败
                                showShortToast("抱歉提交失败");
                            }
                        }else{//抱歉提交失败
                            showShortToast("抱歉提交失败");

                        }
                    }else {//抱歉提交失败
                        showShortToast("抱歉提交失败");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {//抱歉提交失败
                showShortToast("抱歉提交失败");
            }

            @Override
            public void onResponse(Object response, int id) {
                handleVerifyResponse((VerifyOldCodeResponse) response, id);
            }
        });
    }

    //跳转修改手机号第二步：设置新手机号
    private void openStep2(){
        Intent intent = new Intent(ModifyPhoneNumStep1Activity.this, ModifyPhoneNumStep2Activity.class);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current count so initView can read it back after the activity is recreated,
        // for example on rotation.
        outState.putInt(DURATION_KEY, remainingSeconds);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer so its background thread stops and no further ticks reach
        // countdownHandler and the views of a destroyed activity.
        stopCountdown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; nothing on this screen is refreshed on resume.
        super.onResume();
    }
}
