package jp.talveren.uilib.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import jp.talveren.uilib.text.CustomTextView;

/**
 * A Button with the ability to set custom fonts/styles to it
 */
public class StyleableButton extends CustomTextView {

    public ColorStateList tintColors = null;

    public StyleableButton(final Context context) {
        // The constructors chain down to the three-argument one with null attributes and defStyle
        // 0.
        this(context, null);
    }

    public StyleableButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleableButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enables or disables the text stroke
     */
    public void setStroke(boolean showStroke) {
        // Only the flag changes; the stroke width and color keep the values read from the
        // attributes.
        textStroke = showStroke;
    }
}
