/*
 * Pop-up that lists live categories in a grid over most of the screen and reports the user's
 * choice back to a LiveFragment. The constructor inflates the layout, sizes and styles the window,
 * registers a dismiss listener, then fills the grid, which has to come after gridView is looked
 * up. A tapped cell is passed to the fragment's selectCategory, and dismissing the window calls
 * updateFilterIcon(false) on it.
 */
package com.ixrivik.gameleader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.LiveCategoryFilterGridAdapter;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;
import com.ixrivik.gameleader.fragment.live.LiveFragment;
import com.ixrivik.gameleader.utils.FrameworkUtils;

import java.util.List;

public class LiveCategoryFilterPopupWindow extends PopupWindow {

    private Activity activity;
    private GridView gridView;
    private View contentView;
    private LiveFragment fragment;
    private List<GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean> categories;
    /**
     * Position handed to the grid adapter together with the category list when the grid is set up.
     */
    private int selectedIndex = 0;

    @SuppressLint("InflateParams")
    public LiveCategoryFilterPopupWindow(Activity activity, LiveFragment fragment, List<GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean> categories, int selectedIndex) {
        super(activity);
        this.selectedIndex = selectedIndex;
        this.activity = activity;
        this.fragment = fragment;
        this.categories = categories;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.activity_newscategoryfilter, null);

        this.gridView = (GridView) contentView.findViewById(R.id.gv);

        setContentView(contentView);
        // 设置宽度
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        // 设置高度
        setHeight(activity.getWindowManager().getDefaultDisplay().getHeight() - FrameworkUtils.dipToPx(activity, 45));
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // With focus, a background drawable and outside touches enabled, a tap outside the window
        // dismisses it, which fires the dismiss listener below.
        setOutsideTouchable(true);

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fragment.updateFilterIcon(false);
            }
        });

        setupGridView();
    }

    private void setupGridView() {
        final LiveCategoryFilterGridAdapter adapter = new LiveCategoryFilterGridAdapter(activity);
        gridView.setAdapter(adapter);
        adapter.setCategories(categories, selectedIndex);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the category object at the tapped position rather than the index; the
                // window does not dismiss itself here.
                fragment.selectCategory(adapter.getCategory(position));
            }
        });

    }

}
