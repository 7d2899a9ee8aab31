/*
 * Paints an ActionBarContainer's background by delegating to drawables held on the container. It
 * reads the container's fields on every draw and outline request, so changes show without
 * rebuilding this drawable. When n is true, only m is used for both drawing and the outline.
 * Otherwise e is drawn, with f on top when o is also true, and the outline comes from e alone.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable {
    public abstract static class OutlineHelper {
        public static void applyOutline(Drawable drawable, Outline outline) {
            drawable.getOutline(outline);
        }
    }

    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer actionBarContainer) {
        this.container = actionBarContainer;
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        // Returning here means e and f are never drawn while n is true, even when m is null, which
        // leaves the canvas untouched.
        if (actionBarContainer.n) {
            if (actionBarContainer.m != null) {
                actionBarContainer.m.draw(canvas);
                return;
            }
            return;
        }
        if (actionBarContainer.e != null) {
            this.container.e.draw(canvas);
        }
        if (this.container.f != null) {
            ActionBarContainer actionBarContainer2 = this.container;
            if (actionBarContainer2.o) {
                actionBarContainer2.f.draw(canvas);
            }
        }
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        // 0 matches PixelFormat.UNKNOWN, so no opacity is promised whichever drawables get
        // painted.
        return 0;
    }

    @Override // android.graphics.drawable.Drawable
    public void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        if (actionBarContainer.n) {
            Drawable drawable = actionBarContainer.m;
            if (drawable != null) {
                OutlineHelper.applyOutline(drawable, outline);
                return;
            }
            return;
        }
        Drawable drawable2 = actionBarContainer.e;
        if (drawable2 != null) {
            OutlineHelper.applyOutline(drawable2, outline);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
