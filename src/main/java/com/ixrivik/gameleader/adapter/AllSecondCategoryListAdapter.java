/*
 * A RecyclerView adapter that shows category entries as an image with rounded corners and a name
 * cut to five characters. It keeps its own copy of the list, filled by the constructor and
 * replaced by refresh. Image taps go to an optional listener with the row's adapter position at
 * the time of the tap.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表的适配器
 */

public class AllSecondCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> mList = null;

    public AllSecondCategoryListAdapter(Context mContext,List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> list) {
        this.mContext = mContext;
        this.mList = new ArrayList<>();
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not shown until refresh; the passed list must not be null.
        this.mList.addAll(list);
    }

    /**
     * A null name becomes "", and longer names keep their first five characters, e.g. "ABCDEFG"
     * gives "ABCDE"; names of five or fewer characters pass through unchanged.
     */
    private String getCategoryName(GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean bean) {
        String categoryName = bean.getCategoryName();
        if (categoryName == null)
            categoryName = "";
        if (categoryName.length() > 5) {
            return categoryName.substring(0, 5);
        } else {
            return categoryName;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean listBean = mList.get(position);
        viewHolder.titleView.setText(getCategoryName(listBean));
        // Loaded as a bitmap so the custom target receives a Bitmap to wrap in a
        // RoundedBitmapDrawable with a 4dp corner radius converted to pixels. The default image is
        // used both while loading and on error.
        Glide.with(mContext.getApplicationContext())
                .load(listBean.getCategoryIcon())
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.list_default)
                .error(R.mipmap.list_default)
                .into(new BitmapImageViewTarget(viewHolder.imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
                        roundedBitmapDrawable.setCornerRadius(CommonUtils.dipToPx(mContext, 4.0F));
                        viewHolder.imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        // Without a registered listener, taps do nothing.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    // Reads the position when tapped rather than using the bound one, since rows
                    // may have shifted since binding; it can be RecyclerView.NO_POSITION if the
                    // row is being removed.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the RecyclerView's layout params apply
        // and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_all_second_category, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Replaces the contents in place and redraws every row.
     */
    public void refresh(List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
