/*
 * Resets a phone account's password with an SMS code, and falls back to registering the number
 * when the reset-code request fails with code 1104. A tap on the send label validates the number
 * and starts a Handler countdown whose first tick requests the code. The outcome of that request
 * sets codeType, which the confirm button later reads to choose between resetPassword and
 * accountRegister. A ContentObserver on the SMS provider, registered in initView and removed in
 * onDestroy, looks for a recent message from one sender and copies its six-digit code into the
 * code field.
 */
package com.ixrivik.gameleader.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.utils.AccountSdk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity {

    private EditText phoneNum,newPwd,smsCode;
    private Button confirmReset;
    private TextView sendSms;
    /**
     * Starts at 0, so confirming before any code request follows the reset path.
     */
    private int codeType;//0重置密码；1发送验证码注册
    private Context mContext;
    private Handler mHandler ;
    /**
     * While true, countdown ticks do nothing; the send tap sets it to false before it posts the
     * first tick.
     */
    private boolean isFinish = false;
    /**
     * The value 60 marks the start of a round: only a tick that sees 60 sends the code request.
     */
    private int remainingSeconds = 60;
    /**
     * Observed with notifyForDescendants set to true, so a change under any child of this URI
     * calls the observer.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");
    private SmsObserver mSObserver;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.reset_password);
        mContext = this;
        phoneNum = (EditText) findViewById(R.id.phone_num);
        newPwd = (EditText) findViewById(R.id.new_pwd);
        smsCode = (EditText) findViewById(R.id.sms_code);
        sendSms = (TextView) findViewById(R.id.send_SMS);
        sendSms.setClickable(true);
        confirmReset = (Button) findViewById(R.id.confirm_reset);
        setHandler();
        setListeners();

        //注册用于监听验证码短信的监听者
        mSObserver = new SmsObserver(mContext, new Handler());
        // Registered here for the whole life of the activity and unregistered in onDestroy.
        mContext.getContentResolver().registerContentObserver(SMS_INBOX, true, mSObserver);
    }

    private void setHandler() {
        mHandler =  new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Message 0 is one countdown tick. The first tick turns 60 into 59 and requests
                // the code. Later ticks run once a second until remainingSeconds reaches 0, about
                // 59 seconds later, and then the label is restored.
                switch (msg.what) {
                    case 0:
                        if(!isFinish){
                            if(remainingSeconds == 60){
                                getCodeRequest();
                            }
                            remainingSeconds--;
                            sendSms.setText("重新发送(" + remainingSeconds + ")");
                            // A value of 0 ends the round; no further tick is posted, and
                            // resetGetCodeText also sets isFinish.
                            if(remainingSeconds <= 0){
                                resetGetCodeText();
                            }else{
                                // Each tick schedules the next one 1000 ms later, which makes the
                                // label count down once per second.
                                mHandler.sendEmptyMessageDelayed(0, 1000);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Ends the countdown and allows a new request right away. Restoring remainingSeconds to 60
     * makes the next send tap request a new code.
     */
    private void resetGetCodeText() {
        remainingSeconds = 60;
        sendSms.setEnabled(true);
        sendSms.setText("重新获取");
        // Setting isFinish makes a tick that is still queued ignore itself, which matters when an
        // error ends the round part-way through the countdown.
        isFinish = true;
    }

    /**
     * Initializes the SDK on each call and then asks for a reset code for the number in the field
     * at that moment. Errors and busy results from init are dropped, so in those cases the
     * countdown keeps running although no code was requested.
     */
    private void getCodeRequest() {
        AccountSdk.init(mContext, new AccountSdk.InitResultCallback() {
            @Override
            public void onError(int resultCode, String errmsg) {

            }

            @Override
            public void onSuccess() {
                AccountSdk.getSMSCodeForResetPasswd(phoneNum.getText().toString(), new AccountSdk.GetSMSCodeForResetPasswdCallback() {

                    @Override
                    public void onSuccess() {
                        // A successful reset-code request leaves the confirm button on the reset
                        // path.
                        codeType = 0;
                        Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int resultCode, String errmsg) {
                        // Code -10 shows the invalid-SIM string and ends the countdown so the user
                        // can ask again; 1104 requests a registration code for the same number
                        // instead; any other code shows the SDK message and ends the countdown.
                        if(resultCode == -10){
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.invalid_sim), Toast.LENGTH_SHORT).show();
                            resetGetCodeText();
                        }else if(resultCode == 1104){
                            // codeType is set before the registration request, so it is already 1
                            // when that request fails.
                            codeType = 1;
                            // The number is read from the field again, so an edit made during the
                            // first request is the one that gets sent.
                            AccountSdk.getSMSCodeForRegister(phoneNum.getText().toString(), new AccountSdk.GetSMSCodeForRegisterResultCallback() {

                                @Override
                                public void onSuccess() {
                                    Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(int resultCode, String errmsg) {
                                    Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                                    // A failed registration-code request ends the countdown, but
                                    // codeType stays 1, so the next confirm still tries
                                    // registration.
                                    resetGetCodeText();
                                }
                            });
                        }else{
                            Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                            resetGetCodeText();
                        }
                    }
                });
            }

            @Override
            public void onBusyException() {

            }
        });
    }

    private void setListeners() {
        confirmReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Fields are checked in a fixed order and only the first problem is reported:
                // empty phone, empty password, empty code, phone format, then password length.
                String userName = phoneNum.getText().toString();
                String pwd = newPwd.getText().toString();
                String code = smsCode.getText().toString();
                if(userName == null || "".equals(userName)){
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else if(pwd == null || "".equals(pwd)){
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                }else if(code == null || "".equals(code)){
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }else if(!isPhoneNumber(userName)){
                    Toast.makeText(mContext, "手机号输入错误", Toast.LENGTH_SHORT).show();
                }else if(!isValidPasswordLength(pwd)){
                    // isValidPasswordLength checks only that the length is between 6 and 18
                    // inclusive, not the characters.
                    Toast.makeText(mContext, "密码必须大于6位且小于18位", Toast.LENGTH_SHORT).show();
                }else{
                    // codeType chooses the call: 0 resets the password, 1 registers the number
                    // with the same password and code. Both close the screen on success, and on
                    // error they only show the message so the user can correct the input and
                    // confirm again.
                    switch (codeType) {
                        case 0:
                            AccountSdk.resetPassword(userName, pwd, code, new AccountSdk.ResetPasswordResultCallback() {

                                @Override
                                public void onSuccess() {
                                    Toast.makeText(mContext, "密码重置成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                                @Override
                                public void onError(int resultCode, String errmsg) {
                                    Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case 1:
                            AccountSdk.accountRegister(userName, pwd, code, new AccountSdk.AccountRegisterResultCallback() {
                                @Override
                                public void onSuccess() {
                                    Toast.makeText(mContext, "密码重置成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                                @Override
                                public void onError(int resultCode, String errmsg) {
                                    Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        sendSms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String userName = phoneNum.getText().toString();
                // The send tap checks only the phone number, since the code request needs nothing
                // else.
                if(userName == null || "".equals(userName)){
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }else if(!isPhoneNumber(userName)){
                    Toast.makeText(mContext, "手机号输入错误", Toast.LENGTH_SHORT).show();
                }else{
                    // On first use or after resetGetCodeText, remainingSeconds is 60, so the tick
                    // posted here is the one that sends the request; the label stays disabled
                    // until resetGetCodeText enables it again.
                    isFinish = false;
                    sendSms.setEnabled(false);
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Matches exactly 11 digits starting with 1 across the whole string. For example, 12345678901
     * passes, while 1234567890 (10 digits) and 22345678901 fail; null returns false.
     */
    public static boolean isPhoneNumber(String str) {
        boolean b = false;
        if(str != null){
            String regex = "^(1)\\d{10}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            if (m.matches()) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Checks length alone: "abcdef" (6 characters) passes, "abcde" (5) fails, 18 characters pass
     * and 19 fail.
     */
    public static boolean isValidPasswordLength(String str){
        boolean flag = false;
        if(str.length() >= 6 && str.length() <= 18){
            flag = true;
        }
        return flag;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        if (mSObserver != null) {
            // Pairs with the registration in initView, so the observer does not outlive the
            // activity.
            getContentResolver().unregisterContentObserver(mSObserver);
        }
        super.onDestroy();
    }

    /**
     * Callbacks arrive through the Handler passed in, which was created in initView. Each change
     * re-queries the provider and, when a code is found, overwrites whatever is in the code field.
     */
    private class SmsObserver extends ContentObserver{
        private Cursor cursor = null;

        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            try {
                // Any exception from the query or the parsing is caught and dropped, which leaves
                // the field for manual entry.
                getSmsFromPhone();
            } catch (Exception e){

            }
        }

        private void getSmsFromPhone(){
            ContentResolver cr = mContext.getContentResolver();
            String[] projection = { "body" };
            // Selects messages from one fixed sender with a date in the last 60000 ms (one
            // minute), and sorts them newest first with date desc.
            String where = " address = '10655198881' AND date >  " + (System.currentTimeMillis() - 60000);
            Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");

            if (null == cur) {
                return;
            }
            try {
                // Only the newest matching message is read.
                if (cur.moveToNext()) {
                    String body = cur.getString(cur.getColumnIndex("body"));
                    //在这里获取短信信息
                    Pattern pattern = Pattern.compile("：[0-9]{6}");
                    // The pattern needs a full-width colon followed by six digits. find() takes
                    // the first such run, and substring(1, 7) drops the colon, so a match of
                    // "：123456" becomes "123456".
                    Matcher matcher = pattern.matcher(body);
                    if(matcher.find()){
                        String res = matcher.group().substring(1, 7);
                        smsCode.setText(res);
                    }
                }
            } finally {
                // The cursor is closed in finally, so an exception while reading does not leak it.
                cur.close();
            }
        }

    }
}
