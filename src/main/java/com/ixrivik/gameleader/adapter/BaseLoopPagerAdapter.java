package com.ixrivik.gameleader.adapter;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A loop pager adapter which wraps PagerAdapter and provides a loop view.
 * To implement your own ViewPager adapter, the following methods must be overwritten:
 * - {@link #getRealCount()} return the actual item count.
 * - {@link #getView(int, View, ViewGroup)} return the view of the actual position.
 * - {@link #getRealItem(int)} return the actual item of the position.
 * - {@link #onRealPageSelected(int)} like {@link ViewPager.OnPageChangeListener#onPageSelected(int)}
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener, View.OnTouchListener, Runnable {

    private static final int DEFAULT_INTERVAL_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * With more than one real item, the pages are padded: [last, 0..n-1, first]. Example: A,B,C
     * becomes C,A,B,C,A (5 pages). A single item has no padding.
     */
    private final List items = new ArrayList();
    /**
     * One slot per page. It stays null until the page is first built, and the built view is then
     * reused for that page until the data changes.
     */
    private final List<View> views = new LinkedList<View>();
    private final ViewPager viewPager;
    private int interval = DEFAULT_INTERVAL_MS;
    private boolean started;
    private int forceRefreshCount;

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Touching the pager pauses the auto-scroll. See onTouch.
        this.viewPager.setOnTouchListener(this);
    }

    private void scheduleNext() {
        handler.postDelayed(this, interval);
    }

    /**
     * @return the actual count.
     */
    public abstract int getRealCount();

    /**
     * @return the view of the actual position.
     */
    public abstract View getView(int realPosition, View convertView, ViewGroup container);

    /**
     * equal to the item of the position.
     * @return the actual item.
     */
    public abstract Object getRealItem(int realPosition);

    public void startLoop() {
        if (!started) {
            scheduleNext();
            started = true;
        }
    }

    public abstract void onRealPageSelected(int realPosition);

    public void stopLoop() {
        if (started) {
            handler.removeCallbacks(this);
            started = false;
        }
    }

    /**
     * Values of zero or less fall back to 5000 ms. A new interval applies from the next scheduled
     * step.
     */
    public void setInterval(int intervalMillis) {
        interval = intervalMillis;
        if (interval <= 0) {
            interval = DEFAULT_INTERVAL_MS;
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // After a data change, the next getCount() calls return POSITION_NONE so every page is
        // rebuilt with new content.
        if (forceRefreshCount > 0) {
            forceRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Page 0 shows the last real item, the final page shows real item 0, and page p in between
        // shows real item p - 1.
        int realPosition = 0;
        if (position == 0) {
            realPosition = getRealCount() - 1;
        } else if (position == items.size() - 1) {
            realPosition = 0;
        } else if (position > 0 && position < items.size() - 1) {
            realPosition = position - 1;
        }
        // getView receives null as convertView here, because it is only called while the slot is
        // empty.
        if(views.get(position) == null)
           views.set(position, getView(realPosition, views.get(position), container));
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        int realCount = getRealCount();
        // With no real items nothing is rebuilt and the pager is not notified.
        if (realCount <= 0) {
            return;
        }
        if (realCount == 1) {
            if (realCount != items.size()) {
                items.clear();
                items.add(getRealItem(0));
            }
            views.clear();
            views.add(null);
        } else if (realCount > 1) {
            // The page list is rebuilt only when the page count changes; view slots are always
            // cleared so every page is built again with the new content.
            if (realCount + 2 != items.size()) {
                items.clear();
                items.add(getRealItem(realCount - 1));
                for (int i = 0; i < realCount; i++) {
                    items.add(getRealItem(i));
                }
                items.add(getRealItem(0));
            }
            views.clear();
            for(int i=0;i<items.size();i++){
                views.add(null);
            }
        }
        super.notifyDataSetChanged();
        forceRefreshCount = getCount();
        // If the pager sits on leading padding page 0 with more than one page, it moves to the
        // first real page without animation.
        if (viewPager.getCurrentItem() == 0 && forceRefreshCount != 1) {
            viewPager.setCurrentItem(1, false);
        }
        // Restarting the loop makes the next auto-step wait a full interval.
        stopLoop();
        startLoop();
    }

    /**
     * Moves the activated state of an indicator from the dot at previous to the dot at position.
     * A position without a dot (no dots shown, or a list that shrank) is skipped. setActivated
     * exists from API 11; below that the dots never change state.
     */
    protected static void moveActivatedDot(ViewGroup dots, int previous, int position) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        View previousDot = dots.getChildAt(previous);
        if (previousDot != null) {
            previousDot.setActivated(false);
        }
        View selectedDot = dots.getChildAt(position);
        if (selectedDot != null) {
            selectedDot.setActivated(true);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Padding pages are not reported as selections.
        if (position > 0 && position < items.size() - 1) {
            onRealPageSelected(position - 1);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) return;
        // Three or fewer pages are left as they are. This covers the single-item case, which has
        // no padding.
        if (items.size() <= 3) return;

        // Once scrolling stops on a padding page, the pager jumps without animation to the real
        // page with the same content. Example: with 5 pages, page 0 goes to 3 and page 4 goes to
        // 1.
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(items.size() - 2, false);
        } else if (viewPager.getCurrentItem() == items.size() - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the ViewPager still handle the touch. Down pauses the loop and up
        // or cancel resumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return false;
    }

    @Override
    public final void run() {
        int nextPos = viewPager.getCurrentItem();
        // On a padding page no move is made and no further step is scheduled.
        if (nextPos <= 0 || nextPos >= items.size() - 1) {
            return;
        }
        // The step skips the trailing padding page and jumps to page 1. Example: with 5 pages,
        // page 3 moves to 1.
        if (nextPos + 1 == items.size() - 1) {
            nextPos = 1;
        } else {
            nextPos = nextPos + 1;
        }
        viewPager.setCurrentItem(nextPos, true);
        scheduleNext();
    }

}
