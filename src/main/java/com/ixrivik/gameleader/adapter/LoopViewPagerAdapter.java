/*
 * Supplies a looping ViewPager of news banners with indicator dots, built on BaseLoopPagerAdapter.
 * setBanners replaces the list and calls notifyDataSetChanged, which rebuilds the dots before the
 * base refresh. getRealCount and getRealItem give the base class the banner count and items, and
 * onRealPageSelected moves the highlighted dot. Each page shows the banner picture and its
 * description, and a tap reports event N004 and opens the news detail screen with that banner.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.news.BannerBean;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerAdapter extends BaseLoopPagerAdapter {

    /**
     * Owned here and changed only through setBanners; both the pages and the dots are counted from
     * it.
     */
    private final List<BannerBean> banners;
    private final ViewGroup indicatorContainer;

    /**
     * Index of the dot activated last, 0 at the start; it is used as the old index when the next
     * page is selected.
     */
    private int currentPosition;

    public LoopViewPagerAdapter(ViewPager pager, ViewGroup container) {
        super(pager);
        this.indicatorContainer = container;
        this.banners = new ArrayList<>();
    }

    private void updateIndicators() {
        // The dots are rebuilt only when their number differs from the banner count, and only when
        // there is more than one banner; with one banner or none the container is left empty.
        if (indicatorContainer.getChildCount() == banners.size()) {
            return;
        }
        indicatorContainer.removeAllViews();
        if (banners.size() <= 1) {
            return;
        }
        final Resources resources = indicatorContainer.getResources();
        final int size = resources.getDimensionPixelOffset(R.dimen.indicator_size);
        final int margin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);

        // The dots share one selector drawable; splitting the margin leaves a full margin between
        // neighbours, so 8 px becomes 4 px on each side.
        for (int i = 0; i < getRealCount(); i++) {
            final ImageView indicator = new ImageView(indicatorContainer.getContext());
            indicator.setAlpha(180);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin / 2, 0, margin / 2, 0);
            lp.gravity = Gravity.CENTER;
            indicator.setLayoutParams(lp);
            Drawable drawable = resources.getDrawable(R.drawable.selector_indicator);
            indicator.setImageDrawable(drawable);
            indicatorContainer.addView(indicator);
        }
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        final ViewHolder holder;
        // Inflates the news banner layout only when no view is offered for reuse, caching its
        // children in a ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_viewpager_for_news_banner, container, false);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivBanner);
            holder.title = (TextView) convertView.findViewById(R.id.tvBanner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BannerBean banner = banners.get(position);
        Glide.with(MyApplication.getInstance())
                .load(banner.getPicUrl())
                .centerCrop()
                .error(R.mipmap.banner_default)
                .placeholder(R.mipmap.banner_default)
                .into(holder.image);

        // The description serves as the caption; null hides it but keeps its space, while an empty
        // string stays visible.
        String title = banner.getBannerDesc();


        if (title != null) {
            holder.title.setText(title);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.INVISIBLE);
        }

        final Context context = container.getContext();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap reports N004 with the description, then opens the detail screen with
                // the banner under "url".
                UmengEventManager.getInstance().reportEventWithTitle(context, "N004", banner.getBannerDesc());
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("url", banner);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public Object getRealItem(int position) {
        // Delegates to getBanner, which throws like List.get for a position outside the list.
        return getBanner(position);
    }

    public void setBanners(List<BannerBean> data) {
        banners.clear();
        banners.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onRealPageSelected(int position) {
        // currentPosition is tracked on every API level, so the dot index stays in step with the
        // page.
        moveActivatedDot(indicatorContainer, currentPosition, position);
        currentPosition = position;
    }

    public BannerBean getBanner(int position) {
        return banners.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // The dots are updated before the base refresh runs.
        updateIndicators();
        super.notifyDataSetChanged();
    }

    public static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
