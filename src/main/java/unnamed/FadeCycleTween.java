/*
 * Drives a repeating alpha cycle on a display object, with all three phase lengths derived from
 * shared game properties. For example, a fade start time of 2, a fade time of 1 and a start scale
 * of 0.05 give show 1000, fade 500, hide 2100 and a cycle of 3600. At elapsed 2500 the position is
 * 2500, so alpha is 1. At elapsed 3350, alpha is 1 − (3350 − 2100 − 1000)/500 = 0.5.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.lorsarix.pure2D.DisplayObject;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public class FadeCycleTween extends TranslateAnimator {
    public final int showDuration;
    public final int fadeDuration;
    public final int hideDuration;

    public FadeCycleTween(Interpolator interpolator) {
        super(interpolator);
        final SharedGameProperty sharedProperties = HCApplication.getDataStore().sharedProperties;
        this.showDuration = (int) (sharedProperties.floatingTextFadeStartTime * 500.0);
        this.fadeDuration = (int) (sharedProperties.floatingTextFadeTime * 500.0);
        this.hideDuration = (int) (sharedProperties.floatingTextStartScale * 42000.0);
        // cycleDuration is the sum of the three phases, so the modulo in update wraps back into
        // the hidden phase each cycle.
        this.cycleDuration = this.showDuration + this.fadeDuration + this.hideDuration;
        this.repeatCount = 1;
    }

    @Override
    public boolean update(int n) {
        // Alpha changes only when the base animator reports an active update, and its result is
        // passed through to the caller.
        if (super.update(n)) {
            // Targets that are not DisplayObjects still advance in time but get no alpha change.
            if (this.target instanceof DisplayObject) {
                final DisplayObject displayObject = (DisplayObject) this.target;
                // Each cycle: hidden, then fully shown, then fading out.
                final int n2 = this.elapsedTime % this.cycleDuration;
                if (n2 < this.hideDuration) {
                    displayObject.setAlpha(0.0f);
                } else if (n2 < this.hideDuration + this.showDuration) {
                    displayObject.setAlpha(1.0f);
                } else {
                    displayObject.setAlpha(1.0f - (float) (n2 - this.hideDuration - this.showDuration) / this.fadeDuration);
                }
            }
            return true;
        }
        return false;
    }
}
