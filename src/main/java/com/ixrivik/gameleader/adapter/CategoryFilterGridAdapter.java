/*
 * A grid adapter that lists category names, coloring the entry at the selected index red and all
 * others black. setCategories sets the list and the selected index together and then redraws, so
 * the highlight only moves through that call.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.news.CategoryBean;

import java.util.List;

/**
 * 分类筛选adapter
 *
 */

public class CategoryFilterGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CategoryBean> categories;
    /**
     * Starts at 0, so the first entry is highlighted by default; an index outside the list
     * highlights none.
     */
    private int selectedIndex=0;

    public CategoryFilterGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Returns null when no list has been set.
     */
    public CategoryBean getCategory(int position){
        return categories == null ? null : categories.get(position);
    }
    public void setCategories(List<CategoryBean> categories,int selectedIndex) {
        this.categories = categories;
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount is zero for a null list, so this only runs with a list and a valid position.
        CategoryBean category = categories.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_category_filter, null);
            holder.nameView =(TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 显示选中项
        if(selectedIndex == position){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.category_filter_text_color_red));
        }
        else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.category_filter_text_color_black));
        }
        holder.nameView.setText(category.getCategoryName());
        return convertView;
    }

    class ViewHolder {
        public TextView nameView;
    }

}
