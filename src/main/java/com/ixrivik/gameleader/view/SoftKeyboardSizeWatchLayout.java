/*
 * Detects the soft keyboard opening and closing by watching how far the window's visible frame has
 * shrunk, and reports changes to registered listeners. The constructor attaches a global layout
 * listener. On each layout pass it takes the first visible bottom it sees as the keyboard-closed
 * baseline and measures the current shortfall from it. It notifies listeners only when that
 * shortfall changes from the previous pass. The context passed in must be an Activity, because the
 * callback casts it to reach the window.
 */
package com.ixrivik.gameleader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 获取当前界面可视部分
                        Rect r = new Rect();
                        ((Activity) SoftKeyboardSizeWatchLayout.this.context)
                                .getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(r);
                        // The first visible bottom becomes the baseline and is never updated
                        // afterwards, so the layout should first be laid out with the keyboard
                        // closed.
                        if (windowBottom == 0) {
                            windowBottom = r.bottom;
                        }
                        // Example: a baseline of 1920 and a visible bottom of 1100 give a
                        // heightDiff of 820 pixels, which is reported as the keyboard height.
                        heightDiff = windowBottom - r.bottom;
                        // lastHeightDiff starts at -1, so the first pass only records a value and
                        // notifies nobody.
                        if (lastHeightDiff != -1) {
                            // Repeated layouts with the same difference are ignored, but a resize
                            // from 820 to 900 calls onKeyboardShown again with 900.
                            if (heightDiff != lastHeightDiff) {
                                // A difference of zero or less counts as hidden.
                                if (heightDiff > 0) {
                                    // 软件盘显示
                                    keyboardShowing = true;
                                    // The list stays null until the first listener is added.
                                    if (listeners != null) {
                                        for (OnResizeListener listener :
                                                listeners) {
                                            listener.onKeyboardShown(heightDiff);
                                        }
                                    }
                                } else {
                                    // 软件盘隐藏
                                    keyboardShowing = false;
                                    if (listeners != null) {
                                        for (OnResizeListener listener :
                                                listeners) {
                                            listener.onKeyboardHidden();
                                        }
                                    }
                                }
                            }
                        }
                        lastHeightDiff = heightDiff;
                    }
                });
    }

    private boolean keyboardShowing = false; // 软件盘是否正在显示状态

    /**
     * 获加输入法显示属性
     */
    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /**
     * Zero means the baseline has not been taken yet.
     */
    private int windowBottom = 0;
    private int lastHeightDiff = -1;
    private int heightDiff = -1;

    private List<OnResizeListener> listeners;
    private Context context;

    /**
     * 添加监听事件
     */
    public void addOnResizeListener(OnResizeListener listener) {
        // The list is created lazily and not checked for duplicates, so a listener added twice is
        // notified twice.
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    /**
     * 监听接口，分别为输入法显示，输入法隐藏
     */
    public interface OnResizeListener {
        void onKeyboardShown(int heightDiff);

        void onKeyboardHidden();
    }
}
