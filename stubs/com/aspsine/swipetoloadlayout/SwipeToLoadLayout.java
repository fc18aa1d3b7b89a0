package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the SwipeToLoadLayout library (not served on Maven Central). Children by id:
 * swipe_refresh_header (a {@link SwipeRefreshHeaderLayout}), swipe_target (the list) and
 * swipe_load_more_footer (a {@link SwipeLoadMoreFooterLayout}). Pulling the list down past the
 * header's height, or calling setRefreshing(true), refreshes: the header shows, gets its
 * callbacks and the refresh listener fires; pulling up at the list's end past the footer's height,
 * or setLoadingMore(true), loads more the same way. The state holds until set false again.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2, DRAG_REFRESH = 3, DRAG_LOAD_MORE = 4;

    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int status = IDLE;
    private int offset;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewById(idOf("swipe_refresh_header"));
        targetView = findViewById(idOf("swipe_target"));
        footerView = findViewById(idOf("swipe_load_more_footer"));
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isRefreshing() {
        return status == REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == LOADING_MORE;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || headerView == null || status == REFRESHING) {
                return;
            }
            if (status == IDLE) {
                trigger(headerView).onPrepare();
            }
            status = REFRESHING;
            moveTo(headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : 1, true);
            trigger(headerView).onRelease();
            ((SwipeRefreshTrigger) headerView).onRefresh();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (status == REFRESHING) {
            status = IDLE;
            trigger(headerView).onComplete();
            moveTo(0, true);
            trigger(headerView).onReset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || footerView == null || status == LOADING_MORE) {
                return;
            }
            if (status == IDLE) {
                trigger(footerView).onPrepare();
            }
            status = LOADING_MORE;
            moveTo(-(footerView.getMeasuredHeight() > 0 ? footerView.getMeasuredHeight() : 1), true);
            trigger(footerView).onRelease();
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (status == LOADING_MORE) {
            status = IDLE;
            trigger(footerView).onComplete();
            moveTo(0, true);
            trigger(footerView).onReset();
        }
    }

    private static SwipeTrigger trigger(View view) {
        return (SwipeTrigger) view;
    }

    private void moveTo(int y, boolean automatic) {
        offset = y;
        View active = y > 0 ? headerView : y < 0 ? footerView : null;
        if (active instanceof SwipeTrigger) {
            trigger(active).onMove(y, false, automatic);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        for (View v : new View[]{headerView, footerView}) {
            if (v != null) {
                measureChild(v, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.layout(left, top, left + width, top + height);
        }
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + width, top);
        }
        if (footerView != null) {
            footerView.layout(left, top + height, left + width, top + height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return status == IDLE && startDrag(ev.getY() - downY);
            default:
                return false;
        }
    }

    private boolean startDrag(float dy) {
        if (targetView == null || Math.abs(dy) < touchSlop) {
            return false;
        }
        if (dy > 0 && refreshEnabled && headerView != null && !targetView.canScrollVertically(-1)) {
            status = DRAG_REFRESH;
            trigger(headerView).onPrepare();
            return true;
        }
        if (dy < 0 && loadMoreEnabled && footerView != null && !targetView.canScrollVertically(1)) {
            status = DRAG_LOAD_MORE;
            trigger(footerView).onPrepare();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (status == IDLE) {
                    startDrag(ev.getY() - downY);
                }
                if (status == DRAG_REFRESH) {
                    moveTo(Math.max(0, (int) ((ev.getY() - downY) / 2)), false);
                } else if (status == DRAG_LOAD_MORE) {
                    moveTo(Math.min(0, (int) ((ev.getY() - downY) / 2)), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (status == DRAG_REFRESH) {
            trigger(headerView).onRelease();
            boolean far = offset >= headerView.getMeasuredHeight();
            status = IDLE;
            if (far) {
                setRefreshing(true);
            } else {
                moveTo(0, true);
                trigger(headerView).onReset();
            }
        } else if (status == DRAG_LOAD_MORE) {
            trigger(footerView).onRelease();
            boolean far = -offset >= footerView.getMeasuredHeight();
            status = IDLE;
            if (far) {
                setLoadingMore(true);
            } else {
                moveTo(0, true);
                trigger(footerView).onReset();
            }
        }
    }
}
