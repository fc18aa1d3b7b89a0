/*
 * Hosts the news category tabs: a TabLayout bound to a ViewPager whose pages are NewsTabFragment
 * instances, one per category. The host activity must implement GetNewsListDataInterface, which
 * onAttach casts. initData pulls NewsListData from it and passes it to showNewsList, and the first
 * tab calls showNewsList again with fresher or cached data. When the data is null, a single
 * default category is built and defaultCategoryShown tells the first tab to fetch on its own. A
 * plus button, visible only when the tabs overflow the screen width, toggles a
 * NewsCategoryFilterPopupWindow; the chosen category comes back through selectCategory.
 */
package com.ixrivik.gameleader.fragment.news;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.NewsCategoryFragmentPagerAdapter;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.news.CategoryBean;
import com.ixrivik.gameleader.bean.news.NewsListData;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.NewsCategoryFilterPopupWindow;
import com.ixrivik.gameleader.utils.FrameworkUtils;
import com.ixrivik.gameleader.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻分类展示
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView increaseButton;//加号图标 点击拉出分类选择区
    private NewsCategoryFragmentPagerAdapter pagerAdapter;
    private NewsCategoryFilterPopupWindow filterPopup;//分类选择popwindow

    /**
     * Last data given to showNewsList; null means the default category is shown.
     */
    private NewsListData newsListData;
    /**
     * After showNewsList, each CategoryBean's id equals its index here, which selectCategory
     * relies on to use the id as a pager position.
     */
    private List<CategoryBean> categories;
    private GetNewsListDataInterface dataProvider;

    /**
     * True while only the placeholder category is shown; NewsTabFragment reads it to decide
     * whether the first tab loads data itself and sends it back here.
     */
    private boolean defaultCategoryShown;

    /**
     * True only when the summed FrameworkUtils.getViewWidth values of the tab views exceed
     * widthPixels from ViewUtil.getDisplayMetrics. For example, five tabs at 200 against 1080 sum
     * to 1000, so the result is false.
     */
    private boolean isTabStripOverflowing() {
        // The TabLayout's first child is taken as the strip holding one view per tab, measured in
        // tab order.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        int titlesWidth = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titlesWidth += FrameworkUtils.getViewWidth(tabStrip.getChildAt(i));
        }
        int portraitScreenWidth = ViewUtil.getDisplayMetrics(activity).widthPixels;
        return titlesWidth > portraitScreenWidth ? true : false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    /**
     * Read by the first NewsTabFragment to render its list without a second request.
     */
    public NewsListData getNewsListData() {
        return newsListData;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // dataProvider comes from onAttach; a null result from it leads showNewsList to the
        // default category.
        newsListData = dataProvider.getNewsListData();
        showNewsList(newsListData);
    }

    @Override
    public void initViews(View rootView) {
        increaseButton = (ImageView) rootView.findViewById(R.id.increase_iv);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check skips positions past the current category list; each valid
                // selection reports N002 with the category name.
                if ( categories != null && position < categories.size()) {
                    CategoryBean categoryBean = categories.get(position);
                    if(categoryBean != null){
                        UmengEventManager.getInstance().reportEventWithTitle(getActivity(), "N002", categoryBean.getCategoryName());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        increaseButton.setOnClickListener(this);
    }

    public void selectCategory(CategoryBean category) {
        // The id works as a pager position because showNewsList renumbered ids to list indexes.
        // The page is only changed when it differs from the selected tab.
        if (category.getId() != tabLayout.getSelectedTabPosition()) {
            viewPager.setCurrentItem(category.getId());
        }
        // filterPopup must be non-null here, so this can only run after onClick has created the
        // popup.
        filterPopup.dismiss();
    }

    public void showNewsList(NewsListData newsListData) {
        this.newsListData = newsListData;
        //如果获取首页资讯为空，则展示默认栏目
        if (newsListData == null) {
            categories = new ArrayList<>();
            CategoryBean category = new CategoryBean();
            category.setCategoryName(activity.getResources().getString(R.string.category_first_default_title));
            category.setId(0);
            categories.add(category);
            defaultCategoryShown = true;
        } else {
            this.categories = newsListData.getTotalList().getCategory();
            defaultCategoryShown = false;
        }

        List<Fragment> newsTabFragments = new ArrayList<>();
        // Overwrites whatever ids the categories carried with their positions. For example, three
        // categories become ids 0, 1 and 2, so id 0 always marks the first tab, which
        // NewsTabFragment checks.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setId(i);
            newsTabFragments.add(NewsTabFragment.newInstance(categories.get(i)));
        }

        // The first call creates the adapter and links the tabs. Later calls, such as a tab
        // posting fresh data, only swap the adapter's contents so the TabLayout binding stays.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsCategoryFragmentPagerAdapter(getChildFragmentManager(), newsTabFragments, categories);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.updateData(newsTabFragments, categories);
        }
        // Measured after the tabs are rebuilt, so the plus button tracks the current category
        // count.
        increaseButton.setVisibility(isTabStripOverflowing() ? View.VISIBLE : View.GONE);

        //首个栏目为头条时上报栏目统计
        if (categories != null && !categories.isEmpty() && categories.get(0) != null && "头条".equals(categories.get(0).getCategoryName())) {
            UmengEventManager.getInstance().reportEventWithTitle(getActivity(), "N002", categories.get(0).getCategoryName());
        }
    }

    public void setIncreaseIcon(boolean expanded) {
        // Expanded shows the pressed close icon; collapsed shows the plain plus icon.
        int resourceId = expanded ? R.mipmap.increase_close_btn_pressed : R.mipmap.increase_btn;
        increaseButton.setImageResource(resourceId);
    }

    public boolean isDefaultCategoryShown() {
        return defaultCategoryShown;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement GetNewsListDataInterface fails here with
        // ClassCastException.
        dataProvider = (GetNewsListDataInterface) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.increase_iv:
                // A tap while the popup is showing closes it. Otherwise a new popup is built from
                // the current categories and selected tab.
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    filterPopup = new NewsCategoryFilterPopupWindow(activity, this, categories, tabLayout.getSelectedTabPosition());
                    filterPopup.showAsDropDown(increaseButton);
                    setIncreaseIcon(true);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference taken in onAttach.
        dataProvider = null;
    }
}
