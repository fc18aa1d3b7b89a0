/*
 * Binds a flat list of game-category live rooms into a two-column list. Each list row shows one
 * item on the left and the next item on the right. getItemView inflates or reuses a row, then
 * fills each half the same way: it loads a rounded cover image, fills nick, popularity and
 * shortened title through the three private helpers, and wires a click that opens the live player.
 * Items and the column count come from the ListBaseAdapter superclass, so a row maps to item
 * indexes only through getColumnCount. A half with no backing item is made invisible rather than
 * removed.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.bean.response.GetLiveListGameCidDecryptResponse;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.orhanobut.logger.Logger;

public class LiveExcellentGameSeeAllListAdapter extends ListBaseAdapter<GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean> {
    /**
     * Tag given to Logger for the position and index traces in getItemView.
     */
    private final String logTag = "LiveExcellentGameSeeAllListAdapter";


    public LiveExcellentGameSeeAllListAdapter(Context context) {
        super(context);
    }

    /**
     * Null names become empty, and names longer than 9 characters are cut to their first 9 plus
     * "...". So "abcdefghijk" (11 chars) shows as "abcdefghi...", while a 9-character name is kept
     * whole.
     */
    private String shortName(GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean resultBean) {
        String name = resultBean.getName();
        name = name == null ? "" : name;
        return name.length() > 9 ? name.substring(0, 9) + "..." : name;
    }

    /**
     * Null popularity is shown as 0, and any other value is used as text with 人 appended, so
     * "1234" becomes "1234人". The string is never parsed, so whatever the response carries appears
     * as is.
     */
    private String formatPopularity(GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean resultBean) {
        String popularity = resultBean.getPopularity();
        popularity = popularity == null ? "0" : popularity;
        return popularity + "人";
    }


    /**
     * Maps a null nick to an empty string before it reaches the row's nick TextView.
     */
    private String nickOrEmpty(GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean result) {
        String nick = result.getNick();
        nick = nick == null ? "" : nick;
        return nick;
    }


    /**
     * Row position p covers items p*getColumnCount() and p*getColumnCount()+1. With a column count
     * of 2 and 7 items, row 3 reads item 6 on the left and finds index 7 out of range, so its
     * right half is hidden.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final RoomListAdapter.ViewHolder viewHolder;
        // A recycled convertView already carries its holder as its tag, so only a new view is
        // inflated and has its children looked up.
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_room_detail, null);
            viewHolder = new RoomListAdapter.ViewHolder();
            viewHolder.leftView = convertView.findViewById(R.id.left_view);
            viewHolder.rightView = convertView.findViewById(R.id.right_view);
            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.imgLeft);
            // The nick goes into the view with id play_num_left and the popularity into
            // play_time_left; the holder field names, not the ids, say what each view shows.
            viewHolder.leftNickName = (TextView) convertView.findViewById(R.id.play_num_left);
            viewHolder.leftOnlineCount = (TextView) convertView.findViewById(R.id.play_time_left);
            viewHolder.leftTitle = (TextView) convertView.findViewById(R.id.titleLeft);

            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.imgRight);
            viewHolder.rightNickName = (TextView) convertView.findViewById(R.id.play_num_right);
            viewHolder.rightOnlineCount = (TextView) convertView.findViewById(R.id.play_time_right);
            viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.titleRight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoomListAdapter.ViewHolder) convertView.getTag();
        }


//       每一行item有两列数据
        Logger.t(logTag).d("position:" + position);
        // Left item index for this row, built from the superclass column count.
        int indexLeft = position * getColumnCount();
        Logger.t(logTag).d("indexLeft:" + indexLeft);
        // Each half must set its visibility and every field on every bind, because a recycled row
        // still shows whatever the previous item left in it.
        if (indexLeft < getItems().size()) {
            final GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean result = getItems().get(indexLeft);

            // The load uses the application context, so it is not bound to an activity's
            // lifecycle; the default list image shows while loading and when the load fails.
            Glide.with(getContext().getApplicationContext()).load(result.getImage_url())
                    .asBitmap().centerCrop()
                    .placeholder(R.mipmap.list_default)
                    .error(R.mipmap.list_default).into(new BitmapImageViewTarget(viewHolder.leftImage) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
                    roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(getContext(), 3.0F));
                    viewHolder.leftImage.setImageDrawable(roundedBitmapDrawable);
                }
            });
            // A fresh listener is set on every bind, so a recycled row's click opens the item it
            // now shows, not the one it was first bound to.
            viewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (result != null) {
                        // Copies stream URL, anchor avatar, nick, popularity and room id from the
                        // item and marks the video as live before passing it to the player
                        // launcher.
                        VideoParameterBean videoParameterBean = new VideoParameterBean();
                        videoParameterBean.setVideoUrl(result.getRtmp_video_url());
                        videoParameterBean.setAnchorImage(result.getHead_image_url());
                        videoParameterBean.setAnchorNick(result.getNick());
                        videoParameterBean.setPopularity(result.getPopularity());
                        videoParameterBean.setAnchorHouseId(result.getAnchor_house_id());
                        videoParameterBean.setLive(true);
                        CommonUtils.startPlayerWithBean(getContext(), videoParameterBean);
                    }
                }
            });
            viewHolder.leftNickName.setText(nickOrEmpty(result));
            viewHolder.leftOnlineCount.setText(formatPopularity(result));
            viewHolder.leftTitle.setText(shortName(result));
            viewHolder.leftView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the half's space, so the other half keeps its place in the row
            // instead of the layout reflowing.
            viewHolder.leftView.setVisibility(View.INVISIBLE);
        }

        // 左右间隔1
        int indexRight = position * getColumnCount() + 1;
        Logger.t(logTag).d("indexRight:" + indexRight);
        // The right item is the index right after the left one, so the pairing assumes two items
        // per row. An odd-sized list leaves the last row's right half hidden.
        if (indexRight < getItems().size()) {
            final GetLiveListGameCidDecryptResponse.ResultDataBean.ResultBean result = getItems().get(indexRight);

            Glide.with(getContext().getApplicationContext()).load(result.getImage_url())
                    .asBitmap().centerCrop()
                    .placeholder(R.mipmap.list_default)
                    .error(R.mipmap.list_default).into(new BitmapImageViewTarget(viewHolder.rightImage) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    // Same rounded-corner replacement as the left image, drawn into the right
                    // ImageView the holder captured.
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
                    roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(getContext(), 3.0F));
                    viewHolder.rightImage.setImageDrawable(roundedBitmapDrawable);
                }
            });
            viewHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the same live-player parameters as the left half, taken from the
                    // right item.
                    if (result != null) {
                        VideoParameterBean videoParameterBean = new VideoParameterBean();
                        videoParameterBean.setVideoUrl(result.getRtmp_video_url());
                        videoParameterBean.setAnchorImage(result.getHead_image_url());
                        videoParameterBean.setAnchorNick(result.getNick());
                        videoParameterBean.setPopularity(result.getPopularity());
                        videoParameterBean.setAnchorHouseId(result.getAnchor_house_id());
                        videoParameterBean.setLive(true);
                        CommonUtils.startPlayerWithBean(getContext(), videoParameterBean);
                    }
                }
            });
            viewHolder.rightNickName.setText(nickOrEmpty(result));
            viewHolder.rightOnlineCount.setText(formatPopularity(result));
            viewHolder.rightTitle.setText(shortName(result));
            viewHolder.rightView.setVisibility(View.VISIBLE);
        } else {
            // Hides the right half when the list ends on the left column of this row.
            viewHolder.rightView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Field set for one two-column row: the two halves, their images, and a title and two text
     * slots per side.
     */
    static class ViewHolder {
        View leftView;
        View rightView;
        ImageView leftImage;
        TextView leftTitle;
        TextView leftPlayNum;
        TextView leftPlayTime;
        ImageView rightImage;
        TextView rightTitle;
        TextView rightPlayNum;
        TextView rightPlayTime;
    }
}
