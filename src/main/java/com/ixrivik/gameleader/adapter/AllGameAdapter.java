/*
 * Shows games in a grid whose rows hold three cells, each a circle-cropped image and a name. Row r
 * takes the games at indices 3r, 3r+1 and 3r+2 from the list given to setVideoList, which also
 * triggers a redraw. Tapping a cell reports an analytics event with the game name and opens
 * GameDetailActivity, passing the game id in the extra "cid".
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
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.response.GetHotGameDecryptResponse;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.GameDetailActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AllGameAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public AllGameAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    private List<GetHotGameDecryptResponse.ResultDataBean.VideoListBean> videoList;
    public void setVideoList(List<GetHotGameDecryptResponse.ResultDataBean.VideoListBean> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count is the game count divided by three, rounded up. For 6 games that is 2 rows;
        // for 7 games 7/3 = 2 with a remainder, so 3 rows. A null list gives 0.
        if(videoList!=null){
            if(videoList.size() % 3 == 0){
                return videoList == null ? 0 : videoList.size()/3;
            }
            else{
                return videoList == null ? 0 : videoList.size()/3 + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return videoList == null ? null : videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when none is recycled, and caches its six views in the tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_all_game,null);
            holder = new ViewHolder();
            holder.gameImage1  = (ImageView) convertView.findViewById(R.id.game_im_01);
            holder.gameImage2  = (ImageView) convertView.findViewById(R.id.game_im_02);
            holder.gameImage3  = (ImageView) convertView.findViewById(R.id.game_im_03);
            holder.gameName1  = (TextView) convertView.findViewById(R.id.game_tv_01);
            holder.gameName2  = (TextView) convertView.findViewById(R.id.game_tv_02);
            holder.gameName3  = (TextView) convertView.findViewById(R.id.game_tv_03);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first cell always exists because rows are rounded up: with 7 games, row 2 starts at
        // index 6, the last game.
        final GetHotGameDecryptResponse.ResultDataBean.VideoListBean bean0
                = videoList.get(position*3+0);
        // The last row may hold one or two games; its empty cells are hidden.
        final GetHotGameDecryptResponse.ResultDataBean.VideoListBean bean1
                = position*3+1 < videoList.size() ? videoList.get(position*3+1) : bean0;
        // Falling back to bean0 keeps bean1 and bean2 non-null, so the image loads, names and
        // listeners below need no checks. Both visibilities are set on every bind so a recycled
        // row that was the short last row shows its cells again. INVISIBLE keeps the cell's space,
        // so the remaining cells stay in their columns.
        final GetHotGameDecryptResponse.ResultDataBean.VideoListBean bean2
                = position*3+2 < videoList.size() ? videoList.get(position*3+2) : bean0;
        ((View) holder.gameImage2.getParent()).setVisibility(position*3+1 < videoList.size() ? View.VISIBLE : View.INVISIBLE);
        ((View) holder.gameImage3.getParent()).setVisibility(position*3+2 < videoList.size() ? View.VISIBLE : View.INVISIBLE);

        // Each cell loads with the application context, shows the default image while loading, and
        // is cropped to a circle.
        Glide.with(context.getApplicationContext())
                .load(bean0.getCatSmallImage())
                .placeholder(R.mipmap.banner_default)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(holder.gameImage1);
        Glide.with(context.getApplicationContext())
                .load(bean1.getCatSmallImage())
                .placeholder(R.mipmap.banner_default)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(holder.gameImage2);
        Glide.with(context.getApplicationContext())
                .load(bean2.getCatSmallImage())
                .placeholder(R.mipmap.banner_default)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(holder.gameImage3);

        // Listeners are replaced on each bind because the row may be recycled; each captures its
        // own bean for the event title and the "cid" id.
        holder.gameImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().reportEventWithTitle(context,"N009",bean0.getCatName());
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("cid",bean0.getId());
                context.startActivity(intent);
            }
        });

        holder.gameImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().reportEventWithTitle(context,"N009",bean1.getCatName());
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("cid",bean1.getId());
                context.startActivity(intent);
            }
        });
        holder.gameImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().reportEventWithTitle(context,"N009",bean2.getCatName());
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("cid",bean2.getId());
                context.startActivity(intent);
            }
        });

        // Names are set for all three cells, including hidden ones that repeat bean0's name.
        holder.gameName1.setText(bean0.getCatName());
        holder.gameName2.setText(bean1.getCatName());
        holder.gameName3.setText(bean2.getCatName());

        return convertView;
    }

    /**
     * Holds the three image and three name views of one row.
     */
    class ViewHolder{
        ImageView gameImage1;
        ImageView gameImage2;
        ImageView gameImage3;
        TextView gameName1;
        TextView gameName2;
        TextView gameName3;
    }
}
