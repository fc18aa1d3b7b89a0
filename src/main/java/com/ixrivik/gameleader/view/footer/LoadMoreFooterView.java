/*
 * Drives the pull-up footer of a swipe-to-load list by reacting to the layout's load-more
 * callbacks. The text and animation views are looked up once in onFinishInflate, so the callbacks
 * depend on the view having been inflated from XML. While the user drags, onMove switches the
 * prompt between "pull" and "release" at a fixed height. onLoadMore starts both the frame and the
 * view animation, and onComplete and onReset stop them and hide the icon.
 */
package com.ixrivik.gameleader.view.footer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.ixrivik.gameleader.R;

/**
 * 加载更多布局
 */
public class LoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private TextView loadMoreText;

    private ImageView animView;

    private AnimationDrawable loadingDrawable;

    private Animation loadAnimation;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //加载更多的高度
    private int footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height);

    @Override
    public void onComplete() {
        loadMoreText.setText(getResources().getString(R.string.load_complete));
        // The stop and clear calls undo the two animations that onLoadMore starts.
        loadingDrawable.stop();
        animView.clearAnimation();
        animView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        animView = (ImageView) findViewById(R.id.anim);
        // The cast requires the image's background to be an animation list.
        loadingDrawable = (AnimationDrawable) animView.getBackground();
        loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_anim);
    }

    @Override
    public void onLoadMore() {
        animView.setVisibility(VISIBLE);
        animView.startAnimation(loadAnimation);
        // The running check prevents restarting a frame animation that is already in progress.
        if (!loadingDrawable.isRunning()) {
            loadingDrawable.start();
        }
        loadMoreText.setText(getResources().getString(R.string.loading));
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Once loading has completed, drag updates leave the text untouched.
        if (!isComplete) {
            animView.setVisibility(GONE);
            // A pull-up gives a negative y. With a footer height of 60, a y of -70 shows the
            // release prompt, and -60 also does because the comparison is inclusive.
            if (-y >= footerHeight) {
                loadMoreText.setText(getResources().getString(R.string.release_load_more));
            } else {
                loadMoreText.setText(getResources().getString(R.string.swipe_load_more));
            }
        }
    }

    @Override
    public void onPrepare() {
        // The icon stays hidden while the user drags and appears only in onLoadMore.
        animView.clearAnimation();
        animView.setVisibility(GONE);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {
        loadMoreText.setText(getResources().getString(R.string.load_complete));
        loadingDrawable.stop();
        animView.clearAnimation();
        animView.setVisibility(GONE);
    }
}
