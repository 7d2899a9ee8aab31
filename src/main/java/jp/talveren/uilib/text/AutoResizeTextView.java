package jp.talveren.uilib.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import unnamed.ViewAttributeIds;

/**
 * Text view whose text shrinks to fit its width, from the text size it was given down to
 * minTextSize.
 */
public class AutoResizeTextView extends CustomTextView {

    /**
     * The size the text is shown at when it fits, and the size fitting starts from.
     */
    public float maxTextSize;

    public float minTextSize;

    public boolean needsResize;

    public AutoResizeTextView(final Context context) {
        this(context, null);
    }

    public AutoResizeTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributeIds.AutoResizeTextView);
        minTextSize = a.getDimension(ViewAttributeIds.AutoResizeTextView_minTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
        a.recycle();
        needsResize = true;
    }

    @Override
    public void setTextSize(final int unit, final float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        needsResize = true;
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        needsResize = true;
        requestLayout();
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            needsResize = true;
        }
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        if (changed || needsResize) {
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Sets the text size so the text at maxTextSize, scaled down, fills no more than the width.
     * Text that fits keeps maxTextSize; the size never goes below minTextSize.
     */
    public void resizeText(final int width) {
        final CharSequence text = getText();
        if (width <= 0 || text == null || text.length() == 0) {
            return;
        }
        needsResize = false;
        final TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(maxTextSize);
        final float textWidth = paint.measureText(text, 0, text.length());
        float size = maxTextSize;
        if (textWidth > width) {
            // Glyph widths grow in proportion to the text size.
            size = Math.max(minTextSize, (float) Math.floor(maxTextSize * width / textWidth));
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
