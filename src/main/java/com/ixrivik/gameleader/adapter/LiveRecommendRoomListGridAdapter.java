/*
 * Backs the grid of secondary rooms inside a recommendation row, with one cell per room in the
 * given list. getView inflates a cell once, caches its child views in a ViewHolder tag, and on
 * every call rebinds the cover, streamer name, viewer count and title from the room at that
 * position. Tapping a cell opens that room through CommonUtils.startLiveRoom.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.view.GlideRoundTransform;

import java.util.List;

public class LiveRecommendRoomListGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held as given; it may be null, which getCount and getRoom treat as empty.
     */
    private List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean.ListBean> roomList;
    private Resources resources;

    public LiveRecommendRoomListGridAdapter(Context context, List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean.ListBean> data) {
        this.context = context;
        resources = this.context.getResources();
        this.roomList = data;
        inflater = LayoutInflater.from(context);
    }

    public GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean.ListBean getRoom(int position) {
        // Returns null only when no list is set; a position outside a set list still throws from
        // List.get.
        return null == roomList ? null : roomList.get(position);
    }

    public void setRoomList(List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean.ListBean> data) {
        this.roomList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == roomList ? 0 : roomList.size();
    }

    @Override
    public Object getItem(int i) {
        return getRoom(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean.ListBean listBean = roomList.get(position);
        ViewHolder holder;
        // Inflated without a parent, so the layout params of the XML root are not applied; reused
        // cells find their views through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_live_recommend_room_item, null);
            holder.roomLivePic = (ImageView)view.findViewById(R.id.room_live_pic);
            holder.roomLiveAuthor = (TextView)view.findViewById(R.id.room_live_author);
            holder.roomCount = (TextView)view.findViewById(R.id.room_count);
            holder.roomLiveTitle = (TextView)view.findViewById(R.id.room_live_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Loaded through the application context with rounded corners, using the default banner
        // image as the placeholder and on error.
        Glide.with(context.getApplicationContext())
                .load(listBean.getRoomSrc())
                .placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 4)})
                .into(holder.roomLivePic);

        String nickName = listBean.getNickName();
        holder.roomLiveAuthor.setText(TextUtils.isEmpty(nickName) ? "" : nickName);

        // A null or empty online count is formatted as "0" into the room_count string.
        holder.roomCount.setText(TextUtils.isEmpty(listBean.getOnline()) ? String.format(resources.getString(R.string.room_count), "0") : String.format(resources.getString(R.string.room_count), listBean.getOnline()));

        String roomLiveTitle = listBean.getRoomName();
        holder.roomLiveTitle.setText(TextUtils.isEmpty(roomLiveTitle) ? "" : roomLiveTitle);

        // Set on every call, so a recycled cell opens the room it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startLiveRoom(context, String.valueOf(listBean.getRoomId()));
            }
        });
        return view;
    }

    class ViewHolder {
        public ImageView roomLivePic;
        public TextView roomLiveAuthor;
        public TextView roomCount;
        public TextView roomLiveTitle;
    }
}
