/*
 * Keeps a compound button's tint list and tint mode and applies them to its button drawable.
 * loadFromAttributes reads the drawable and tint from styled attributes and passes the tint to
 * CompoundButtonCompat. The setters store a value, mark it as set and re-apply at once.
 * applyButtonTint does work only when at least one of the two has been marked.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.content.ContextCompat;

public class CompoundButtonHelper {
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * guardRecursiveUpdate toggles this flag so that every other call is skipped.
     */
    public boolean skipUpdate;
    public final CompoundButton view;

    public CompoundButtonHelper(CompoundButton compoundButton) {
        this.view = compoundButton;
    }

    /**
     * Wraps and mutates the drawable so that tinting does not alter a drawable shared elsewhere.
     * It copies the view's current drawable state onto stateful drawables so the tint matches
     * pressed or checked state at once, then sets the result back on the view. With no drawable,
     * or with nothing marked, the button is left as it is.
     */
    public void applyButtonTint() {
        Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(this.view);
        if (buttonDrawable == null) {
            return;
        }
        if (this.hasButtonTint || this.hasButtonTintMode) {
            Drawable drawable = DrawableCompat.wrap(buttonDrawable).mutate();
            if (this.hasButtonTint) {
                DrawableCompat.setTintList(drawable, this.buttonTintList);
            }
            if (this.hasButtonTintMode) {
                DrawableCompat.setTintMode(drawable, this.buttonTintMode);
            }
            if (drawable.isStateful()) {
                drawable.setState(this.view.getDrawableState());
            }
            this.view.setButtonDrawable(drawable);
        }
    }

    public ColorStateList getButtonTintList() {
        return this.buttonTintList;
    }

    public PorterDuff.Mode getButtonTintMode() {
        return this.buttonTintMode;
    }

    /**
     * Attributes are read through a styled set that is recycled in finally, even if a drawable
     * lookup throws. The attribute data is also saved on the view before any value is read.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        StyledAttributes attributes = StyledAttributes.obtainFromSetWithStyle(this.view.getContext(), attributeSet, StyleableResources.CompoundButton, defStyleAttr, 0);
        View view = this.view;
        ViewCompat.saveAttributeDataForStyleable(view, view.getContext(), StyleableResources.CompoundButton, attributeSet, attributes.getTypedArray(), defStyleAttr, 0);
        try {
            boolean buttonDrawableSet = false;
            int buttonCompat = StyleableResources.CompoundButton_buttonCompat;
            // buttonCompat takes priority over android:button. A resource id of 0 or a missing
            // resource leaves buttonDrawableSet false, so the fallback below runs.
            if (attributes.hasValue(buttonCompat)) {
                int resourceId = attributes.getResourceId(buttonCompat, 0);
                if (resourceId != 0) {
                    try {
                        this.view.setButtonDrawable(ContextCompat.getDrawable(this.view.getContext(), resourceId));
                        buttonDrawableSet = true;
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
            }
            // Fall back to android:button when buttonCompat is missing or cannot be loaded
            if (!buttonDrawableSet) {
                int androidButton = StyleableResources.CompoundButton_android_button;
                if (attributes.hasValue(androidButton)) {
                    int resourceId = attributes.getResourceId(androidButton, 0);
                    if (resourceId != 0) {
                        this.view.setButtonDrawable(ContextCompat.getDrawable(this.view.getContext(), resourceId));
                    }
                }
            }
            int buttonTint = StyleableResources.CompoundButton_buttonTint;
            if (attributes.hasValue(buttonTint)) {
                CompoundButtonCompat.setButtonTintList(this.view, attributes.getColorStateList(buttonTint));
            }
            int buttonTintModeIndex = StyleableResources.CompoundButton_buttonTintMode;
            if (attributes.hasValue(buttonTintModeIndex)) {
                // An absent mode is read as -1 and passed to parseTintMode with a null default.
                CompoundButtonCompat.setButtonTintMode(this.view, TintModes.parseTintMode(attributes.getInt(buttonTintModeIndex, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * The first call sets the flag and applies the tint, and the next call only clears it, so the
     * tint is re-applied on alternate calls.
     */
    public void guardRecursiveUpdate() {
        if (this.skipUpdate) {
            this.skipUpdate = false;
            return;
        }
        this.skipUpdate = true;
        applyButtonTint();
    }

    /**
     * Passing null still marks the tint as set, so null is passed on as the tint list rather than
     * ignored.
     */
    public void setButtonTintList(ColorStateList colorStateList) {
        this.buttonTintList = colorStateList;
        this.hasButtonTint = true;
        applyButtonTint();
    }

    public void setButtonTintMode(PorterDuff.Mode mode) {
        this.buttonTintMode = mode;
        this.hasButtonTintMode = true;
        applyButtonTint();
    }
}
