/*
 * Binds a list of video comments to ListView rows and lets a logged-in user like or unlike each
 * comment through the HTTP API. setComments swaps the list and resets a per-position offset array.
 * getView shows the server praise count plus that offset, so a count changed locally survives row
 * recycling without touching the bean's count. Each row's praise icon sends praise or cancelPraise
 * depending on the comment's isPraise flag and stays unclickable until the callback arrives. A
 * response code of "0" updates the icon, flag, shown count and offset; setVideoId's value goes
 * with every request.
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
import com.bumptech.glide.load.Transformation;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.CommonResponse;
import com.ixrivik.gameleader.bean.response.SingleVideoWonderfulCommentsResponse;
import com.ixrivik.gameleader.bean.response.callback.CommonCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.L;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

public class SingleVideoWonderfulCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SingleVideoWonderfulCommentsResponse.BodyBean.DataBean.CommentListBean> comments;
    private String videoId;
    /**
     * Net local like changes per position since the last setComments; one successful praise turns
     * 0 into 1, so a server count of 5 is shown as 6.
     */
    private int[] praiseOffsets;
    public SingleVideoWonderfulCommentsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * A new list brings new server counts, so every offset goes back to zero; the array length
     * follows getCount, so a null list yields a zero-length array.
     */
    public void setComments(List<SingleVideoWonderfulCommentsResponse.BodyBean.DataBean.CommentListBean> commentListBeanList){
        comments = commentListBeanList;
        notifyDataSetChanged();
        praiseOffsets = new int[getCount()];
        for (int i = 0; i < praiseOffsets.length; i++) {
            praiseOffsets[i] = 0;
        }
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows before setComments is called.
        if (comments == null){
            return 0;
        }
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list has been set.
        if (comments == null){
            return null;
        }
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setComments.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the child views only for a new row and caches them in the tag; a
        // recycled row reuses the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.commentContent);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.pra_num);
            viewHolder.praiseImage = (ImageView) convertView.findViewById(R.id.pra_ima);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.userIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SingleVideoWonderfulCommentsResponse.BodyBean.DataBean.CommentListBean comment = comments.get(position);
        // An empty or null time shows empty text and skips the relative-time formatter.
        viewHolder.commentTime.setText(TextUtils.isEmpty(comment.getCommentTime())?"":CommonUtils.formatRelativeTime(comment.getCommentTime()));
        viewHolder.commentContent.setText(TextUtils.isEmpty(comment.getCommentContent())?"":comment.getCommentContent());
        viewHolder.userName.setText(TextUtils.isEmpty(comment.getUserName())?"":comment.getUserName());
        // Shown count is the server count plus the local offset, e.g. 5 + 1 gives "6".
        viewHolder.praiseCount.setText((comment.getPraiseCount() + praiseOffsets[position]) + "");
        // Only "0" means not liked; any other value shows the liked icon.
        if (comment.getIsPraise().equals("0")){
            viewHolder.praiseImage.setImageResource(R.mipmap.my_unpraised);
        } else {
            viewHolder.praiseImage.setImageResource(R.mipmap.my_praised);
        }
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than the activity's; the avatar is cropped to a circle, and the header
        // placeholder shows while it loads.
        Glide.with(context.getApplicationContext()).load(comment.getUserIcon()).placeholder(R.mipmap.me_header).bitmapTransform(new CropCircleTransformation(context)).into(viewHolder.userIcon);
        // A final copy lets the listener reach this row's views; the listener is replaced on every
        // bind, so it always acts on the comment now at this position.
        final ViewHolder clickHolder = viewHolder;
        viewHolder.praiseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login no request is sent; the context is cast to BaseActivity, so the
                // adapter must be built with one.
                if (!UserInfo.getInstance().isLogin()){
                    ((BaseActivity)context).showRegisterLogInDialog();
                    return;
                }
                // Blocks a second request while one is in flight; every callback path below makes
                // the icon clickable again.
                clickHolder.praiseImage.setClickable(false);
                if (comment.getIsPraise().equals("0")){
                    // The user's id, phone, nickname and avatar go with the comment id as a string
                    // and the video id.
                    HttpApi.praise(UserInfo.getInstance().getUserId(), "", UserInfo.getInstance().getTelephone(), comment.getCommentId() + "", UserInfo.getInstance().getNickName(), UserInfo.getInstance().getAvatarAddress(), 2,videoId, new CommonCallback() {
                        public void handlePraiseResult(CommonResponse response, int id) {
                            if (response != null) {
                                // Either session-expired code opens the host activity's session
                                // dialog, and handling then continues.
                                String sessionExpiredCode = response.getSessionExpiredCode();
                                if (sessionExpiredCode.equals("5010")) {
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                } else if (sessionExpiredCode.equals("5001")) {
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                }
                            }
                            // A "strong" session level ends handling after re-enabling the icon,
                            // so nothing changes locally.
                            if (response.getSessionExpiredLevel().equals("strong")) {
                                clickHolder.praiseImage.setClickable(true);
                                return;
                            }
                            // Only respCode "0" counts as success; any other result just
                            // re-enables the icon.
                            if (response.getBody() != null && response.getBody().getRespCode() != null && response.getBody().getRespCode().equals("0")){
                                clickHolder.praiseImage.setImageResource(R.mipmap.my_praised);
                                comment.setIsPraise("1");
                                // Adds one to the server count plus the offset as it stood before
                                // this like: count 5, offset 0 shows 6, and the offset becomes 1
                                // so a later rebind also shows 6.
                                int count = comment.getPraiseCount() + 1;
                                count += praiseOffsets[position];
                                clickHolder.praiseCount.setText("" + count);
                                praiseOffsets[position]++;
                                clickHolder.praiseImage.setClickable(true);
                            } else {
                                clickHolder.praiseImage.setClickable(true);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request is only logged; icon, flag and count stay as they
                            // were.
                            L.logInfoTagged("--00--", "onError");
                            clickHolder.praiseImage.setClickable(true);
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The callback hands over an Object, which is cast to CommonResponse
                            // before handling.
                            handlePraiseResult((CommonResponse)response, id);
                        }
                    });
                } else {
                    HttpApi.cancelPraise(UserInfo.getInstance().getUserId(), "", UserInfo.getInstance().getTelephone(), comment.getCommentId() + "", 2,videoId, new CommonCallback() {
                        public void handleCancelPraiseResult(CommonResponse response, int id) {
                            if (response != null) {
                                String sessionExpiredCode = response.getSessionExpiredCode();
                                // Same session handling as for praise: either code opens the
                                // session dialog before the level check.
                                if (sessionExpiredCode.equals("5010")) {
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                } else if (sessionExpiredCode.equals("5001")) {
                                    ((BaseActivity)context).showSessionExpiredDialog();
                                }
                            }
                            if (response.getSessionExpiredLevel().equals("strong")) {
                                clickHolder.praiseImage.setClickable(true);
                                return;
                            }
                            // Success flips the icon and flag back to "0"; any other code only
                            // re-enables the icon.
                            if (response.getBody() != null && response.getBody().getRespCode() != null && response.getBody().getRespCode().equals("0")){
                                clickHolder.praiseImage.setImageResource(R.mipmap.my_unpraised);
                                comment.setIsPraise("0");
                                // Mirrors praise with minus one: count 5 and offset 1 (shown 6)
                                // now shows 5, and the offset returns to 0; a comment liked on the
                                // server with count 6 and offset 0 shows 5, and the offset becomes
                                // -1.
                                int count = comment.getPraiseCount();
                                count += praiseOffsets[position];
                                count --;
                                clickHolder.praiseCount.setText("" + count);
                                praiseOffsets[position]--;
                                clickHolder.praiseImage.setClickable(true);
                            } else {
                                clickHolder.praiseImage.setClickable(true);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            L.logInfoTagged("--00--", "onError");
                            clickHolder.praiseImage.setClickable(true);
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            handleCancelPraiseResult((CommonResponse)response, id);
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views so a rebind avoids findViewById.
     */
    static class ViewHolder {
        TextView commentTime;
        TextView commentContent;
        TextView userName;
        ImageView userIcon;
        TextView praiseCount;
        ImageView praiseImage;
    }
}
