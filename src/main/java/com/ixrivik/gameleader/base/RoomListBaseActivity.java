/*
 * Base for an activity showing a paged list for one category taken from the intent's "obj" extra.
 * initView sets up the header, empty layout, swipe layout and list adapter, and initData starts
 * the first load. loadData is empty here and is the hook a subclass overrides. Its flag is true
 * for the first load and for a tap on the empty layout, and false for a swipe refresh or
 * load-more. Page number, page size, the items list and both layouts are reached through protected
 * getters; only nextPage advances the page and only initData and onRefresh reset it to 1.
 */
package com.ixrivik.gameleader.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.ListBaseAdapter;
import com.ixrivik.gameleader.bean.Entity;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.view.empty.EmptyLayout;

import java.util.ArrayList;

public abstract class RoomListBaseActivity<T extends Entity> extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    private static final String TAG = RoomListBaseActivity.class.getSimpleName();
    protected ListBaseAdapter<T> adapter;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private ImageView backButton;
    private ImageView collectionButton;
    private ImageView shareButton;
    private ImageView splitLine;
    private TextView titleView;
    private EmptyLayout emptyLayout;

    private ArrayList<T> items;
    private String categoryId;
    private SecondCategoryBean category;
    private int pageNumber = 1;
    private int pageSize = 20;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_list);
        //接受上一个页面传来的房间类型参数
        Intent intent = getIntent();
        // The extra must hold a SecondCategoryBean; its name titles the page and its id is kept
        // for loads.
        category = (SecondCategoryBean) intent.getSerializableExtra("obj");
        items = new ArrayList<>();
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(category.getCategoryName());

        categoryId = category.getCategoryId();

        collectionButton = (ImageView) findViewById(R.id.collection);
        // Collection, share and the split line are hidden on this page.
        collectionButton.setVisibility(View.GONE);
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setVisibility(View.GONE);
        splitLine = (ImageView) findViewById(R.id.split_line);
        splitLine.setVisibility(View.GONE);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Shows the loading state until a load reports otherwise.
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
        // The activity itself handles taps on the empty layout, so a tap reaches onClick.
        emptyLayout.setOnLayoutClickListener(this);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        listView = (ListView) findViewById(R.id.swipe_target);
        // A subclass-set adapter is kept; otherwise createAdapter supplies one.
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            adapter = createAdapter();
            listView.setAdapter(adapter);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starts load-more only when scrolling stops with the last row visible and no
                // further downward scroll, e.g. 20 rows with last visible position 19.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == (view.getCount() - 1) &&
                        !ViewCompat.canScrollVertically(view, 1)) {
                    swipeLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    protected void loadData(boolean showEmptyLayout) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load starts at page 1 with showEmptyLayout true.
        pageNumber = 1;
        loadData(true);
    }

    protected void showNetworkError(boolean showEmptyLayout) {
        // Only showEmptyLayout switches the layout to the error state; the toast shows either way.
        if (showEmptyLayout) emptyLayout.setErrorType(EmptyLayout.ERROR_404);
        Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    protected abstract ListBaseAdapter<T> createAdapter();


    protected void finishLoading() {
        // Stops whichever indicator is running, so one call ends both a refresh and a load-more.
        if (swipeLayout.isLoadingMore())
            swipeLayout.setLoadingMore(false);
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    protected String getCategoryId() {
        return categoryId;
    }

    protected int getPageNumber() {
        return pageNumber;
    }

    protected void nextPage() {
        pageNumber++;
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected ArrayList<T> getItems() {
        return items;
    }

    protected EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    protected SwipeToLoadLayout getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty layout reloads with showEmptyLayout true but leaves pageNumber as it is.
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        // Load-more is turned back on, since getSwipeLayout lets subclasses switch it off.
        swipeLayout.setLoadMoreEnabled(true);
        loadData(false);
    }

    protected void refreshAdapter() {
        // Hands the whole items list to the adapter rather than just the latest page.
        adapter.replaceItems(items);
    }

    protected void showEmpty() {
        emptyLayout.setErrorType(EmptyLayout.ERROR_NONE);
    }

    protected void showLoading() {
        emptyLayout.setErrorType(EmptyLayout.ERROR_LOADING);
    }
}
