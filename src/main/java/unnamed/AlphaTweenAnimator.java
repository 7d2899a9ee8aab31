/*
 * Fades a target's alpha as a tween. setAlphaRange, or setTargetAlpha starting from the target's
 * current alpha, stores the start value and the span to cover and starts the animator. Each later
 * applyValue call then writes startAlpha plus alphaDelta times the tween value onto the target.
 * Targets that are neither a DisplayObject nor a DisplayItem are left as they are.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Manipulatable;

public class AlphaTweenAnimator extends com.lorsarix.pure2D.animators.TweenAnimator {
    public float startAlpha = 0.0f;
    public float endAlpha = 0.0f;
    /**
     * Kept as endAlpha minus startAlpha so applyValue needs a single multiply-add; e.g. going from
     * 0.2 to 1.0 gives 0.8, so f = 0.5 sets alpha 0.6.
     */
    public float alphaDelta = 0.0f;

    public AlphaTweenAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    @Override // com.lorsarix.pure2D.animators.TweenAnimator
    public void applyValue(float f) {
        Manipulatable manipulatable = this.mTarget;
        if (manipulatable instanceof DisplayObject) {
            ((DisplayObject) manipulatable).setAlpha(this.startAlpha + (this.alphaDelta * f));
        } else if (manipulatable instanceof DisplayItem) {
            ((DisplayItem) manipulatable).setAlpha(this.startAlpha + (this.alphaDelta * f));
        }
        super.applyValue(f);
    }

    /**
     * Tweens from the target's current alpha; does nothing unless the target is a DisplayObject or
     * a DisplayItem.
     */
    public void setTargetAlpha(float f) {
        Manipulatable manipulatable = this.mTarget;
        if (manipulatable instanceof DisplayObject) {
            setAlphaRange(((DisplayObject) manipulatable).getAlpha(), f);
        } else if (manipulatable instanceof DisplayItem) {
            setAlphaRange(((DisplayItem) manipulatable).getAlpha(), f);
        }
    }

    public void setAlphaRange(float from, float to) {
        this.startAlpha = from;
        this.endAlpha = to;
        this.alphaDelta = to - from;
        start();
    }
}
