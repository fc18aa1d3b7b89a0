/*
 * Dialog that completes a registration by collecting the SMS code. The caller fills in the user
 * name and password through the setters; submit sends them with the code to
 * AccountSdk.accountRegister. On success it copies the SDK's current user into the app's shared
 * UserInfo, saves it, finishes the hosting activity and dismisses the dialog. While the dialog is
 * started, a ContentObserver on the SMS provider copies the code from a recent message from one
 * sender into the code field.
 */
package com.ixrivik.gameleader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.utils.AccountSdk;
import com.unipay.account.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendMessageDialog extends Dialog {

    /**
     * Both fields default to empty strings, so if the setters are never called, the registration
     * request goes out with an empty name and password.
     */
    private String userName = "";
    private String userPassword = "";
    private EditText sms_code;
    private Button submit;
    /**
     * Must be an Activity when registration succeeds, because onSuccess casts it to Activity in
     * order to finish it.
     */
    private Context mContext;
    private Uri SMS_INBOX = Uri.parse("content://sms/");
    private SmsObserver mSObserver;

    public SendMessageDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_sms_code);
        // A touch outside the dialog does not cancel it while the user is entering the code.
        setCanceledOnTouchOutside(false);
        // Runs before the observer is created and registered, because the observer writes into
        // sms_code.
        initViews();
        //注册用于监听验证码短信的监听者
        mSObserver = new SmsObserver(mContext, new Handler());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The observer is registered only while the dialog is shown.
        mContext.getContentResolver().registerContentObserver(SMS_INBOX, true, mSObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here matches the registration in onStart, so a stopped dialog no longer
        // receives SMS changes.
        mContext.getContentResolver().unregisterContentObserver(mSObserver);
    }

    private void initViews() {
        sms_code = (EditText) findViewById(R.id.sms_code);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
               String smsCode = sms_code.getText().toString();
                // TextUtils.isEmpty rejects both null and "", so an empty code never reaches the
                // SDK.
                if(TextUtils.isEmpty(smsCode)){
                    Toast.makeText(mContext, "验证号码不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    submit(userName,userPassword, smsCode);
                }
            }
        });
    }

    private void submit(String userName, String userPassword, String smsCode) {
        AccountSdk.accountRegister(userName, userPassword,smsCode,new AccountSdk.AccountRegisterResultCallback() {

            @Override
            public void onSuccess() {
                // Makes the same copy as the one-tap login screen: account as telephone, user id,
                // nickname and portrait URL, then marks the user logged in and saves.
                UserInfo userInfo = AccountSdk.getCurrentUserInfo();
                if (userInfo != null) {
                    com.ixrivik.gameleader.bean.UserInfo user = com.ixrivik.gameleader.bean.UserInfo.getInstance();
                    user.setTelephone(userInfo.getAccount());
                    user.setUserId(userInfo.getUserId());
                    user.setNickName(userInfo.getNickname());
                    user.setAvatarAddress(userInfo.getPortraitUrl());
                    user.setLogin(true);
                    user.save();
                }
                Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                ((Activity)mContext).finish();
                dismiss();
            }

            @Override
            public void onError(int resultCode, String errmsg) {
                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                // The dialog closes on error as well, so a new attempt needs the dialog to be
                // shown again.
                dismiss();
            }
        });
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Together with setUserName, must be called before the user taps submit, since submit reads
     * the stored fields.
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    private class SmsObserver extends ContentObserver{
        private Cursor cursor = null;

        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            try {
                getSmsFromPhone();
            } catch (Exception e){

            }
        }

        /**
         * Uses the same query and parsing as the reset screen: one fixed sender, the last minute,
         * newest first, and the first full-width colon followed by six digits fills sms_code.
         */
        private void getSmsFromPhone(){
            ContentResolver cr = mContext.getContentResolver();
            String[] projection = { "body" };
            String where = " address = '10655198881' AND date >  " + (System.currentTimeMillis() - 60000);
            Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");

            if (null == cur) {
                return;
            }
            try {
                if (cur.moveToNext()) {
                    String body = cur.getString(cur.getColumnIndex("body"));
                    //在这里获取短信信息
                    Pattern pattern = Pattern.compile("：[0-9]{6}");
                    Matcher matcher = pattern.matcher(body);
                    if(matcher.find()){
                        String res = matcher.group().substring(1, 7);
                        sms_code.setText(res);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if reading the body throws.
                cur.close();
            }
        }

    }
}
