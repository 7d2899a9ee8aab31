package jp.talveren.uilib.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.TypefaceCache;
import unnamed.ViewAttributeIds;

/**
 * TextView that takes its typeface by name from the layout (the fonts the application loaded into
 * the shared cache) and can draw its text with an outline.
 */
public class CustomTextView extends TextView {
    /**
     * True if stroking is enabled for this view.
     */
    public boolean textStroke;

    /**
     * The size for the stroke
     */
    public float textStrokeWidth;

    /**
     * The text color used for the stroke
     */
    public int textStrokeColor = Color.WHITE;

    public CustomTextView(final Context context) {
        this(context, null);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            initAttributes(context, attrs);
        }
    }

    /**
     * Reads the typeface name and the stroke settings from the attribute set. Subclasses read
     * their own attributes after calling this.
     */
    public void initAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttributeIds.CustomTextView);
        textStroke = typedArray.getBoolean(ViewAttributeIds.CustomTextView_textStroke, false);
        textStrokeWidth = typedArray.getFloat(ViewAttributeIds.CustomTextView_textStrokeWidth, 0f);
        textStrokeColor = typedArray.getColor(ViewAttributeIds.CustomTextView_textStrokeColor, Color.WHITE);
        final String name = typedArray.getString(ViewAttributeIds.CustomTextView_typeface);
        typedArray.recycle();

        // A name the cache does not hold keeps the current typeface.
        if (name != null && !isInEditMode()) {
            final Typeface tf = TypefaceCache.getInstance().getTypeface(name);
            if (tf != null) {
                setTypeface(tf);
            }
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // The outline is drawn first in the stroke color, then the filled text over it.
        if (textStroke) {
            final ColorStateList states = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(textStrokeWidth);
            setTextColor(textStrokeColor);
            super.onDraw(canvas);
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(states);
        }
        super.onDraw(canvas);
    }
}
