/*
 * Binds a list of comments to rows that show the time, content, user name, rounded avatar, praise
 * count and praise icon, and lets a logged-in user toggle praise on a row. A tap sends a praise or
 * cancel-praise request through HttpApi with the id from setNewsId and the row's comment id. When
 * the response code is "0", the callback flips the comment's isPraise flag and moves a
 * per-position offset. The shown count is the comment's count string plus that offset. So
 * setNewsId should come before any tap, and setComments resets every offset to zero.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.CommonResponse;
import com.ixrivik.gameleader.bean.response.GetSingleCommentListResponse;
import com.ixrivik.gameleader.bean.response.callback.CommonCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.view.GlideRoundTransform;

import java.util.List;

import okhttp3.Call;

/**
 * 所有评论列表的adapter
 *
 */

public class AllCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean> comments;
    private String newsId;
    /**
     * The local change to each row's praise count since setComments, indexed by position. The
     * comment's own count string is never rewritten, so the shown count is always the parsed
     * string plus this offset.
     */
    private int[] praiseOffsets;//点赞增加的数量

    public AllCommentsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Replaces the list and allocates one zeroed offset per row. With a null list getCount is
     * zero, so the offset array is empty.
     */
    public void setComments(List<GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
        praiseOffsets = new int[getCount()];
        for(int i = 0; i < praiseOffsets.length;i++){
            praiseOffsets[i] = 0;
        }
    }

    @Override
    public int getCount() {
        // A null list means no rows, so getView is only asked for positions below comments.size().
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when there is no recycled row, and keeps the found views in the tag so
        // rebinding skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_comments, null);
            holder = new ViewHolder();
            holder.commentTimeView = (TextView) convertView.findViewById(R.id.commentTime);
            holder.commentContentView = (TextView) convertView.findViewById(R.id.commentContent);
            holder.userNameView = (TextView) convertView.findViewById(R.id.userName);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.pra_num);
            holder.praiseImageView = (ImageView) convertView.findViewById(R.id.pra_ima);
            holder.userIconView = (ImageView) convertView.findViewById(R.id.userIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean comment = comments.get(position);

        // 评论发表时间
        holder.commentTimeView.setText(TextUtils.isEmpty(comment.getCommentTime()) ? "" : CommonUtils.formatTime(comment.getCommentTime()));

        // 评论内容
        holder.commentContentView.setText(TextUtils.isEmpty(comment.getCommentContent()) ? "" : comment.getCommentContent());

        // 评论用户名
        holder.userNameView.setText(TextUtils.isEmpty(comment.getUserName()) ? "" : comment.getUserName());

        // 评论的赞数
        int offset = praiseOffsets[position];
        // An empty count shows blank. With offset zero the raw string is shown unparsed; otherwise
        // it is parsed and the offset added, e.g. "12" with offset 1 shows 13.
        holder.praiseCountView.setText(TextUtils.isEmpty(comment.getPraiseCount()) ? "" : offset == 0 ? comment.getPraiseCount() : "" + (Integer.parseInt(comment.getPraiseCount()) + offset));

        // 评论赞的状态。 0：未赞 1：已赞
        if (comment.getIsPraise().equals("0")){
            holder.praiseImageView.setImageResource(R.mipmap.my_unpraised);
        }else {
            holder.praiseImageView.setImageResource(R.mipmap.my_praised);
        }

        // Uses the application context so the load is not tied to the activity, shows the
        // placeholder until the avatar arrives, and rounds it with GlideRoundTransform.
        Glide.with(context.getApplicationContext())
                .load(comment.getUserIcon())
                .placeholder(R.mipmap.me_header)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                .into(holder.userIconView);
        //评论赞图片事件
        final ViewHolder finalHolder = holder;
        // A new listener is set on every bind because a recycled row may now show a different
        // position; it captures this position's comment and holder.
        holder.praiseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest only gets the register/login dialog and no request is sent; this needs
                // the context to be a BaseActivity.
                if (!UserInfo.getInstance().isLogin()){
                    ((BaseActivity)context).showRegisterLogInDialog();
                    return;
                }
                // Disabled while the request is in flight so repeated taps cannot send duplicate
                // requests; the callback paths below turn it back on.
                finalHolder.praiseImageView.setClickable(false);
                // The current flag picks the request: "0" sends a praise, any other value sends a
                // cancel.
                if (comment.getIsPraise().equals("0")){
                    //添加点赞
                    HttpApi.praise(UserInfo.getInstance().getUserId()
                            , newsId
                            , UserInfo.getInstance().getTelephone()
                            , comment.getCommentId()
                            , UserInfo.getInstance().getNickName()
                            , UserInfo.getInstance().getAvatarAddress()
                            , 1
                            ,""
                            , new CommonCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.logInfoTagged("--00--","onError");
                            // A failed request only re-enables the icon; the flag, count and
                            // offset stay as they were.
                            finalHolder.praiseImageView.setClickable(true);
                        }

                        // Reached through onResponse below, which casts the body to
                        // CommonResponse.
                        public void onSuccess(CommonResponse response, int id) {
                            if(response!=null){
                                String code = response.getSessionExpiredCode();
                                // Either of these two session codes shows the session-expired
                                // dialog; the checks below still run.
                                if(code.equals("5010")){
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                }
                                else if(code.equals("5001")){
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                }
                            }
                            // A "strong" session level ends handling here with the icon re-enabled
                            // and nothing else changed.
                            if (response.getSessionExpiredLevel().equals("strong")){
                                finalHolder.praiseImageView.setClickable(true);
                                return;
                            }
                            if (response.getBody() != null) {
                                if (response.getBody().getRespCode() != null) {
                                    // Only this response code updates the icon, flag, count and
                                    // offset.
                                    if (response.getBody().getRespCode().equals("0")) {
                                        finalHolder.praiseImageView.setImageResource(R.mipmap.my_praised);
                                        comment.setIsPraise("1");
                                        // Shown count = server count + 1 + current offset, e.g.
                                        // "12" with offset 0 shows 13. The offset then becomes 1,
                                        // so a later rebind also shows 13.
                                        int praiseCount = Integer.parseInt(comment.getPraiseCount());
                                        praiseCount++;
                                        praiseCount += praiseOffsets[position];
                                        finalHolder.praiseCountView.setText("" + praiseCount);
                                        // Incremented after the sum above has used the old value;
                                        // swapping the two steps would count the praise twice.
                                        praiseOffsets[position]++;
                                        finalHolder.praiseImageView.setClickable(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Forwards to onSuccess, which expects the callback to deliver a
                            // CommonResponse.
                            onSuccess((CommonResponse) response, id);
                        }
                    });
                }else {
                    //取消点赞
                    HttpApi.cancelPraise(UserInfo.getInstance().getUserId()
                            , newsId
                            , UserInfo.getInstance().getTelephone()
                            , comment.getCommentId()
                            , 1
                            ,""
                            , new CommonCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.logInfoTagged("--00--","onError");
                            finalHolder.praiseImageView.setClickable(true);
                        }

                        public void onSuccess(CommonResponse response, int id) {
                            if(response!=null){
                                String code = response.getSessionExpiredCode();
                                if(code.equals("5010")){
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                }
                                else if(code.equals("5001")){
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                }
                            }
                            if (response.getSessionExpiredLevel().equals("strong")){
                                finalHolder.praiseImageView.setClickable(true);
                                return;
                            }
                            if (response.getBody() != null) {
                                if (response.getBody().getRespCode() != null) {
                                    if (response.getBody().getRespCode().equals("0")){
                                        finalHolder.praiseImageView.setImageResource(R.mipmap.my_unpraised);
                                        comment.setIsPraise("0");
                                        // Mirrors the praise path: "12" with offset 1 gives 12 + 1
                                        // - 1 = 12 on screen, and the offset goes back to 0.
                                        int praiseCount = Integer.parseInt(comment.getPraiseCount());
                                        praiseCount += praiseOffsets[position];
                                        praiseCount--;
                                        finalHolder.praiseCountView.setText(""+praiseCount);
                                        praiseOffsets[position]--;
                                        finalHolder.praiseImageView.setClickable(true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            onSuccess((CommonResponse) response, id);
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views once looked up, stored in the row's tag.
     */
    static class ViewHolder {
        TextView commentTimeView;
        TextView commentContentView;
        TextView userNameView;
        TextView praiseCountView;
        ImageView praiseImageView;
        ImageView userIconView;
    }
}
