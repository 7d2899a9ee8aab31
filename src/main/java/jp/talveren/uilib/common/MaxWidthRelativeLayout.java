/*
 * A RelativeLayout whose width is capped at a pixel maximum read from a layout attribute, done by
 * shrinking the width spec before normal measuring.
 */
package jp.talveren.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ViewAttributeIds;

public class MaxWidthRelativeLayout extends RelativeLayout {

    public final int maxWidth;

    public MaxWidthRelativeLayout(Context context) {
        this(context, null);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, ViewAttributeIds.MaxWidthRelativeLayout);
            maxWidth = a.getDimensionPixelSize(ViewAttributeIds.MaxWidthRelativeLayout_maxWidthh, 0);
            a.recycle();
        } else {
            maxWidth = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, maxWidth 600 px with a 1080 px spec is measured as 600 px in the same mode.
        // A maxWidth of 0, the value when no attributes are given, leaves the spec unchanged.
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        //if the maximum allowed width is smaller, set it.
        if (maxWidth > 0 && maxWidth < measuredWidth) {
            final int measureMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, measureMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
