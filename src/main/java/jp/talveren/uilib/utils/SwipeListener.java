package jp.talveren.uilib.utils;

/**
 * Told by SwipeDetector which way a swipe went.
 */
public interface SwipeListener {
    void onSwipeLeftToRight();

    void onSwipeRightToLeft();

    void onSwipeTopToBottom();

    void onSwipeBottomToTop();
}
