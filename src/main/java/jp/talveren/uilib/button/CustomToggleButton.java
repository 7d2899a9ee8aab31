package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import unnamed.TypefaceCache;
import unnamed.ViewAttributeIds;

/**
 * ToggleButton wrapper that can provide a uniform interface for setting which Typeface the text will use
 */
public class CustomToggleButton extends ToggleButton {
    /**
     * The text color used for the stroke
     */
    public int textStrokeColor;

    /**
     * The size for the stroke
     */
    public float textStrokeWidth;
    /**
     * True if stroking is enabled for this view.
     */
    public boolean textStroke;

    /**
     * New instance
     *
     * @param context The context for this view
     */
    public CustomToggleButton(final Context context) {
        super(context);
    }

    /**
     * New instance from inflating a layout
     *
     * @param context The context for this view
     * @param attrs   The view's set of attributes
     */
    public CustomToggleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readStrokeAttributes(context, attrs);
        // The typeface lookup is skipped in layout editor previews. The stroke attributes are
        // still read above.
        if (!isInEditMode()) {
            applyCustomTypeface(context, attrs);
        }
    }

    /**
     * New instance from inflating a layout
     *
     * @param context  The context for this view
     * @param attrs    The view's set of attributes
     * @param defStyle The default style
     */
    public CustomToggleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readStrokeAttributes(context, attrs);
        if (!isInEditMode()) {
            applyCustomTypeface(context, attrs);
        }
    }

    /**
     * Apply the {@link Typeface} to the view.
     *
     * @param context The context
     * @param attrs   The collection of UI attributes that will be retrieved for the typeface name
     */
    public final void applyCustomTypeface(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                ViewAttributeIds.CustomTextView);
        final CharSequence name = typedArray.getString(ViewAttributeIds.CustomTextView_typeface);

        // A missing typeface attribute, or a name the cache cannot resolve, leaves the current
        // typeface unchanged.
        if (name != null) {
            final Typeface tf = TypefaceCache.getInstance().getTypeface(name.toString());
            if (tf != null) {
                setTypeface(tf);
            }
        }

        // The TypedArray is recycled only after all reads from it are done.
        typedArray.recycle();
    }

    /**
     * Extracts {@link #textStroke}, {@link #textStrokeWidth}, and {@link #textStrokeColor}
     * from the attribute set.
     *
     * @param context The context for this view
     * @param attrs   The view's set of attributes
     */
    public final void readStrokeAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttributeIds.CustomTextView);
        textStroke = typedArray.getBoolean(ViewAttributeIds.CustomTextView_textStroke, false);
        // When attributes are absent, stroking is off, the width is 0 and the color is white.
        textStrokeWidth = typedArray.getFloat(ViewAttributeIds.CustomTextView_textStrokeWidth, 0f);
        textStrokeColor = typedArray.getColor(ViewAttributeIds.CustomTextView_textStrokeColor, Color.WHITE);
        typedArray.recycle();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Text is drawn twice: first as an outline in the stroke color, then as normal filled text
        // on top. The outline therefore shows only around the glyph edges.
        if (textStroke) {
            // The full color state list is saved before it is overwritten, so state-dependent
            // colors survive the stroke pass.
            final ColorStateList states = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(textStrokeWidth);
            setTextColor(textStrokeColor);
            super.onDraw(canvas);
            // The paint style and the colors must be restored before the final pass, or the fill
            // pass would draw with the stroke settings.
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(states);
        }
        super.onDraw(canvas);
    }
}
