/*
 * Lays out a flat list of rooms as a two-column grid inside a ListView, so each list row shows up
 * to two rooms side by side. getCount turns the room count into a row count, and getView maps row
 * p to rooms 2p and 2p+1. It fills the left and right halves from a ViewHolder cached on the
 * recycled row view. The adapter owns its own copy of the room list; updateRooms replaces that
 * copy and asks the list to redraw. Each half loads the room cover with Glide, rounds its corners,
 * and opens the room when the image is tapped.
 */
package com.ixrivik.gameleader.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.RoomBean;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {

    private final String logTag = "GameDetailListAdapter";
    /**
     * Rooms per list row; getCount and the index math in getView both depend on it, and the row
     * layout has exactly a left and a right half to match.
     */
    private final int    columnCount = 2;

    private Context context;
    private List<RoomBean> rooms;
    private LayoutInflater inflater = null;

    public RoomListAdapter(Context context, List<RoomBean> rooms) {
        super();
        this.context = context;
        // Copies the caller's list, so later edits to that list are not seen until updateRooms is
        // called; a null list makes addAll throw NullPointerException.
        this.rooms = new ArrayList<RoomBean>();
        this.rooms.addAll(rooms);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before the int cast to round to
     * nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
     */
    private int dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (valueInDp * metrics.density + 0.5f);
    }

    /**
     * Titles longer than nine characters are cut to their first nine plus an ellipsis, so a
     * 12-character name becomes 9 characters followed by "..."; a null name shows as empty.
     */
    private String getShortRoomName(RoomBean room) {
        String name = room.getRoomName();
        if (name == null) name = "";
        if (name.length() > 9)
            name = name.substring(0, 9) + "...";
        return name;
    }

    /**
     * Null or empty input yields 播放0; otherwise the text is parsed with Long.valueOf, which throws
     * NumberFormatException for non-numeric input, and the result is shortened by
     * StringUtils.formatCount and prefixed with 播放.
     */
    private String formatPlayNum(String playNum) {
        Logger.t(logTag).d("getPlayNum before:" + playNum);
        if (TextUtils.isEmpty(playNum)) {
            return "播放" + 0;
        } else {
            String num = StringUtils.formatCount(Long.valueOf(playNum));
            Logger.t(logTag).d("getPlayNum after:" + num);
            return "播放" + num;
        }
    }

    /**
     * A missing online count is shown as 0, followed by the 人 suffix.
     */
    private String formatOnlineCount(RoomBean room) {
        String online = room.getOnline();
        if (online == null) online = "0";
        return online + "人";
    }

    private String formatNickName(RoomBean room) {
        String nick = room.getNickName();
        if (nick == null) nick = "";
        return nick;
    }


    /**
     * Replaces the contents of the adapter's own list rather than the reference, then triggers a
     * redraw of all rows.
     */
    public void updateRooms(List<RoomBean> rooms)
    {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // Returns the number of rows, which is the room count divided by columnCount and rounded
        // up: 4 rooms give 2 rows, and 5 rooms give 2 + 1 = 3, where the last row has only a left
        // room.
        int count = 0;
        if (rooms != null)
        {
            if (rooms.size() % columnCount == 0) {
                if (rooms != null) {
                    count = rooms.size() / columnCount;
                } else {
                    count = 0;
                }
            }
            else
            {
                if (rooms != null) {
                    count = rooms.size() / columnCount + 1;
                } else {
                    count = 0;
                }
            }
        }
        return count;
    }



    @Override
    public Object getItem(int position) {
        return rooms == null ? null : rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of one row so a recycled row skips the findViewById lookups; the nick
     * name and online count views use the layout ids named play_num and play_time.
     */
    static class ViewHolder {
        public View leftView;
        public View rightView;
        public ImageView leftImage;
        public TextView  leftNickName;
        public TextView  leftOnlineCount;
        public TextView  leftTitle;
        public ImageView rightImage;
        public TextView  rightNickName;
        public TextView  rightOnlineCount;
        public TextView  rightTitle;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            // Inflated with a null parent, so the row is not attached here and the ListView
            // attaches it after getView returns.
            convertView = inflater.inflate(R.layout.item_room_detail, null);
            holder = new ViewHolder();
            holder.leftView = convertView.findViewById(R.id.left_view);
            holder.rightView = convertView.findViewById(R.id.right_view);
            holder.leftImage = (ImageView)convertView.findViewById(R.id.imgLeft);
            holder.leftNickName = (TextView)convertView.findViewById(R.id.play_num_left);
            holder.leftOnlineCount = (TextView)convertView.findViewById(R.id.play_time_left);
            holder.leftTitle = (TextView)convertView.findViewById(R.id.titleLeft);
            holder.rightImage = (ImageView)convertView.findViewById(R.id.imgRight);
            holder.rightNickName = (TextView)convertView.findViewById(R.id.play_num_right);
            holder.rightOnlineCount = (TextView)convertView.findViewById(R.id.play_time_right);
            holder.rightTitle = (TextView)convertView.findViewById(R.id.titleRight);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Logger.t(logTag).d("position:" + position);

        // Row p shows rooms at indices 2p and 2p+1, so row 2 shows rooms 4 and 5.
        final int indexLeft = position * columnCount;

        Logger.t(logTag).d("indexLeft:" + indexLeft);

        // Both halves are rebound or hidden on every call, because a recycled row may still carry
        // an earlier room's data.
        if (indexLeft < rooms.size()) {
            final RoomBean room = rooms.get(indexLeft);

            // Uses the application context so the load is not tied to the activity's lifecycle;
            // the placeholder shows while loading and also on failure.
            Glide.with(context.getApplicationContext())
                    .load(room.getRoomSrc())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.list_default)
                    .error(R.mipmap.list_default)
                    .into(new BitmapImageViewTarget(holder.leftImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overrides the default bitmap setter to wrap the loaded cover in a
                            // drawable with 3dp rounded corners.
                            RoundedBitmapDrawable roundedBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(CommonUtils.dip2px(context, 3));
                            holder.leftImage.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
            // A new listener is set on each bind and captures this room, so a recycled row always
            // opens the room it currently shows.
            holder.leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (room != null) {
                        CommonUtils.openRoom(context, room.getRoomId());
                    }
                }
            });
            holder.leftNickName.setText(formatNickName(room));
            holder.leftOnlineCount.setText(formatOnlineCount(room));
            holder.leftTitle.setText(getShortRoomName(room));
            holder.leftView.setVisibility(View.VISIBLE);
        } else {
            holder.leftView.setVisibility(View.INVISIBLE);
        }

        final int indexRight = position * columnCount + 1;
        Logger.t(logTag).d("indexRight:" + indexRight);
        if (indexRight < rooms.size()) {
            final RoomBean room = rooms.get(indexRight);
            Glide.with(context.getApplicationContext())
                    .load(room.getRoomSrc())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.list_default)
                    .error(R.mipmap.list_default)
                    .into(new BitmapImageViewTarget(holder.rightImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            roundedBitmapDrawable.setCornerRadius(CommonUtils.dip2px(context, 3));
                            holder.rightImage.setImageDrawable(roundedBitmapDrawable);
                        }
                    });
            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (room != null) {
                        CommonUtils.openRoom(context, room.getRoomId());
                    }
                }
            });
            holder.rightNickName.setText(formatNickName(room));
            holder.rightOnlineCount.setText(formatOnlineCount(room));
            holder.rightTitle.setText(getShortRoomName(room));
            holder.rightView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the row, which happens on
            // the last row of an odd-sized list.
            holder.rightView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
