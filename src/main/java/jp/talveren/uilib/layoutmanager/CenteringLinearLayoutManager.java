/*
 * Sizes a single row or column to its content when the RecyclerView is not given an exact size.
 * onMeasure sums each child's extent along the scroll axis and takes the cross size from the first
 * child. Where a bound exists, it stops once the sum reaches it, and keeps the sum in
 * totalChildWidth or totalChildHeight. After the first such pass laidOut is set, and the padding
 * getters add getCenteringPadding at both ends of the scroll axis. measureChild writes into the
 * shared childSize array, cachedChildSize keeps the last scroll-axis extent, and setReuseChildSize
 * lets one measurement stand for every item.
 */
package jp.talveren.uilib.layoutmanager;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * LinearLayoutManager which measures its children to center them
 * when items are smaller than the list size.
 *
 * You can enable/disable centering
 * by {@link #CenteringLinearLayoutManager(RecyclerView, int, boolean, boolean)} argument.
 */
public class CenteringLinearLayoutManager extends LinearLayoutManager {
    public static final String TAG = "CenteringLinearLayoutManager";

    public final RecyclerView recyclerView;

    /**
     * Last measured child size, width then height, with decorations and margins; every item in
     * onMeasure counts at this size.
     */
    public final int[] childSize = new int[2];

    public int overScrollMode = View.OVER_SCROLL_ALWAYS;

    /**
     * Static and separate from the grid manager's flag, so a failed reflective write turns the
     * feature off for every instance of this class.
     */
    public static boolean canMarkInsetsDirty = true;
    public static Field insetsDirtyField;
    public final Rect decorRect = new Rect();
    public boolean scrollingDisabled = false;

	/**
	 * Set at the end of the first custom measuring pass; before it, getCenteringPadding returns 0.
	 */
	public boolean laidOut;
    public int totalChildHeight;
    public int totalChildWidth;

    public boolean childSizeMeasured;

	public final boolean centerEnabled;
	/**
	 * Scroll-axis extent of the last measured child, used by cacheChildSize to seed childSize; 0
	 * until a child is measured.
	 */
	public int cachedChildSize;
	public boolean reuseChildSize;

    public CenteringLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout, boolean centerEnabled) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
        this.centerEnabled = centerEnabled;
    }

    /**
     * Example: a horizontal list of 3 items 150 px wide, in a RecyclerView measured 1080 wide,
     * gets (1080 - 450) / 2 = 315 on each side; content at least as wide gets 0.
     */
    private int getCenteringPadding() {
        if (!centerEnabled || recyclerView == null || !laidOut) {
            return 0;
        }
        final int available;
        final int required;
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            available = recyclerView.getMeasuredWidth();
            required = totalChildWidth;
        } else {
            available = recyclerView.getMeasuredHeight();
            required = totalChildHeight;
        }
        return (available <= required) ? 0 : ((available - required) / 2);
    }

    private void cacheChildSize(int width, int height, boolean vertical) {
        // Only seeds an all-zero childSize, as on first use or after setOrientation clears it.
        if (childSize[0] != 0 || childSize[1] != 0) {
            return;
        }
        // The cross axis takes the full given size and the scroll axis the cached extent.
        if (vertical) {
            childSize[0] = width;
            childSize[1] = cachedChildSize;
        } else {
            childSize[0] = cachedChildSize;
            childSize[1] = height;
        }
    }

    private void logChildMeasureFailure(int index) {
        Log.w(TAG, "Can't measure child #" + index
                + ", previously used dimensions will be reused."
                + "To remove this message either use #setChildSize() method or don't run RecyclerView animations");
    }

    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!canMarkInsetsDirty) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                final Class<?> lpClass = RecyclerView.LayoutParams.class;
                // the insets-dirty flag is not public, so it is set via reflection
                insetsDirtyField = lpClass.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException e) {
            disableInsetsDirty();
        } catch (IllegalAccessException e) {
            disableInsetsDirty();
        }
    }

    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Measures one position's view and writes its decorated size plus margins into result; if the
     * view can't be fetched, result keeps its earlier values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        final View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "LinearLayoutManager doesn't work well with animations. Consider switching them off", e);
            return;
        }
        final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Centering padding is included here once laidOut is set, which narrows the space the
        // children are measured in.
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        final int hMargin = p.leftMargin + p.rightMargin;
        final int vMargin = p.topMargin + p.bottomMargin;

        // Setting the flag before makes calculateItemDecorationsForChild recompute the insets;
        // setting it again after leaves them to be recomputed at layout.
        markInsetsDirty(p);

        // Calculate item decorations
        calculateItemDecorationsForChild(child, decorRect);
        final int hDecor = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        final int vDecor = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecor, p.width, canScrollHorizontally());
        final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecor, p.height, canScrollVertically());

        child.measure(childWidthSpec, childHeightSpec);

        // Example: a 100 px tall child with 10 px of decoration above and 4 px margins top and
        // bottom yields 118.
        result[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        result[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        markInsetsDirty(p);

        recycler.recycleView(child);
    }

    private static void disableInsetsDirty() {
        canMarkInsetsDirty = false;
        Log.w(TAG, "Can't make LayoutParams insets dirty, decorations measurements might be incorrect");
    }

    @Override
    public void setOrientation(int orientation) {
        // An axis change clears the cached size, so the next measure starts fresh.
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

    public void setReuseChildSize(boolean reuseChildSize) {
        this.reuseChildSize = reuseChildSize;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final boolean hasWidthMax = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightMax = heightMode != View.MeasureSpec.UNSPECIFIED;

        final boolean fillToWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean fillToHeight = heightMode == View.MeasureSpec.EXACTLY;

        final boolean hasExactSize = fillToWidth && fillToHeight;

        // With both sides exact the superclass measures; when centering is on, the loop still runs
        // so the totals exist for the padding.
        if (hasExactSize) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            if (!centerEnabled) {
                return;
            }
        }

        final int unspecified = unspecifiedSpec();

        final boolean vertical = getOrientation() == RecyclerView.VERTICAL;
        // Runs on every pass whether or not reuse is on, but only has an effect while childSize is
        // all zero.
        cacheChildSize(widthSize, heightSize, vertical);

        totalChildHeight = 0;
        totalChildWidth = 0;

        int contentWidth = 0;
        int contentHeight = 0;

        // Empties scrap and cached views before positions are fetched here.
        recycler.clear();
        final int itemCount = state.getItemCount();
        // Positions at or beyond the state's item count aren't measured; the last childSize is
        // reused for them and a warning is logged.
        for (int i = 0, childCount = getItemCount(); i < childCount; i++) {
            if (vertical) {
                if (!reuseChildSize || !childSizeMeasured) {
                    if (i < itemCount) {
                        measureChild(recycler, i, widthSize, unspecified, childSize);
                        childSizeMeasured = true;
                        cachedChildSize = childSize[1];
                    } else {
                        logChildMeasureFailure(i);
                    }
                }
                // items are stacked vertically
                contentHeight += childSize[1];
                // Example: five 120 px rows give totals of 600, unless a height bound stops the
                // loop earlier.
                totalChildHeight += childSize[1];
                if (i == 0) {
					// The width comes from the first item alone.
					contentWidth = childSize[0];
				}
                // Under AT_MOST or EXACTLY the loop stops once the bound is reached, so items
                // beyond what fits aren't measured.
                if (hasHeightMax && contentHeight >= heightSize) {
					break;
				}
            } else {
                if (!reuseChildSize || !childSizeMeasured) {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecified, heightSize, childSize);
                        childSizeMeasured = true;
                        cachedChildSize = childSize[0];
                    } else {
                        logChildMeasureFailure(i);
                    }
                }
                // items are laid out horizontally
                contentWidth += childSize[0];
                totalChildWidth += childSize[0];
				if (i == 0) {
					// The height comes from the first item alone.
					contentHeight = childSize[1];
				}
                if (hasWidthMax && contentWidth >= widthSize) {
					break;
				}
            }
        }
        // From here on the padding getters add the centering padding.
        laidOut = true;

        // size to the content where the size is not exact
        if (!hasExactSize) {
            int width, height;

            if (fillToWidth) {
                width = widthSize;
            } else {
                // These getters now include centering padding, which depends on the size the
                // RecyclerView last recorded.
                width = contentWidth + (getPaddingLeft() + getPaddingRight());
                if (hasWidthMax) {
                    // Under AT_MOST the result is clamped to the bound; under UNSPECIFIED it is
                    // not.
                    width = Math.min(width, widthSize);
                }
            }

            if (fillToHeight) {
                height = heightSize;
            } else {
                height = contentHeight + (getPaddingTop() + getPaddingBottom());
                if (hasHeightMax) {
                    height = Math.min(height, heightSize);
                }
            }
            setMeasuredDimension(width, height);
            final RecyclerView view = recyclerView;
            // Only OVER_SCROLL_IF_CONTENT_SCROLLS is adjusted; overscroll turns off when the
            // scroll axis had no bound or fit below it.
            if (view != null && overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                final boolean fit = (vertical && (!hasHeightMax || height < heightSize))
                        || (!vertical && (!hasWidthMax || width < widthSize));
                ViewCompat.setOverScrollMode(view, fit ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }
        }
    }

    /**
     * Centering padding goes only on the ends of the scroll axis: left and right for horizontal
     * lists, top and bottom for vertical ones.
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
        // Setting scrollingDisabled makes both axes report no scrolling, which also changes the
        // child specs built in measureChild.
        return !scrollingDisabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return !scrollingDisabled && super.canScrollVertically();
    }
}
