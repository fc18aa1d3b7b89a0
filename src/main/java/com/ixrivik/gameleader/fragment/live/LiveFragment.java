/*
 * Builds the live section's category tabs from a category list supplied by the server.
 * loadTopCategories fetches the list in initData. updateCategories turns each entry into a child
 * fragment chosen by its category type, then installs or refreshes the pager adapter that the
 * TabLayout mirrors. When the tabs are wider than the screen, an icon opens a category popup,
 * which receives this fragment so it can call selectCategory and updateFilterIcon back. Page
 * selections are reported through UmengEventManager with the category name.
 */
package com.ixrivik.gameleader.fragment.live;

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
import com.ixrivik.gameleader.adapter.LiveCategoryFragmentPagerAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean;
import com.ixrivik.gameleader.bean.response.callback.GetTopCategoryResponseCallback;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.ui.LiveCategoryFilterPopupWindow;
import com.ixrivik.gameleader.utils.FrameworkUtils;
import com.ixrivik.gameleader.utils.ViewUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LiveFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = LiveFragment.class.getSimpleName();

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private LiveCategoryFragmentPagerAdapter pagerAdapter;

    private ImageView increaseImageView;

    /**
     * Set only by a successful top-category response and null before that. onPageSelected checks
     * for null, while onClick passes it to the popup as it is.
     */
    private List<CategoryListBean> categoryList;

    private LiveCategoryFilterPopupWindow filterPopupWindow;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadTopCategories();
    }

    @Override
    public void initViews(View view) {
        increaseImageView = (ImageView) view.findViewById(R.id.increase_iv);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // Reports the selected category's name. The null and size checks skip the report when
            // no list has loaded or the position lies outside it.
            @Override
            public void onPageSelected(int position) {
                if (null != categoryList && position < categoryList.size()) {
                    CategoryListBean category = categoryList.get(position);
                    if (null != category)
                        UmengEventManager.getInstance().reportEventWithTitle(getActivity(),
                                "N005", category.getCategoryName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        increaseImageView.setOnClickListener(this);
    }

    /**
     * Errors are only logged, a response code other than "0" is ignored, and no retry follows, so
     * the tabs stay unbuilt after a failure.
     */
    private void loadTopCategories() {
        HttpApi.getTopCategory(new GetTopCategoryResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.t(TAG).e("getTopCategory() onError!");
            }

            @Override
            public void onResponse(GetTopCategoryResponse response, int id) {
                Logger.t(TAG).e("getTopCategory() onResponse!");
                if (null != response) {
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    // Either of the two session codes opens the activity's session-expired dialog,
                    // and a "strong" level then stops before the category list is read.
                    if (sessionExpiredCode.equals("5010")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    } else if (sessionExpiredCode.equals("5001")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    }
                }
                if (response.getSessionExpiredLevel().equals("strong")) {
                    return;
                }
                try {
                    if ("0".equals(response.getBody().getRespCode())) {
                        categoryList = response.getBody().getData()
                                .getCategoryList();
                        updateCategories();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The index written into each entry is its tab position; selectCategory later uses it to move
     * the pager to a category picked in the popup.
     */
    public void updateCategories() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < categoryList.size(); i++) {
            categoryList.get(i).setCategoryIndex(i);
            String categoryType = categoryList.get(i).getCategoryType();
            // The "top" and "star" types get their own fragment classes. Every other type,
            // including null, falls back to LiveTabFragment, because equals is called on the
            // literal.
            if ("top".equals(categoryType)) {
                Fragment fragment = LiveRecommendTabFragment.newInstance(categoryList
                        .get(i));
                fragments.add(fragment);
            } else if ("star".equals(categoryType)) {
                Fragment fragment = LiveExcellentTabFragment.newInstance(categoryList
                        .get(i));
                fragments.add(fragment);
            } else {
                Fragment fragment = LiveTabFragment.newInstance(categoryList
                        .get(i));
                fragments.add(fragment);
            }
        }

        // The first result creates the adapter and binds the tabs to the pager; later results hand
        // the new fragments and list to the same adapter.
        if (null == pagerAdapter) {
            pagerAdapter = new LiveCategoryFragmentPagerAdapter(
                    getChildFragmentManager(), fragments, categoryList);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.updateData(fragments, categoryList);
        }

        // The filter icon appears only when the tabs cannot all fit across the screen width.
        increaseImageView.setVisibility(isTabsOverflowing() ? View.VISIBLE : View.GONE);

        // The first category is reported here once when its name equals a fixed string, in
        // addition to the reports from onPageSelected.
        if (null != categoryList && null != categoryList.get(0) &&
                "推荐".equals(categoryList.get(0).getCategoryName()))
            UmengEventManager.getInstance().reportEventWithTitle(getActivity(),
                    "N005", categoryList.get(0).getCategoryName());
    }

    /**
     * Sums the widths of the tab views inside the tab strip, which is the TabLayout's first child,
     * and compares the total with the screen width. For example, six tabs of 200 pixels total
     * 1200, which exceeds a 1080-pixel screen.
     */
    private boolean isTabsOverflowing() {
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        int tabsWidth = 0;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabsWidth += FrameworkUtils.getViewWidth(tabStrip.getChildAt(i));
        }
        return tabsWidth > ViewUtil.getDisplayMetrics(activity).widthPixels;
    }

    /**
     * Called by the popup with a chosen category. The pager moves only when the stored index
     * differs from the selected tab, and the popup is dismissed either way.
     */
    public void selectCategory(CategoryListBean category) {
        if (category.getCategoryIndex() != tabLayout.getSelectedTabPosition()) {
            viewPager.setCurrentItem(category.getCategoryIndex());
        }
        filterPopupWindow.dismiss();
    }

    /**
     * Shows the close image while isShow is true and the normal icon otherwise; onClick passes
     * true when it opens the popup.
     */
    public void updateFilterIcon(boolean isShow) {
        increaseImageView
                .setImageResource(isShow ? R.mipmap.increase_close_btn_pressed
                        : R.mipmap.increase_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.increase_iv:
                // A tap while the popup is open dismisses it. Otherwise a new popup is built on
                // each tap with the current list and selected tab, so it reflects the latest
                // categories.
                if (null != filterPopupWindow && filterPopupWindow.isShowing()) {
                    filterPopupWindow.dismiss();
                } else {
                    filterPopupWindow = new LiveCategoryFilterPopupWindow(activity,
                            this, categoryList, tabLayout.getSelectedTabPosition());
                    filterPopupWindow.showAsDropDown(increaseImageView);
                    updateFilterIcon(true);
                }
                break;
        }
    }

}
