/*
 * Evens out row heights in a grid. After each layout, and whenever scrolling changes the first
 * visible position, it walks the attached child views one row of columnCount children at a time.
 * It finds the tallest child in each row and raises the minimum height of the shorter ones to
 * match. columnCount mirrors every value passed through setNumColumns, including a numColumns
 * value read from the XML attributes. firstVisiblePosition detects scroll changes and is also the
 * position re-selected after the column count changes.
 */
package jp.talveren.warofnations.dialog.reports.details;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that stretches every cell of a row to the height of the tallest cell in that row.
 */
public class MaxHeightGridView
extends GridView {
    /**
     * Defaults to 1 so rows still group when no numColumns attribute is found, for example with
     * the single-argument constructor.
     */
    public int columnCount = 1;
    /**
     * Last first-visible adapter position seen in onScrollChanged. It is 0 until a scroll changes
     * it.
     */
    public int firstVisiblePosition;

    public MaxHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads numColumns from the raw attributes so columnCount agrees with the count the XML
        // gave to the superclass.
        readNumColumns(attrs);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readNumColumns(attrs);
    }

    public MaxHeightGridView(Context context) {
        super(context);
    }

    /**
     * Only the first attribute named exactly "numColumns" is applied, with 1 as the
     * getAttributeIntValue fallback. When there is no match, columnCount keeps its current value.
     */
    public final void readNumColumns(AttributeSet attrs) {
        int numAttributes = attrs.getAttributeCount();
        if (numAttributes > 0) {
            for (int i = 0; i < numAttributes; i++) {
                String attribute = attrs.getAttributeName(i);
                if (attribute != null && attribute.equals("numColumns")) {
                    setNumColumns(attrs.getAttributeIntValue(i, 1));
                    return;
                }
            }
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Kept locally because equalizeChildHeights uses it as the row width.
        columnCount = numColumns;
        super.setNumColumns(numColumns);
        // Re-selecting the last recorded first-visible position keeps the list near where it was
        // after the column change.
        setSelection(firstVisiblePosition);
    }

    /**
     * Example: with columnCount 3 and 7 attached children, the rows are indices 0–2, 3–5 and 6–8.
     * getChildAt returns null for 7 and 8, and the null checks skip them.
     */
    public final void equalizeChildHeights() {
        // The columnCount check also keeps rowStart advancing, since a step of 0 or less would
        // never leave the loop.
        if (getAdapter() == null || columnCount < 1) {
            return;
        }
        int rowStart = 0;
        //step through from row start position to row end position and find out max height
        while (rowStart < getChildCount()) {
            int itemHeight = 0;
             for (int i = rowStart; i < rowStart + columnCount; i++) {
                View itemAtPosition = getChildAt(i);
                if (itemAtPosition != null && itemAtPosition.getHeight() > itemHeight) {
                    itemHeight = itemAtPosition.getHeight();
                }
            }

            //stepped through items of complete row, set the itemHeight for all
            if (itemHeight > 0) {
                for (int i = rowStart; i < rowStart + columnCount; i++) {
                    View itemAtPosition = getChildAt(i);
                    if (itemAtPosition != null && itemAtPosition.getHeight() != itemHeight) {
                        itemAtPosition.setMinimumHeight(itemHeight);
                    }
                }
            }

            //push back start
            rowStart += columnCount;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applying the stored count also re-selects firstVisiblePosition through setNumColumns.
        setNumColumns(columnCount); // Keep the current column count.
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super has positioned the children, so their getHeight values reflect this
        // layout pass.
        equalizeChildHeights();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Equalizes only when the first visible adapter position changes, so scrolling within the
        // same first item does no extra work.
        int firstVisible = getFirstVisiblePosition();
        if (firstVisiblePosition != firstVisible) {
            firstVisiblePosition = firstVisible;
            equalizeChildHeights();
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }
}
