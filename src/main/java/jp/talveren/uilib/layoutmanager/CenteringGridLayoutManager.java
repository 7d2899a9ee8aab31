/*
 * Extends a grid layout manager so the grid can size itself to its content when the RecyclerView
 * is not given an exact size. It can also pad both ends of the scroll axis so that a short grid
 * sits centered. onMeasure measures children through measureChild and adds one row or column
 * extent at every span boundary. Where a bound exists, it stops once the content reaches it, and
 * it keeps the sum in totalChildWidth or totalChildHeight. Once laidOut is set, the overridden
 * padding getters add getCenteringPadding, which halves the space the totals leave free in the
 * RecyclerView's measured size. setReuseChildSize lets one measured size stand for all items, and
 * setOrientation drops that cached size when the axis changes.
 */
package jp.talveren.uilib.layoutmanager;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class CenteringGridLayoutManager extends GridLayoutManager {
    public static final String TAG = "CenteringGridLayoutManager";

    public final RecyclerView rv;

    /**
     * Shared output of measureChild and the size every item counts as in onMeasure; index 0 is the
     * width and index 1 the height, with margins and decorations included.
     */
    public final int[] childSize = new int[2];

    /**
     * Copied from the RecyclerView at construction; only OVER_SCROLL_IF_CONTENT_SCROLLS makes
     * onMeasure switch the view's mode.
     */
    public int overScrollMode = View.OVER_SCROLL_ALWAYS;

    /**
     * Static, so once a reflective write fails the feature stays off for every instance of this
     * class.
     */
    public static boolean canMarkInsetsDirty = true;
    /**
     * Looked up on first use and then shared by all instances.
     */
    public static Field lastLayoutParamsInsetsDirtyField;
    public final Rect decorRect = new Rect();
    public boolean scrollingDisabled = false;

    public int totalChildWidth;
    public int totalChildHeight;
    /**
     * Last measured child size; cacheChildSize uses it for the scroll axis.
     */
    public int childWidth;
    public int childHeight;

    /**
     * When true, a child is measured only once, until setOrientation resets childSizeMeasured, and
     * that size is used for every item.
     */
    public boolean reuseChildSize;
    public boolean childSizeMeasured;

    public final boolean centerEnabled;
    /**
     * False until the first custom measuring pass ends; until then getCenteringPadding returns 0,
     * so the padding getters give the plain padding.
     */
    public boolean laidOut;

    public CenteringGridLayoutManager(RecyclerView rv, int spanCount, int orientation, boolean reverseLayout, boolean centerEnabled) {
        super(rv.getContext(), spanCount, orientation, reverseLayout);
        this.rv = rv;
        overScrollMode = ViewCompat.getOverScrollMode(rv);
        this.centerEnabled = centerEnabled;
    }

    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Example: a vertical grid whose RecyclerView is measured 1000 high and whose rows total 600
     * gets (1000 - 600) / 2 = 200 above and below, while content at least as tall gets 0. The
     * height read is whatever the RecyclerView last recorded.
     */
    public final int getCenteringPadding() {
        if (!centerEnabled || rv == null || !laidOut) {
            return 0;
        }
        final int available;
        final int required;
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            available = rv.getMeasuredWidth();
            required = totalChildWidth;
        } else {
            available = rv.getMeasuredHeight();
            required = totalChildHeight;
        }
        return (available <= required) ? 0 : ((available - required) / 2);
    }

    public void setReuseChildSize(boolean reuseChildSize) {
        this.reuseChildSize = reuseChildSize;
    }

    public final void cacheChildSize(int width, int height, boolean vertical) {
        // Only fills an all-zero cache; any nonzero entry from an earlier measure is kept.
        if (childSize[0] != 0 || childSize[1] != 0) {
            return;
        }
        if (vertical) {
            // Splits the given width over the span count, for example 900 / 3 = 300 per cell.
            childSize[0] = width / getSpanCount();
            // childHeight stays 0 until a child has been measured.
            childSize[1] = childHeight;
        } else {
            // Horizontal grids mirror this: the last measured width goes along the scroll axis,
            // and the given height is split over the spans.
            childSize[0] = childWidth;
            childSize[1] = height / getSpanCount();
        }
    }

    public final void logChildMeasureFailure(int index) {
        Log.w(TAG, "Can't measure child #" + index
                + ", previously used dimensions will be reused."
                + "To remove this message either use #setChildSize() method or don't run RecyclerView animations");
    }

    /**
     * Measures the view for one position against the given parent specs and writes its decorated
     * size plus margins into result. If the view can't be fetched, result is left untouched, so
     * the earlier values stay.
     */
    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        final View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "LinearLayoutManager doesn't work well with animations. Consider switching them off", e);
            return;
        }
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        // These getters include centering padding once laidOut is set, so later passes measure
        // children in a space reduced by that padding.
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;

        // Setting the flag before makes calculateItemDecorationsForChild recompute the decoration
        // insets rather than reuse stored ones; setting it again after leaves them to be
        // recomputed at layout.
        markInsetsDirty(p);

        // Calculate item decorations
        calculateItemDecorationsForChild(child, decorRect);
        final int hDecor = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        final int vDecor = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecor, p.width, canScrollHorizontally());
        final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecor, p.height, canScrollVertically());

        child.measure(childWidthSpec, childHeightSpec);

        // Example: a child measured 300 wide including decorations, with 8 px margins on each
        // side, yields 316.
        result[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        result[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        markInsetsDirty(p);

        // The view goes back to the recycler once its size has been read.
        recycler.recycleView(child);
    }

    /**
     * Sets the RecyclerView.LayoutParams field named mInsetsDirty through reflection. If the field
     * is missing or can't be written, disableInsetsDirty turns the feature off for good.
     */
    public static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!canMarkInsetsDirty) {
            return;
        }
        try {
            if (lastLayoutParamsInsetsDirtyField == null) {
                final Class<?> lpClass = RecyclerView.LayoutParams.class;
                // the insets-dirty flag is not public, so it is set via reflection
                lastLayoutParamsInsetsDirtyField = lpClass.getDeclaredField("mInsetsDirty");
                lastLayoutParamsInsetsDirtyField.setAccessible(true);
            }
            lastLayoutParamsInsetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException e) {
            disableInsetsDirty();
        } catch (IllegalAccessException e) {
            disableInsetsDirty();
        }
    }

    public static void disableInsetsDirty() {
        canMarkInsetsDirty = false;
        Log.w(TAG, "Can't make LayoutParams insets dirty, decorations measurements might be incorrect");
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        // AT_MOST and EXACTLY both give an upper bound, and only EXACTLY forces the size.
        final boolean hasWidthMax = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightMax = heightMode != View.MeasureSpec.UNSPECIFIED;

        final boolean fillToWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean fillToHeight = heightMode == View.MeasureSpec.EXACTLY;

        final boolean hasExactSize = fillToWidth && fillToHeight;

        // With both sides exact the superclass measures as usual; when centering is on, the loop
        // below still runs, only to find the content totals for the centering padding.
        if (hasExactSize) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            if (!centerEnabled) {
                return;
            }
        }

        final int unspecified = unspecifiedSpec();

        final boolean vertical = getOrientation() == RecyclerView.VERTICAL;
        if (reuseChildSize) {
            cacheChildSize(widthSize, heightSize, vertical);
        }

        // Totals are recomputed from zero on each pass, and getCenteringPadding reads them.
        totalChildWidth = totalChildHeight = 0;

        int contentWidth = 0;
        int contentHeight = 0;

        final int spans = getSpanCount();

        // Empties the recycler's scrap and cached views before views are fetched here by position.
        recycler.clear();
        final int itemCount = state.getItemCount();
        // Loops over the adapter count but measures only positions below the state's item count;
        // past it, the last childSize is reused and a warning is logged.
        for (int i = 0, childCount = getItemCount(); i < childCount; i++) {
            if (vertical) {
                if (!reuseChildSize || !childSizeMeasured) {
                    if (i < itemCount) {
                        measureChild(recycler, i, widthSize, unspecified, childSize);
                        childSizeMeasured = true;
                        childWidth = childSize[0];
                        childHeight = childSize[1];
                    } else {
                        logChildMeasureFailure(i);
                    }
                }
                // a new row starts at every multiple of the span count
                if (i % spans == 0) {
                    // Example with 3 spans and 200 px rows: items 0 to 7 add at i = 0, 3 and 6,
                    // giving 600.
                    contentHeight += childSize[1];
                    totalChildHeight += childSize[1];
                }
                if (i == 0) {
                    // The cross-axis width is taken once, from the first item: one cell times the
                    // span count.
                    contentWidth = childSize[0] * spans;
                }
                // Stops once the rows fill the height bound, so only as many items are measured as
                // can be shown.
                if (hasHeightMax && contentHeight >= heightSize) {
                    break;
                }
            } else {
                if (!reuseChildSize || !childSizeMeasured) {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecified, heightSize, childSize);
                        childSizeMeasured = true;
                        childWidth = childSize[0];
                        childHeight = childSize[1];
                    } else {
                        logChildMeasureFailure(i);
                    }
                }
                // a new column starts at every multiple of the span count
                if (i % spans == 0) {
                    contentWidth += childSize[0];
                    totalChildWidth += childSize[0];
                }
                if (i == 0) {
                    // Mirror of the vertical case: the height is one cell times the span count.
                    contentHeight = childSize[1] * spans;
                }
                if (hasWidthMax && contentWidth >= widthSize) {
                    break;
                }
            }
        }
        // Set once the totals are known, so the padding methods add centering padding from here on.
        laidOut = true;

        // size to the content where the size is not exact
        if (!hasExactSize) {
            // Each side is forced under EXACTLY, or is content plus plain padding, clamped to the
            // bound under AT_MOST and left unclamped under UNSPECIFIED.
            int width, height;

            if (fillToWidth) {
                width = widthSize;
            } else {
                // Only the base padding is added here; the centering padding is left out because it
                // depends on the previously measured size.
                width = contentWidth + (super.getPaddingLeft() + super.getPaddingRight());
                if (hasWidthMax) {
                    // Example: 900 px of content plus 32 px of padding under AT_MOST 800 gives
                    // 800.
                    width = Math.min(width, widthSize);
                }
            }

            if (fillToHeight) {
                height = heightSize;
            } else {
                height = contentHeight + (super.getPaddingTop() + super.getPaddingBottom());
                if (hasHeightMax) {
                    height = Math.min(height, heightSize);
                }
            }
            setMeasuredDimension(width, height);
            // The mode is set from whether the scroll axis fit: no bound, or a size below the
            // bound, turns overscroll off, and otherwise it is on.
            if (rv != null && overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                final boolean fit = (vertical && (!hasHeightMax || height < heightSize))
                        || (!vertical && (!hasWidthMax || width < widthSize));
                ViewCompat.setOverScrollMode(rv, fit ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }
        }
    }

    /**
     * Centering padding goes on both ends of the scroll axis only. Here that is horizontal;
     * getPaddingTop() and getPaddingBottom() take it for vertical.
     */
    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + ((getOrientation() == RecyclerView.VERTICAL) ? 0 : getCenteringPadding());
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + ((getOrientation() == RecyclerView.VERTICAL) ? 0 : getCenteringPadding());
    }

    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom() + ((getOrientation() == RecyclerView.HORIZONTAL) ? 0 : getCenteringPadding());
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop() + ((getOrientation() == RecyclerView.HORIZONTAL) ? 0 : getCenteringPadding());
    }

    @Override
    public boolean canScrollHorizontally() {
        // Disabling scrolling also changes the flags that measureChild passes to
        // getChildMeasureSpec.
        return !scrollingDisabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return !scrollingDisabled && super.canScrollVertically();
    }

    public void setScrollingDisabled(boolean scrollingDisabled) {
        this.scrollingDisabled = scrollingDisabled;
    }

    @Override
    public void setOrientation(int orientation) {
        // Changing the axis clears the cached cell size and forces a fresh measure, since width
        // and height swap roles.
        if (childSize != null) {
            int currentOrientation = getOrientation();
            if (currentOrientation != orientation) {
                childSize[0] = 0;
                childSize[1] = 0;
                childSizeMeasured = false;
            }
        }
        super.setOrientation(orientation);
    }
}
