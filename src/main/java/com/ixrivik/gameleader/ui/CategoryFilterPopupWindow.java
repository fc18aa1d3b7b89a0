/*
 * Drops down a full-width grid of news categories over the news screen. The constructor builds the
 * window from its layout and sizes it, then fillList highlights the given selected index. Tapping
 * a cell calls NewsFragment.setCurrentItem with that category, and any dismissal calls
 * setExpand(false) on the same fragment.
 */
package com.ixrivik.gameleader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.CategoryFilterGridAdapter;
import com.ixrivik.gameleader.bean.response.news.CategoryBean;
import com.ixrivik.gameleader.fragment.news.NewsFragment;
import com.ixrivik.gameleader.utils.FrameworkUtils;

import java.util.List;

public class CategoryFilterPopupWindow extends PopupWindow {

    private View mMenuView;

    private Activity context;

    private GridView filterGv;

    // 类别
    private List<CategoryBean> categoryList;

    // 被选中item
    private int selectedIndex = 0;

    // 被调用的fragment
    private NewsFragment fragment;

    @SuppressLint("InflateParams")
    public CategoryFilterPopupWindow(Activity context, NewsFragment fragment, List<CategoryBean> categoryBeanList, int selectedIndex) {
        super(context);
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.fragment = fragment;
        this.categoryList = categoryBeanList;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.activity_newscategoryfilter, null);

        filterGv = (GridView) mMenuView.findViewById(R.id.gv);

        setContentView(mMenuView);

        // 设置弹出窗体的宽
        setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        // 设置弹出窗体的高
        setHeight(context.getWindowManager().getDefaultDisplay().getHeight() - FrameworkUtils.dp2px(context, 45));

        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable作为背景
        ColorDrawable dw = new ColorDrawable(80000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // With focus, outside touches and a background drawable set, the back key or a tap outside
        // dismisses the window, which runs the listener below.
        setOutsideTouchable(true);

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                fragment.setExpand(false);
            }
        });
        fillList();
    }

    private void fillList() {
        final CategoryFilterGridAdapter adapter = new CategoryFilterGridAdapter(context);
        filterGv.setAdapter(adapter);

        adapter.update(categoryList, selectedIndex);

        filterGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click only tells the fragment which category to show; this listener does not
                // dismiss the window itself.
                fragment.setCurrentItem(adapter.getItem(position));
            }
        });
    }
}
