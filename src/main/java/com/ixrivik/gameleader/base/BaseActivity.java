/*
 * Base for the app's activities. onCreate removes the title, fixes portrait, calls initView and
 * then initData, registers with AppManager and only then enables progress dialogs. The activity
 * holds one progress dialog, one tips dialog and one login dialog, creating each on demand and
 * clearing the field on dismiss so the next show builds a fresh one. showSessionExpiredDialog is
 * what adapters call when the server reports an expired session. Its left button logs the user out
 * locally and its right button opens the login dialog. onPause and onResume report to the
 * analytics agent.
 */
package com.ixrivik.gameleader.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.dialog.RegisterLogInDialogFragment;
import com.ixrivik.gameleader.dialog.TipsDialogFragment;
import com.ixrivik.gameleader.fragment.flow.vpn.VpnSdk;
import com.ixrivik.gameleader.ui.dialog.DialogControl;
import com.ixrivik.gameleader.utils.AppManager;
import com.ixrivik.gameleader.utils.DialogHelp;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements DialogControl {

    protected Activity activity;
    protected TipsDialogFragment tipsDialog;
    protected RegisterLogInDialogFragment registerLogInDialog;

    public FragmentManager fragmentManager = null;

    private ProgressDialog progressDialog;
    private boolean dialogEnabled;

    /**
     * Keeps the soft keyboard hidden when the window opens and pans the content instead of
     * resizing it.
     */
    private void setSoftInputAdjustPan() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * 登出操作
     */
    private void logout() {
        // Clears the user info and persists the cleared state, then closes the VPN for this
        // activity and resets the flow-order flag and the utils singleton.
        UserInfo.getInstance().reset();
        UserInfo.getInstance().save();
        VpnSdk.closeVpn(activity);
        GameLeaderUtils.getInstance().setFlowOrdered(false);
        GameLeaderUtils.getInstance().reset();
    }

    /**
     * 显示Toast
     *
     * @param resId
     */
    public void showToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建进度对话框
     *
     * @param resId
     * @return
     */
    @Override
    public ProgressDialog createProgressDialog(int resId) {
        return createProgressDialog(getString(resId));
    }

    /**
     * 创建进度对话框
     *
     * @param msg
     * @return
     */
    @Override
    public ProgressDialog createProgressDialog(String msg) {
        // dialogEnabled is false until onCreate finishes, so calls from initView or initData
        // return null and show nothing; afterwards one dialog is built once and reused with the
        // new message.
        if (dialogEnabled) {
            if (progressDialog == null) progressDialog = DialogHelp.createProgressDialog(this, msg);
            if (progressDialog != null) {
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
            return progressDialog;
        } else
            return null;
    }


    @Override
    public ProgressDialog getProgressDialog() {
        // Shows the loading dialog as well as returning it.
        return createProgressDialog(R.string.loading);
    }

    @Override
    public void dismissProgressDialog() {
        // An exception from dismiss is printed rather than thrown, and in that case the field
        // keeps its dialog.
        if (dialogEnabled && progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissTipsDialog() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }


    public void showRegisterLogInDialog() {
        // Builds a new dialog on every call and overwrites any earlier reference.
        registerLogInDialog = RegisterLogInDialogFragment.newInstance();
        registerLogInDialog.show(getSupportFragmentManager(), "RegisterLogInDialogFragment");
    }

    public void showSessionExpiredDialog() {
        // Only one session dialog at a time: while tipsDialog is set, further calls do nothing, so
        // several failing requests show a single dialog.
        if (tipsDialog == null) {
            tipsDialog = TipsDialogFragment.newInstance("温馨提示", "您的账号在其他设备上登陆了，\n重新登陆后享受流量减免。", "暂不登录", "重新登录");
            tipsDialog.setOnButtonClickListener(new TipsDialogFragment.OnButtonClickListener() {
                @Override
                public void onLeftClick() {
                    logout();
                    dismissTipsDialog();
                }

                @Override
                public void onRightClick() {
                    // Dismissing first clears tipsDialog before the login dialog opens, so a later
                    // expiry can show the tips again.
                    dismissTipsDialog();
                    showRegisterLogInDialog();
                }
            });
            tipsDialog.show(getSupportFragmentManager(), "TipsDialogFragment");
        }
    }

    public void dismissRegisterLogInDialog() {
        if (registerLogInDialog != null) {
            registerLogInDialog.dismiss();
            registerLogInDialog = null;
        }
    }

    /**
     * 初始化View，也可在该函数中进行View事件的监听，如点击事件，触摸事件等
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据，可在该函数中进行Activity初始值的载入
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before a content view is set; initView, which sets the content, runs after it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置默认竖屏显示
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set before initView so subclasses and logout can use it.
        activity = this;
        //获取fragemnt管理器
        fragmentManager = getSupportFragmentManager();

        initView(savedInstanceState);

        initData(savedInstanceState);

        AppManager.getInstance().addActivity(this);

        // Progress dialogs are enabled only once the subclass setup above is done.
        dialogEnabled = true;
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
