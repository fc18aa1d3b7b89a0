/*
 * Lets the user write a comment on a news item (type "1") or a video (type "2") and post it with
 * their profile details. A TextWatcher keeps the text within MAX_LENGTH using a weighted count in
 * which ASCII characters cost half, and a label shows the remaining allowance after each change.
 * submitComment checks the text and the id required by the type, calls HttpApi.postComment, shows
 * the server message, and closes the page only when respCode is "0".
 */
package com.ixrivik.gameleader.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.CommentResponse;
import com.ixrivik.gameleader.bean.response.callback.CommentCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.L;

import okhttp3.Call;

/**
 * 描述: 发表评论页
 */
public class PublishCommentActivity extends BaseActivity {
    private ImageView backIv;

    private EditText contentEt = null;

    private TextView leftSizeView = null;

    private TextView pubBtn;

    private Context context;

    /**
     * Filled only for non-video types; it is passed to the server as null for videos.
     */
    private String newsId;

    private String commentType;

    /**
     * Filled only for type "2"; videoId and videoTitle are passed as null otherwise.
     */
    private String videoId;

    private String videoTitle;


    //总共允许输入的字符长度
    private static final int MAX_LENGTH = 500;

    /**
     * 计算字符长度,非ASCII字符1个算1.0,ASCII字符1个算0.5,且舍入到整数
     */
    private long countChars(CharSequence text) {
        // Characters 1 to 126 add 0.5 and everything else, including 0 and 127, adds 1.0. For
        // "ab中" the sum is 0.5 + 0.5 + 1.0 = 2; for "abc" it is 1.5, which Math.round makes 2.
        double len = 0f;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch > 0 && ch < 127) {
                len += 0.5f;
            } else {
                len += 1.0f;
            }
        }
        return Math.round(len);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        private int selectionStart;

        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor is read before trimming because characters are removed just before it,
            // where a typed or pasted run ends.
            selectionStart = contentEt.getSelectionStart();
            selectionEnd = contentEt.getSelectionEnd();
            int originalLength = s.length();
            // 先去掉监听器，否则会出现栈溢出
            contentEt.removeTextChangedListener(textWatcher);

            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
            // 因为是中英文混合，单个字符而言，用char类型求长度不好统计
            while (countChars(s.toString()) > MAX_LENGTH) {
                Toast.makeText(PublishCommentActivity.this, "您已超过规则文字，不能输入咯", Toast.LENGTH_SHORT).show();
                // Each pass removes one character before the cursor and moves the cursor left with
                // it, repeating until the weighted count is back within MAX_LENGTH; a toast
                // appears on every pass.
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            // When text was trimmed, the text and cursor are reset while the listener is
            // detached, so this does not re-enter the method.
            if (s.length() != originalLength) {
                contentEt.setText(s);
                contentEt.setSelection(selectionStart);
            }
            // 恢复监听器
            contentEt.addTextChangedListener(textWatcher);
            // Runs after the listener is back so the counter reflects the trimmed text.
            updateLeftSize();
        }
    };

    private void updateLeftSize() {
        // Shows the remaining budget: with 10 ASCII characters the count is 5, so the label reads
        // 495.
        leftSizeView.setText("您还能输入" + String.valueOf(MAX_LENGTH - currentLength()) + "字符");
    }

    private long currentLength() {
        return countChars(contentEt.getText().toString());
    }

    private void submitComment() {
        // Empty text is refused with a toast before the type is checked.
        if(TextUtils.isEmpty(contentEt.getText().toString())) {
            Toast.makeText(context, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 对类型进行判断
            if("2".equals(commentType)) {
                if(TextUtils.isEmpty(videoId)) {
                    return;
                }

                if(videoTitle == null) {
                    videoTitle = "";
                }

            } else if("1".equals(commentType)) {
                if(TextUtils.isEmpty(newsId)) {
                    return;
                }
            } else {
                return;
            }
            // 发表评论接口调用
            HttpApi.postComment(commentType,
                    UserInfo.getInstance().getUserId(),
                    newsId,
                    videoId,
                    videoTitle,
                    UserInfo.getInstance().getTelephone(),
                    contentEt.getText().toString(),
                    UserInfo.getInstance().getNickName(),
                    UserInfo.getInstance().getAvatarAddress(),
                    new CommentCallback() {
                        @Override
                        public void onResponse(CommentResponse response, int id) {
                            // Either code shows the same session dialog.
                            if(null != response) {
                                String expiredCode = response.getSessionExpiredCode();
                                if(expiredCode.equals("5010")){
                                    showSessionExpiredDialog();
                                }else if(expiredCode.equals("5001")){
                                    showSessionExpiredDialog();
                                }
                            }
                            // A "strong" level stops processing after the dialog.
                            if(response.getSessionExpiredLevel().equals("strong")){
                                return;
                            }
                            if (response.getBody() != null && response.getBody().getData() != null){
                                // The server's userDesc is shown whether or not the comment
                                // succeeded; the page closes only when respCode is "0".
                                Toast.makeText(context,response.getBody().getData().getUserDesc(),Toast.LENGTH_SHORT).show();
                                // 当返回码respCode为0时，评论成功，finish Activity
                                if("0".equals(response.getBody().getRespCode())) {
                                    finish();
                                }
                            } else {
                                Toast.makeText(context,"评论失败!",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.logInfoTagged("--8899--","onError");
                            Toast.makeText(context,"评论失败!",Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pub_comment);
        context = this;
        // The "type" extra decides which ids are read: "2" reads the video extras and anything
        // else reads newsId.
        commentType = getIntent().getStringExtra("type");
        if("2".equals(commentType)) {
            videoId = getIntent().getStringExtra("videoId");
            videoTitle = getIntent().getStringExtra("videoTitle");
        } else {
            newsId = getIntent().getStringExtra("newsId");
        }

        contentEt = (EditText)findViewById(R.id.content_et);
        backIv = (ImageView) findViewById(R.id.back_iv);

        contentEt.addTextChangedListener(textWatcher);
        contentEt.setSelection(contentEt.length());
        contentEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open so the user can type right away.
        imm.showSoftInput(contentEt,InputMethodManager.SHOW_FORCED);

        leftSizeView = (TextView) findViewById(R.id.left_size);
        pubBtn = (TextView) findViewById(R.id.pub);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

        // Runs last because it needs leftSizeView; with empty text it shows the full 500.
        updateLeftSize();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
