/*
 * Supplies a looping ViewPager of video banners and a row of indicator dots, built on
 * BaseLoopPagerAdapter. setBanners replaces the list and calls notifyDataSetChanged, which
 * rebuilds the dots before the base class refreshes. getRealCount and getRealItem give the base
 * class the banner list, and onRealPageSelected moves the highlighted dot from the last page to
 * the new one. getView builds or reuses a page view and binds its image, its title and a click
 * action that depends on the banner type.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.ixrivik.gameleader.bean.response.VideoBannerListResponse;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.MainPlayerActivity;
import com.ixrivik.gameleader.ui.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class LoopBannerAdapter extends BaseLoopPagerAdapter {

    /**
     * Owned by this adapter and changed only through setBanners, so the dot count and the page
     * count come from the same list.
     */
    private final List<VideoBannerListResponse.BodyBean.DataBean.VideoBannerListBean> banners;
    /**
     * Container for the dots; its child count is compared with the banner count to decide whether
     * to rebuild them.
     */
    private final ViewGroup indicatorContainer;

    /**
     * Index of the dot activated last, starting at 0; it is passed as the old index on the next
     * page change.
     */
    private int currentPosition;

    public LoopBannerAdapter(ViewPager pager, ViewGroup container) {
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

        // One dot per banner, each with the same selector drawable. Half the margin on each side
        // leaves a full margin between neighbours: a margin of 8 px gives 4 px per side and 8 px
        // between dots.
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
        // A new page view is inflated only when none is offered for reuse; its child views are
        // kept in a ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_viewpager, container, false);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivBanner);
            holder.title = (TextView) convertView.findViewById(R.id.tvBanner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reused views are rebound in full below: image, title and click action all come from this
        // banner.
        final VideoBannerListResponse.BodyBean.DataBean.VideoBannerListBean banner = banners.get(position);
        Glide.with(MyApplication.getInstance())
                .load(banner.getPicUrl())
                .centerCrop()
                .error(R.mipmap.banner_placeholder)
                .placeholder(R.mipmap.banner_placeholder)
                .into(holder.image);

        // A null title hides the text but keeps its space; an empty title stays visible as empty
        // text.
        if (banner.getTitle() != null) {
            holder.title.setText(banner.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.INVISIBLE);
        }

        final Context context = container.getContext();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" opens the player for a recorded video by its id, and type "2" opens the
                // detail screen with the whole banner under "video_url". Any other type makes the
                // tap do nothing. Both handled types report event N008 with the title before
                // starting the activity.
                if (banner.getType().equals("1")) {
                    Bundle extras = new Bundle();

                    extras.putString("data_type", "vid");
                    extras.putString("title", banner.getTitle());
                    extras.putString("vid", banner.getVideoId());
                    extras.putBoolean("live", false);

                    Intent intent = new Intent(context, MainPlayerActivity.class);
                    intent.putExtras(extras);
                    UmengEventManager.getInstance().reportEventWithTitle(context, "N008", banner.getTitle());
                    context.startActivity(intent);
                } else if (banner.getType().equals("2")) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("is_form_video", true);
                    intent.putExtra("video_url", banner);
                    UmengEventManager.getInstance().reportEventWithTitle(context, "N008", banner.getTitle());
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    @Override
    public Object getRealItem(int position) {
        return banners.get(position);
    }

    /**
     * Changes the contents rather than the list object, because banners is final and the dot logic
     * reads the same list.
     */
    public void setBanners(List<VideoBannerListResponse.BodyBean.DataBean.VideoBannerListBean> data) {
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

    @Override
    public void notifyDataSetChanged() {
        updateIndicators();
        super.notifyDataSetChanged();
    }

    public static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
