/*
 * Feeds a RecyclerView with a live-recommendation page: row 0 is a looping banner, row 1 is a grid
 * of categories, and every later row is one category group of rooms. Data arrives through update,
 * which stores the page body and appends room groups, and through updateRoomList, which appends
 * more groups and announces only the inserted range. onCreateViewHolder inflates a layout per row
 * type, and onBindViewHolder fills it, handing the categories and each group's remaining rooms to
 * grid adapters. The banner pager adapter is kept in a field so start and stop can drive its
 * auto-scroll from outside.
 */
package com.ixrivik.gameleader.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;
import com.ixrivik.gameleader.fragment.live.LiveRecommendTabFragment;
import com.ixrivik.gameleader.ui.RoomListActivity;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.view.GlideRoundTransform;
import com.ixrivik.gameleader.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class LiveRecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes that are also the fixed positions of the two header rows; getItemViewType
     * relies on BANNER being 0 and CATEGORY being 1.
     */
    private static final int BANNER = 0;
    private static final int CATEGORY = 1;
    private static final int ROOM = 2;

    /**
     * Supplies the Context for resources, image loading, the grid adapters and starting
     * activities.
     */
    private LiveRecommendTabFragment liveRecommendTabFragment;
    /**
     * Page body holding the banner and category lists; it stays null until update is called, and
     * while it is null the list shows no rows.
     */
    private GetIndexBannerAndRecomResponse.BodyBean.DataBean dataBean;
    /**
     * Room groups shown from position 2 onward; update and updateRoomList only append to it.
     */
    private List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean> roomListBeen = new ArrayList<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean>();
    private int count = 10;

    private Resources resources;

    /**
     * Created on the first bind of the banner row and reused after that; it is null before then,
     * which start and stop check for.
     */
    private LiveLoopBannerAdapter mPagerAdapter;

    public LiveRecommendListAdapter(LiveRecommendTabFragment liveRecommendTabFragment) {
        this.liveRecommendTabFragment = liveRecommendTabFragment;
        // Resources are read once here, so the fragment must already have a Context when the
        // adapter is built.
        resources = liveRecommendTabFragment.getContext().getResources();
    }

    @Override
    public int getItemCount() {
        // The two header rows plus one row per room group. Example: 3 groups give 5 rows.
        return null == dataBean ? 0 : roomListBeen.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Positions 0 and 1 are the banner and category rows; any other position is a room group.
        switch (position) {
            case BANNER:
                type = BANNER;
                break;
            case CATEGORY:
                type = CATEGORY;
                break;
            default:
                type = ROOM;
                break;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case BANNER:
                BannerViewHolder viewHolder = (BannerViewHolder)holder;
                // The pager gets its adapter and page listener only on the first bind; later binds
                // of the banner row only swap the banner data, so the listener is never added
                // twice.
                if (viewHolder.viewPager.getAdapter() == null) {
                    mPagerAdapter = new LiveLoopBannerAdapter(viewHolder.viewPager, viewHolder.indicators);
                    viewHolder.viewPager.setAdapter(mPagerAdapter);
                    viewHolder.viewPager.addOnPageChangeListener(mPagerAdapter);
                    mPagerAdapter.replaceBanners(dataBean.getBannerList().getList());
                } else {
                    mPagerAdapter.replaceBanners(dataBean.getBannerList().getList());
                }

                break;
            case CATEGORY:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;
                List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> categoryListBeen = dataBean.getCategoryList().getList();
                List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> shownCategories = new ArrayList<>();
                // With more than four categories, the first four are shown and an empty bean is
                // added as a fifth cell, and the full list is passed along as well. Example: 7
                // categories give 5 cells. With four or fewer, every category is shown and no
                // extra cell is added.
                if (categoryListBeen.size() > 4) {
                    shownCategories.addAll(categoryListBeen.subList(0, 4));
                    shownCategories.add(new GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean());
                } else {
                    shownCategories = categoryListBeen;
                }
                // A fresh grid adapter is built on every bind of the category row.
                LiveRecommendCategoryListGridAdapter categoryAdapter = new LiveRecommendCategoryListGridAdapter(liveRecommendTabFragment.getContext(), shownCategories, categoryListBeen);
                categoryViewHolder.gridView.setAdapter(categoryAdapter);
                break;
            case ROOM:
                RoomViewHolder roomViewHolder = (RoomViewHolder)holder;
                // Room groups start after the two header rows, so position 5 reads group index 3.
                final GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean roomListBean = roomListBeen.get(position - 2);
                //设置分类名称
                String categoryName = roomListBean.getCategoryName();
                // A null or empty name becomes an empty string, so a recycled row never keeps an
                // old title.
                roomViewHolder.categoryTitle.setText(TextUtils.isEmpty(categoryName) ? "" : categoryName);
                //全部直播点击事件
                roomViewHolder.allLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the room list for this group's category, passing a
                        // SecondCategoryBean with its id and name under "obj".
                        Intent intent = new Intent(liveRecommendTabFragment.getContext(), RoomListActivity.class);
                        SecondCategoryBean bean = new SecondCategoryBean();
                        bean.setCategoryId(roomListBean.getCategoryId());
                        bean.setCategoryName(roomListBean.getCategoryName());
                        intent.putExtra("obj", bean);
                        liveRecommendTabFragment.getContext().startActivity(intent);
                    }
                });
                //第一个房间条目单独展示
                final GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean.ListBean listBean = roomListBean.getList().get(0);
                //点击事件
                roomViewHolder.roomLiveFlyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.startLiveRoom(liveRecommendTabFragment.getContext(), String.valueOf(listBean.getRoomId()));
                    }
                });

                // The picture frame and the info block both open the featured room, which is read
                // from index 0 of the group, so each group needs at least one room. The listeners
                // are reset on every bind, so a recycled row opens the room it shows now.
                roomViewHolder.roomLiveRlyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.startLiveRoom(liveRecommendTabFragment.getContext(), String.valueOf(listBean.getRoomId()));
                    }
                });

                // Cover image with rounded corners from GlideRoundTransform; the default banner is
                // shown while it loads and if it fails.
                Glide.with(liveRecommendTabFragment.getContext())
                        .load(listBean.getRoomSrc())
                        .placeholder(R.mipmap.banner_default)
                        .error(R.mipmap.banner_default)
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(liveRecommendTabFragment.getContext(), 8)})
                        .into(roomViewHolder.roomLivePic);


                // Streamer avatar, cropped to a circle.
                Glide.with(liveRecommendTabFragment.getContext())
                        .load(listBean.getAvatar())
                        .placeholder(R.mipmap.list_default)
                        .error(R.mipmap.list_default)
                        .bitmapTransform(new Transformation[]{new CropCircleTransformation(liveRecommendTabFragment.getContext())})
                        .into(roomViewHolder.roomLiveAuthorIcon);

                String roomLiveTitle = listBean.getRoomName();
                roomViewHolder.roomLiveTitle.setText(TextUtils.isEmpty(roomLiveTitle) ? "" : roomLiveTitle);

                String nickName = listBean.getNickName();
                roomViewHolder.roomLiveAuthor.setText(TextUtils.isEmpty(nickName) ? "" : nickName);

                //设置观看人数
                roomViewHolder.roomCount.setText(TextUtils.isEmpty(listBean.getOnline()) ? String.format(resources.getString(R.string.room_count), "0") : String.format(resources.getString(R.string.room_count), listBean.getOnline()));


                // A group of one room shows only the featured entry and hides the grid. Otherwise
                // the grid lists the rooms from index 1 to the end, so a group of 5 rooms fills
                // the grid with 4.
                if (1 == roomListBean.getList().size()) {
                    roomViewHolder.roomGrid.setVisibility(View.GONE);
                } else {
                    roomViewHolder.roomGrid.setVisibility(View.VISIBLE);
                    LiveRecommendRoomListGridAdapter roomListGridAdapter = new LiveRecommendRoomListGridAdapter(liveRecommendTabFragment.getContext(), roomListBean.getList().subList(1, roomListBean.getList().size()));
                    roomViewHolder.roomGrid.setAdapter(roomListGridAdapter);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown view type; getItemViewType yields only the three handled
        // codes.
        RecyclerView.ViewHolder viewHolder = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case BANNER:
                final View bannerView = inflater.inflate(R.layout.layout_viewpager, parent, false);
                viewHolder = new BannerViewHolder(bannerView);
                break;
            case CATEGORY:
                final View categoryView = inflater.inflate(R.layout.item_live_recommend_category, parent, false);
                viewHolder = new CategoryViewHolder(categoryView);
                break;
            case ROOM:
                final View roomView = inflater.inflate(R.layout.item_live_recommend_room, parent, false);
                viewHolder = new RoomViewHolder(roomView);
                break;
        }
        return viewHolder;
    }

    /**
     * Resume and pause the banner's auto-scroll; both do nothing until the banner row has been
     * bound once.
     */
    public void start() {
        if (null != mPagerAdapter)
            mPagerAdapter.startLoop();
    }

    public void stop() {
        if (null != mPagerAdapter)
            mPagerAdapter.stopLoop();
    }

    /**
     * Holds the banner pager and the container that its adapter fills with indicator dots.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        ViewPager viewPager;
        LinearLayout indicators;

        public BannerViewHolder(View itemView) {
            super(itemView);

            viewPager = (ViewPager)itemView.findViewById(R.id.viewPager);
            indicators = (LinearLayout)itemView.findViewById(R.id.indicators);
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        MyGridView gridView;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            gridView = (MyGridView)itemView.findViewById(R.id.gridView);
        }
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {

        TextView categoryTitle, allLive, roomLiveTitle, roomLiveAuthor, roomCount;
        ImageView roomLivePic, roomLiveAuthorIcon;
        MyGridView roomGrid;
        FrameLayout roomLiveFlyt;
        RelativeLayout roomLiveRlyt;

        public RoomViewHolder(View itemView) {
            super(itemView);

            categoryTitle = (TextView)itemView.findViewById(R.id.category_title);
            allLive = (TextView)itemView.findViewById(R.id.all_live);

            roomLivePic = (ImageView)itemView.findViewById(R.id.room_live_pic);
            roomLiveAuthorIcon = (ImageView)itemView.findViewById(R.id.room_live_author_icon);

            roomLiveTitle = (TextView)itemView.findViewById(R.id.room_live_title);
            roomLiveAuthor = (TextView)itemView.findViewById(R.id.room_live_author);
            roomCount = (TextView)itemView.findViewById(R.id.room_count);

            roomGrid = (MyGridView)itemView.findViewById(R.id.room_grid);

            roomLiveFlyt = (FrameLayout)itemView.findViewById(R.id.room_live_flyt);
            roomLiveRlyt = (RelativeLayout)itemView.findViewById(R.id.room_live_rlyt);
        }
    }

    /**
     * Replaces the page body but appends the given room groups to those already held, then redraws
     * every row.
     */
    public void update(GetIndexBannerAndRecomResponse.BodyBean.DataBean dataBean, List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean> roomListBeen) {
        this.dataBean = dataBean;
        this.roomListBeen.addAll(roomListBeen);
        notifyDataSetChanged();

    }

    public void updateRoomList(List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.RoomListBean> roomListBeen) {
        // Read before appending, so the insert starts right after the existing rows, header rows
        // included. Example: 3 groups give 5 rows, so adding 2 groups inserts 2 items at position
        // 5.
        int startPosition = getItemCount();
        this.roomListBeen.addAll(roomListBeen);
        notifyItemRangeInserted(startPosition, roomListBeen.size());
    }

}
