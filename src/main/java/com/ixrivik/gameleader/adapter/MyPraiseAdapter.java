/*
 * Feeds a list view with praise entries. Each row shows the type name, a relative praise time, the
 * comment text, the commenting user's name and a round avatar, and the title of the related news
 * item or video. setPraises replaces the adapter's copy of the list and triggers a redraw, and
 * getView binds each row through a holder cached in the row's tag. Type "2" rows show the video
 * title, and tapping that title starts the player for the video. Other rows show the news title
 * and open the news detail screen. The click is attached to the title text only, not to the whole
 * row.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.news.NewsBean;
import com.ixrivik.gameleader.bean.response.GetMyPraiseResponse;
import com.ixrivik.gameleader.ui.MainPlayerActivity;
import com.ixrivik.gameleader.ui.NewsDetailActivity;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyPraiseAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and refilled in place by setPraises, never replaced.
     */
    private List<GetMyPraiseResponse.BodyBean.DataBean.PraiseListBean> praiseList;
    private Context context;
    private LayoutInflater inflater;

    public MyPraiseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        praiseList = new ArrayList<GetMyPraiseResponse.BodyBean.DataBean.PraiseListBean>();
    }

    /**
     * Clears and then copies, so each call replaces all rows; a null argument throws from addAll
     * after the clear.
     */
    public void setPraises(List<GetMyPraiseResponse.BodyBean.DataBean.PraiseListBean> praises) {
        praiseList.clear();
        praiseList.addAll(praises);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return praiseList == null ? 0 : praiseList.size();
    }

    @Override
    public Object getItem(int position) {
        return praiseList == null ? null : praiseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Views are looked up only for a new row; recycled rows reuse the holder from their
            // tag.
            convertView = inflater.inflate(R.layout.item_my_praise, null);
            holder = new ViewHolder();
            holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
            // The praise time is shown in the view whose id in item_my_praise is commentTime.
            holder.praiseTime = (TextView) convertView.findViewById(R.id.commentTime);
            holder.commentContent = (TextView) convertView.findViewById(R.id.commentContent);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.newsTitle);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.userIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so that the news click listener can read this row's entry later.
        final GetMyPraiseResponse.BodyBean.DataBean.PraiseListBean praise = praiseList.get(position);

        holder.typeName.setText(TextUtils.isEmpty(praise.getTypeName()) ? "" : praise.getTypeName());
        // A non-empty time becomes relative text through CommonUtils.formatRelativeTime; otherwise
        // the time is blank.
        holder.praiseTime.setText(TextUtils.isEmpty(praise.getPraiseTime()) ? "" : CommonUtils.formatRelativeTime(praise.getPraiseTime()));
        holder.commentContent.setText(TextUtils.isEmpty(praise.getCommentContent()) ? "" : praise.getCommentContent());
        holder.userName.setText(TextUtils.isEmpty(praise.getCommentUserName()) ? "" : praise.getCommentUserName());

        String imageUrl = praise.getCommentUserIcon();
        // The avatar is cropped to a circle, uses the app context for the request, and falls back
        // to me_header when loading fails.
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .error(R.mipmap.me_header)
                .transform(new CropCircleTransformation(context))
                .into(holder.userIcon);

        // The literal comes first, so a null type is treated as a news entry instead of throwing.
        if ("2".equals(praise.getType())) {
            holder.typeName.setTextColor(context.getResources().getColor(R.color.name_color_2));
            holder.newsTitle.setText(TextUtils.isEmpty(praise.getVideoTitle()) ? "" : praise.getVideoTitle());
            // Copied into finals for the listener, which runs after getView has returned.
            final String videoId = praise.getVideoId();
            final String videoTitle = praise.getVideoTitle();
            if (!TextUtils.isEmpty(videoId)) {
                // Only taps on the title text view start the player, and only when a video id
                // exists.
                holder.newsTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The player receives the data type "vid", the title, the video id and the
                        // live flag set to false.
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
                holder.newsTitle.setOnClickListener(null);
            }
        } else {
            // The colour is set in both branches because a recycled row may still hold the other
            // branch's colour.
            holder.typeName.setTextColor(context.getResources().getColor(R.color.name_color_1));
            holder.newsTitle.setText(TextUtils.isEmpty(praise.getNewsTitle()) ? "" : praise.getNewsTitle());
            // This branch always replaces the title's listener, so a video listener left on a
            // recycled row is overwritten.
            holder.newsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the bean the detail screen expects from the praise entry's news
                    // fields and sends it under "obj".
                    NewsBean newsBean = new NewsBean();
                    newsBean.setTitle(praise.getNewsTitle());
                    newsBean.setNewsDesc(praise.getNewsDesc());
                    newsBean.setLinkUrl(praise.getNewsUrl());
                    newsBean.setPicUrl(praise.getPicUrl());
                    newsBean.setNewsId(praise.getNewsId());
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("obj", newsBean);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Kept in each row's tag; userName and userIcon are specific to this row layout.
     */
    static class ViewHolder {
        TextView typeName, praiseTime, commentContent, newsTitle, userName;
        ImageView userIcon;
    }


}
