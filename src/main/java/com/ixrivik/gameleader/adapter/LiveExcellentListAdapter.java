/*
 * Drives the live tab's vertical list. Position 0 is a looping banner pager, position 1 is the
 * hot-live grid, and each later position is one game category with its own room grid. update
 * replaces all three data sets together and refreshes everything, while updateRoomList only
 * appends categories and reports the inserted range. The list stays empty until a banner is
 * supplied, because getItemCount checks only the banner. The banner pager adapter is kept in a
 * field so that start and stop can drive its looping once it has been bound.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.bean.live.GetChoiceBannerResponse;
import com.ixrivik.gameleader.bean.response.GetGameLiveDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetHotLiveDecryptResponse;
import com.ixrivik.gameleader.fragment.live.LiveExcellentTabFragment;
import com.ixrivik.gameleader.ui.GameLiveSeeAllRoomListActivity;
import com.ixrivik.gameleader.ui.HotLiveSeeAllRoomListActivity;
import com.ixrivik.gameleader.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class LiveExcellentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types, which are also fixed positions: getItemViewType maps position 0 to BANNER, 1 to
     * HOT_LIVE and the rest to GAME_LIVE.
     */
    private static final int BANNER = 0;
    private static final int HOT_LIVE = 1;
    private static final int GAME_LIVE = 2;
    /**
     * Supplies the Context used for resources, grid adapters and starting the see-all activities.
     */
    private LiveExcellentTabFragment liveExcellentTabFragment;
    private Resources resources;
    /**
     * Null until update runs, and its presence alone decides whether the list shows any rows.
     */
    private GetChoiceBannerResponse.BodyBean.DataBean mBannerBean;
    private GetHotLiveDecryptResponse.ResultDataBean mHotLiveDataBean;
    /**
     * A single list instance that update clears and refills and updateRoomList appends to.
     */
    private List<GetGameLiveDecryptResponse.ResultDataBean> mGameLiveDataList = new ArrayList<>();
    /**
     * Created on the first banner bind and reused afterwards; start and stop check it for null.
     */
    private LiveExcellentLoopBannerAdapter mPagerAdapter;
    private int count = 10;

    /**
     * Reads resources from the fragment's context here, so the fragment must already have a
     * context when the adapter is built.
     */
    public LiveExcellentListAdapter(LiveExcellentTabFragment liveExcellentTabFragment) {
        this.liveExcellentTabFragment = liveExcellentTabFragment;
        resources = liveExcellentTabFragment.getContext().getResources();
    }

    @Override
    public int getItemCount() {
        // Two header rows plus one per category; three categories give 5 rows, with categories at
        // positions 2 to 4.
        return mBannerBean == null ? 0 : mGameLiveDataList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything past position 1 is a game category.
        if (position == 0) {
            return BANNER;
        } else if (position == 1) {
            return HOT_LIVE;
        } else {
            return GAME_LIVE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case BANNER: {
                BannerViewHolder bannerHolder = (BannerViewHolder) holder;
                // The loop adapter is made once, on the first bind, and registered as both adapter
                // and page-change listener. Later binds only swap the banner list in the existing
                // adapter.
                if (bannerHolder.viewPager.getAdapter() == null) {
                    mPagerAdapter = new LiveExcellentLoopBannerAdapter(bannerHolder.viewPager, bannerHolder.indicators);
                    bannerHolder.viewPager.setAdapter(mPagerAdapter);
                    bannerHolder.viewPager.addOnPageChangeListener(mPagerAdapter);
                    mPagerAdapter.replaceBanners(mBannerBean.getBannerList());
                } else {
                    mPagerAdapter.replaceBanners(mBannerBean.getBannerList());
                }
            }
            break;
            case HOT_LIVE: {
                HotLiveViewHolder hotLiveHolder = (HotLiveViewHolder) holder;
                // Opens the hot-live see-all screen and passes, as the obj extra, a category with
                // an empty id and the localized hot-live title.
                hotLiveHolder.allLiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(liveExcellentTabFragment.getContext(), HotLiveSeeAllRoomListActivity.class);
                        SecondCategoryBean obj = new SecondCategoryBean();
                        obj.setCategoryId("");
                        obj.setCategoryName(liveExcellentTabFragment.getContext().getString(R.string.hot_live));
                        intent.putExtra("obj", obj);
                        liveExcellentTabFragment.getContext().startActivity(intent);
                    }
                });
                hotLiveHolder.roomHotLiveGrid.setVisibility(View.VISIBLE);
                // A new grid adapter is built on each bind from the hot-live result list.
                // mHotLiveDataBean must be non-null whenever a banner is set, since row 1 exists
                // as soon as the banner does.
                LiveHotLiveGridAdapter gridHotLiveAdapter = new LiveHotLiveGridAdapter(liveExcellentTabFragment.getContext(), mHotLiveDataBean.getResult());
                hotLiveHolder.roomHotLiveGrid.setAdapter(gridHotLiveAdapter);
            }
            break;
            case GAME_LIVE: {
                GameLiveViewHolder gameLiveHolder = (GameLiveViewHolder) holder;
                // Subtracts the two header rows, so position 2 reads index 0 and position 4 reads
                // index 2.
                final GetGameLiveDecryptResponse.ResultDataBean gameLiveData = mGameLiveDataList.get(position - 2);
                String categoryName = "";
                // A null or empty category name shows as blank and is passed to the see-all screen
                // as an empty name.
                if (TextUtils.isEmpty(gameLiveData.getCat_name())) {
                    gameLiveHolder.gameName.setText("");
                } else {
                    gameLiveHolder.gameName.setText(gameLiveData.getCat_name());
                    categoryName = gameLiveData.getCat_name();
                }
                // categoryName is reassigned above, so a final copy is needed for the anonymous
                // listener to capture it.
                final String finalCategoryName = categoryName;
                gameLiveHolder.allLiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the category's cid and displayed name so the see-all screen opens
                        // that category.
                        Intent intent = new Intent(liveExcellentTabFragment.getContext(), GameLiveSeeAllRoomListActivity.class);
                        SecondCategoryBean obj = new SecondCategoryBean();
                        obj.setCategoryId(gameLiveData.getCid());
                        obj.setCategoryName(finalCategoryName);
                        intent.putExtra("obj", obj);
                        liveExcellentTabFragment.getContext().startActivity(intent);
                    }
                });
                gameLiveHolder.roomGrid.setVisibility(View.VISIBLE);
                // Each category row gets a new grid adapter over that category's anchor list.
                LiveGameLiveGridAdapter gridAdapter = new LiveGameLiveGridAdapter(liveExcellentTabFragment.getContext(), gameLiveData.getAnchor_list());
                gameLiveHolder.roomGrid.setAdapter(gridAdapter);
            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item views are inflated with the parent for layout params but not attached, since
        // RecyclerView attaches them itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An unknown view type matches no case and returns null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case BANNER: {
                View convertView = inflater.inflate(R.layout.layout_viewpager, parent, false);
                viewHolder = new BannerViewHolder(convertView);
            }
            break;
            case HOT_LIVE: {
                View convertView = inflater.inflate(R.layout.item_excellent_hot_live, parent, false);
                viewHolder = new HotLiveViewHolder(convertView);
            }
            break;
            case GAME_LIVE: {
                View convertView = inflater.inflate(R.layout.item_excellent_game_live, parent, false);
                viewHolder = new GameLiveViewHolder(convertView);
            }
            break;
        }
        return viewHolder;
    }

    /**
     * Resumes banner looping; this does nothing until the banner row has been bound once.
     */
    public void start() {
        if (mPagerAdapter != null) {
            mPagerAdapter.startLoop();
        }
    }

    /**
     * Stops banner looping; this also does nothing before the first banner bind.
     */
    public void stop() {
        if (mPagerAdapter != null) {
            mPagerAdapter.stopLoop();
        }
    }

    /**
     * The banner, the hot-live data and the game categories held are all replaced.
     */
    public void update(GetChoiceBannerResponse.BodyBean.DataBean bean, GetHotLiveDecryptResponse.ResultDataBean hotLiveData, List<GetGameLiveDecryptResponse.ResultDataBean> gameLiveList) {
        // gameLiveList must not be null, since addAll would throw on it.
        mBannerBean = bean;
        mHotLiveDataBean = hotLiveData;
        mGameLiveDataList.clear();
        mGameLiveDataList.addAll(gameLiveList);
        // A full refresh is used because the row count can jump from 0 to several rows when the
        // first banner arrives.
        notifyDataSetChanged();
    }

    public void updateRoomList(List<GetGameLiveDecryptResponse.ResultDataBean> gameLiveList) {
        // Taken before appending and it already counts the two header rows, so new rows start
        // right after the last category. With 3 categories the count is 5; appending 4 notifies
        // positions 5 to 8, which map to indices 3 to 6.
        int startPosition = getItemCount();
        mGameLiveDataList.addAll(gameLiveList);
        notifyItemRangeInserted(startPosition, gameLiveList.size());
    }

    /**
     * Holds the banner pager and the indicator container that the loop adapter receives.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        LinearLayout indicators;

        public BannerViewHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.viewPager);
            indicators = (LinearLayout) view.findViewById(R.id.indicators);
        }
    }

    /**
     * Caches the see-all button and hot-live grid found in the hot-live row layout.
     */
    class HotLiveViewHolder extends RecyclerView.ViewHolder {
        TextView allLiveButton;
        MyGridView roomHotLiveGrid;

        public HotLiveViewHolder(View view) {
            super(view);
            allLiveButton = (TextView) view.findViewById(R.id.all_live);
            roomHotLiveGrid = (MyGridView) view.findViewById(R.id.room_hot_live_grid);
        }
    }

    /**
     * Caches the category title, the see-all button and the room grid for one category row.
     */
    class GameLiveViewHolder extends RecyclerView.ViewHolder {
        TextView gameName;
        TextView allLiveButton;
        MyGridView roomGrid;

        public GameLiveViewHolder(View view) {
            super(view);
            gameName = (TextView) view.findViewById(R.id.game_name);
            allLiveButton = (TextView) view.findViewById(R.id.all_live);
            roomGrid = (MyGridView) view.findViewById(R.id.room_grid);
        }
    }
}
