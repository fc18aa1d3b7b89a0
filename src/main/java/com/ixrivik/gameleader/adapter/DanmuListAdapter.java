/*
 * Holds a private list of DanmuBean messages and renders each as one TextView row in a
 * RecyclerView. Callers feed it through refresh; through addDanmu and addDanmuList, which grow the
 * list without limit and report exact insert ranges; or through the two Max methods, which append,
 * keep only the newest MAX_LINE entries and redraw everything. Binding goes through showDanmu,
 * which chooses plain or colored text by the bean's type.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.danmu.DanmuBean;

import java.util.ArrayList;
import java.util.List;

public class DanmuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Upper bound on rows, applied only by addDanmuListMax and addDanmuMax; the plain add methods
     * never trim.
     */
    private static final int MAX_LINE = 100;

    private OnItemClickLitener mOnItemClickLitener;
    private List<DanmuBean> mList;
    private Context mContext;

    public DanmuListAdapter(Context context, List<DanmuBean> mList) {
        mContext = context;
        // Copies the elements into a list the adapter owns, so later edits to the caller's list do
        // not change the rows.
        this.mList = new ArrayList<>();
        this.mList.addAll(mList);
    }

    public void refresh(List<DanmuBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public void addDanmuList(List<DanmuBean> mList) {
        // start is read before addAll, so it is the index of the first new row: 10 existing rows
        // plus 3 new ones report an insert at 10 with count 3.
        int start = this.mList.size();
        int itemCount = mList.size();
        this.mList.addAll(mList);
        notifyItemRangeInserted(start, itemCount);
    }

    public void addDanmu(DanmuBean danmuBean) {
        mList.add(danmuBean);
        notifyItemInserted(mList.size() - 1);
    }

    public void addDanmuListMax(List<DanmuBean> mList) {
        this.mList.addAll(mList);

        // Trimming drops rows from the head, which shifts every position, so a full redraw follows
        // instead of a range insert.
        trimToMaxLine();

        notifyDataSetChanged();
    }

    public void addDanmuMax(DanmuBean danmuBean) {
        mList.add(danmuBean);

        trimToMaxLine();

        notifyDataSetChanged();
    }

    private void trimToMaxLine() {
        if (mList.size() > MAX_LINE) {
            int listSize = mList.size();
            // Keeps the last MAX_LINE entries: with 103 rows the sublist covers indices 3 to 102.
            // Copying it into a new ArrayList detaches it from the old backing list.
            List<DanmuBean> subList = mList.subList(listSize - MAX_LINE, listSize);
            mList = new ArrayList<>(subList);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_danmu_info, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        DanmuBean danmuBean = mList.get(position);
        TextView textView = viewHolder.textView;
        showDanmu(danmuBean, textView);
    }

    private void showDanmu(DanmuBean model, TextView textView) {
        if (model == null)
            return;

        // Type 0 shows getInfo as plain text. Type 1 shows the nickname followed directly by the
        // message, each in its own color.
        if (model.getType() == 0) {
            textView.setText(model.getInfo());
        } else if (model.getType() == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            String nickName = model.getNickName();
            SpannableString nickNameSpan = new SpannableString(nickName);
            // The nickname color depends on whether the message is the user's own (color3) or
            // someone else's (color2). The message body always uses color4.
            if (model.isSelf()) {
                // 自己
                nickNameSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.danmu_list_color3)), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                nickNameSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.danmu_list_color2)), 0, nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String msg = model.getMsg();
            SpannableString msgSpan = new SpannableString(msg);
            msgSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.danmu_list_color4)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(nickNameSpan);
            builder.append(msgSpan);
            textView.setText(builder);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
