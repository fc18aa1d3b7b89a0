/*
 * Shows category names, drawing the one at selectedPosition in red and the rest in black.
 * setCategories stores the caller's list and the selected index together and redraws. getCategory
 * reads a category back by position and returns null before any list is set.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;

import java.util.List;

public class LiveCategoryFilterGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean> categories;
    /**
     * Starts at 0, so the first category is highlighted until setCategories passes another index.
     */
    private int selectedPosition = 0;

    public LiveCategoryFilterGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean getCategory(int position) {
        return categories == null ? null : categories.get(position);
    }

    public void setCategories(List<GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean> categories, int position) {
        this.categories = categories;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        return getCategory(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        public TextView textView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // getView is only asked for positions below getCount, which is 0 while categories is null,
        // so the list is already set when this runs.
        final GetTopCategoryResponse.BodyBean.DataBean.CategoryListBean category = categories.get(i);

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_category_filter, null);
            holder.textView = (TextView) view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set a color, which resets a recycled view that last showed the selected
        // item.
        if (selectedPosition == i) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.category_filter_text_color_red));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.category_filter_text_color_black));
        }

        holder.textView.setText(category.getCategoryName());

        return view;
    }
}
