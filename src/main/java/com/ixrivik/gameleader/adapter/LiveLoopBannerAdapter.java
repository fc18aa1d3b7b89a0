/*
 * Drives a looping banner pager on the live index screen from banner-list entries and keeps a row
 * of indicator dots matching them. replaceBanners copies a new list into the adapter's own list
 * and calls the overridden notifyDataSetChanged, which rebuilds the dots before the base class
 * refreshes the pages. getView binds each page's image and title; a tap reports an event through
 * UmengEventManager with the banner title, then opens NewsDetailActivity with a BannerBean under
 * the "url" extra. onRealPageSelected moves the activated dot from the remembered index to the
 * newly selected one.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;
import com.ixrivik.gameleader.bean.news.BannerBean;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveLoopBannerAdapter extends BaseLoopPagerAdapter {

    /**
     * Owned by the adapter and changed only by replaceBanners, so later changes to the caller's
     * list do not reach the pages; positions index into it directly.
     */
    private final List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.BannerListBean.ListBean> banners;

    /**
     * Holds one dot per banner when there are two or more, in banner order, so a dot's child index
     * matches a banner position.
     */
    private final ViewGroup indicatorContainer;

    /**
     * Index of the dot last activated; starts at 0 and is written only in onRealPageSelected.
     */
    private int currentPosition;

    public LiveLoopBannerAdapter(ViewPager viewPager, ViewGroup viewGroup) {
        // The pager goes to the base class; this adapter keeps only the dot container and the
        // banner list.
        super(viewPager);
        indicatorContainer = viewGroup;
        banners = new ArrayList<>();
    }

    /**
     * Rebuilds the dots only when their number differs from the banner count. An equal count
     * returns early, so a refresh with the same number of banners keeps the existing dots and
     * their activated state. With one banner or none, the container is left empty.
     */
    private void updateIndicators() {
        if (indicatorContainer.getChildCount() == banners.size()) {
            return;
        }

        indicatorContainer.removeAllViews();
        if (banners.size() > 1) {
            // Rebuild one indicator dot per banner
            Resources resources = indicatorContainer.getResources();

            // Both values come back as whole pixels; each dot gets half the margin per side, e.g.
            // a margin of 10px gives 5px left and 5px right, so neighbours sit 10px apart.
            int indicatorSize = resources.getDimensionPixelOffset(R.dimen.indicator_size);
            int indicatorMargin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);

            // getRealCount is banners.size(), so the loop adds exactly one dot per banner.
            for (int i = 0; i < getRealCount(); i++) {
                ImageView imageView = new ImageView(indicatorContainer.getContext());
                imageView.setAlpha(180);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        indicatorSize, indicatorSize);
                layoutParams.setMargins(indicatorMargin / 2, 0, indicatorMargin / 2, 0);
                layoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParams);
                // The selector drawable lets each dot change its look through its view state
                // instead of swapping images.
                imageView.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator));
                indicatorContainer.addView(imageView);
            }
        }
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_viewpager_for_news_banner, parent, false);
            holder = new ViewHolder();
            holder.bannerImage = (ImageView) convertView.findViewById(R.id.ivBanner);
            holder.bannerTitle = (TextView) convertView.findViewById(R.id.tvBanner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An index at or beyond banners.size() throws from the list.
        final GetIndexBannerAndRecomResponse.BodyBean.DataBean.BannerListBean.ListBean banner = banners.get(position);
        // The request is tied to the application context, not the hosting screen; banner_default
        // shows while loading and if loading fails.
        Glide.with(MyApplication.getInstance())
                .load(banner.getPicUrl()).centerCrop().error(R.mipmap.banner_default).placeholder(R.mipmap.banner_default)
                .into(holder.bannerImage);

        String title = banner.getTitle();
        // A null title hides the text with INVISIBLE, keeping its space; both branches set
        // visibility, so a reused page does not carry over the last banner's state.
        if (title != null) {
            holder.bannerTitle.setText(title);
            holder.bannerTitle.setVisibility(View.VISIBLE);
        } else {
            holder.bannerTitle.setVisibility(View.INVISIBLE);
        }
        // Captured for the click listener, which is replaced on every bind so a reused page opens
        // the banner it now shows.
        final Context context = parent.getContext();

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                // Only link, picture and title are copied, and the title becomes the bean's
                // description.
                BannerBean bannerBean = new BannerBean();
                bannerBean.setLinkUrl(banner.getLinkUrl());
                bannerBean.setPicUrl(banner.getPicUrl());
                bannerBean.setBannerDesc(banner.getTitle());
                intent.putExtra("url", bannerBean);
                // The event is sent with the bean's description, which is the banner title, before
                // the new screen starts.
                UmengEventManager.getInstance().reportEventWithTitle(context, "N006", bannerBean.getBannerDesc());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public Object getRealItem(int position) {
        return getBanner(position);
    }

    /**
     * Clears before copying, so entries never pile up; an empty list leaves no banners and,
     * through updateIndicators, an empty dot container.
     */
    public void replaceBanners(List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.BannerListBean.ListBean> newBanners) {
        banners.clear();
        banners.addAll(newBanners);
        notifyDataSetChanged();
    }

    @Override
    public void onRealPageSelected(int position) {
        // currentPosition is tracked on every API level, so the dot index stays in step with the
        // page.
        moveActivatedDot(indicatorContainer, currentPosition, position);
        // Stored after the move so the next selection starts from this dot, e.g. selecting 1 and
        // then 3 moves the activation 0 to 1, then 1 to 3.
        currentPosition = position;
    }

    /**
     * No bounds check of its own; getRealItem delegates here with the same index.
     */
    public GetIndexBannerAndRecomResponse.BodyBean.DataBean.BannerListBean.ListBean getBanner(int position) {
        return banners.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Dots are rebuilt first, so the dot row already matches the new banner count when the
        // base class refreshes the pages.
        updateIndicators();
        super.notifyDataSetChanged();
    }

    /**
     * Caches the two child views in the page's tag so reused pages skip findViewById.
     */
    public static class ViewHolder {
        ImageView bannerImage;
        TextView bannerTitle;
    }

}
