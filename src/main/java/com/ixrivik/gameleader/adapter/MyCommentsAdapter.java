/*
 * Feeds a list view with the user's own comments. Each row shows the type name, a relative comment
 * time, the comment text and the title of the item that was commented on. setComments replaces the
 * adapter's copy of the list and triggers a redraw, and getView binds each row through a holder
 * cached in the row's tag. Rows split on the comment's type. Type "2" colours the type name with
 * name_color_2, shows the video title and makes the title area start the player for that video.
 * Every other type shows the news title and opens the news detail screen.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.news.NewsBean;
import com.ixrivik.gameleader.bean.response.GetMyCommentsResponse;
import com.ixrivik.gameleader.ui.MainPlayerActivity;
import com.ixrivik.gameleader.ui.NewsDetailActivity;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsAdapter extends BaseAdapter {

    /**
     * Created once and refilled in place by setComments, so the adapter never holds the caller's
     * list.
     */
    private List<GetMyCommentsResponse.BodyBean.DataBean.CommentsBean> commentList;
    private Context context;
    private LayoutInflater inflater;

    public MyCommentsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        commentList = new ArrayList<GetMyCommentsResponse.BodyBean.DataBean.CommentsBean>();
    }

    /**
     * Clears and then copies, so each call replaces all rows. A null argument throws from addAll
     * after the list has been cleared.
     */
    public void setComments(List<GetMyCommentsResponse.BodyBean.DataBean.CommentsBean> comments) {
        commentList.clear();
        commentList.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList == null ? null : commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates item_my_comment and looks up its five views only for a new row; a recycled row
        // brings its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_comment, null);
            holder = new ViewHolder();
            holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
            holder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
            holder.commentContent = (TextView) convertView.findViewById(R.id.commentContent);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.newsTitle);
            holder.newsLayout = (LinearLayout) convertView.findViewById(R.id.news_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so that the news click listener below reads this row's entry when the tap
        // happens.
        final GetMyCommentsResponse.BodyBean.DataBean.CommentsBean comment = commentList.get(position);

        holder.typeName.setText(TextUtils.isEmpty(comment.getTypeName()) ? "" : comment.getTypeName());
        // A non-empty time is turned into relative text by CommonUtils.formatRelativeTime; a null
        // or empty time shows nothing.
        holder.commentTime.setText(TextUtils.isEmpty(comment.getCommentTime()) ? "" : CommonUtils.formatRelativeTime(comment.getCommentTime()));
        holder.commentContent.setText(TextUtils.isEmpty(comment.getCommentContent()) ? "" : comment.getCommentContent());
        // The literal comes first, so a null type falls into the news branch instead of throwing.
        if ("2".equals(comment.getType())) {
            holder.typeName.setTextColor(context.getResources().getColor(R.color.name_color_2));
            holder.newsTitle.setText(TextUtils.isEmpty(comment.getVideoTitle()) ? "" : comment.getVideoTitle());
            // Copied into finals because the listener runs later and must see this row's values.
            final String videoId = comment.getVideoId();
            final String videoTitle = comment.getVideoTitle();
            // The title area opens the player only when a video id exists.
            if (!TextUtils.isEmpty(videoId)) {
                holder.newsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player receives one bundle with the data type "vid", the title, the
                        // video id and the live flag set to false.
                        Bundle bundle = new Bundle();
                        bundle.putString("data_type", "vid");
                        bundle.putString("title", videoTitle);
                        bundle.putString("vid", videoId);
                        bundle.putBoolean("live", false);
                        Intent intent = new Intent(context, MainPlayerActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            } else {
                // a recycled row must not keep the previous item's listener
                holder.newsLayout.setOnClickListener(null);
            }
        } else {
            // Each branch sets the type-name colour itself, because a recycled row may still carry
            // the other branch's colour.
            holder.typeName.setTextColor(context.getResources().getColor(R.color.name_color_1));
            holder.newsTitle.setText(TextUtils.isEmpty(comment.getNewsTitle()) ? "" : comment.getNewsTitle());
            // This branch always replaces the listener, so a video listener from a recycled row
            // cannot survive.
            holder.newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets a bean built from the comment's title, description,
                    // URL, picture and news id, sent under the "obj" key.
                    NewsBean newsBean = new NewsBean();
                    newsBean.setTitle(comment.getNewsTitle());
                    newsBean.setNewsDesc(comment.getNewsDesc());
                    newsBean.setLinkUrl(comment.getNewsUrl());
                    newsBean.setPicUrl(comment.getPicUrl());
                    newsBean.setNewsId(comment.getNewsId());
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("obj", newsBean);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView typeName, commentTime, commentContent, newsTitle;
        LinearLayout newsLayout;
    }

}
