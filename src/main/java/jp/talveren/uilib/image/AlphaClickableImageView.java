/*
 * Dims an image view through its alpha according to its drawable state, but only when the
 * dimOnPress attribute is on. The constructors read the pressed and disabled alpha levels from
 * styled attributes and record the alpha the view had at that moment as the resting level. Each
 * later state change then sets one of the three levels.
 */
package jp.talveren.uilib.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ViewAttributeIds;

public class AlphaClickableImageView extends ImageView {

	/**
	 * Read from attributes and false by default; while false, drawableStateChanged leaves the
	 * alpha alone.
	 */
	public boolean dimOnPress;
    public float pressedAlpha;
    public float disabledAlpha;
    public final Context context;
    public float restingAlpha;

    public AlphaClickableImageView(Context context) {
        this(context, null);
    }

    public AlphaClickableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaClickableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadAttributes(attrs, defStyle);
    }

    public void loadAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray attrsArr = context.obtainStyledAttributes(attrs, ViewAttributeIds.AlphaClickableImageView, defStyle, 0);

        dimOnPress = attrsArr.getBoolean(ViewAttributeIds.AlphaClickableImageView_dimOnPress, false);

        pressedAlpha = attrsArr.getFloat(ViewAttributeIds.AlphaClickableImageView_pressedAlpha, 0.8f);
        disabledAlpha = attrsArr.getFloat(ViewAttributeIds.AlphaClickableImageView_disabledAlpha, 0.6f);
        // Captured once, after the superclass constructor has applied any alpha from the layout;
        // alpha set later by other code is overwritten here on the next state change.
        restingAlpha = getAlpha();

        attrsArr.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (dimOnPress) {
            final int[] state = getDrawableState();
            // An empty state array leaves the alpha as it was.
            if (state != null && state.length > 0) {
                boolean pressed = false, enabled = false;
                for (int s : state) {
                    pressed = pressed || s == android.R.attr.state_pressed;
                    enabled = enabled || s == android.R.attr.state_enabled;
                }
                // Disabled wins over pressed, so a pressed but disabled view shows disabledAlpha,
                // 0.6 by default.
                if (!enabled) {
                    setAlpha(disabledAlpha);
                } else if (pressed) {
                    setAlpha(pressedAlpha);
                } else {
                    setAlpha(restingAlpha);
                }
            }
        }
    }
}
