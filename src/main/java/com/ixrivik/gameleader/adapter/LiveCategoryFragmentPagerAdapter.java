/*
 * Pages a list of fragments, taking each page's title from the category at the same index in a
 * parallel list. updateData swaps both lists and notifies the pager. Because getItemPosition
 * always returns POSITION_NONE, every existing page is then discarded and rebuilt from the new
 * fragments.
 */
package com.ixrivik.gameleader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;

import java.util.List;

public class LiveCategoryFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean> categories;

    public LiveCategoryFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    public void updateData(List<Fragment> fragments, List<GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean> categories) {
        this.fragments = fragments;
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count comes from fragments, so categories must hold at least as many entries
        // for getPageTitle to work.
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategoryName();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
