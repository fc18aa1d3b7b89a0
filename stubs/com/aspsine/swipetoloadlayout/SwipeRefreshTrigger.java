package com.aspsine.swipetoloadlayout;

/** Part of the SwipeToLoadLayout stand-in (the library is not served on Maven Central). */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
