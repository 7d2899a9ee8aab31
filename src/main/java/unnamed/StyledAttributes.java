/*
 * Reads styled attribute values through a TypedArray. Colors, drawables and fonts given as
 * resource references go through ContextCompat, AppCompatDrawableManager or ResourcesCompat. The
 * three static factories obtain the array from a style resource, an AttributeSet, or an
 * AttributeSet with a default style attribute and resource. The other getters pass straight to the
 * array.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;

/**
 * Wraps a TypedArray and resolves resource references through ContextCompat before the array's own
 * values. The owner must call recycle() when done.
 */
public class StyledAttributes {
    @Nullable
    public final Context context;

    public final TypedArray typedArray;
    /**
     * Created on the first getFont call and reused by later ones.
     */
    public TypedValue tmpValue;

    public StyledAttributes(@Nullable Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    public static StyledAttributes obtain(@Nullable Context context, int resId, int[] attr) {
        // Indexes used with the getters are positions in attr, as for any TypedArray.
        TypedArray typedArray = context.obtainStyledAttributes(resId, attr);
        return new StyledAttributes(context, typedArray);
    }

    public static StyledAttributes obtainFromSet(@NonNull Context context, @Nullable AttributeSet set, int[] attr) {
        TypedArray typedArray = context.obtainStyledAttributes(set, attr);
        return new StyledAttributes(context, typedArray);
    }

    public static StyledAttributes obtainFromSetWithStyle(@NonNull Context context, @Nullable AttributeSet set, @NonNull int[] attr, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // Values missing from the set come from the theme style named by defStyleAttr, or from
        // defStyleRes when defStyleAttr is 0 or not found, and then from the theme.
        TypedArray typedArray = context.obtainStyledAttributes(set, attr, defStyleAttr, defStyleRes);
        return new StyledAttributes(context, typedArray);
    }

    public boolean getBoolean(@StyleableRes int index, boolean defValue) {
        return typedArray.getBoolean(index, defValue);
    }

    @ColorInt
    public int getColor(@StyleableRes int index, @ColorInt int defValue) {
        return typedArray.getColor(index, defValue);
    }

    @Nullable
    public ColorStateList getColorStateList(@StyleableRes int index) {
        // A referenced color list comes from ContextCompat first. The array's own value is used when
        // there is no value, the id is 0, or the lookup returns null.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            // E.g. a reference to a color selector resolves through ContextCompat, while a literal
            // #FF0000 has resource id 0 and is read straight from the array.
            if (resourceId != 0) {
                ColorStateList value = ContextCompat.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    public float getDimension(@StyleableRes int index, float defValue) {
        return typedArray.getDimension(index, defValue);
    }

    public int getDimensionPixelOffset(@StyleableRes int index, int defValue) {
        return typedArray.getDimensionPixelOffset(index, defValue);
    }

    @Px
    public int getDimensionPixelSize(@StyleableRes int index, int defValue) {
        return typedArray.getDimensionPixelSize(index, defValue);
    }

    @Nullable
    public Drawable getDrawable(@StyleableRes int index) {
        // Unlike colors, a non-zero resource id returns the ContextCompat result as is, even null,
        // with no fallback to the array.
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                // E.g. a drawable reference loads via ContextCompat, while a literal color value
                // has id 0 and becomes a drawable from the array.
                return ContextCompat.getDrawable(context, resourceId);
            }
        }
        return typedArray.getDrawable(index);
    }

    @Nullable
    public Drawable getAppCompatDrawable(@StyleableRes int index) {
        // Stays null unless the value is a non-zero resource reference; unlike getDrawable, there
        // is no fallback to the array.
        Drawable value = null;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                value = androidx.appcompat.widget.AppCompatDrawableManager.get()
                    .getDrawable(context, resourceId, true);
            }
        }
        return value;
    }

    public float getFloat(@StyleableRes int index, float defValue) {
        return typedArray.getFloat(index, defValue);
    }

    @Nullable
    public Typeface getFont(@StyleableRes int index, int style, @Nullable ResourcesCompat.FontCallback fontCallback) {
        int fontFamilyId = typedArray.getResourceId(index, 0);
        // Only a font resource reference can load; a missing or literal value returns null without
        // a lookup.
        if (fontFamilyId == 0) {
            return null;
        }

        if (tmpValue == null) {
            tmpValue = new TypedValue();
        }
        return ResourcesCompat.getFont(context, fontFamilyId, tmpValue, style, fontCallback);
    }

    public int getInt(@StyleableRes int index, int defValue) {
        return typedArray.getInt(index, defValue);
    }

    public int getInteger(@StyleableRes int index, int defValue) {
        return typedArray.getInteger(index, defValue);
    }

    public int getLayoutDimension(@StyleableRes int index, int defValue) {
        // Besides dimensions, this accepts the layout sizes match_parent and wrap_content,
        // returned as their constant values.
        return typedArray.getLayoutDimension(index, defValue);
    }

    public int getResourceId(@StyleableRes int index, int defValue) {
        return typedArray.getResourceId(index, defValue);
    }

    @Nullable
    public String getString(@StyleableRes int index) {
        return typedArray.getString(index);
    }

    @Nullable
    public CharSequence getText(@StyleableRes int index) {
        return typedArray.getText(index);
    }

    @Nullable
    public CharSequence[] getTextArray(@StyleableRes int index) {
        return typedArray.getTextArray(index);
    }

    public TypedArray getTypedArray() {
        // The wrapper's own array, not a copy, so recycling it here or through recycle() ends use
        // of both.
        return typedArray;
    }

    public boolean hasValue(@StyleableRes int index) {
        return typedArray.hasValue(index);
    }

    @Nullable
    public TypedValue peekValue(@StyleableRes int index) {
        return typedArray.peekValue(index);
    }

    public void recycle() {
        // No getter may be called afterwards, since a recycled TypedArray goes back to the system
        // pool.
        typedArray.recycle();
    }
}
