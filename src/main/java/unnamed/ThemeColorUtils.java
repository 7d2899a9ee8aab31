/*
 * Resolves theme colour attributes for views into plain colours, colour state lists and a disabled
 * colour. The disabled colour comes either from a state list or from a colour dimmed by an alpha
 * read from the theme. The state-set arrays serve ColorStateList.getColorForState lookups, and
 * resolveColor and resolveColorStateList share tempStateArray.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public abstract class ThemeColorUtils {
    /**
     * One reusable TypedValue per thread, handed out by getTypedValue.
     */
    public static final ThreadLocal<TypedValue> tlsValue = new ThreadLocal<>();
    /**
     * In a state set, a negative id means that state must be absent.
     */
    public static final int[] stateDisabled = new int[] {-16842910};
    public static final int[] stateFocused = new int[] {16842908};
    public static final int[] stateActivated = new int[] {16843518};
    public static final int[] statePressed = new int[] {16842919};
    public static final int[] stateChecked = new int[] {16842912};
    public static final int[] stateSelected = new int[] {16842913};
    public static final int[] stateNotPressedNotFocused = new int[] {-16842919, -16842908};
    public static final int[] emptyState = new int[0];
    
    /**
     * Only logs when the theme lacks the windowActionBar attribute and never throws; the typed
     * array is recycled in finally.
     */
    public static void checkAppCompatTheme(View valueToTest, Context context) {
        TypedArray a = context.obtainStyledAttributes(StyleableResources.AppCompatTheme);
        try {
            if (!a.hasValue(StyleableResources.AppCompatTheme_windowActionBar)) {
                Log.e("ThemeUtils", "View " + valueToTest.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            a.recycle();
        }
    }
    
    public static int getDisabledThemeColor(Context context, int color) {
        ColorStateList primary = resolveColorStateList(context, color);
        // A stateful list supplies its own disabled colour, and falls back to its default colour
        // when it has no disabled entry.
        if (primary != null && primary.isStateful()) {
            return primary.getColorForState(stateDisabled, primary.getDefaultColor());
        } else {
            TypedValue value = getTypedValue();
            // Otherwise the plain colour is dimmed by a float alpha read from the theme into this
            // thread's TypedValue.
            context.getTheme().resolveAttribute(16842803, value, true);
            return resolveColorWithAlpha(context, color, value.getFloat());
        }
    }
    
    /**
     * All callers share this one-attribute array, so calls from different threads must not
     * overlap.
     */
    public static final int[] tempStateArray = new int[1];
    public static int resolveColor(Context context, int color) {
        tempStateArray[0] = color;
        StyledAttributes a = StyledAttributes.obtainFromSet(context, null, tempStateArray);
        try {
            // Returns 0 when the attribute resolves to no colour.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
    
    public static int resolveColorWithAlpha(Context context, int colorAttribute, float alpha) {
        int colorValue = resolveColor(context, colorAttribute);
        // Scales the colour's own alpha: alpha 255 with a factor of 0.5 gives round(127.5) = 128.
        return ColorUtils.setAlphaComponent(colorValue, Math.round((float)Color.alpha(colorValue) * alpha));
    }
    
    public static ColorStateList resolveColorStateList(Context context, int colorAttribute) {
        tempStateArray[0] = colorAttribute;
        StyledAttributes a = StyledAttributes.obtainFromSet(context, null, tempStateArray);
        
        ColorStateList colorStateList;
        try {
            colorStateList = a.getColorStateList(0);
        } finally {
            a.recycle();
        }
        return colorStateList;
    }
    
    public static TypedValue getTypedValue() {
        TypedValue typedValue = tlsValue.get();
        // Created lazily, once per thread.
        if (typedValue == null) {
            typedValue = new TypedValue();
            tlsValue.set(typedValue);
        }
        return typedValue;
    }
}
