/*
 * Backs a grid of recommended categories, each cell showing a round icon and a name that leads to
 * that category's room list. An entry whose icon and name are both null is drawn as a "see all"
 * cell instead, which opens AllSecondCategoryListActivity with the full category list serialised
 * to JSON. The visible list and the full list are separate references: setCategories replaces only
 * the visible one, and the full list is fixed at construction.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.Gson;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.AllSecondCategoryListActivity;
import com.ixrivik.gameleader.ui.RoomListActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class LiveRecommendCategoryListGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The entries shown in the grid; held by reference, may be null, which getCount and
     * getCategory treat as empty.
     */
    private List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> categories;
    /**
     * Passed whole to the "see all" screen and never shown in this grid; setCategories does not
     * replace it.
     */
    private List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> allCategories;
    private Context context;

    public LiveRecommendCategoryListGridAdapter(Context context, List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> categories, List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> allCategories) {
        super();
        this.context = context;
        this.categories = categories;
        this.allCategories = allCategories;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null only for a null list; an index outside a non-null list still throws.
     */
    public GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean getCategory(int position) {
        if (categories == null) {
            return null;
        }
        return categories.get(position);
    }


    public void setCategories(List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == categories ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the visible list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount keeps position below categories.size(), so this lookup stays in range during
        // normal grid binding.
        final GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean category = categories.get(position);
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout params from the layout file are not
            // applied at inflation.
            convertView = inflater.inflate(R.layout.item_live_recommend_category_item, null);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.category_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.category_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields null marks the "see all" entry; an entry with only one of them null takes
        // the normal branch, e.g. a name with no icon shows category_icon_default and still opens
        // its room list.
        if (category.getCategoryIcon() == null && category.getCategoryName() == null) {
            holder.icon.setImageResource(R.mipmap.live_btn_01);
            // Set from a string resource, and every bind sets both icon and title, so a reused
            // cell never keeps the other kind's content.
            holder.title.setText(R.string.see_all);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AllSecondCategoryListActivity.class);
                    // The full list goes across as a Gson JSON string under "obj", not as a
                    // parcelled object, so the receiving screen must parse it back.
                    intent.putExtra("obj", new Gson().toJson(allCategories));
                    context.startActivity(intent);
                }
            });
        } else {
            // The icon is cropped to a circle, and category_icon_default covers both loading and
            // failure.
            Glide.with(context.getApplicationContext()).load(category.getCategoryIcon()).placeholder(R.mipmap.category_icon_default)
                    .error(R.mipmap.category_icon_default)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .into(holder.icon);
            holder.title.setText(category.getCategoryName());
            // A new listener on each bind captures this cell's category, replacing the "see all"
            // listener if the view was reused.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RoomListActivity.class);
                    // Only id and name are carried to the room list, wrapped in a
                    // SecondCategoryBean under "obj".
                    SecondCategoryBean secondCategoryBean = new SecondCategoryBean();
                    secondCategoryBean.setCategoryId(category.getCategoryId());
                    secondCategoryBean.setCategoryName(category.getCategoryName());
                    intent.putExtra("obj", secondCategoryBean);
                    // The event is reported with the category name before the room list starts.
                    UmengEventManager.getInstance().reportEventWithTitle(context, "N007", secondCategoryBean.getCategoryName());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * 直播推荐 分类列表表item
     */
    class ViewHolder {
        public ImageView icon;
        public TextView title;
    }
}
