/*
 * Rebuilds a ProgressBar's indeterminate and progress drawables from its style attributes, so
 * bitmap layers are drawn as rounded shapes filled with the bitmap. applyStyle sends the
 * indeterminate drawable through wrapAnimationDrawable and the progress drawable through
 * tileDrawable. tileDrawable recurses through wrapper and layer drawables and converts each
 * BitmapDrawable it reaches. The first bitmap it meets is kept in tileBitmap and returned by
 * getTileBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.graphics.drawable.WrappedDrawable;

/**
 * Helper that replaces a progress bar's bitmap drawables with tiled,
 * rounded versions.
 */
public class ProgressBarDrawableHelper {
    /**
     * The order is significant: index 0 is read as the indeterminate drawable and index 1 as the
     * progress drawable.
     */
    public static final int[] progressBarAttrs = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    public final ProgressBar progressBar;
    public Bitmap tileBitmap;

    public ProgressBarDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final Shape roundRectShape() {
        // Eight radii give an x and y pair for each of the four corners, all set to 5. Null inner
        // arguments make the shape solid.
        float[] outerR = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(outerR, null, null);
    }

    public Bitmap getTileBitmap() {
        return this.tileBitmap;
    }

    public void applyStyle(AttributeSet attrs, int defStyleAttr) {
        StyledAttributes a = StyledAttributes.obtainFromSetWithStyle(this.progressBar.getContext(), attrs, ProgressBarDrawableHelper.progressBarAttrs, defStyleAttr, 0);
        Drawable drawable = a.getAppCompatDrawable(0);
        if (drawable != null) {
            this.progressBar.setIndeterminateDrawable(this.wrapAnimationDrawable(drawable));
        }
        drawable = a.getAppCompatDrawable(1);
        if (drawable != null) {
            this.progressBar.setProgressDrawable(this.tileDrawable(drawable, false));
        }
        // Recycled only after both drawables have been read.
        a.recycle();
    }

    /**
     * Returns a new drawable for layer and bitmap input. A WrappedDrawable is changed in place and
     * returned itself. Any other type comes back unchanged. fit decides whether a converted bitmap
     * is wrapped in a ClipDrawable.
     */
    public Drawable tileDrawable(Drawable drawable, boolean fit) {
        if (drawable instanceof WrappedDrawable) {
            WrappedDrawable interWrapped = (WrappedDrawable) drawable;
            Drawable wrapped = interWrapped.getWrappedDrawable();
            if (wrapped != null) {
                interWrapped.setWrappedDrawable(this.tileDrawable(wrapped, fit));
            }
        } else {
            if (drawable instanceof LayerDrawable) {
                LayerDrawable background = (LayerDrawable) drawable;
                int numberOfLayers = background.getNumberOfLayers();
                Drawable[] outDrawables = new Drawable[numberOfLayers];
                int i = 0;
                while (i < numberOfLayers) {
                    int[] progressIds = new int[]{android.R.id.progress, android.R.id.secondaryProgress};
                    int id = background.getId(i);
                    boolean directTop = false;
                    int length = progressIds.length;
                    int index = 0;
                    // directTop becomes true as soon as the layer id equals progress or
                    // secondaryProgress, and the search stops there. A background layer's id
                    // matches neither, so that layer is not clipped.
                    while (index < length && (!(directTop = (id == progressIds[index])))) {
                        index++;
                    }
                    outDrawables[i] = this.tileDrawable(background.getDrawable(i), directTop);
                    ++i;
                }
                // Layer ids are copied so the ProgressBar can still find its progress layers by
                // id. Gravity, size and insets are copied as well.
                LayerDrawable newBg = new LayerDrawable(outDrawables);
                i = 0;
                while (i < numberOfLayers) {
                    newBg.setId(i, background.getId(i));
                    LayerStateCopier.copyLayerProperties(background, newBg, i);
                    ++i;
                }
                return newBg;
            } else {
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap tileBitmap = bitmapDrawable.getBitmap();
                    // Only the first bitmap found is kept; later bitmaps do not overwrite it.
                    if (this.tileBitmap == null) {
                        this.tileBitmap = tileBitmap;
                    }
                    ShapeDrawable shapeDrawable = new ShapeDrawable(this.roundRectShape());
                    // REPEAT tiles the bitmap horizontally, and CLAMP stretches its edge row
                    // vertically.
                    BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                    shapeDrawable.getPaint().setShader(bitmapShader);
                    // Carries over the source bitmap's color filter so the tint survives.
                    shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
                    if (fit) {
                        // 3 is Gravity.LEFT and 1 is ClipDrawable.HORIZONTAL, so the bar shows
                        // from the left in proportion to its level. For example, level 5000 out of
                        // 10000 shows the left half.
                        return new ClipDrawable(shapeDrawable, 3, 1);
                    }
                    return shapeDrawable;
                }
            }
        }
        return drawable;
    }

    /**
     * Wraps an animation drawable's frames with {@link #tileDrawable} and returns the new
     * animation drawable. If the provided drawable is not an animation drawable, the original
     * is returned as is.
     */
    public final Drawable wrapAnimationDrawable(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            int numFrames = animation.getNumberOfFrames();
            AnimationDrawable newAnim = new AnimationDrawable();
            // The one-shot flag and each frame's duration are kept from the source animation.
            newAnim.setOneShot(animation.isOneShot());
            for (int i = 0; i < numFrames; i++) {
                Drawable frame = this.tileDrawable(animation.getFrame(i), true);
                // Frames are clipped because fit is true, so level 10000 is needed to show each
                // frame in full.
                frame.setLevel(10000);
                newAnim.addFrame(frame, animation.getDuration(i));
            }
            newAnim.setLevel(10000);
            return newAnim;
        }
        return drawable;
    }

    /**
     * Copies a layer's gravity, size and insets from one layer drawable to another.
     */
    public abstract static class LayerStateCopier {

        /**
         * These LayerDrawable setters and getters need API level 23 or higher.
         */
        public static void copyLayerProperties(LayerDrawable source, LayerDrawable dest, int index) {
            dest.setLayerGravity(index, source.getLayerGravity(index));
            dest.setLayerWidth(index, source.getLayerWidth(index));
            dest.setLayerHeight(index, source.getLayerHeight(index));
            dest.setLayerInsetLeft(index, source.getLayerInsetLeft(index));
            dest.setLayerInsetRight(index, source.getLayerInsetRight(index));
            dest.setLayerInsetTop(index, source.getLayerInsetTop(index));
            dest.setLayerInsetBottom(index, source.getLayerInsetBottom(index));
            dest.setLayerInsetStart(index, source.getLayerInsetStart(index));
            dest.setLayerInsetEnd(index, source.getLayerInsetEnd(index));
        }
    }
}
