/*
 * Drives the pull-down header of a swipe-to-refresh list through the layout's refresh callbacks.
 * The text and animation views are looked up once in onFinishInflate, so the callbacks depend on
 * the view having been inflated from XML. During a drag, onMove switches the prompt between "pull"
 * and "release" at a fixed height. onRefresh starts both the frame and the view animation, and
 * onComplete and onReset stop them, hide the icon and show the completion text.
 */
package com.ixrivik.gameleader.view.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.ixrivik.gameleader.R;

/**
 * 下拉刷新布局
 */
public class RefreshHeaderView extends SwipeRefreshHeaderLayout {

    private TextView refreshText;

    private ImageView animView;

    private AnimationDrawable refreshDrawable;

    private Animation refreshAnimation;

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //下拉刷新的高度
    private int headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height);

    @Override
    public void onComplete() {
        // This undoes both animations started by onRefresh.
        refreshDrawable.stop();
        animView.clearAnimation();
        animView.setVisibility(GONE);
        refreshText.setText(getResources().getString(R.string.refresh_complete));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        animView = (ImageView) findViewById(R.id.anim);
        // The cast requires the image's background to be an animation list.
        refreshDrawable = (AnimationDrawable) animView.getBackground();
        refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_anim);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Once the refresh has completed, drag updates no longer change the text.
        if (!isComplete) {
            animView.setVisibility(GONE);
            // The comparison is strict, so with a header height of 80 a pull of 80 still shows the
            // pull prompt and 81 shows the release prompt.
            if (y > headerHeight) {
                refreshText.setText(getResources().getString(R.string.release_refresh));
            } else {
                refreshText.setText(getResources().getString(R.string.pull_to_refresh));
            }
        }
    }

    @Override
    public void onPrepare() {
        animView.clearAnimation();
        animView.setVisibility(GONE);
    }

    @Override
    public void onRefresh() {
        animView.setVisibility(VISIBLE);
        animView.startAnimation(refreshAnimation);
        // The running check prevents restarting a frame animation that is already running.
        if (!refreshDrawable.isRunning()) {
            refreshDrawable.start();
        }
        refreshText.setText(getResources().getString(R.string.refreshing));
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {
        refreshDrawable.stop();
        animView.clearAnimation();
        animView.setVisibility(GONE);
        refreshText.setText(getResources().getString(R.string.refresh_complete));
    }
}
