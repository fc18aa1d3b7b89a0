/*
 * Runs one-tap login from a dialog-styled screen. Tapping the login button disables it, shows a
 * loading dialog and calls AccountSdk.init; imsiLogin is started from inside init's success
 * callback, and its success hands off to setLogin. Each failure callback re-enables the button and
 * dismisses the loading dialog, and all but the busy case show the SDK's message. A text link
 * opens NormalLoginActivity instead, and onResume closes this screen with result 1 whenever the
 * shared login flag is already set, for example on returning from that screen after logging in
 * there.
 */
package com.ixrivik.gameleader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.utils.AccountSdk;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.orhanobut.logger.Logger;
import com.unipay.account.UserInfo;

/**
 * Dialog-style screen for one-tap login. It runs AccountSdk.init, then imsiLogin, then copies the
 * current user into UserInfo and closes with result 1.
 */
public class OneKeyLoginDialogActivity extends BaseActivity {

    private Button autoLoginBtn;
    private CheckBox agreeProRb;
    private TextView normalLogin;
    private Context mContext;
    /**
     * Created once in initView and reused for every attempt: shown when a login starts, dismissed
     * on each failure path and in setLogin.
     */
    private Dialog mProgressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.one_key_register_and_login);
        mContext = this;
        // A stray touch outside the dialog-styled window does not close the screen while a login
        // is pending.
        setFinishOnTouchOutside(false);
        mProgressDialog = GameLeaderUtils.createLoadingDialog(mContext);
        autoLoginBtn = (Button) findViewById(R.id.auto_login_btn);
        agreeProRb = (CheckBox) findViewById(R.id.agree_pro_rb);
        normalLogin = (TextView) findViewById(R.id.normal_login);
        // Runs after every findViewById above, because the listeners use those fields.
        setListeners();
    }

    private void setListeners() {
        agreeProRb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (agreeProRb.isChecked()) {

                }
            }
        });
        normalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent  = new Intent(mContext, NormalLoginActivity.class);
                mContext.startActivity(intent);
            }
        });

        autoLoginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second tap from starting another init and login
                // chain while one is in flight.
                autoLoginBtn.setEnabled(false);
                // The isShowing check avoids calling show on a dialog that is already visible.
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                AccountSdk.init(mContext, new AccountSdk.InitResultCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.t("Acount").d("init() init AccountSdk onSuccess()...");
                        // imsiLogin is started only from init's success callback, so it never runs
                        // before the SDK has initialized.
                        AccountSdk.imsiLogin(new AccountSdk.ImsiLoginResultCallback() {

                            @Override
                            public void onSuccess() {
                                Logger.t("Acount").d("init() imsiLogin onSuccess()...");
                                setLogin();
                            }

                            @Override
                            public void onError(int resultCode, String errmsg) {
                                Toast.makeText(OneKeyLoginDialogActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                                autoLoginBtn.setEnabled(true);
                                // The dialog is dismissed only while the activity is not
                                // finishing, so it is not touched after the window starts to
                                // close.
                                if (OneKeyLoginDialogActivity.this != null && !OneKeyLoginDialogActivity.this.isFinishing())
                                    mProgressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Toast.makeText(OneKeyLoginDialogActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        autoLoginBtn.setEnabled(true);
                        if (OneKeyLoginDialogActivity.this != null && !OneKeyLoginDialogActivity.this.isFinishing())
                            mProgressDialog.dismiss();
                    }

                    @Override
                    public void onBusyException() {
                        // The busy case shows no message; it only restores the button and the
                        // loading dialog so the user can tap again.
                        autoLoginBtn.setEnabled(true);
                        if (OneKeyLoginDialogActivity.this != null && !OneKeyLoginDialogActivity.this.isFinishing())
                            mProgressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Reads the SDK's current user. If one exists, it copies the account (as the telephone), user
     * id, nickname and portrait URL into the app's shared UserInfo, marks it logged in, persists
     * it with save() and sets result 1. The success toast and finish() run even when no user is
     * returned, and in that case no result is set.
     */
    private void setLogin() {
        UserInfo userInfo = AccountSdk.getCurrentUserInfo();
        if (userInfo != null) {
            com.ixrivik.gameleader.bean.UserInfo user = com.ixrivik.gameleader.bean.UserInfo.getInstance();
            user.setTelephone(userInfo.getAccount());
            user.setUserId(userInfo.getUserId());
            user.setNickName(userInfo.getNickname());
            user.setAvatarAddress(userInfo.getPortraitUrl());
            user.setLogin(true);
            user.save();
            setResult(1);
        }
        Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
        // The button is re-enabled only inside this check, so it stays disabled if the dialog was
        // already gone; finish() runs either way.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            autoLoginBtn.setEnabled(true);
        }
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the shared login flag is already set when this screen returns to the front, nothing
        // is left to do, so it closes and hands the logged-in user back (result 1).
        if (com.ixrivik.gameleader.bean.UserInfo.getInstance().isLogin()) {
            setResult(1);
            finish();
        }
    }
}
