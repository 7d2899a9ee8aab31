/*
 * Applies the checkmark drawable and tint attributes from XML to a CheckedTextView and keeps the
 * tint applied afterwards. loadAttributes reads the styled attributes once. It prefers the compat
 * checkmark, falls back to android:checkMark, and forwards the tint list and mode through
 * CheckedTextViewCompat. The tint setters record a value plus a "has" flag and then re-apply.
 * applyCheckMarkTint wraps and mutates the current drawable so the tint stays on this view's own
 * copy, then sets that copy back on the view. refreshCheckMark applies the tint only on alternate
 * calls, controlled by skipRefresh.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CheckedTextViewCompat;
import androidx.core.content.ContextCompat;

public class CheckedTextViewHelper {
    public final CheckedTextView view;
    public ColorStateList checkMarkTintList = null;
    public PorterDuff.Mode checkMarkTintMode = null;
    /**
     * The flags separate "never set" from "set to null", so a null tint list set on purpose is
     * still applied.
     */
    public boolean hasCheckMarkTint = false;
    public boolean hasCheckMarkTintMode = false;

    /**
     * Flipped on every refreshCheckMark call; true means the next call returns without applying.
     */
    public boolean skipRefresh;

    public CheckedTextViewHelper(CheckedTextView view) {
        this.view = view;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = this.view.getContext();
        int[] attrsArray = StyleableResources.CheckedTextView;

        StyledAttributes attributes = StyledAttributes.obtainFromSetWithStyle(context, attrs, attrsArray, defStyleAttr, 0);
        // Saves the attribute data on the view for attribute inspection, using the same array,
        // attribute set and default style as the read above.
        ViewCompat.saveAttributeDataForStyleable(this.view, this.view.getContext(), attrsArray, attrs, attributes.getTypedArray(), defStyleAttr, 0);

        try {
            // Becomes true only when the compat checkmark resource loads; otherwise
            // android:checkMark is tried next.
            boolean checkMarkSet = false;
            if (attributes.hasValue(StyleableResources.CheckedTextView_checkMarkCompat)) {
                int checkMarkResId = attributes.getResourceId(StyleableResources.CheckedTextView_checkMarkCompat, 0);
                // A resource id of 0 means no drawable was given, so nothing is set.
                if (checkMarkResId != 0) {
                    try {
                        this.view.setCheckMarkDrawable(ContextCompat.getDrawable(this.view.getContext(), checkMarkResId));
                        checkMarkSet = true;
                    } catch (Resources.NotFoundException ex) {
                        // fall back to android:checkMark below
                    }
                }
            }
            // Unlike the compat branch above, a missing resource here is not caught; it propagates
            // after the finally block recycles the attributes.
            if (!checkMarkSet && attributes.hasValue(StyleableResources.CheckedTextView_android_checkMark)) {
                int checkMarkResId = attributes.getResourceId(StyleableResources.CheckedTextView_android_checkMark, 0);
                if (checkMarkResId != 0) {
                    this.view.setCheckMarkDrawable(ContextCompat.getDrawable(this.view.getContext(), checkMarkResId));
                }
            }

            if (attributes.hasValue(StyleableResources.CheckedTextView_checkMarkTint)) {
                CheckedTextViewCompat.setCheckMarkTintList(
                        this.view,
                        attributes.getColorStateList(StyleableResources.CheckedTextView_checkMarkTint));
            }

            if (attributes.hasValue(StyleableResources.CheckedTextView_checkMarkTintMode)) {
                CheckedTextViewCompat.setCheckMarkTintMode(
                        this.view,
                        TintModes.parseTintMode(attributes.getInt(StyleableResources.CheckedTextView_checkMarkTintMode, -1), null));
            }
        } finally {
            // Recycled in finally so the typed array is released even when drawable loading
            // throws.
            attributes.recycle();
        }
    }

    public void setCheckMarkTintList(ColorStateList tintList) {
        this.checkMarkTintList = tintList;
        this.hasCheckMarkTint = true;
        this.applyCheckMarkTint();
    }

    public ColorStateList getCheckMarkTintList() {
        return this.checkMarkTintList;
    }

    public void setCheckMarkTintMode(PorterDuff.Mode tintMode) {
        this.checkMarkTintMode = tintMode;
        this.hasCheckMarkTintMode = true;
        this.applyCheckMarkTint();
    }

    public PorterDuff.Mode getCheckMarkTintMode() {
        return this.checkMarkTintMode;
    }

    public void applyCheckMarkTint() {
        Drawable checkMarkDrawable = CheckedTextViewCompat.getCheckMarkDrawable(this.view);
        // Without a drawable, or when neither flag is set, nothing happens; a tint set before any
        // checkmark exists is applied on a later call.
        if (checkMarkDrawable != null && (this.hasCheckMarkTint || this.hasCheckMarkTintMode)) {
            // mutate gives the wrapped drawable its own state, so the tint does not change other
            // users of the same drawable resource.
            checkMarkDrawable = DrawableCompat.wrap(checkMarkDrawable).mutate();
            if (this.hasCheckMarkTint) {
                DrawableCompat.setTintList(checkMarkDrawable, this.checkMarkTintList);
            }
            if (this.hasCheckMarkTintMode) {
                DrawableCompat.setTintMode(checkMarkDrawable, this.checkMarkTintMode);
            }
            // Stateful drawables get the view's current state right away, so a state-dependent
            // tint shows the correct colour before the next state change.
            if (checkMarkDrawable.isStateful()) {
                checkMarkDrawable.setState(this.view.getDrawableState());
            }
            this.view.setCheckMarkDrawable(checkMarkDrawable);
        }
    }

    /**
     * The calls alternate. Call 1 sets skipRefresh and applies the tint, call 2 clears it and
     * returns, call 3 applies again.
     */
    public void refreshCheckMark() {
        if (this.skipRefresh) {
            this.skipRefresh = false;
            return;
        }
        this.skipRefresh = true;
        this.applyCheckMarkTint();
    }
}
