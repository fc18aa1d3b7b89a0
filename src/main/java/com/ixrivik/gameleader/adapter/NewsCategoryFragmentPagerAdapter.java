/*
 * Backs a view pager with one fragment per news category. The fragments are paired by index with
 * the category list, which supplies each tab title. updateData swaps both lists, and because
 * getItemPosition reports every fragment as gone, the pager then rebuilds all of its pages.
 */
package com.ixrivik.gameleader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrivik.gameleader.bean.news.CategoryBean;

import java.util.List;

public class NewsCategoryFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<CategoryBean> categories;

    /**
     * The two lists must match in length and order: the page count comes from fragments, while the
     * titles come from categories.
     */
    public NewsCategoryFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<CategoryBean> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    public void updateData(List<Fragment> fragments, List<CategoryBean> categories) {
        this.fragments = fragments;
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so lists swapped in through updateData appear.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategoryName();
    }
}
