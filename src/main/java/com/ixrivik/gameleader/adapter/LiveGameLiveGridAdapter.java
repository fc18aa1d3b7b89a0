/*
 * Backs a grid of live rooms built from a list of anchors, showing each room's cover, anchor nick,
 * popularity and room name. The list is held by reference and can be swapped with setAnchors,
 * which triggers a redraw; a null list gives an empty grid. Tapping a cell packs the anchor's
 * stream URL, head image, nick, popularity and house id into a VideoParameterBean marked live and
 * hands it to CommonUtils.startPlayerWithBean.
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
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.bean.response.GetGameLiveDecryptResponse;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.view.GlideRoundTransform;

import java.util.List;

public class LiveGameLiveGridAdapter extends BaseAdapter {
    private Context context;
    private Resources resources;
    /**
     * Held by reference, not copied; may be null, which getCount and getAnchor treat as an empty
     * list.
     */
    private List<GetGameLiveDecryptResponse.ResultDataBean.AnchorListBean> anchors;
    private LayoutInflater inflater;

    /**
     * resources and inflater are taken once from this context, which is also the one used to start
     * the player on tap.
     */
    public LiveGameLiveGridAdapter(Context context, List<GetGameLiveDecryptResponse.ResultDataBean.AnchorListBean> anchors) {
        super();
        this.context = context;
        this.resources = context.getResources();
        this.anchors = anchors;
        this.inflater = LayoutInflater.from(context);
    }

    public GetGameLiveDecryptResponse.ResultDataBean.AnchorListBean getAnchor(int position) {
        // Returns null only for a null list; an index outside a non-null list still throws.
        if (anchors == null) {
            return null;
        }
        return anchors.get(position);
    }


    public void setAnchors(List<GetGameLiveDecryptResponse.ResultDataBean.AnchorListBean> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == anchors ? 0 : anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return getAnchor(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when the list changes and do not identify a
        // room.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount keeps position below anchors.size(), so this lookup stays in range during
        // normal grid binding.
        final GetGameLiveDecryptResponse.ResultDataBean.AnchorListBean anchor = anchors.get(position);
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout params from the layout file are not
            // applied at inflation.
            convertView = inflater.inflate(R.layout.item_live_recommend_room_item, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.room_live_pic);
            holder.author = (TextView) convertView.findViewById(R.id.room_live_author);
            holder.count = (TextView) convertView.findViewById(R.id.room_count);
            holder.title = (TextView) convertView.findViewById(R.id.room_live_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The request uses the application context, while GlideRoundTransform gets the adapter's
        // context and a corner value of 4; list_default covers both loading and failure.
        Glide.with(context.getApplicationContext()).load(anchor.getImage_url()).placeholder(R.mipmap.list_default)
                .error(R.mipmap.list_default)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 4)})
                .into(holder.picture);

        // A null or empty nick becomes "", so a reused cell never keeps the previous room's text.
        holder.author.setText(TextUtils.isEmpty(anchor.getNick()) ? "" : anchor.getNick());
        // A null or empty popularity is shown as "0" through the same room_count format; otherwise
        // the raw value fills it, e.g. popularity "1520" is formatted into room_count as 1520.
        holder.count.setText(TextUtils.isEmpty(anchor.getPopularity()) ? String.format(resources.getString(R.string.room_count), "0") : String.format(resources.getString(R.string.room_count), anchor.getPopularity()));
        holder.title.setText(TextUtils.isEmpty(anchor.getName()) ? "" : anchor.getName());
        // A new listener on each bind captures this position's anchor, so a reused cell launches
        // the room it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchor != null) {
                    VideoParameterBean videoParameterBean = new VideoParameterBean();
                    videoParameterBean.setVideoUrl(anchor.getRtmp_video_url());
                    videoParameterBean.setAnchorImage(anchor.getHead_image_url());
                    videoParameterBean.setAnchorNick(anchor.getNick());
                    videoParameterBean.setPopularity(anchor.getPopularity());
                    videoParameterBean.setAnchorHouseId(anchor.getAnchor_house_id());
                    // The player is always told the stream is live for cells from this grid.
                    videoParameterBean.setLive(true);
                    CommonUtils.startPlayerWithBean(context, videoParameterBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Stored in each cell's tag so the four child views are looked up once per inflated cell.
     */
    class ViewHolder {
        public ImageView picture;
        public TextView author;
        public TextView count;
        public TextView title;
    }
}
