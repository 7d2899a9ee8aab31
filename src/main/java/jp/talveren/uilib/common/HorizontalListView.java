/*
 * Shows adapter items side by side in a horizontally scrolling AdapterView, building only the
 * child views that cover the visible width. Touches go through a GestureDetector: drags move
 * scrollX directly, and flings start a FlingScroller that each layout pass advances. performLayout
 * then turns the change in scrollX into a shift, recycles children that left either edge, asks the
 * adapter for views to fill the gaps, and places the children one after another. Measured widths
 * are kept per adapter position to derive contentWidth and the scroll bounds, with optional
 * centering of content narrower than the view. Listeners hear about taps, speed changes, edge
 * index changes and scroller completion.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.text.AutoResizeTextView;

import unnamed.ViewAttributeIds;
import unnamed.FlingScroller;

/**
 * HorizontalListView is like ListView, but scrolls horizonally.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    public static final String TAG = "HorizontalListView";

    /**
     * Called from performLayout on every layout pass in which the scroller is finished and no data
     * reset is pending, so it can fire many times per gesture.
     */
    public interface ScrollerFinishListener {
        /**
         * Notifies listener that the scroller has finished.
         */
        void onScrollerFinish();
    }

    /**
     * Tracks the most recent gesture name so that onFlingFinish runs once after a drag or fling
     * settles, not on every finished-scroller pass. Its gestureDetector field must be set before
     * setOnFlingFinishHelper is called, because that method reads it only once.
     */
    public static abstract class OnFlingFinishHelper extends GestureDetector.SimpleOnGestureListener implements ScrollerFinishListener {

        public GestureDetector gestureDetector;
        public String lastGesture;

        @Override
        public boolean onDown(final MotionEvent motionEvent) {
            // dispatchTouchEvent ignores the external detector's result, so these return values do
            // not change how this view handles touches.
            return false;
        }

        @Override
        public void onShowPress(final MotionEvent motionEvent) {
            lastGesture = "press";
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent motionEvent) {
            lastGesture = "tapup";
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            lastGesture = "scroll";
            return false;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            lastGesture = "fling";
            return false;
        }

        /**
         * A long press leaves lastGesture unchanged, so an earlier scroll or fling is still
         * pending.
         */
        @Override
        public void onLongPress(final MotionEvent motionEvent) {
        }

        @Override
        public void onScrollerFinish() {
            // Clearing lastGesture makes later finish callbacks a no-op until another scroll or
            // fling. A tap or press sets a different name, so a scroller finishing after one of
            // those does not trigger onFlingFinish.
            if ("fling".equals(lastGesture) || "scroll".equals(lastGesture)) {
                lastGesture = "";
                onFlingFinish();
            }
        }

        public abstract void onFlingFinish();
    }

    public boolean active = true;
    /**
     * Lets notifyIndexChanged seed the previous indices on its first call, so that call never
     * reports a change.
     */
    public boolean firstChange = true;
    public int previousFirstIndex = -1;
    public int previousLastIndex = Integer.MAX_VALUE;
    /**
     * Holds one Integer width per adapter position. adjustChildWidths keeps it the same size as
     * the adapter, and updateChildWidth replaces entries as views are measured.
     */
    public final List childWidths = new ArrayList();
    public boolean touchEnabled = true;
    /**
     * Flipped by beginScrolling and endScrolling, which notify speedListener only on an actual
     * change.
     */
    public boolean idle = true;
    public boolean scrollEnabled = true;
    public ListAdapter adapter;
    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemLongClickListener itemLongClickListener;
    public boolean overshootEnabled = true;
    /**
     * Pixels the scroll position may pass either bound while overshoot is on; readAttributes sets
     * it to 100dp.
     */
    public int overshootDistance;
    /**
     * When true, the next updateChildWidth resizes childWidths to the adapter count, using that
     * measured width as the default for unseen positions.
     */
    public boolean pendingAdjust = true;
    /**
     * Collapses repeated requestLayout calls until onLayout clears it.
     */
    public boolean layoutRequested = false;
    /**
     * Set by a data change and consumed by the next performLayout, which rebuilds the children
     * while keeping the scroll position.
     */
    public boolean resetRequested = false;
    public SpeedListener speedListener;
    public ScrollerFinishListener scrollerFinishListener;
    /**
     * A change keeps the current scroll position by deferring the rebuild to layout. An
     * invalidation resets at once to the start of the list.
     */
    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetRequested = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            resetState();
            invalidate();
            requestLayout();
        }
    };
    public final GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Each child is cast to ViewGroup holding up to tileCount tiles, so every child must be a
        // ViewGroup. Skipped children add tileCount items each, and tiles skipped within the hit
        // child add one each. Example: tileCount 2, leftIndex 4 (first child is position 5), touch
        // on tile 1 of the second child gives 2 + 1 + 5 * 2 = 13. A hit child with no visible tile
        // under the touch ends the search with null.
        public final Pair<Integer, View> findItemAt(final MotionEvent e) {
            final int childCount = getChildCount();
            int previousItems = 0;
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                final ViewGroup child = (ViewGroup) getChildAt(childIndex);
                if (!isTouchInside(e, child)) {
                    previousItems += tileCount;
                    continue;
                }
                final int childItemCount = child.getChildCount();
                for (int tile = 0; tile < childItemCount; tile++, previousItems++) {
                    final View tileView = child.getChildAt(tile);
                    if (!isTouchInside(e, tileView) || tileView.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    final int itemIndex = previousItems + (leftIndex + 1) * tileCount;
                    return new Pair(itemIndex, tileView);
                }
                break;
            }
            return null;
        }

        // Compares raw screen coordinates against the child's on-screen rectangle, so nested tiles
        // are tested correctly whatever their parents' offsets are.
        public final boolean isTouchInside(final MotionEvent e, final View child) {
            final Rect touchBounds = new Rect();
            final int[] location = new int[2];
            child.getLocationOnScreen(location);
            touchBounds.set(location[0],
                    location[1],
                    location[0] + child.getWidth(),
                    location[1] + child.getHeight());
            return touchBounds.contains((int) e.getRawX(), (int) e.getRawY());
        }

        // Hands the down event to the children through the default ViewGroup dispatch, then stops
        // any running fling. Returning true keeps the rest of the gesture coming to this view.
        @Override
        public boolean onDown(MotionEvent e) {
            if (!touchEnabled) {
                return false;
            }
            dispatchTouch(e);
            return handleDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (!touchEnabled)
                return false;
            if (!scrollEnabled)
                return true;

            return HorizontalListView.this.fling(e1, e2, velocityX, velocityY);
        }

        // Past either bound, drag resistance falls linearly from full at the edge to zero at
        // overshootDistance beyond it. Example: overshootDistance 200 and scrollX -50 give weight
        // 150 / 200 = 0.75, so a 40px drag moves 30px. A positive distanceX, from a finger moving
        // left, increases scrollX.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (!touchEnabled)
                return false;
            if (!scrollEnabled)
                return true;

            // Locks the view because fling, onLayout, resetState and initScroller read or replace
            // the same scroll state under this monitor.
            synchronized (HorizontalListView.this) {
                int minX = getMinX();
                float weight = 1.0f;

                if (scrollX < minX) {
                    weight = (float) (overshootDistance + scrollX - minX) / (float) overshootDistance;
                } else {
                    int maxX = getMaxX();
                    if (scrollX > maxX) {
                        weight = (float) (overshootDistance - scrollX + maxX) / (float) overshootDistance;
                    }
                }

                setNextX(scrollX + (int) (distanceX * weight));
            }

            requestLayout();

            return true;
        }

        // Fires only once the detector rules out a double tap. It reports both a click and a
        // selection for the same item index, and still consumes taps that miss every tile.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Pair<Integer, View> tappedTilePair = findItemAt(e);
            if (tappedTilePair != null) {
                final int index = tappedTilePair.first;
                final View view = tappedTilePair.second;

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(HorizontalListView.this, view, index, adapter.getItemId(index));
                }
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(HorizontalListView.this, view, index, adapter.getItemId(index));
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Forwards the up event to the children so they receive the matching end of the down
            // event forwarded in onDown.
            dispatchTouch(e);
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Pair<Integer, View> tappedTilePair = findItemAt(e);
            if (tappedTilePair != null) {
                final int index = tappedTilePair.first;
                final View view = tappedTilePair.second;

                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(HorizontalListView.this, view, index, adapter.getItemId(index));
                }
            }
        }
    };
    /**
     * Posted after each pass while the scroller runs, so layout passes keep driving the animation.
     * requestLayout's flag folds several posts into one pass.
     */
    public final Runnable requestLayoutTask = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };
    @SuppressWarnings("UnusedDeclaration")
    public final ViewConfiguration viewConfiguration;
    /**
     * The two thresholds form a hysteresis: speeding starts above 50 times the platform minimum
     * fling velocity and ends below 30 times it, so speeds between them do not toggle the state.
     */
    public final int fastFlingVelocity;
    public final int slowFlingVelocity;
    /**
     * Children removed at either edge are queued here and handed back to the adapter as
     * convertView, whichever side they came from.
     */
    public final Queue recycledViews = new LinkedList();
    /**
     * The scroll position applied in the previous layout pass. Its difference from scrollX gives
     * the shift for the current pass.
     */
    public int lastScrollX;
    public FlingScroller scroller;
    public GestureDetector gestureDetector;
    public GestureDetector externalGestureDetector;
    public IndexChangeListener indexChangeListener;
    /**
     * Adapter position just before the first attached child, so -1 means position 0 is attached.
     * rightIndex is the position just after the last child.
     */
    public int leftIndex;
    public int rightIndex;
    /**
     * Left edge of the first child before centerOffset is added. Recycling and filling on the left
     * adjust it by each child's width so the rest keep their place.
     */
    public int layoutOffset;
    /**
     * Right edge of the last child, recorded before left-edge recycling removes anything.
     * fillEdges falls back to it when no child remains after a large jump.
     */
    public int lastRight;
    public int scrollX;
    /**
     * Counts centerOffset plus the item widths, so contentWidth - centerOffset is the total item
     * width used by getMaxX.
     */
    public int contentWidth;
    public int centerOffset;
    public boolean centerWhenUnfilled;
    /**
     * Items per adapter view, from the adapter's column count, used to map tiles to item indices.
     */
    public int tileCount;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.leftIndex = -1;
        this.rightIndex = 0;
        this.layoutOffset = 0;
        this.lastRight = 0;
        this.scrollX = 0;
        this.contentWidth = 0;
        this.centerOffset = 0;
        this.centerWhenUnfilled = false;
        this.tileCount = 1;

        viewConfiguration = ViewConfiguration.get(context);
        // Both thresholds scale with the platform minimum fling velocity, so they follow screen
        // density.
        fastFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity() * 50;
        slowFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity() * 30;

        // initScroller must run before readAttributes: it sets up the scroller and gesture
        // detector that touch and layout use.
        initScroller();
        readAttributes(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The new adapter must not be null, because the observer is registered on it without a
        // check.
        adapter.registerDataSetObserver(dataSetObserver);

        if (this.adapter instanceof AbstractNTileAdapter) {
            this.tileCount = ((AbstractNTileAdapter) this.adapter).getColumns();
        } else {
            this.tileCount = 1;
        }

        resetState();
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Synchronized with the touch-driven scroll updates. Clearing the flag afterwards lets the
     * next requestLayout reach the framework again.
     */
    @Override
    public synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        performLayout();
        layoutRequested = false;
    }

    @Override
    public void requestLayout() {
        // Collapse repeated requests until the next layout pass
        if (!layoutRequested) {
            layoutRequested = true;
            super.requestLayout();
        }
    }

    /**
     * Calls the ViewGroup dispatch directly, skipping this class's override, so children see the
     * event without it going back into gesture detection.
     */
    public boolean dispatchTouch(MotionEvent e) {
        if (touchEnabled) {
            return super.dispatchTouchEvent(e);
        } else {
            return false;
        }
    }

    public final void performLayout() {
        if (adapter == null)
            return;

        // With centering on and nothing measured yet, this starts the content at the middle of the
        // view.
        if (this.centerWhenUnfilled && this.contentWidth == 0) {
            centerContent();
        }

        // initScroller zeroes scrollX and lastScrollX, so the old position is restored into
        // scrollX only. This pass then rebuilds from position 0 with a shift of minus that
        // position, placing children where they were before the change.
        if (resetRequested) {
            int oldCurrentX = lastScrollX;
            initScroller();
            removeAllViewsInLayout();
            scrollX = oldCurrentX;
            pendingAdjust = true;
            resetRequested = false;
        }

        // While update returns true, the scroller's current x becomes the target and its velocity
        // drives the idle or speeding hysteresis.
        if (scroller.update()) {
            setNextX(scroller.getCurrX());
            float currentVelocity = scroller.getCurrentVelocity();

            if (idle) {
                if (currentVelocity > fastFlingVelocity) {
                    beginScrolling();
                }
            } else {
                if (currentVelocity < slowFlingVelocity) {
                    endScrolling();
                }
            }
        }

        final int minX = getMinX();
        final int maxX = getMaxX();

        // Reaching or passing either bound stops the fling and ends speeding. With overshoot
        // disabled the position is also clamped to the bound.
        if (scrollX <= minX) { // hit the left edge
            if (!overshootEnabled) {
                scrollX = minX;
            }
            scroller.setFinished(true);
            endScrolling();
        } else if (scrollX >= maxX) { // hit the right edge
            if (!overshootEnabled) {
                scrollX = maxX;
            }
            scroller.setFinished(true);
            endScrolling();
        }

        // Recycle child views that left the screen, then fill the uncovered edges
        final int dx = lastScrollX - scrollX;
        recycleOffscreenViews(dx);
        fillEdges(dx);

        offsetChildren(lastScrollX - scrollX);

        lastScrollX = scrollX;
        // The finish listener is called on each pass once the scroller is done, except while a
        // data reset is pending.
        if (!scroller.isFinished()) {
            post(requestLayoutTask);
        } else if (!resetRequested && scrollerFinishListener != null) {
            scrollerFinishListener.onScrollerFinish();
        }
    }

    public final void readAttributes(final Context context, final AttributeSet attrs) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 100dp to pixels; at density 2 this gives 200px.
        overshootDistance = (int) (100.0f * scale);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttributeIds.HorizontalListView);
            overshootEnabled = typedArray.getBoolean(ViewAttributeIds.HorizontalListView_overshootEnabled, overshootEnabled);
            centerWhenUnfilled = typedArray.getBoolean(ViewAttributeIds.HorizontalListView_centerWhenUnfilled, centerWhenUnfilled);

            typedArray.recycle();
        }
    }

    /**
     * A right edge of 0 is taken to mean no children remain, so the last recorded right edge is
     * used instead. The right side is filled first, then the left, and the visible range leftIndex
     * + 1 to rightIndex - 1 is reported.
     */
    public final void fillEdges(final int dX) {
        final View rightChild = getChildAt(getChildCount() - 1);
        int right = 0;
        if (rightChild != null) {
            right = rightChild.getRight();
        }
        if (right == 0) {
            right = lastRight;
        }
        fillRight(right, dX);

        final View leftChild = getChildAt(0);
        int left = 0;
        if (leftChild != null) {
            left = leftChild.getLeft();
        }
        fillLeft(left, dX);

        notifyIndexChanged(leftIndex + 1, rightIndex - 1);
    }

    public final void beginScrolling() {
        if (idle) {
            idle = false;
            if (speedListener != null) {
                speedListener.onSpeedingStart();
            }
        }
    }

    public final void endScrolling() {
        if (!idle) {
            idle = true;
            if (speedListener != null) {
                speedListener.onSpeedingEnd();
            }
        }
    }

    /**
     * A child is removed when its edge, after the coming shift, lies fully outside the view.
     * Removing from the left adds its width to layoutOffset and advances leftIndex; removing from
     * the right lowers rightIndex.
     */
    public final void recycleOffscreenViews(final int dX) {
        View child = getChildAt(0);
        lastRight = 0;

        boolean recordedLastRight = false;

        while (child != null && child.getRight() + dX <= 0) {
            if (!recordedLastRight) {
                lastRight = getChildAt(getChildCount() - 1).getRight();
                recordedLastRight = true;
            }
            layoutOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dX >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Lays out all children again from scratch: each one starts where the previous ended, at the
     * top, at its measured size, beginning at layoutOffset + centerOffset.
     */
    public final void offsetChildren(final int dX) {
        if (getChildCount() > 0) {
            layoutOffset += dX;

            int left = layoutOffset + centerOffset;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                final int right = left + child.getMeasuredWidth();
                final int top = 0;
                final int bottom = top + child.getMeasuredHeight();
                child.layout(left, top, right, bottom);
                left = right;
            }
        }
    }

    /**
     * Stops a running fling when a new touch starts.
     */
    public boolean handleDown(final MotionEvent e) {
        scroller.setFinished(true);
        return true;
    }

    /**
     * The scroll moves opposite to the finger, so the horizontal velocity is negated. Vertical
     * velocity is ignored and the fling is bounded by getMinX and getMaxX.
     */
    public boolean fling(final MotionEvent e1, final MotionEvent e2, final float dX, final float dY) {
        synchronized (HorizontalListView.this) {
            scroller.start(scrollX, 0, (int) -dX, 0, getMinX(), getMaxX(), 0, 0);
        }
        requestLayout();
        return true;
    }

    /**
     * Prepends views while the left edge after the shift is still inside the view. The width is
     * recorded under leftIndex before it is decremented, since that is the position being added,
     * and layoutOffset moves left so offsetChildren places the new view before the old first
     * child.
     */
    public final void fillLeft(int x, final int dX) {
        int pos = leftIndex;
        while (x + dX > 0 && pos >= 0) {
            View view = adapter.getView(pos, (View) recycledViews.poll(), this);
            attachView(view, 0);

            final int viewWidth = view.getMeasuredWidth();
            x -= viewWidth;
            updateChildWidth(leftIndex, viewWidth);

            leftIndex--;
            pos = leftIndex;
            layoutOffset -= view.getMeasuredWidth();
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        return super.getFirstVisiblePosition();
    }

    public final void fillRight(int x, final int dX) {
        int pos = rightIndex;

        // Appends until the right edge after the shift reaches the view width or the adapter has
        // no more positions.
        while (x + dX < getWidth() && pos < adapter.getCount()) {
            View view = adapter.getView(pos, (View) recycledViews.poll(), this);

            recycledViews.size();

            attachView(view, -1);
            final int viewWidth = view.getMeasuredWidth();
            x += viewWidth;
            updateChildWidth(rightIndex, viewWidth);

            rightIndex++;
            pos = rightIndex;
        }
    }

    /**
     * Example: contentWidth 1500, centerOffset 0 and width 1080 give 420. Content narrower than
     * the view gives 0, so it cannot scroll.
     */
    private int getMaxX() {
        return Math.max(contentWidth - centerOffset - getWidth(), 0);
    }

    private int getMinX() {
        return 0;
    }

    /**
     * Index 0 prepends and -1 appends. Views without params fill the parent, and recycled views
     * are forced to lay out again. Measuring with AT_MOST the view's size makes the measured width
     * known before fill and placement use it.
     */
    public final void attachView(final View view, final int index) {
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params == null) {
            params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        }

        if (view instanceof ViewGroup) {
            forceLayoutRecursive((ViewGroup) view);
        }

        addViewInLayout(view, index, params, true);

        view.forceLayout();

        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    /**
     * Marks every nested ViewGroup and any AutoResizeTextView for layout. Other leaf views are not
     * marked.
     */
    public final void forceLayoutRecursive(final ViewGroup parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            if (child instanceof ViewGroup) {
                child.forceLayout();
                forceLayoutRecursive((ViewGroup) child);
            } else if (child instanceof AutoResizeTextView) {
                child.forceLayout();
            }
        }
    }

    /**
     * Example: width 1000 sets both fields to 500, so getMaxX is max(500 - 500 - 1000, 0) = 0.
     */
    public final void centerContent() {
        if (this.centerWhenUnfilled) {
            this.contentWidth = getWidth() / 2;
            this.centerOffset = contentWidth;
        }
    }

    /**
     * Clears the children, window, widths and centering. pendingAdjust makes the next measured
     * view size the width list again.
     */
    public final synchronized void resetState() {
        initScroller();
        removeAllViewsInLayout();

        requestLayout();

        lastRight = 0;
        recycledViews.clear();
        childWidths.clear();
        contentWidth = 0;
        centerOffset = 0;
        pendingAdjust = true;
    }

    /**
     * Resets the window to before position 0 and the scroll to 0, and creates a new scroller. The
     * gesture detector is built only outside the layout editor.
     */
    public final synchronized void initScroller() {
        leftIndex = -1;
        rightIndex = 0;
        layoutOffset = 0;
        lastScrollX = 0;
        scrollX = 0;
        final Context context = getContext();
        scroller = new FlingScroller(context);
        if (!isInEditMode()) {
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
    }

    /**
     * With centering, half of the width change goes to contentWidth and half is taken from
     * centerOffset, so the content grows around the middle. Example: contentWidth 700,
     * centerOffset 100 and a change of +300 give 850 and -50; the negative offset is folded back,
     * ending at 900 and 0. Odd changes lose a pixel to integer division. Positions outside the
     * list are ignored.
     */
    public final void updateChildWidth(int index, int childWidth) {
        if (pendingAdjust) {
            pendingAdjust = false;
            adjustChildWidths(childWidth);
        }

        if (index >= childWidths.size() || index < 0) {
            return;
        }

        int recordedWidth = (Integer) childWidths.get(index);
        childWidths.set(index, Integer.valueOf(childWidth));

        int widthChange = childWidth - recordedWidth;
        if (centerWhenUnfilled) {
            contentWidth += widthChange / 2;
            centerOffset -= widthChange / 2;
            if (centerOffset < 0) {
                contentWidth -= centerOffset;
                centerOffset = 0;
            }
        } else {
            contentWidth += widthChange;
        }
    }

    /**
     * Brings childWidths to the adapter count while keeping contentWidth - centerOffset equal to
     * the item total. With centering, removed width and the gap left by shrinking content are
     * split between both sides. Added widths shrink the offset by half until the items fill the
     * view, and then the offset is dropped.
     */
    public final void adjustChildWidths(int defaultNewChildWidth) {
        int previousContentWidth = this.contentWidth;
        int contentOrListWidth = getWidth();

        while (childWidths.size() > adapter.getCount()) {
            int elementRemovedWidth = Integer.valueOf((Integer) childWidths.remove(childWidths.size() - 1));
            contentWidth -= elementRemovedWidth;
            if (centerWhenUnfilled) {
                if (previousContentWidth <= contentOrListWidth) {
                    int centerAdjustment = elementRemovedWidth / 2;
                    contentWidth += centerAdjustment;
                    centerOffset += centerAdjustment;
                } else {
                    if (contentWidth < contentOrListWidth) {
                        int centerAdjustment = (contentOrListWidth - contentWidth) / 2;
                        contentWidth += centerAdjustment;
                        centerOffset += centerAdjustment;
                    }
                }
            }
        }

        while (childWidths.size() < adapter.getCount()) {
            childWidths.add(Integer.valueOf(defaultNewChildWidth));
            contentWidth += defaultNewChildWidth;
            // Example: width 1000, contentWidth 500, centerOffset 500 and three new items of 200
            // step through 600/400, 700/300 and 800/200, leaving 600px of items with 200px on each
            // side.
            if (centerWhenUnfilled && previousContentWidth < contentOrListWidth) {
                if (contentWidth - centerOffset >= contentOrListWidth) {
                    contentWidth -= centerOffset;
                    centerOffset = 0;
                } else {
                    int widthChange = defaultNewChildWidth / 2;
                    contentWidth -= widthChange;
                    centerOffset -= widthChange;
                }
            }
        }

        // Keeps the position inside the new bounds after the content width changed.
        if (scrollX < getMinX()) {
            scrollX = getMinX();
        } else if (scrollX > getMaxX()) {
            scrollX = getMaxX();
        }

        // Shrunk content gets the scroller started at the clamped position with zero velocity and
        // the new bounds.
        if (previousContentWidth > contentWidth) {
            scroller.start(scrollX, 0, 0, 0, getMinX(), getMaxX(), 0, 0);
        }

    }

    /**
     * Clamps to the bounds widened by overshootDistance when overshoot is on. Example: maxX 420,
     * overshoot 200 and nextX 700 give 620.
     */
    private void setNextX(final int nextX) {
        final int minX = getMinX();
        int actualMinX = overshootEnabled ? (minX - overshootDistance) : minX;

        if (nextX < minX) { // left side
            scrollX = nextX < actualMinX ? actualMinX : nextX;
        } else { // right side
            final int maxX = getMaxX();
            int actualMaxX = overshootEnabled ? (maxX + overshootDistance) : maxX;

            scrollX = nextX > actualMaxX ? actualMaxX : nextX;
        }
    }

    public void setOvershootEnabled(boolean enabled) {
        this.overshootEnabled = enabled;
    }

    public synchronized void setScrollEnabled(final boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener i) {
        this.itemClickListener = i;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener i) {
        this.itemLongClickListener = i;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener i) {
        this.itemSelectedListener = i;
    }

    /**
     * The external detector sees every event first and its result is ignored. A cancel is turned
     * into a synthetic up so the detector ends the gesture cleanly.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!touchEnabled) {
            return false;
        }

        if (externalGestureDetector != null) {
            externalGestureDetector.onTouchEvent(e);
        }

        boolean handled = false;
        if (e.getAction() == MotionEvent.ACTION_CANCEL) {
            handled = gestureDetector.onTouchEvent(MotionEvent.obtain(e.getDownTime(), e.getEventTime(), MotionEvent.ACTION_UP, e.getX(), e.getY(), e.getMetaState()));
        } else {
            handled = gestureDetector.onTouchEvent(e);
        }

        // When the finger lifts with the applied position beyond a bound, the target snaps back to
        // that bound and a layout pass moves the content.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            final int minX = getMinX();
            if (lastScrollX < minX) {
                scrollX = minX;
                requestLayout();
                return handled;
            }

            final int maxX = getMaxX();
            if (lastScrollX > maxX) {
                scrollX = maxX;
                requestLayout();
                return handled;
            }
        }

        return handled;
    }

    /**
     * Reports the position that left the visible range, but only for a move of exactly one.
     * Example: 3..7 becoming 4..8 reports 3, while a jump from 3 to 6 reports nothing. The first
     * call only records the indices.
     */
    public final void notifyIndexChanged(final int firstIndex, final int lastIndex) {
        if (firstChange) {
            previousFirstIndex = firstIndex;
            previousLastIndex = lastIndex;
            firstChange = false;
        }

        if (previousFirstIndex == firstIndex - 1) {
            if (indexChangeListener != null) {
                indexChangeListener.onIndexChanged(previousFirstIndex);
            }
        }

        if (lastIndex == previousLastIndex - 1) {
            if (indexChangeListener != null) {
                indexChangeListener.onIndexChanged(previousLastIndex);
            }
        }

        previousFirstIndex = firstIndex;
        previousLastIndex = lastIndex;
    }

    public void setIndexChangeListener(final IndexChangeListener l) {
        Objects.toString(l);
        indexChangeListener = l;
    }

    public void setSpeedListener(final SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    /**
     * Shares its field with setOnFlingFinishHelper, so whichever of the two runs last decides the
     * external detector.
     */
    public void setExternalGestureListener(final GestureDetector externalGestureDetector) {
        this.externalGestureDetector = externalGestureDetector;
    }

    /**
     * Replaces both the external detector and the scroller finish listener set by the other
     * setters.
     */
    public void setOnFlingFinishHelper(final OnFlingFinishHelper helper) {
        externalGestureDetector = helper.gestureDetector;
        scrollerFinishListener = helper;
    }

    public void setOnScrollerFinishListener(final ScrollerFinishListener scrollerFinishListener) {
        this.scrollerFinishListener = scrollerFinishListener;
    }
}
