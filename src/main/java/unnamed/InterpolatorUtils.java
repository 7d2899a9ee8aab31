/*
 * Shared interpolator instances with default parameters, a shared Random, and a parser that maps
 * repeat-mode names to Animation constants, all held as static fields of an uninstantiable holder.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.Random;

public abstract class InterpolatorUtils {
    public static final AccelerateInterpolator ACCELERATE = new AccelerateInterpolator();
    public static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolator();
    public static final AnticipateInterpolator ANTICIPATE = new AnticipateInterpolator();
    public static final AnticipateOvershootInterpolator ANTICIPATE_OVERSHOOT = new AnticipateOvershootInterpolator();
    public static final BounceInterpolator BOUNCE = new BounceInterpolator();
    /**
     * One full cycle over the animation's duration.
     */
    public static final CycleInterpolator CYCLE = new CycleInterpolator(1.0f);
    public static final DecelerateInterpolator DECELERATE = new DecelerateInterpolator();
    public static final OvershootInterpolator OVERSHOOT = new OvershootInterpolator();
    public static final Random RANDOM = new Random();

    /**
     * Matching ignores case, so "repeat" or "REPEAT" gives Animation.RESTART and "reverse" gives
     * Animation.REVERSE. Any other text, or null, gives 0.
     */
    public static int parseRepeatMode(String mode) {
        return "repeat".equalsIgnoreCase(mode) ? Animation.RESTART : "reverse".equalsIgnoreCase(mode) ? Animation.REVERSE : 0;
    }
}
