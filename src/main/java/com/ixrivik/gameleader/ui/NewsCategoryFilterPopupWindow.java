/*
 * Full-width popup showing news categories in a grid over a translucent dark background.
 * NewsFragment creates it with the current category list and the index of the selected one. The
 * constructor inflates the layout, sizes the window and fills the grid. Tapping a cell passes that
 * category to fragment.selectCategory, and dismissing the window calls
 * fragment.setIncreaseIcon(false).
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
import com.ixrivik.gameleader.bean.news.CategoryBean;
import com.ixrivik.gameleader.fragment.news.NewsFragment;
import com.ixrivik.gameleader.utils.FrameworkUtils;

import java.util.List;

public class NewsCategoryFilterPopupWindow extends PopupWindow {

    private Activity activity;
    private View contentView;
    private List<CategoryBean> categories;
    private GridView gridView;
    private NewsFragment fragment;
    /**
     * Index handed to the adapter along with the list so it can mark the current category.
     */
    private int selectedPosition = 0;

    @SuppressLint("InflateParams")
    public NewsCategoryFilterPopupWindow(
       Activity ctx, NewsFragment fragment, List<CategoryBean> categories, int selectedPosition) {
        super(ctx);
        this.selectedPosition = selectedPosition;
        this.activity = ctx;
        this.fragment = fragment;
        this.categories = categories;
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.activity_newscategoryfilter,
                null);
        gridView = (GridView) contentView.findViewById(R.id.gv);
        setContentView(contentView);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        // Height is the display height less 45dp converted to pixels; for example, a 1920px
        // display at 3x density gives 1920 − 135 = 1785px.
        setHeight(activity.getWindowManager().getDefaultDisplay().getHeight() - FrameworkUtils.dipToPx(ctx, 45.0F));
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the popup or the back key dismiss it, which fires the dismiss listener below.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Semi-transparent black behind the grid.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                fragment.setIncreaseIcon(false);
            }
        });
        initGrid();
    }

    private void initGrid() {
        CategoryFilterGridAdapter adapter = new CategoryFilterGridAdapter(activity);
        gridView.setAdapter(adapter);
        adapter.setCategories(categories, selectedPosition);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The adapter maps the tapped position back to its CategoryBean; the popup itself
                // does not dismiss here.
                fragment.selectCategory(adapter.getCategory(position));
            }
        });
    }

}
