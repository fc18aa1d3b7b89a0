/*
 * Shows second-level categories as a row of buttons in a RecyclerView, giving the first item its
 * own layout and a selected state. getItemViewType marks position 0 as FIRST, and
 * onCreateViewHolder picks the matching layout. onBindViewHolder sets the shortened name, the
 * selected flag and, when a listener is registered, the click handler. refresh swaps the contents
 * of the adapter's copy of the list and redraws.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.SecondCategoryBean;

import java.util.ArrayList;

public class SecondCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; only position 0 gets FIRST.
     */
    private static final int FIRST = 0;
    private static final int OTHER = 1;
    private Context mContext;
    private ArrayList<SecondCategoryBean> mList;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Copies the list, so changes to the caller's list show only after refresh.
     */
    public SecondCategoryListAdapter(Context context, ArrayList<SecondCategoryBean> list) {
        mContext = context;
        mList = new ArrayList<SecondCategoryBean>();
        mList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return FIRST;
        } else {
            return OTHER;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        String categoryName = mList.get(position).getCategoryName();
        if (categoryName == null) categoryName = "";

        // Names over four characters are cut to four plus an ellipsis, and a null name shows as
        // empty.
        if (categoryName.length() > 4)
            categoryName = categoryName.substring(0, 4) + "...";

        myHolder.button.setText(categoryName);
        // The selected state follows position alone, so only the first button is highlighted
        // whichever one was clicked.
        if (position == 0) {
            myHolder.button.setSelected(true);
        } else {
            myHolder.button.setSelected(false);
        }

        // The listener must be set before items are bound; rows bound earlier get no click handler
        // until they are rebound.
        if (mOnItemClickLitener != null) {
            myHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of the bind-time value, so it stays
                    // correct after items move; it can be RecyclerView.NO_POSITION if the item was
                    // removed.
                    final int pos = myHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(myHolder.button, pos);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // FIRST and OTHER use different layouts, and both must contain a Button with id btn for
        // MyViewHolder to find.
        if (viewType == FIRST) {
            View homeView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_second_category, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(homeView);
            return myViewHolder;
        } else {
            View homeView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_second_category2, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(homeView);
            return myViewHolder;
        }
    }

    public void refresh(ArrayList<SecondCategoryBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        Button button;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.button = (Button) itemView.findViewById(R.id.btn);
        }
    }
}
