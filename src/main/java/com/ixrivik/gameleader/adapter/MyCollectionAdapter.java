/*
 * Feeds a list view with the user's favourite entries. Each row shows a rounded banner image, a
 * title, a coloured label and a deploy time. The owning screen passes each fetched list to
 * setFavorites, which copies it into the adapter's own list and asks the view to redraw; getView
 * then builds a new row or reuses an old one for each position. Each row keeps its child views in
 * a holder stored in its tag. Tapping a row opens the news detail screen with a bean built from
 * that entry's detail URL and news id.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.ixrivik.gameleader.bean.response.GetMyFavoritesResponse;
import com.ixrivik.gameleader.ui.NewsDetailActivity;
import com.ixrivik.gameleader.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

    /**
     * Created in the constructor and only refilled in place, so the adapter keeps its own list and
     * later changes to a caller's list do not reach it.
     */
    private List<GetMyFavoritesResponse.BodyBean.DataBean.FavoriteListBean> favoriteList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Label text colours, picked by the entry's label colour value minus one; paired position by
     * position with tabShapes, so both arrays must keep the same length and order.
     */
    private int[] tabColors = new int[]{
            R.color.tab_color_1, R.color.tab_color_2, R.color.tab_color_3,
            R.color.tab_color_4, R.color.tab_color_5, R.color.tab_color_6};

    /**
     * Label background shapes, matched by index with tabColors.
     */
    private int[] tabShapes = new int[]{
            R.drawable.tab_shape_1, R.drawable.tab_shape_2, R.drawable.tab_shape_3,
            R.drawable.tab_shape_4, R.drawable.tab_shape_5, R.drawable.tab_shape_6};

    public MyCollectionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        favoriteList = new ArrayList<GetMyFavoritesResponse.BodyBean.DataBean.FavoriteListBean>();
    }

    /**
     * Clears and then copies, so each call replaces every earlier row instead of appending;
     * notifyDataSetChanged makes the list view query getCount and getView again. A null argument
     * throws from addAll after the list has already been cleared.
     */
    public void setFavorites(List<GetMyFavoritesResponse.BodyBean.DataBean.FavoriteListBean> favorites) {
        favoriteList.clear();
        favoriteList.addAll(favorites);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return favoriteList == null ? 0 : favoriteList.size();
    }

    @Override
    public Object getItem(int position) {
        return favoriteList == null ? null : favoriteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change whenever setFavorites reorders the
        // entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates the row and looks up its four child views only when no recycled row is offered;
        // a recycled row brings its holder in the tag, which skips findViewById while scrolling.
        if (convertView == null) {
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

        GetMyFavoritesResponse.BodyBean.DataBean.FavoriteListBean favorite = favoriteList.get(position);
        String imageUrl = favorite.getBanner();
        // Glide is given the application context, so the request follows the app's lifecycle
        // rather than this screen's; a failed load shows the default banner, and every loaded
        // image gets the rounded transform.
        Glide.with(context.getApplicationContext())
                .load(imageUrl)
                .error(R.mipmap.banner_default)
                .transform(new GlideRoundTransform(context))
                .into(holder.image);
        // Null or empty text is shown as an empty string, so a recycled row never keeps the
        // previous entry's title, label or date.
        holder.title.setText(TextUtils.isEmpty(favorite.getTitle()) ? "" : favorite.getTitle());
        holder.tab.setText(TextUtils.isEmpty(favorite.getLabelName()) ? "" : favorite.getLabelName());
        holder.date.setText(TextUtils.isEmpty(favorite.getDeployTime()) ? "" : favorite.getDeployTime());
        // The label colour arrives as text and is parsed as a 1-based index: "3" selects
        // tabColors[2] and tabShapes[2]. Values outside 1 to 6 skip the styling and leave the
        // label as it was.
        int tabIndex = Integer.parseInt(favorite.getLabelColor());
        if (tabIndex > 0 && tabIndex <= tabColors.length) {
            holder.tab.setTextColor(ContextCompat.getColor(context, tabColors[tabIndex - 1]));
            holder.tab.setBackgroundResource(tabShapes[tabIndex - 1]);
        }

        // 设置点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsBean newsBean = new NewsBean();
                // The entry is looked up again by the captured position when the tap happens, so
                // the click uses whatever sits at that position in favoriteList at that moment.
                newsBean.setLinkUrl(favoriteList.get(position).getDetailUrl());
                newsBean.setNewsId(favoriteList.get(position).getNewsId());
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // Only the link URL and the news id are filled in before the bean is sent under
                // the "obj" key.
                intent.putExtra("obj", newsBean);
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
