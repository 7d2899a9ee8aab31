/*
 * Thin static wrapper that loads an Interpolator from an animation resource id through
 * AnimationUtils.
 */
package unnamed;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public abstract class AnimationInterpolators {
    public static Interpolator loadInterpolator(Context context, int id) {
        return AnimationUtils.loadInterpolator(context, id);
    }
}
