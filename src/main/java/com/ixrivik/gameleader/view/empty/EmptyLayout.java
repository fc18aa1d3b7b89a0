/*
 * Shows a full-size placeholder for the loading, network-error and empty-data states, and passes
 * taps on it to a caller-supplied listener only in the states that allow retrying. initView
 * inflates the inner layout once, and setErrorType then swaps the text, the image and its size,
 * and the click flag for each state. The loading state starts a frame animation and a view
 * animation; the next setErrorType call stops them. setVisibility is overridden so that any hide,
 * including reset and ERROR_NONE, clears the recorded state.
 */
package com.ixrivik.gameleader.view.empty;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.utils.FrameworkUtils;

/**
 * 网络错误、无数据、数据加载提示布局
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int ERROR_NONE = 0;// 隐藏

    // 网络错误时，显示类型为ERROR_404 ，可点击状态
    public static final int ERROR_404 = 1;// 404错误

    public static final int ERROR_LOADING = 2;// 数据加载中...

    // 无数据时，显示类型为NO_DATA ，不可点击状态
    public static final int ERROR_NO_DATA = 3;// 暂无网络或加载空数据

    // 无数据时,显示内容可点击，点击可重新加载数据
    public static final int ERROR_NO_DATA_CLICKABLE = 4;// 可重新加载空数据

    /**
     * This is left unchanged by unknown types, and is forced to ERROR_NONE whenever the view is
     * set to GONE.
     */
    private int errorState;// 加载状态

    private final Context context;

    public ImageView errorImg;

    private TextView msgText;

    /**
     * It starts true, so taps are forwarded before any type has been set.
     */
    private boolean clickable = true;// 是否可点击

    private OnClickListener layoutClickListener;

    private AnimationDrawable loadingDrawable;

    private Animation loadAnimation;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The inner layout is inflated without a parent and then added as the only child, filling
        // this layout.
        final View view = View.inflate(context,
                R.layout.view_error_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorImg = (ImageView) view.findViewById(R.id.error_img);
        msgText = (TextView) view.findViewById(R.id.msg);
        // The whole layout is the tap target, and onClick filters taps by the current state.
        setOnClickListener(this);
        addView(view);
    }

    /**
     * ERROR_NONE is assigned directly as well as by the setVisibility override.
     */
    public void reset() {
        errorState = ERROR_NONE;
        setVisibility(GONE);
    }

    public boolean isError404() {
        return errorState == ERROR_404;
    }

    public boolean isLoading() {
        return errorState == ERROR_LOADING;
    }

    public int getErrorState() {
        return errorState;
    }

    @Override
    public void onClick(View v) {
        // Loading and plain no-data set clickable to false, so taps are dropped; the 404 and
        // clickable no-data states forward them.
        if (clickable && layoutClickListener != null) {
            layoutClickListener.onClick(v);
        }
    }

    /**
     * 设置提示视图类型
     *
     * @param errorType 类型
     */
    public void setErrorType(int errorType) {
        // The view is made visible first, so every type except ERROR_NONE shows the layout. An
        // unknown type therefore also leaves it visible with the previous content.
        setVisibility(View.VISIBLE);
        // The previous loading animation is stopped only if its drawable is still running, and the
        // reference is dropped so that a new one is taken on the next loading call.
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            loadingDrawable.stop();
            errorImg.clearAnimation();
            loadingDrawable = null;
        }
        switch (errorType) {
            case ERROR_NONE:
                // Hiding goes through the override, which resets errorState to ERROR_NONE.
                setVisibility(GONE);
                break;
            case ERROR_404:
                errorState = ERROR_404;
                msgText.setText(R.string.error_404);
                // Each state sizes the image in dp converted to pixels, here 143 by 129 dp.
                errorImg.setLayoutParams(new LayoutParams(FrameworkUtils.dipToPx(context, 143), FrameworkUtils.dipToPx(context, 129)));
                errorImg.setBackgroundResource(R.mipmap.error_404);
                errorImg.setVisibility(View.VISIBLE);
                clickable = true;
                break;
            case ERROR_LOADING:
                errorState = ERROR_LOADING;
                msgText.setText(R.string.error_loading);
                errorImg.setVisibility(View.VISIBLE);
                errorImg.setLayoutParams(new LayoutParams(FrameworkUtils.dipToPx(context, 76), FrameworkUtils.dipToPx(context, 76)));
                errorImg.setBackgroundResource(R.drawable.animation_list_loadmore);
                // The cast holds only because this background resource is an animation list.
                loadingDrawable = (AnimationDrawable) errorImg.getBackground();
                loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_anim);
                errorImg.startAnimation(loadAnimation);
                if (!loadingDrawable.isRunning()) {
                    loadingDrawable.start();
                }
                // Taps are ignored while loading, so a retry cannot start a second load.
                clickable = false;
                break;
            case ERROR_NO_DATA:
                errorState = ERROR_NO_DATA;
                msgText.setText(R.string.error_no_data);
                errorImg.setLayoutParams(new LayoutParams(FrameworkUtils.dipToPx(context, 184), FrameworkUtils.dipToPx(context, 157)));
                errorImg.setBackgroundResource(R.mipmap.no_packages_image);
                errorImg.setVisibility(View.VISIBLE);
                clickable = false;
                break;
            case ERROR_NO_DATA_CLICKABLE:
                // This case shows the same text and image as ERROR_NO_DATA, but taps are forwarded
                // for a reload.
                errorState = ERROR_NO_DATA_CLICKABLE;
                msgText.setText(R.string.error_no_data);
                errorImg.setLayoutParams(new LayoutParams(FrameworkUtils.dipToPx(context, 184), FrameworkUtils.dipToPx(context, 157)));
                errorImg.setBackgroundResource(R.mipmap.no_packages_image);
                errorImg.setVisibility(View.VISIBLE);
                clickable = true;
                break;
            default:
                break;
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every path that hides the view resets the state, so isLoading and isError404 return
        // false while the view is gone.
        if (visibility == View.GONE) {
            errorState = ERROR_NONE;
        }
        super.setVisibility(visibility);
    }
}
