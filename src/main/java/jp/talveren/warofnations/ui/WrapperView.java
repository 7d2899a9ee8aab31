/*
 * A ViewGroup that stacks an optional header above a required list item view. When there is no
 * header, it reserves a strip of backgroundHeight pixels and draws the background drawable into
 * it. setContents swaps the children. onMeasure and onLayout then place the top part (header, else
 * background strip, else nothing) at y = 0 and the item directly below it. headerHeight holds the
 * item's top offset from the last layout.
 */
package jp.talveren.warofnations.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class WrapperView extends ViewGroup {
    public Drawable background;
    /**
     * Height of the reserved strip when there is no header. It only takes effect if background is
     * non-null.
     */
    public int backgroundHeight;
    public View header;
    /**
     * Set in onLayout to the item's top offset: the measured header height, else backgroundHeight,
     * else 0.
     */
    public int headerHeight;
    public View item;

    public WrapperView(Context context) {
        super(context);
    }

    public boolean hasHeader() {
        return this.header != null;
    }

    public void setContents(View item, View header, Drawable background, int backgroundHeight) {
        if (item == null) {
            throw new NullPointerException("List view item must not be null.");
        }
        // Replacing the item first detaches it from any other ViewGroup, since addView requires a
        // child without a parent.
        if (this.item != item) {
            removeView(this.item);
            this.item = item;
            ViewParent parent = item.getParent();
            if (parent != null && parent != this && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(item);
            }
            addView(item);
        }
        // Passing null removes the current header. The layout then falls back to the background
        // strip or to no top part.
        if (this.header != header) {
            if (this.header != null) {
                removeView(this.header);
            }
            this.header = header;
            if (header != null) {
                addView(header);
            }
        }
        // backgroundHeight is only stored when the drawable object differs, so passing the same
        // drawable with a new height keeps the old height.
        if (this.background != background) {
            this.background = background;
            this.backgroundHeight = backgroundHeight;
            invalidate();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, and only when there is no header. Its bounds come from
        // onLayout.
        if (this.header == null && this.background != null) {
            this.background.draw(canvas);
        }
    }

    public View getHeader() {
        return this.header;
    }

    public View getItem() {
        return this.item;
    }

    @Override
    public void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();
        if (this.header != null) {
            int measuredHeaderHeight = this.header.getMeasuredHeight();
            this.header.layout(0, 0, width, measuredHeaderHeight);
            this.headerHeight = measuredHeaderHeight;
            // The item fills from below the header to the bottom of this view. For example, a 40px
            // header in a 140px view gives the item the range 40 to 140.
            this.item.layout(0, this.headerHeight, width, height);
        } else if (this.background != null) {
            // The strip spans the full width at the top. The item starts right under it, at the
            // same backgroundHeight offset.
            this.background.setBounds(0, 0, width, this.backgroundHeight);
            this.headerHeight = this.backgroundHeight;
            this.item.layout(0, this.headerHeight, width, height);
        } else {
            this.headerHeight = 0;
            this.item.layout(0, 0, width, height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Measured EXACTLY, so children get exactly the parent's width.
        int childMeasureSpec = MeasureSpec.makeMeasureSpec(parentMeasuredWidth, MeasureSpec.EXACTLY);
        int parentMeasuredHeight = 0;
        if (this.header != null) {
            ViewGroup.LayoutParams params = this.header.getLayoutParams();
            // A layout height of zero or less (match or wrap constants, or 0) is measured
            // UNSPECIFIED, so the header takes its natural height. A positive height is enforced
            // EXACTLY.
            if (params == null || params.height <= 0) {
                this.header.measure(childMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                this.header.measure(childMeasureSpec, MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
            }
            parentMeasuredHeight = this.header.getMeasuredHeight();
        } else if (this.background != null) {
            // Without a header the background strip still adds its fixed height to the total.
            parentMeasuredHeight = this.backgroundHeight;
        }
        ViewGroup.LayoutParams itemParams = this.item.getLayoutParams();
        if (itemParams == null || itemParams.height <= 0) {
            this.item.measure(childMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            this.item.measure(childMeasureSpec, MeasureSpec.makeMeasureSpec(itemParams.height, MeasureSpec.EXACTLY));
        }
        // The total height is the top part plus the item. For example, a header measured at 40 and
        // an item at 100 give 140, at the full parent width.
        setMeasuredDimension(parentMeasuredWidth, parentMeasuredHeight + this.item.getMeasuredHeight());
    }
}
