package com.aspsine.swipetoloadlayout;

/**
 * Part of the SwipeToLoadLayout stand-in (not served on Maven Central): the callbacks a header or
 * footer gets while it is dragged, released, working and put back.
 */
public interface SwipeTrigger {
    void onPrepare();

    /** @param y how far the content is moved (down positive, up negative) */
    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
