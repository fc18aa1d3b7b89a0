/*
 * Fills a ListView with video comments, one row per CommentListBean handed in through setList,
 * inflating item_video_comment and caching its child views in a ViewHolder kept as the row's tag.
 * Rows are recycled, so getView sets every field on each call, turning null or empty strings into
 * blank text and choosing the praise icon from the item's flag.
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

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.response.GetSingleCommentListResponse;
import com.ixrivik.gameleader.widget.AvatarView;

import java.util.List;

/**
 * 视频评论
 */

public class VideoCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean> list;
    private String newsId;

    public VideoCommentsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Replacing the list redraws the rows at once; passing null leaves the adapter empty, since
     * getCount then reports 0.
     */
    public void setList(List<GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row gets its views looked up once and stored as the tag; a recycled row takes
        // them back from the tag, so findViewById is not repeated while scrolling.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video_comment, null);
            holder = new ViewHolder();
            holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
            holder.commentContent = (TextView) convertView.findViewById(R.id.commentContent);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.pra_num);
            holder.praiseImage = (ImageView) convertView.findViewById(R.id.pra_ima);
            holder.userIcon = (AvatarView) convertView.findViewById(R.id.userIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView is only asked for positions below getCount, so list is non-null here.
        GetSingleCommentListResponse.BodyBean.DataBean.CommentListBean item = list.get(position);

        holder.commentTime.setText(TextUtils.isEmpty(item.getCommentTime()) ? "" : item.getCommentTime());

        holder.commentContent.setText(TextUtils.isEmpty(item.getCommentContent()) ? "" : item.getCommentContent());

        holder.userName.setText(TextUtils.isEmpty(item.getUserName()) ? "" : item.getUserName());

        holder.praiseCount.setText(TextUtils.isEmpty(item.getPraiseCount()) ? "" : item.getPraiseCount());

        // Only the string "0" shows the unpraised icon; any other value, null included, shows the
        // praised one.
        if ("0".equals(item.getIsPraise())) {
            holder.praiseImage.setImageResource(R.mipmap.my_unpraised);
        } else {
            holder.praiseImage.setImageResource(R.mipmap.my_praised);
        }
        // An empty icon URL is passed on as null instead of an empty string.
        holder.userIcon.setAvatarUrl(TextUtils.isEmpty(item.getUserIcon()) ? null : item.getUserIcon());
        return convertView;
    }

    static class ViewHolder {
        TextView commentTime,commentContent, userName,praiseCount;
        ImageView praiseImage;
        AvatarView userIcon;
    }
}
