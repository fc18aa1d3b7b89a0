/*
 * Supplies a ViewPager with one fragment per news category and titles each tab from the
 * CategoryBean at the same index; update replaces both lists and refreshes the pager.
 */
package com.ixrivik.gameleader.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrivik.gameleader.bean.response.news.CategoryBean;

import java.util.List;

public class CategoryFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;
    private List<CategoryBean> categoryBeanList;

    /**
     * Both lists are read by the same position, so they must match in order and length; getCount
     * follows fragmentList alone.
     */
    public CategoryFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<CategoryBean> categoryBeanList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.categoryBeanList = categoryBeanList;
    }

    public void update(List<Fragment> fragmentList, List<CategoryBean> categoryBeanList) {
        this.fragmentList = fragmentList;
        this.categoryBeanList = categoryBeanList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryBeanList.get(position).getCategoryName();
    }

    /**
     * POSITION_NONE makes the pager discard every current page on notifyDataSetChanged, so the
     * fragments passed to update replace the old ones instead of being reused.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
