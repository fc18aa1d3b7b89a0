/*
 * Lets the user change their nickname. The input is trimmed and rejected if it is empty or longer
 * than 24 GBK bytes; otherwise it is sent through HttpApi.updateNickname. The callback's
 * onResponse casts the result and hands it to handleResponse. handleResponse first checks the
 * session-expiry codes and then, unless the expiry level is "strong", acts on the body's response
 * code. Only a "0" response code stores the name in the UserInfo singleton and closes the screen;
 * every other outcome shows a toast or the session-expired dialog.
 */
package com.ixrivik.gameleader.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.ModifyNickNameResponse;
import com.ixrivik.gameleader.bean.response.callback.ModifyNickNameCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.L;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

/**
 * 修改昵称界面
 *
 */

public class ModifyNickNameActivity extends BaseActivity{
    /**标题*/
    private TextView title;
    /**返回按钮*/
    private Button leftBtn;
    /**昵称输入框*/
    private EditText nickNameInput;
    /**提交按钮*/
    private Button btnSubmit;
    /**清除输入框内容*/
    private ImageView ivClose;
    /**昵称最大长度限制*/
    private static final int MAX_NICK_NAME_BYTES = 24;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_modify_nick_name);
        title = (TextView) findViewById(R.id.title);
        title.setText("修改昵称");
        leftBtn = (Button) findViewById(R.id.left_btn);
        nickNameInput = (EditText) findViewById(R.id.et_nick_name);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//清除输入框所有内容
                nickNameInput.setText("");
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//修改昵称
                submitNickName();
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {//关闭当前页面
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     *toast提示
     */
    private void showShortToast(String msg){
        CommonUtils.showShortToast(msg);
    }

    /**
     *
     *修改nickName并保存至SharedPreferences中
     * @param nickName 昵称
     */
    private void saveNickName(String nickName){
        // Only the "0" branch of handleResponse calls this, so the local profile changes only
        // after the server reports success. The toast is shown before finish() closes the screen.
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.setNickName(nickName);
        userInfo.save();
        showShortToast("修改成功");
        finish();//关闭当前页面
    }

    /**
     * 判断昵称字节长度
     * @param nickName 昵称
     * @return GBK编码字节长度不超过上限时返回true
     */
    private boolean isNickNameLengthValid(String nickName) {
        // The character count is kept only as a fallback for when the GBK charset is unavailable;
        // normally the GBK byte count overwrites it.
        int bytesLen = nickName.length();
        try {
            // GBK takes two bytes per Chinese character and one per ASCII character. Twelve
            // Chinese characters give exactly 24 bytes and pass, thirteen give 26 and fail, and 24
            // Latin letters also pass.
            bytesLen = nickName.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        L.logInfoTagged("--99--", "昵称长度:" + bytesLen);
        return bytesLen <= MAX_NICK_NAME_BYTES;
    }

    /**
     * 调用接口修改昵称
     */
    private void submitNickName(){
        // Trimming turns space-only input into an empty string, which the next check rejects. The
        // final copy is captured by the callback, so saveNickName stores exactly what was sent.
        final String nickName = nickNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showShortToast("请正确填写昵称");
            return;
        }
        if (!isNickNameLengthValid(nickName)) {
            showShortToast("昵称太长啦");
            return;
        }
        HttpApi.updateNickname(nickName, new ModifyNickNameCallback() {
            public void handleResponse(ModifyNickNameResponse response, int id) {
                //session过期策略 开始
                if (response != null) {
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    // Either code opens the same dialog. This check runs independently of the
                    // response-code handling below, so the dialog can appear together with a
                    // toast.
                    if (sessionExpiredCode.equals("5010")) {
                        showSessionExpiredDialog();
                    }
                    if (sessionExpiredCode.equals("5001")) {
                        showSessionExpiredDialog();
                    }
                }
                //session过期策略结束
                if (!response.getSessionExpiredLevel().equals("strong")) {
                    if (response != null && response.getBody() != null ) {
                        if (response.getBody().getRespCode() != null){
                            if (response.getBody().getRespCode().equals("0")){//调接口成功并修改昵称成功
                                saveNickName(nickName);
                            }else if (response.getBody().getRespCode().equals("10001")) {//session过期
                                showSessionExpiredDialog();
                            }else {
                                showShortToast("抱歉修改失败");
                            }
                        }else {
                            showShortToast("抱歉修改失败");
                        }
                    }else {
                        showShortToast("抱歉修改失败");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {//抱歉修改失败
                // Request failures show the same toast as a rejection from the server.
                showShortToast("抱歉修改失败");
            }

            @Override
            public void onResponse(Object response, int id) {
                // The untyped result is cast to ModifyNickNameResponse and passed to
                // handleResponse, which holds all the result logic.
                handleResponse((ModifyNickNameResponse) response, id);
            }
        });
    }
}
