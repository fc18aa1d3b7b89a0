/*
 * Backs a grid of hot live rooms built from a list of results, showing a rounded cover, a circular
 * anchor head image, popularity, room name and anchor nick. The list is held by reference,
 * replaced through setResults with a redraw, and a null list gives an empty grid. The cover is
 * loaded as a bitmap into a custom target that rounds its corners before it reaches the view.
 * Tapping a cell builds a VideoParameterBean marked live from the result and starts the player
 * through CommonUtils.startPlayerWithBean.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.VideoParameterBean;
import com.ixrivik.gameleader.bean.response.GetHotLiveDecryptResponse;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class LiveHotLiveGridAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;
    /**
     * Held by reference, not copied; may be null, which getCount and getResult treat as an empty
     * list.
     */
    private List<GetHotLiveDecryptResponse.ResultDataBean.ResultBean> results;
    private LayoutInflater inflater;

    /**
     * resources and inflater are taken once from this context, which is also used for the rounded
     * drawable and for starting the player.
     */
    public LiveHotLiveGridAdapter(Context context, List<GetHotLiveDecryptResponse.ResultDataBean.ResultBean> results) {
        super();
        this.context = context;
        this.resources = context.getResources();
        this.results = results;
        this.inflater = LayoutInflater.from(context);
    }

    public GetHotLiveDecryptResponse.ResultDataBean.ResultBean getResult(int position) {
        // Returns null only for a null list; an index outside a non-null list still throws.
        if (results == null) {
            return null;
        }
        return results.get(position);
    }


    public void setResults(List<GetHotLiveDecryptResponse.ResultDataBean.ResultBean> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == results ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount keeps position below results.size(), so this lookup stays in range during
        // normal grid binding.
        final GetHotLiveDecryptResponse.ResultDataBean.ResultBean result = results.get(position);
        // final so the anonymous bitmap target below can reach the cover view when the image
        // arrives.
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout params from the layout file are not
            // applied at inflation.
            convertView = inflater.inflate(R.layout.item_excellent_hot_live_item, null);
            holder.picture = (ImageView) convertView.findViewById(R.id.room_live_pic);
            holder.authorIcon = (ImageView) convertView.findViewById(R.id.room_live_author_icon);
            holder.popularity = (TextView) convertView.findViewById(R.id.popularity);
            holder.title = (TextView) convertView.findViewById(R.id.room_live_title);
            holder.author = (TextView) convertView.findViewById(R.id.room_live_author);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Loaded as a bitmap and center-cropped first, so the rounding below works on the already
        // cropped image; list_default covers loading and failure.
        Glide.with(context.getApplicationContext()).load(result.getImage_url()).asBitmap().centerCrop()
                .placeholder(R.mipmap.list_default)
                .error(R.mipmap.list_default)
                .into(new BitmapImageViewTarget(holder.picture){
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // Replaces the target's default handling: the decoded bitmap is wrapped in
                        // a RoundedBitmapDrawable instead of being set on the view as is.
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        // The radius is set before the drawable reaches the view, so the cover
                        // never shows with square corners.
                        roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 4.0F));
                        holder.picture.setImageDrawable(roundedBitmapDrawable);
                    }
                });

        // The head image is cropped to a circle; only a placeholder is set for this request.
        Glide.with(context.getApplicationContext()).load(result.getHead_image_url()).placeholder(R.mipmap.list_default)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .into(holder.authorIcon);

        // A null or empty nick becomes "", so a reused cell never keeps the previous room's nick.
        holder.author.setText(TextUtils.isEmpty(result.getNick()) ? "" : result.getNick());
        // A null or empty popularity is shown as "0" in the room_count format; otherwise the raw
        // value fills it, e.g. "980" is formatted into room_count as 980.
        holder.popularity.setText(TextUtils.isEmpty(result.getPopularity()) ? String.format(resources.getString(R.string.room_count), "0") : String.format(resources.getString(R.string.room_count), result.getPopularity()));
        holder.title.setText(TextUtils.isEmpty(result.getName()) ? "" : result.getName());
        // A new listener on each bind captures this position's result, so a reused cell launches
        // the room it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null) {
                    VideoParameterBean videoParameterBean = new VideoParameterBean();
                    videoParameterBean.setVideoUrl(result.getRtmp_video_url());
                    videoParameterBean.setAnchorImage(result.getHead_image_url());
                    videoParameterBean.setAnchorNick(result.getNick());
                    videoParameterBean.setPopularity(result.getPopularity());
                    videoParameterBean.setAnchorHouseId(result.getAnchor_house_id());
                    // The player is always told the stream is live for cells from this grid.
                    videoParameterBean.setLive(true);
                    CommonUtils.startPlayerWithBean(context, videoParameterBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Stored in each cell's tag so the five child views are looked up once per inflated cell.
     */
    class ViewHolder {
        public ImageView picture;
        public ImageView authorIcon;
        public TextView popularity;
        public TextView title;
        public TextView author;
    }
}
