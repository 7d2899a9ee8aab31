/*
 * A ListView whose overscroll limit is a dimension resource read at construction. overScrollBy
 * halves vertical movement. When the scroll is not from touch, it caps the vertical limit by how
 * far the list is already scrolled.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.DimenIds;

public class OverscrollListView extends ListView {

    public static final int overscrollDistanceRes = DimenIds.pixel_50dp;

    public int                maxOverscrollDistance;

    public OverscrollListView(Context context) {
        super(context);
        initOverscroll(context);
    }

    public OverscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverscroll(context);
    }

    public OverscrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOverscroll(context);
    }

    public final void initOverscroll(Context context) {
        // getDimension returns the resource scaled to pixels for this screen, and the cast
        // truncates it to whole pixels.
        float density = context.getResources().getDimension(overscrollDistanceRes);
        setMaxOverscrollDistance((int) density);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
            int maxOverScrollY, boolean isTouchEvent) {
        int newMaxOverscroll = maxOverscrollDistance;
        // Outside a touch, as during a fling, the limit becomes 90% of the current scroll offset.
        // A scrollY of -40 gives a limit of 36, so the list eases back instead of running to the
        // full distance.
        if (!isTouchEvent) {
            float offset = (Math.abs(scrollY) * 0.9f);
            newMaxOverscroll = (int) offset;
        }
        // Halving deltaY makes overscroll move at half speed. A 30 px drag moves 15 px, and a 1 px
        // drag moves 0, because integer division rounds toward zero.
        return super.overScrollBy(deltaX, deltaY / 2, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, newMaxOverscroll, isTouchEvent);
    }

    /**
     * Sets the max number of pixels allowed to overscroll
     * 
     * @param distance number of pixels
     */
    public void setMaxOverscrollDistance(int distance) {
        maxOverscrollDistance = distance;
    }

}
