/*
 * Phone-and-password login screen. The login button checks the input locally, shows a loading
 * dialog and calls submit. submit initialises AccountSdk and calls accountLogin only after that
 * succeeds, and every callback path dismisses the dialog. On success the SDK's user info is copied
 * into the app's UserInfo singleton and saved, and the screen closes. The static isGotoRegister
 * flag lets another screen ask this one to close when it next resumes.
 */
package com.ixrivik.gameleader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.utils.AccountSdk;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.orhanobut.logger.Logger;
import com.unipay.account.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NormalLoginActivity extends BaseActivity {
    // 快速登录
    private TextView oneKeyLogin;
    // 登录手机号
    private EditText phoneNum;
    // 密码
    private EditText phonePwd;
    // 注册帐号
    private TextView register;
    // 忘记密码
    private TextView forgetPwd;
    // 标识：是否从注册界面回到该界面
    public static boolean isGotoRegister = false;
    // 上下文
    private Context mContext;
    // 返回键
    private ImageView back_ima;
    // 登陆按钮
    private Button loginBtn;
    // 网络请求时圆圈
    private Dialog mProgressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.account_activity_normal_login);
        mContext = this;
        mProgressDialog = GameLeaderUtils.createLoadingDialog(mContext);
        oneKeyLogin = (TextView) findViewById(R.id.one_key_login);
        phoneNum = (EditText) findViewById(R.id.phone_num);
        phonePwd = (EditText) findViewById(R.id.pwd);
        register = (TextView) findViewById(R.id.register);
        forgetPwd = (TextView) findViewById(R.id.forget_pwd);
        back_ima = (ImageView) findViewById(R.id.back_ima);
        loginBtn = (Button) findViewById(R.id.login_btn);
        setListeners();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Quick login and back both just finish, returning to the previous screen; register and
     * forgot-password open their screens on top of this one.
     */
    private void setListeners() {
        // 快速登录
        oneKeyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭当前界面，直接返回上个界面
                NormalLoginActivity.this.finish();
            }
        });
        // 返回键功能
        back_ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NormalLoginActivity.this.finish();
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = phoneNum.getText().toString();
                String userPassword = phonePwd.getText().toString();

                boolean isCanSubmit = true;
                // Checks run in order and stop at the first failure, so only one toast appears:
                // empty phone, then the format check in isPhoneNumber, then empty password.
                if (userName == null || "".equals(userName)) {
                    isCanSubmit = false;
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!isPhoneNumber(userName)) {
                    isCanSubmit = false;
                    Toast.makeText(mContext, "手机号输入错误", Toast.LENGTH_SHORT).show();
                } else if (userPassword == null || "".equals(userPassword)) {
                    isCanSubmit = false;
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                }

                if (isCanSubmit) {
                    // 显示圆圈
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }

                    //下面开始登陆联网操作
                    submit(userName, userPassword);
                }

            }
        });
        // 注册,跳转到注册界面
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RegisterActivity.class);
                mContext.startActivity(intent);
            }
        });
        // 忘记密码，跳转到重置密码界面
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 帐号登陆，成功后保存用户信息并关闭界面，
     * 出错时通过错误回调提示
     */
    private void submit(final String userName, final String userPassword) {
        //初始化SDK
        AccountSdk.init(mContext, new AccountSdk.InitResultCallback() {
            @Override
            public void onSuccess() {
                // Login is attempted only inside the init success callback, so a failed init never
                // sends the credentials.
                AccountSdk.accountLogin(userName, userPassword, new AccountSdk.AccountLoginResultCallback() {
                    @Override
                    public void onSuccess() {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Logger.t("Acount").d("accountLogin onSuccess()...");
                        UserInfo userInfo = AccountSdk.getCurrentUserInfo();

                        // 登录成功后
                        if (userInfo != null) {
                            // The fully qualified name separates the app's UserInfo from the SDK
                            // class imported above; the SDK account is stored as the telephone,
                            // and the user is marked logged in before save.
                            com.ixrivik.gameleader.bean.UserInfo user = com.ixrivik.gameleader.bean.UserInfo.getInstance();
                            user.setTelephone(userInfo.getAccount());// 登录帐号
                            user.setUserId(userInfo.getUserId());// 用户ID
                            user.setNickName(userInfo.getNickname());// 用户昵称
                            user.setAvatarAddress(userInfo.getPortraitUrl());// 用户头像url
                            user.setLogin(true);
                            user.save();
                        }
                        NormalLoginActivity.this.finish();
                    }

                    @Override
                    public void onError(int resultCode, String errmsg) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // Two result codes get their own messages, -10 the invalid SIM string and
                        // 1124 the locked-account text; any other code shows the SDK's errmsg as
                        // it is.
                        if (resultCode == -10) {
                            Toast.makeText(mContext, getResources().getString(R.string.invalid_sim), Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 1124) {
                            Toast.makeText(mContext, "帐号被锁定，请找回密码", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(int resultCode, String errmsg) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
            }

            // A busy SDK only closes the dialog and shows no toast.
            @Override
            public void onBusyException() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从注册界面返回时关闭界面
        if (isGotoRegister) {
            isGotoRegister = false;
            NormalLoginActivity.this.finish();
        }
    }

    /**
     * 判断是否为手机号
     *
     * @param phoneNumber 手机号
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Matches exactly 11 digits starting with 1: a 1 followed by ten digits passes, while ten
        // digits in total or any letter fails. Null returns false without compiling the pattern.
        final String REG = "^(1)\\d{10}$";
        boolean ret = false;
        Pattern p = null;
        Matcher m = null;

        if (phoneNumber != null) {
            p = Pattern.compile(REG);
            m = p.matcher(phoneNumber);
            ret = m.matches();
        }
        return ret;
    }
}
