/*
 * Feedback form with name, phone and message fields. The submit button runs submitFeedback, which
 * checks the fields in a fixed order and shows a toast for the first one that fails. Otherwise it
 * sends the text with the version code, channel and user id through HttpApi.submitFeedback. On a
 * "0" reply it shows the server's description and closes the screen.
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
import com.ixrivik.gameleader.bean.response.UserFeedBackResponse;
import com.ixrivik.gameleader.bean.response.callback.UserFeedBacktCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.ChannelUtil;
import com.ixrivik.gameleader.utils.CommonUtils;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView backIv;

    private EditText nameEt;
    private EditText phoneEt;
    private EditText feedBackEt;

    private Button submitBtn;

    private void submitFeedback() {
        String userName = nameEt.getText().toString().trim();
        String phoneNum = phoneEt.getText().toString().trim();
        String feedBackContent = feedBackEt.getText().toString().trim();
        if (userName == null) {
            userName = "";
        }
        if (phoneNum == null) {
            phoneNum = "";
        }

        // Name and phone are optional and checked only when non-empty; the message is required.
        // Checks run in order: name within CommonUtils.isWithinGbkLength limit 24, phone format,
        // message present, message within limit 500. For example, an empty name and phone with a
        // short message go straight to submission.
        if (!TextUtils.isEmpty(userName) && !CommonUtils.isWithinGbkLength(userName,24)){
            CommonUtils.showShortToast("姓名太长啦");
        } else if (!TextUtils.isEmpty(phoneNum) && !CommonUtils.isValidPhoneNumber(phoneNum)){
            CommonUtils.showShortToast("请正确填写手机号");
        } else if (TextUtils.isEmpty(feedBackContent)){
            CommonUtils.showShortToast("没有填写反馈，无法提交");
        } else if (!CommonUtils.isWithinGbkLength(feedBackContent,500)){
            CommonUtils.showShortToast("您已超过500字符限制");
        } else {
            // The int version code is turned into a string by concatenation.
            String buildCode = CommonUtils.getVersionCode() + "";
            String channelID = ChannelUtil.getChannel(this);
            String userId = UserInfo.getInstance().getUserId();
            HttpApi.submitFeedback(userId, feedBackContent, phoneNum, userName, buildCode, channelID,new UserFeedBacktCallback(){
                public void handleResponse(UserFeedBackResponse response, int id) {
                    // A null reply, a missing body or any code other than "0" all show the same
                    // failure toast, and the form stays open.
                    if (response == null || response.getBody() == null || !"0".equals(response.getBody().getRespCode())){
                        CommonUtils.showShortToast("系统错误，提交失败");
                    } else {
                        // On success the server's own description is shown before the screen
                        // closes.
                        CommonUtils.showShortToast(response.getBody().getRespDesc());
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Only a toast is shown; the entered text stays so the user can submit again.
                    CommonUtils.showShortToast("网络连接失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    handleResponse((UserFeedBackResponse) response, id);
                }
            });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
        titleTv = (TextView) findViewById(R.id.title_tv);
        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv.setText(R.string.feed_back);

        nameEt = (EditText) findViewById(R.id.ed_name);
        phoneEt = (EditText) findViewById(R.id.ed_phone_num);
        feedBackEt = (EditText) findViewById(R.id.ed_feed_back);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
