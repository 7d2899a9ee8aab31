/*
 * A Drawable that forwards size, state, drawing, tint and level calls to one inner drawable. It
 * registers itself as that drawable's callback, so the inner drawable's invalidation and
 * scheduling requests are redirected through the wrapper to whatever hosts it. Subclasses can
 * override single calls to change behaviour. Most forwarding methods need a non-null inner
 * drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Assigning this field directly skips the callback rewiring that setDrawable performs.
     */
    public Drawable drawable;

    public int getChangingConfigurations() {
        return this.drawable.getChangingConfigurations();
    }

    public int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    public int getMinimumHeight() {
        return this.drawable.getMinimumHeight();
    }

    public int getMinimumWidth() {
        return this.drawable.getMinimumWidth();
    }

    public boolean getPadding(Rect rect) {
        return this.drawable.getPadding(rect);
    }

    public int[] getState() {
        return this.drawable.getState();
    }

    public Region getTransparentRegion() {
        return this.drawable.getTransparentRegion();
    }

    public boolean isStateful() {
        return this.drawable.isStateful();
    }

    public void setAlpha(int alpha) {
        this.drawable.setAlpha(alpha);
    }

    public void setChangingConfigurations(int configs) {
        this.drawable.setChangingConfigurations(configs);
    }

    public void setDither(boolean dither) {
        this.drawable.setDither(dither);
    }

    public void setFilterBitmap(boolean filter) {
        this.drawable.setFilterBitmap(filter);
    }

    public boolean setState(int[] stateSet) {
        return this.drawable.setState(stateSet);
    }

    public DrawableWrapper(Drawable drawable) {
        setDrawable(drawable);
    }

    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * The old drawable's callback is cleared so it stops invalidating this wrapper; the new one is
     * pointed at the wrapper.
     */
    public void setDrawable(Drawable drawable) {
        Drawable oldDrawable = this.drawable;
        if (oldDrawable != null) {
            oldDrawable.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
    }

    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
    }

    public Drawable getCurrent() {
        return this.drawable.getCurrent();
    }

    public int getOpacity() {
        return this.drawable.getOpacity();
    }

    public boolean isAutoMirrored() {
        // DrawableCompat covers calls that older API levels lack, falling back there instead of
        // failing.
        return DrawableCompat.isAutoMirrored(this.drawable);
    }

    public void jumpToCurrentState() {
        this.drawable.jumpToCurrentState();
    }

    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(this.drawable, mirrored);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.drawable.setColorFilter(colorFilter);
    }

    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.drawable, x, y);
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.drawable, left, top, right, bottom);
    }

    public void setTint(int tintColor) {
        DrawableCompat.setTint(this.drawable, tintColor);
    }

    public void setTintList(ColorStateList colorStateList) {
        DrawableCompat.setTintList(this.drawable, colorStateList);
    }

    public void setTintMode(PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(this.drawable, mode);
    }

    /**
     * The source drawable is ignored; invalidating the wrapper makes its own callback redraw it.
     */
    public void invalidateDrawable(Drawable drawable) {
        invalidateSelf();
    }

    /**
     * Keeps the inner drawable in the same rectangle as the wrapper whenever the wrapper's bounds
     * are set.
     */
    public void onBoundsChange(Rect rect) {
        this.drawable.setBounds(rect);
    }

    /**
     * The inner result tells the framework whether a redraw is needed.
     */
    public boolean onLevelChange(int level) {
        return this.drawable.setLevel(level);
    }

    public boolean setVisible(boolean visible, boolean restart) {
        // The || stops at the first true, so the inner drawable is updated only when super reports
        // no change.
        return super.setVisible(visible, restart) || this.drawable.setVisible(visible, restart);
    }

    /**
     * Scheduling from the inner drawable is posted under the wrapper, so the host sees a single
     * drawable.
     */
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        scheduleSelf(runnable, when);
    }

    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        unscheduleSelf(runnable);
    }
}
