/*
 * Keeps session values (login type, user id, token and a flow-ordered flag) on one shared instance
 * returned by getInstance, and offers static factories for a loading dialog and for image-loading
 * display options. The image options are built on the first call, and the same object is returned
 * afterwards. reset clears the user id, token and login type but leaves flowOrdered as it was. The
 * constructor is public, so other instances with their own state can exist besides the shared one.
 */
package com.ixrivik.gameleader.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrivik.gameleader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GameLeaderUtils {
    /**
     * Null until the first getDisplayImageOptions call builds it.
     */
    private static DisplayImageOptions displayImageOptions = null;
    private boolean flowOrdered = false;
    private String userIdDashen = "";
    private String token = "";
    /**
     * -1 is the starting value and the value reset restores.
     */
    private int loginType = -1;
    private static GameLeaderUtils INSTANCE = new GameLeaderUtils();

    public GameLeaderUtils() {
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog loadingDialog = new Dialog(context, R.style.MyDialog);// 创建自定义样式dialog
        // Inflated with a null parent, so the layout attributes on the root of dialog_loading are
        // not applied by a parent.
        View loadView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);// 得到加载view

        loadingDialog.setContentView(loadView);// 设置布局
        loadingDialog.setCancelable(true);// 可以用“返回键”取消

        return loadingDialog;

    }

    public static GameLeaderUtils getInstance() {
        return INSTANCE;
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        if (displayImageOptions == null) {

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPurgeable = true;// 内存不足时允许回收图片像素内存
            decodeOptions.inInputShareable = true;// 配合inPurgeable共享输入数据

            // RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency, trading
            // quality for memory alongside the purgeable decode options.
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.mipmap.dl_default_icon)          // 在ImageView加载过程中显示图片
                    .showImageForEmptyUri(R.mipmap.dl_default_icon)  // image连接地址为空时
                    .showImageOnFail(R.mipmap.dl_default_icon)       // image加载失败
                    .cacheInMemory(false)                  // 不缓存到内存
                    .cacheOnDisc(true)                     // 图片存储到SDcard
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(decodeOptions)
                    .build();
        }
        return displayImageOptions;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserIdDashen(String userIdDashen) {
        this.userIdDashen = userIdDashen;
    }

    public void setFlowOrdered(boolean flowOrdered) {
        this.flowOrdered = flowOrdered;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isFlowOrdered() {
        return flowOrdered;
    }

    public String getUserIdDashen() {
        return userIdDashen;
    }

    public String getToken() {
        return token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void reset() {
        this.userIdDashen = "";
        this.token = "";
        this.loginType = -1;
    }
}
