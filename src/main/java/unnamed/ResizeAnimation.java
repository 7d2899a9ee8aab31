/*
 * Animation that resizes a view by writing interpolated height and width into its layout params on
 * each frame. Only dimensions whose start and end differ are touched, and a dimension is no longer
 * written once the view's current size equals its end value.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    public final boolean changesHeight;
    public final boolean changesWidth;
    public final int endHeight;
    public final int endWidth;
    public final int startHeight;
    public final int startWidth;
    public View view;

    public ResizeAnimation(View v, int startHeight, int endHeight, int startWidth, int endWidth) {
        this.view = v;
        this.startHeight = startHeight;
        this.startWidth = startWidth;
        this.endHeight = endHeight;
        this.endWidth = endWidth;
        this.changesHeight = startHeight != endHeight;
        this.changesWidth = startWidth != endWidth;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams p = this.view.getLayoutParams();
        boolean refresh = false;
        if (this.changesHeight && this.view.getHeight() != this.endHeight) {
            // Example: start 100, end 300, interpolated time 0.25 gives 100 + 200 * 0.25 = 150;
            // the cast truncates toward zero.
            p.height = (int) (this.startHeight + ((this.endHeight - this.startHeight) * interpolatedTime));
            refresh = true;
        }
        if (this.changesWidth && this.view.getWidth() != this.endWidth) {
            p.width = (int) (this.startWidth + ((this.endWidth - this.startWidth) * interpolatedTime));
            refresh = true;
        }
        // Layout is requested only when a dimension was written, so frames with nothing to change
        // skip the relayout.
        if (refresh) {
            this.view.setLayoutParams(p);
            this.view.invalidate();
            this.view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
