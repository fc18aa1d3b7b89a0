/*
 * Lays out a list of videos two to a row: row p draws video 2p on the left and video 2p+1 on the
 * right. setVideoList refills the adapter's own copy of the list and triggers a redraw, getCount
 * turns the video count into a row count, and getView fills both halves of a recycled row through
 * its ViewHolder. Each cell loads its cover through Glide with rounded corners and shows a
 * formatted play count, a duration and a title. Tapping a cover opens MainPlayerActivity with that
 * video's details.
 */
package com.ixrivik.gameleader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.response.GetGameListDecryptResponse;
import com.ixrivik.gameleader.ui.MainPlayerActivity;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏视频列表适配器
 */
public class GameDetailListAdapter extends BaseAdapter {
    /**
     * Tag passed to Logger.t for this adapter's debug output.
     */
    private final String tagName = "GameDetailListAdapter";
    /**
     * Videos per row; getCount and the index arithmetic in getView both depend on it.
     */
    private final int columnCount = 2;

    /**
     * Created in the constructor and only refilled by setVideoList, so the reference itself is
     * never replaced.
     */
    private List<GetGameListDecryptResponse.ResultDataBean.VideoListBean> videoList;

    private Context context;
    private LayoutInflater inflater;

    private int[] colorIds = {
            R.color.tab_color_1,
            R.color.tab_color_2,
            R.color.tab_color_3,
            R.color.tab_color_4,
            R.color.tab_color_5,
            R.color.tab_color_6,
    };
    private int[] drawableIds = {
            R.drawable.tab_shape_1,
            R.drawable.tab_shape_2,
            R.drawable.tab_shape_3,
            R.drawable.tab_shape_4,
            R.drawable.tab_shape_5,
            R.drawable.tab_shape_6,
    };

    public GameDetailListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        videoList = new ArrayList<>();
    }

    public void setVideoList(List<GetGameListDecryptResponse.ResultDataBean.VideoListBean> videoList) {
        this.videoList.clear();
        // Copies the elements, so the adapter's list stays independent of the caller's.
        this.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (videoList != null) {
            // Rounds up so an odd last video still gets a row: 5 videos give 5/2 + 1 = 3 rows,
            // while 4 videos give 2.
            if (videoList.size() % columnCount == 0) {
                if (videoList != null) {
                    count = videoList.size() / columnCount;
                }
            } else {
                if (videoList != null) {
                    count = videoList.size() / columnCount + 1;
                }
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return videoList == null ? null : videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of both cells in one row; it is stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView imageLeft;
        TextView playNumLeft;
        TextView playTimeLeft;
        TextView titleLeft;

        ImageView imageRight;
        TextView playNumRight;
        TextView playTimeRight;
        TextView titleRight;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row layout is inflated once and its children cached in the tag, so recycled rows
            // skip the findViewById calls.
            convertView = inflater.inflate(R.layout.item_game_detail, null);
            holder = new ViewHolder();

            holder.imageLeft = (ImageView) convertView.findViewById(R.id.imgLeft);

            holder.playNumLeft = (TextView) convertView.findViewById(R.id.play_num_left);
            holder.playTimeLeft = (TextView) convertView.findViewById(R.id.play_time_left);
            holder.titleLeft = (TextView) convertView.findViewById(R.id.titleLeft);

            holder.imageRight = (ImageView) convertView.findViewById(R.id.imgRight);

            holder.playNumRight = (TextView) convertView.findViewById(R.id.play_num_right);
            holder.playTimeRight = (TextView) convertView.findViewById(R.id.play_time_right);
            holder.titleRight = (TextView) convertView.findViewById(R.id.titleRight);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Logger.t(tagName).d("position:" + position);
        // Left index for row p. For any row below getCount it is at most size minus 1, so the left
        // cell is always filled: with 5 videos, row 2 gives index 4.
        int indexLeft = position * columnCount;
        Logger.t(tagName).d("indexLeft:" + indexLeft);
        if (indexLeft < videoList.size()) {
            final GetGameListDecryptResponse.ResultDataBean.VideoListBean video = videoList.get(indexLeft);
            final ViewHolder viewHolder = holder;
            // Loads with the application context. Both the placeholder and the error image are
            // list_default.
            Glide.with(context.getApplicationContext())
                    .load(video.getImageUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.list_default)
                    .error(R.mipmap.list_default)
                    .into(new BitmapImageViewTarget(holder.imageLeft) { // 圆角显示
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(CommonUtils.dip2px(context, 4F));
                            viewHolder.imageLeft.setImageDrawable(roundedBitmapDrawable);
                        }
                    });

            holder.imageLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras for MainPlayerActivity describe a non-live source of type url, made
                    // from the video's title, URL and vid.
                    Bundle bundle = new Bundle();
                    bundle.putString("data_type", "url");
                    bundle.putString("title", video.getTitle());
                    bundle.putString("url", video.getVideoUrl());
                    bundle.putString("vid", video.getVid());
                    bundle.putBoolean("live", false);
                    Intent intent = new Intent(context, MainPlayerActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            holder.playNumLeft.setText(formatPlayNum(video.getClickNum()));
            // TextUtils.isEmpty is true for both null and empty, so either case becomes an empty
            // string.
            holder.playTimeLeft.setText(TextUtils.isEmpty(video.getDuration()) ? "" : video.getDuration());
            holder.titleLeft.setText(TextUtils.isEmpty(video.getTitle()) ? "" : video.getTitle());

            Logger.t(tagName).d("position:" + position + " indexLeft:" + indexLeft
                    + " vid:" + video.getVid()
                    + " title:" + video.getTitle()
                    + " url:" + video.getVideoUrl());
        }

        // Right index is one past the left. It reaches the list size only in the last row of an
        // odd-sized list, for example 5 videos, row 2, index 5.
        int indexRight = position * columnCount + 1;
        Logger.t(tagName).d("indexRight:" + indexRight);
        if (indexRight < videoList.size()) {
            final GetGameListDecryptResponse.ResultDataBean.VideoListBean video = videoList.get(indexRight);
            final ViewHolder viewHolder = holder;
            Glide.with(context.getApplicationContext())
                    .load(video.getImageUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.list_default)
                    .error(R.mipmap.list_default)
                    .into(new BitmapImageViewTarget(holder.imageRight) { // 圆角显示
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(CommonUtils.dip2px(context, 4F));
                            viewHolder.imageRight.setImageDrawable(roundedBitmapDrawable);
                        }
                    });

            holder.imageRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data_type", "url");
                    bundle.putString("title", video.getTitle());
                    bundle.putString("url", video.getVideoUrl());
                    bundle.putString("vid", video.getVid());
                    bundle.putBoolean("live", false);
                    Intent intent = new Intent(context, MainPlayerActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            holder.playNumRight.setText(formatPlayNum(video.getClickNum()));
            holder.playTimeRight.setText(TextUtils.isEmpty(video.getDuration()) ? "" : video.getDuration());
            holder.titleRight.setText(TextUtils.isEmpty(video.getTitle()) ? "" : video.getTitle());

            Logger.t(tagName).d("position:" + position + " indexRight:" + indexRight
                    + " vid:" + video.getVid()
                    + " title:" + video.getTitle()
                    + " url:" + video.getVideoUrl());
        } else {
            // A recycled row may still hold the previous row's right video, so the pending Glide
            // load, the image, the click listener and all three texts are cleared.
            Glide.clear(holder.imageRight);
            holder.imageRight.setImageDrawable(null);
            holder.imageRight.setOnClickListener(null);
            holder.playNumRight.setText("");
            holder.playTimeRight.setText("");
            holder.titleRight.setText("");
        }

        return convertView;
    }

    /**
     * Builds a label prefixed with 播放. Null or empty input yields 播放0; otherwise the string is
     * parsed as a long and shortened by StringUtils.formatCount.
     */
    private String formatPlayNum(String clickNum) {
        Logger.t(tagName).d("getPlayNum before:" + clickNum);
        if (TextUtils.isEmpty(clickNum)) {
            return "播放0";
        } else {
            String playNum = StringUtils.formatCount(Long.valueOf(clickNum));
            Logger.t(tagName).d("getPlayNum after:" + playNum);
            return "播放" + playNum;
        }
    }

    private int dpToPx(Context context, float dp) {
        // Multiplies dp by the screen density and adds 0.5 before the int cast to round to the
        // nearest pixel: 3dp at density 1.5 gives 4.5, plus 0.5 is 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
