package jp.talveren.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view that is as tall as all its rows, so it never scrolls itself: it sits inside a
 * scrolling panel, which scrolls it with the rest.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(final Context context) {
        super(context);
    }

    public NonScrollListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The largest AT_MOST height makes the list measure every row.
        final int expandedHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandedHeight);
    }
}
