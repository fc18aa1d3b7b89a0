/*
 * Feeds a list view with news items. Each row shows a rounded thumbnail, a title, a coloured label
 * and a deploy time. setNews keeps a reference to the given list and triggers a redraw, and
 * getView binds each row through a holder cached in the row's tag. Tapping a row reports an
 * analytics event carrying the news id and then opens the detail screen, passing the bean itself.
 */
package com.ixrivik.gameleader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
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
import com.ixrivik.gameleader.bean.news.NewsBean;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.NewsDetailActivity;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    /**
     * Null until setNews is first called, which is why getCount and getItem check for null; it is
     * the caller's own list, not a copy.
     */
    private List<NewsBean> newsList;
    private Context context;
    private LayoutInflater inflater;

    private int[] tabColors = new int[]{
            R.color.tab_color_1, R.color.tab_color_2, R.color.tab_color_3,
            R.color.tab_color_4, R.color.tab_color_5, R.color.tab_color_6};

    private int[] tabShapes = new int[]{
            R.drawable.tab_shape_1, R.drawable.tab_shape_2, R.drawable.tab_shape_3,
            R.drawable.tab_shape_4, R.drawable.tab_shape_5, R.drawable.tab_shape_6};

    public NewsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the reference without copying; passing null shows an empty list, because getCount
     * then returns 0.
     */
    public void setNews(List<NewsBean> news) {
        newsList = news;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList == null ? null : newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, which is the lint warning that the SuppressLint
            // annotation above silences.
            convertView = inflater.inflate(R.layout.item_news_layout, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.tab = (TextView) convertView.findViewById(R.id.tab);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsBean news = newsList.get(position);
        // A final copy of the holder so that the Glide target callback can reach this row's image
        // view.
        final ViewHolder imageHolder = holder;
        // Loads the picture as a centre-cropped bitmap; list_default is shown while loading and
        // again if loading fails.
        Glide.with(context.getApplicationContext())
                .load(news.getPicUrl())
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.list_default)
                .error(R.mipmap.list_default)
                .into(new BitmapImageViewTarget(holder.image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 3.0F));
                        imageHolder.image.setImageDrawable(roundedBitmapDrawable);
                    }
                });

        holder.title.setText(TextUtils.isEmpty(news.getTitle()) ? "" : news.getTitle());
        holder.tab.setText(TextUtils.isEmpty(news.getLabelName()) ? "" : news.getLabelName());
        holder.date.setText(TextUtils.isEmpty(news.getDeployTime()) ? "" : news.getDeployTime());
        // The label colour is a 1-based index: 1 selects tab_color_1 and tab_shape_1. Values
        // outside 1 to 6 skip the styling and leave the label as it was.
        int tabIndex = news.getLabelColor();
        if (tabIndex > 0 && tabIndex <= tabColors.length) {
            holder.tab.setTextColor(ContextCompat.getColor(context, tabColors[tabIndex - 1]));
            holder.tab.setBackgroundResource(tabShapes[tabIndex - 1]);
        }

        // 设置点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the event "N003" with this item's news id before the detail screen
                // starts.
                UmengEventManager.getInstance().reportEventWithTitle(context, "N003", news.getNewsId());
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // The whole NewsBean for this row is passed under the "obj" key.
                intent.putExtra("obj", news);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Kept in each row's tag so that reused rows skip the view lookups.
     */
    static class ViewHolder {
        ImageView image;
        TextView title, tab, date;
    }


}
