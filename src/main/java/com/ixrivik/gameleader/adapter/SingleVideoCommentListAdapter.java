/*
 * Lists the comments of one video and lets a logged-in user like or unlike each comment.
 * setComments supplies the list and resets a per-row array of like-count offsets. getView binds
 * each row and puts a click handler on the like icon, which calls HttpApi.praiseComment or
 * HttpApi.cancelPraiseComment depending on the comment's isPraise flag. The beans' like counts
 * stay unchanged after a request succeeds, so the shown count is the bean's count plus that row's
 * offset, which the callbacks raise or lower. setVideoId should be called before any like request,
 * since videoId is sent with both calls, and the context must be a BaseActivity.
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
import com.ixrivik.gameleader.bean.response.SingleVideoCommentListResponse;
import com.ixrivik.gameleader.bean.response.callback.CommonCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.view.GlideRoundTransform;

import java.util.List;

import okhttp3.Call;

public class SingleVideoCommentListAdapter extends BaseAdapter {

    private Context context;
    private List<SingleVideoCommentListResponse.BodyBean.DataBean.CommentListBean> comments;
    /**
     * Sent with every like and unlike request; null until setVideoId is called.
     */
    private String videoId;
    private LayoutInflater inflater = null;

    public SingleVideoCommentListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

   public void setVideoId(String vId){
       this.videoId=vId;
   }

    /**
     * Keeps the caller's list by reference, without copying, and replaces the offsets with a
     * zeroed array of the same length, dropping any likes counted locally for the previous list.
     */
    public void setComments(List<SingleVideoCommentListResponse.BodyBean.DataBean.CommentListBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
        praiseOffsets = new int[getCount()];
        for (int i = 0; i < praiseOffsets.length; i++) {
            praiseOffsets[i] = 0;
        }
    }

    @Override
    public int getCount() {
        // Zero until setComments is called, so the list asks for no rows before then.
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

    /**
     * Per-row change in the like count made in this session, indexed by list position: +1 after a
     * like, -1 after an unlike; added to getPraiseCount when displaying.
     */
    private int[] praiseOffsets ;

    static class ViewHolder {
        TextView commentTime;
        TextView commentContent;
        TextView userName;
        TextView praiseCount;
        ImageView praiseImage;
        ImageView userIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_all_comments, null);
            holder = new ViewHolder();
            holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
            holder.commentContent = (TextView) convertView.findViewById(R.id.commentContent);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.pra_num);
            holder.praiseImage = (ImageView) convertView.findViewById(R.id.pra_ima);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.userIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SingleVideoCommentListResponse.BodyBean.DataBean.CommentListBean comment = comments.get(position);
        holder.commentTime.setText(TextUtils.isEmpty(comment.getCommentTime()) ? "" : CommonUtils.formatTime(comment.getCommentTime()));
        holder.commentContent.setText(TextUtils.isEmpty(comment.getCommentContent()) ? "" : comment.getCommentContent());
        holder.userName.setText(TextUtils.isEmpty(comment.getUserName()) ? "" : comment.getUserName());
        // Shows the server count plus the local offset, so a comment with count 7 that the user
        // liked here shows 8.
        holder.praiseCount.setText((comment.getPraiseCount() + praiseOffsets[position]) + "");
        if (comment.getIsPraise().equals("0")) {
            holder.praiseImage.setImageResource(R.mipmap.my_unpraised);
        } else {
            holder.praiseImage.setImageResource(R.mipmap.my_praised);
        }

        // Loads the avatar through GlideRoundTransform, with a placeholder while loading.
        Glide.with(context.getApplicationContext())
                .load(comment.getUserIcon())
                .placeholder(R.mipmap.me_header)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                .into(holder.userIcon);

        /***
         * 评论点赞
         */
        // Context must be a BaseActivity, because both the login dialog and the session-expired
        // dialog are shown through a cast.
        holder.praiseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UserInfo.getInstance().isLogin()){
                    ((BaseActivity)context).showRegisterLogInDialog();
                }else{

                    // Disables the icon until a callback answers, so a second tap cannot send a
                    // duplicate request; each callback branch turns it back on.
                    holder.praiseImage.setClickable(false);

                    // The bean's current flag picks the request, and each success handler flips
                    // it, so the next tap sends the opposite request.
                    if (comment.getIsPraise().equals("0")) {

                        // Sends the user's id, phone, nickname and avatar together with the
                        // comment id as a string and the video id.
                        HttpApi.praiseComment(
                            UserInfo.getInstance().getUserId(),
                            "",
                            UserInfo.getInstance().getTelephone(),
                            comment.getCommentId() + "",
                            UserInfo.getInstance().getNickName(),
                            UserInfo.getInstance().getAvatarAddress(),
                            2,
                            videoId,
                            new CommonCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    L.logInfoTagged("--00--", "onError");
                                    holder.praiseImage.setClickable(true);
                                }

                                @Override
                                public void onResponse(CommonResponse response, int id) {
                                    if (response != null) {
                                        String sessionExpiredCode = response.getSessionExpiredCode();
                                        // Either of two session-expired codes shows the
                                        // session-expired dialog; the rest of the response is
                                        // still checked below.
                                        if (sessionExpiredCode.equals("5010")) {
                                            ((BaseActivity)context).showSessionExpiredDialog();
                                        } else if (sessionExpiredCode.equals("5001")) {
                                            ((BaseActivity)context).showSessionExpiredDialog();
                                        }
                                    }
                                    // A strong session-expired level stops here: the icon is
                                    // re-enabled but neither the flag nor the count changes.
                                    if (response.getSessionExpiredLevel().equals("strong")) {
                                        holder.praiseImage.setClickable(true);
                                    } else {
                                        if (response.getBody() != null && response.getBody().getRespCode() != null) {
                                            // A respCode of 0 counts as success; any other code or
                                            // a missing body only re-enables the icon.
                                            if (response.getBody().getRespCode().equals("0")) {
                                                holder.praiseImage.setImageResource(R.mipmap.my_praised);
                                                comment.setIsPraise("1");
                                                // Computes the new count before bumping the offset:
                                                // bean count 7 with offset 0 shows 8, and then the
                                                // offset becomes 1.
                                                int praiseCount = comment.getPraiseCount() + 1 + praiseOffsets[position];
                                                holder.praiseCount.setText(praiseCount + "");
                                                praiseOffsets[position]++;
                                                holder.praiseImage.setClickable(true);
                                            } else {
                                                holder.praiseImage.setClickable(true);
                                            }
                                        } else {
                                            holder.praiseImage.setClickable(true);
                                        }
                                    }
                                }
                            }
                        );
                    } else {

                        // Carries the same user, comment and video ids as the like request, but
                        // without nickname or avatar.
                        HttpApi.cancelPraiseComment(
                            UserInfo.getInstance().getUserId(),
                            "",
                            UserInfo.getInstance().getTelephone(),
                            comment.getCommentId() + "",
                            2,
                            videoId,
                            new CommonCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    L.logInfoTagged("--00--", "onError");
                                    holder.praiseImage.setClickable(true);
                                }
                                @Override
                                public void onResponse(CommonResponse response, int id) {
                                    if (response != null) {
                                        String sessionExpiredCode = response.getSessionExpiredCode();
                                        if (sessionExpiredCode.equals("5010")) {
                                            ((BaseActivity)context).showSessionExpiredDialog();
                                        } else if (sessionExpiredCode.equals("5001")) {
                                            ((BaseActivity)context).showSessionExpiredDialog();
                                        }
                                    }
                                    if (response.getSessionExpiredLevel().equals("strong")) {
                                        holder.praiseImage.setClickable(true);
                                    } else {
                                        if (response.getBody() != null && response.getBody().getRespCode() != null) {
                                            if (response.getBody().getRespCode().equals("0")) {
                                                holder.praiseImage.setImageResource(R.mipmap.my_unpraised);
                                                comment.setIsPraise("0");
                                                // Shows one less than the current display, then
                                                // lowers the offset: bean count 7 with offset 1
                                                // shows 7 and the offset returns to 0, while a
                                                // comment already liked when loaded, with offset 0,
                                                // shows 6 and the offset goes to -1.
                                                int praiseCount = comment.getPraiseCount();
                                                holder.praiseCount.setText((praiseCount + praiseOffsets[position] - 1) + "");
                                                praiseOffsets[position]--;
                                                holder.praiseImage.setClickable(true);
                                            } else {
                                                holder.praiseImage.setClickable(true);
                                            }
                                        } else {
                                            holder.praiseImage.setClickable(true);
                                        }
                                    }
                                }
                            }
                        );
                    }
                }
            }
        });
        return convertView;
    }

}
