/*
 * Backs a list of recommendation rows, each showing one game category with its name, a link to the
 * whole category and up to six video cards. Data comes in through setVideoList or
 * replaceVideoList, each of which calls notifyDataSetChanged so the list view asks again for
 * getCount and getView. getView binds one category to a row, reusing recycled rows through the
 * ViewHolder tag. It loads each shown cover with Glide as a rounded bitmap and hides card slots
 * that have no video. Taps leave through two paths: a card opens the player via playVideo, and the
 * category link opens the game detail screen with the category id.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.response.GetIndexRecommendDecryptResponse;
import com.ixrivik.gameleader.ui.GameDetailActivity;
import com.ixrivik.gameleader.ui.MainPlayerActivity;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the context given at construction and uses it for inflating, Glide requests, resources, dp
 * conversion and every startActivity call, so the adapter holds that context for as long as it
 * lives.
 */
public class RecommendAdapter extends BaseAdapter {
    /**
     * Tag under which Logger writes the per-row size messages in getView.
     */
    private static final String TAG = "RecommendAdapter";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Category rows in display order. It starts as an empty ArrayList but setVideoList can store
     * null, which is why getCount and getItem test for null.
     */
    private List<GetIndexRecommendDecryptResponse.ResultDataBean.VideoListBean> videoList;

    /**
     * Starts with an empty ArrayList so replaceVideoList can clear and add to it even if
     * setVideoList was never called.
     */
    public RecommendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.videoList = new ArrayList<>();
    }

    /**
     * Stores the caller's list object itself rather than a copy. Later changes the caller makes to
     * that list show up here, and a later replaceVideoList clears and refills that same object.
     */
    public void setVideoList(List<GetIndexRecommendDecryptResponse.ResultDataBean.VideoListBean> list) {
        this.videoList = list;
        notifyDataSetChanged();
    }


    /**
     * Refills the held list in place instead of swapping the reference. The caller's list is
     * copied element by element, so the caller may change it afterwards without affecting the
     * adapter.
     */
    public void replaceVideoList(List<GetIndexRecommendDecryptResponse.ResultDataBean.VideoListBean> list) {
        this.videoList.clear();
        videoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is held; otherwise List.get throws for any position outside 0
        // to size-1.
        return videoList == null ? null : videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows a slot rather than a category and
        // changes when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list view offers no recycled one. Its 26 child views
        // are then looked up once and cached in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the XML root are not applied, because
            // there is no parent to build layout params from.
            convertView = inflater.inflate(R.layout.item_recommend_video, null);
            holder = new ViewHolder();

            holder.cover1 = (ImageView) convertView.findViewById(R.id.recommend_iv_01);
            holder.cover2 = (ImageView) convertView.findViewById(R.id.recommend_iv_02);
            holder.cover3 = (ImageView) convertView.findViewById(R.id.recommend_iv_03);
            holder.cover4 = (ImageView) convertView.findViewById(R.id.recommend_iv_04);
            holder.cover5 = (ImageView) convertView.findViewById(R.id.recommend_iv_05);
            holder.cover6 = (ImageView) convertView.findViewById(R.id.recommend_iv_06);

            holder.title1 = (TextView) convertView.findViewById(R.id.recommend_title_01);
            holder.title2 = (TextView) convertView.findViewById(R.id.recommend_title_02);
            holder.title3 = (TextView) convertView.findViewById(R.id.recommend_title_03);
            holder.title4 = (TextView) convertView.findViewById(R.id.recommend_title_04);
            holder.title5 = (TextView) convertView.findViewById(R.id.recommend_title_05);
            holder.title6 = (TextView) convertView.findViewById(R.id.recommend_title_06);
            holder.playCount1 = (TextView) convertView.findViewById(R.id.recommend_num_01);
            holder.playCount2 = (TextView) convertView.findViewById(R.id.recommend_num_02);
            holder.playCount3 = (TextView) convertView.findViewById(R.id.recommend_num_03);
            holder.playCount4 = (TextView) convertView.findViewById(R.id.recommend_num_04);
            holder.playCount5 = (TextView) convertView.findViewById(R.id.recommend_num_05);
            holder.playCount6 = (TextView) convertView.findViewById(R.id.recommend_num_06);
            holder.duration1 = (TextView) convertView.findViewById(R.id.recommend_time_01);
            holder.duration2 = (TextView) convertView.findViewById(R.id.recommend_time_02);
            holder.duration3 = (TextView) convertView.findViewById(R.id.recommend_time_03);
            holder.duration4 = (TextView) convertView.findViewById(R.id.recommend_time_04);
            holder.duration5 = (TextView) convertView.findViewById(R.id.recommend_time_05);
            holder.duration6 = (TextView) convertView.findViewById(R.id.recommend_time_06);

            holder.gameName = (TextView) convertView.findViewById(R.id.name);
            holder.allGameButton = (TextView) convertView.findViewById(R.id.all_game);
            convertView.setTag(holder);

        } else {
            // On reuse the cached holder is read back from the tag, so binding needs no
            // findViewById calls for these views.
            holder = (ViewHolder) convertView.getTag();
        }

        // Keeps get(position) in range. A position at or past getCount returns the row unbound,
        // still showing whatever a recycled view last held.
        if (position < getCount()) {
            final GetIndexRecommendDecryptResponse.ResultDataBean.VideoListBean bean = videoList.get(position);
            // Logs the category's count field next to the real size of its video list, which is
            // the value that decides how many slots show.
            Logger.t(TAG).i("bean.getCount():" + bean.getCount());
            Logger.t(TAG).i("bean.getVideoListBean().size():" + bean.getVideoListBean().size());
            holder.gameName.setText(bean.getName());
            // The listener is replaced on every bind so a recycled row opens the category it now
            // shows. bean is final so the anonymous class can capture it.
            holder.allGameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GameDetailActivity.class);
                    intent.putExtra("cid", bean.getId());
                    context.startActivity(intent);
                }
            });
            // The number of videos in the category decides which of the six slots show. For size
            // 3, slots one to three are bound and made visible and slots four to six are set GONE.
            // Videos past the sixth are never shown.
            final int size = bean.getVideoListBean().size();

            if (size > 0) {
                // holder is assigned in two branches and so is not final. This final copy is what
                // the anonymous Glide target is allowed to capture.
                final ViewHolder holderRef = holder;

                // The request is made with the application context, so it is not tied to an
                // activity lifecycle. The default banner image serves both as the placeholder
                // while loading and as the fallback when the load fails.
                Glide.with(context.getApplicationContext())
                        .load(bean.getVideoListBean().get(0).getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(new BitmapImageViewTarget(holder.cover1) {
                            // Overrides the target's normal bitmap setting to wrap the decoded
                            // image in a drawable with 4 dp rounded corners. The radius is
                            // converted to pixels for the current screen density before being
                            // applied to cover1.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 4.0F));
                                holderRef.cover1.setImageDrawable(roundedBitmapDrawable);
                            }
                        });

                // A tap on the first cover plays video 0 of the category, passing its title and
                // vid through playVideo.
                holder.cover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(bean.getVideoListBean().get(0).getTitle(),
                                bean.getVideoListBean().get(0).getVid());
                    }
                });

                holder.title1.setText(bean.getVideoListBean().get(0).getTitle());
                // The raw click count string goes through formatClickNum, so an empty value shows
                // as the zero label rather than blank text.
                holder.playCount1.setText(formatClickNum(bean.getVideoListBean().get(0).getClickNum()));
                // The duration string is shown exactly as it arrives, with no parsing or
                // formatting.
                holder.duration1.setText(bean.getVideoListBean().get(0).getDuration());
                // Visibility is set in both branches because a recycled row may still carry this
                // slot's state from a different category.
                convertView.findViewById(R.id.recommend_01).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.recommend_01).setVisibility(View.GONE);
            }


            // Slots two to six repeat slot one's steps with video index 1 to 5, their own views
            // and their own container ids. Each slot is shown only when the list has more than
            // that index.
            if (size > 1) {
                final ViewHolder holderRef = holder;
                Glide.with(context.getApplicationContext())
                        .load(bean.getVideoListBean().get(1).getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(new BitmapImageViewTarget(holder.cover2) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 4.0F));
                                holderRef.cover2.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                holder.cover2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(bean.getVideoListBean().get(1).getTitle(),
                                bean.getVideoListBean().get(1).getVid());
                    }
                });
                holder.title2.setText(bean.getVideoListBean().get(1).getTitle());
                holder.playCount2.setText(formatClickNum(bean.getVideoListBean().get(1).getClickNum()));
                holder.duration2.setText(bean.getVideoListBean().get(1).getDuration());
                // Visible again here in case a recycled row had hidden slot two for a category
                // with only one video.
                convertView.findViewById(R.id.recommend_02).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.recommend_02).setVisibility(View.GONE);
            }


            if (size > 2) {
                final ViewHolder holderRef = holder;
                Glide.with(context.getApplicationContext())
                        .load(bean.getVideoListBean().get(2).getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(new BitmapImageViewTarget(holder.cover3) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 4.0F));
                                holderRef.cover3.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                holder.cover3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(bean.getVideoListBean().get(2).getTitle(),
                                bean.getVideoListBean().get(2).getVid());
                    }
                });
                holder.title3.setText(bean.getVideoListBean().get(2).getTitle());
                holder.playCount3.setText(formatClickNum(bean.getVideoListBean().get(2).getClickNum()));
                holder.duration3.setText(bean.getVideoListBean().get(2).getDuration());
                convertView.findViewById(R.id.recommend_03).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.recommend_03).setVisibility(View.GONE);
            }


            // Slot four binds video index 3; for a category of exactly four videos it is the last
            // slot shown.
            if (size > 3) {
                final ViewHolder holderRef = holder;
                Glide.with(context.getApplicationContext())
                        .load(bean.getVideoListBean().get(3).getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(new BitmapImageViewTarget(holder.cover4) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 4.0F));
                                holderRef.cover4.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                holder.cover4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(bean.getVideoListBean().get(3).getTitle(),
                                bean.getVideoListBean().get(3).getVid());
                    }
                });
                holder.title4.setText(bean.getVideoListBean().get(3).getTitle());
                holder.playCount4.setText(formatClickNum(bean.getVideoListBean().get(3).getClickNum()));
                holder.duration4.setText(bean.getVideoListBean().get(3).getDuration());
                convertView.findViewById(R.id.recommend_04).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.recommend_04).setVisibility(View.GONE);
            }


            if (size > 4) {
                final ViewHolder holderRef = holder;
                Glide.with(context.getApplicationContext())
                        .load(bean.getVideoListBean().get(4).getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(new BitmapImageViewTarget(holder.cover5) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 4.0F));
                                holderRef.cover5.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                holder.cover5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(bean.getVideoListBean().get(4).getTitle(),
                                bean.getVideoListBean().get(4).getVid());
                    }
                });
                holder.title5.setText(bean.getVideoListBean().get(4).getTitle());
                holder.playCount5.setText(formatClickNum(bean.getVideoListBean().get(4).getClickNum()));
                holder.duration5.setText(bean.getVideoListBean().get(4).getDuration());
                convertView.findViewById(R.id.recommend_05).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.recommend_05).setVisibility(View.GONE);
            }


            // Slot six is shown only with six or more videos, so a category of exactly five leaves
            // it GONE.
            if (size > 5) {
                final ViewHolder holderRef = holder;
                Glide.with(context.getApplicationContext())
                        .load(bean.getVideoListBean().get(5).getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .into(new BitmapImageViewTarget(holder.cover6) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(CommonUtils.dpToPx(context, 4.0F));
                                holderRef.cover6.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                holder.cover6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(bean.getVideoListBean().get(5).getTitle(),
                                bean.getVideoListBean().get(5).getVid());
                    }
                });
                holder.title6.setText(bean.getVideoListBean().get(5).getTitle());
                holder.playCount6.setText(formatClickNum(bean.getVideoListBean().get(5).getClickNum()));
                holder.duration6.setText(bean.getVideoListBean().get(5).getDuration());
                convertView.findViewById(R.id.recommend_06).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.recommend_06).setVisibility(View.GONE);
            }
        }
        // When a recycled view was passed in, the same view object is returned, now rebound to
        // this position's category.
        return convertView;
    }

    /**
     * Caches 26 child views of one row: a cover, title, play count and duration for each of six
     * slots, plus the category name and the show-all link.
     */
    static class ViewHolder {
        ImageView cover1;
        ImageView cover2;
        ImageView cover3;
        ImageView cover4;
        ImageView cover5;
        ImageView cover6;
        TextView title1;
        TextView title2;
        TextView title3;
        TextView title4;
        TextView title5;
        TextView title6;
        TextView playCount1;
        TextView playCount2;
        TextView playCount3;
        TextView playCount4;
        TextView playCount5;
        TextView playCount6;
        TextView duration1;
        TextView duration2;
        TextView duration3;
        TextView duration4;
        TextView duration5;
        TextView duration6;

        TextView gameName;
        TextView allGameButton;
    }

    /**
     * Packs the video into a Bundle as a non-live request of type vid, carrying its title and id,
     * and starts the player screen from the adapter's context.
     */
    private void playVideo(String title, String vid) {
        Bundle bundle = new Bundle();
        bundle.putString("data_type", "vid");
        bundle.putString("title", title);
        bundle.putString("vid", vid);
        bundle.putBoolean("live", false);

        final Intent intent = new Intent(context, MainPlayerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // Builds the play-count label; an empty count shows as zero
    private String formatClickNum(String clickNum) {
        // A null or zero-length count takes the zero label without parsing.
        if (TextUtils.isEmpty(clickNum)) {
            return "播放0";
        } else {
            // A non-empty count must parse as a decimal long, since Long.valueOf throws
            // NumberFormatException otherwise. The parsed number is formatted by
            // StringUtils.formatCount behind the same prefix used in the zero case.
            return "播放" + StringUtils.formatCount(Long.valueOf(clickNum));
        }
    }

}
