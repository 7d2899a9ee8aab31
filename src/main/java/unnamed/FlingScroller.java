/*
 * Computes scroll positions over time for two modes: a timed scroll eased by viscousFluid or a
 * supplied interpolator, and a fling whose distance and duration follow from the initial speed and
 * friction, with progress read from precomputed spline tables. start sets up a fling and fixes its
 * end point inside the given bounds. update must then be called on each frame to move currX and
 * currY along from elapsed animation time; it returns false once the motion has finished. With
 * flywheel on, a new fling in the same direction as a running one adds the remaining speed.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;
    /**
     * ln 0.78 / ln 0.9 is about 2.358, so splineFlingDistance raises its ratio to D/(D−1) ≈ 1.736
     * and splineFlingDuration raises it to 1/(D−1) ≈ 0.736.
     */
    public static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    /**
     * Entry i holds the fraction of fling distance covered once i hundredths of the duration have
     * passed; update interpolates between neighbouring entries. SPLINE_TIME holds the inverse
     * mapping, from distance fraction to time fraction.
     */
    public static final float[] SPLINE_POSITION = new float[101];
    public static final float[] SPLINE_TIME = new float[101];
    public static float VISCOUS_FLUID_SCALE = 8.0f;
    public static float VISCOUS_FLUID_NORMALIZE = 1.0f;

    // Precomputes the spline tables used to interpolate fling position and time.
    static {
        // The lower search bounds carry over from one i to the next. alpha only grows, and both
        // curves rise on [0,1] because their control values 0, 0.175, 0.35, 1 and 0, 0.5, 1, 1
        // never fall, so the previous root stays a valid lower bound.
        float x_min = 0.0f;
        float y_min = 0.0f;
        for (int i = 0; i < 100; i++) {
            float alpha = (float) i / 100.0f;
            float x_max = 1.0f;
            // Bisects for the x where the time curve equals alpha to within 1e-5, then stores the
            // position curve's value at that x.
            while (true) {
                float x = x_min + (x_max - x_min) / 2.0f;
                float coef = 3.0f * x * (1.0f - x);
                float tx = (0.175f * (1.0f - x) + 0.35000002f * x) * coef + (x * x * x);
                if (((double) Math.abs(tx - alpha)) < 1.0E-5d) {
                    SPLINE_POSITION[i] = coef * ((1.0f - x) * 0.5f + x) + (x * x * x);
                    float y_max = 1.0f;
                    // The inner search runs the other way: it finds the y where the position curve
                    // equals alpha and stores the time curve's value there.
                    while (true) {
                        float y = y_min + ((y_max - y_min) / 2.0f);
                        float dy = 3.0f * y * (1.0f - y);
                        float dy2 = (0.5f * (1.0f - y) + y) * dy + (y * y * y);
                        if (((double) Math.abs(dy2 - alpha)) < 1.0E-5d) {
                            SPLINE_TIME[i] = dy * ((1.0f - y) * 0.175f + y * 0.35000002f) + (y * y * y);
                            break;
                        } else if (dy2 > alpha) {
                            y_max = y;
                        } else {
                            y_min = y;
                        }
                    }
                    break;
                } else if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
        }
        // The loop stops at 99, so both tables get the endpoint 1 here; this lets update
        // interpolate from index 99 up to 100.
        SPLINE_TIME[100] = 1.0f;
        SPLINE_POSITION[100] = 1.0f;
        // This call runs while the normalizer is still 1, so it yields the raw value at 1 (about
        // 0.99942). Its reciprocal makes viscousFluid(1) return 1.
        VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
    }

    public float deceleration;
    public final float flingCoefficient;
    public final Interpolator interpolator;
    public final float physicalCoeff;
    public final boolean flywheel;
    public int finalX;
    public int finalY;
    public float friction;
    public int mode;
    public int startX;
    public int startY;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public long startTime;
    public int duration;
    public int currX;
    public int currY;
    public float durationReciprocal;
    public float deltaX;
    public float deltaY;
    public float initialVelocity;
    public float currVelocity;
    public boolean finished;
    public int velocity;

    public FlingScroller(Context context) {
        this(context, null);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        // Flywheel accumulation defaults to on only when the app targets API level 11 or higher.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= 11);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.friction = ViewConfiguration.getScrollFriction();
        this.finished = true;
        this.interpolator = interpolator;
        // density × 160 gives pixels per inch; scaleByGravity multiplies this by 386.0878 inches
        // per second squared, turning a friction factor into pixels per second squared.
        this.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        this.deceleration = scaleByGravity(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
        // For example, at density 2 this is 320 × 386.0878 × 0.84 ≈ 103,780.
        this.flingCoefficient = scaleByGravity(0.84f);
    }

    /**
     * Rises as x2 − (1 − e^−x2) below x2 = 1 and as e^−1 + (1 − e^(1−x2))·(1 − e^−1) above it.
     * Both pieces give 0.3679 at x2 = 1, so the curve is continuous; the scale of 8 means the slow
     * start ends at x = 0.125.
     */
    public static float viscousFluid(float x) {
        float x2 = VISCOUS_FLUID_SCALE * x;
        if (x2 < 1.0f) {
            x2 -= 1.0f - ((float) Math.exp((double) (-x2)));
        } else {
            x2 = 0.36787945f + (1.0f - (float) Math.exp((double) (1.0f - x2))) * 0.63212055f;
        }
        return VISCOUS_FLUID_NORMALIZE * x2;
    }

    public final float scaleByGravity(float coeff) {
        return physicalCoeff * 386.0878f * coeff;
    }

    public boolean update() {
        if (finished) {
            return false;
        }
        // Elapsed time is taken from the animation clock, the same clock start uses, so the two
        // readings are comparable.
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (timePassed < duration) {
            float x = 1.0f;
            float y = 0.0f;
            switch (mode) {
                case SCROLL_MODE:
                    float sc = ((float) timePassed) * durationReciprocal;
                    if (interpolator == null) {
                        sc = viscousFluid(sc);
                    } else {
                        sc = interpolator.getInterpolation(sc);
                    }
                    currX = startX + Math.round(deltaX * sc);
                    currY = startY + Math.round(sc * deltaY);
                    break;
                case FLING_MODE:
                    // Linear interpolation in SPLINE_POSITION: for example, with duration 1000 and
                    // 250 ms passed, p = 0.25 and index = 25. x becomes SPLINE_POSITION[25] plus
                    // (p − 0.25) times the slope y between entries 25 and 26.
                    float p = ((float) timePassed) / ((float) duration);
                    int index = (int) (100.0f * p);
                    // If rounding pushed the index to 100, x stays 1 and y stays 0, giving the end
                    // point and zero speed.
                    if (index < 100) {
                        float f = (float) index;
                        x = f / 100.0f;
                        float f2 = (float) (index + 1);
                        float u0 = f2 / 100.0f;
                        float u1 = SPLINE_POSITION[index];
                        y = (SPLINE_POSITION[index + 1] - u1) / (u0 - x);
                        x = ((p - x) * y) + u1;
                    }
                    // velocity holds the total fling distance in pixels, so slope × distance /
                    // duration × 1000 gives pixels per second.
                    currVelocity = ((((float) velocity) * y) / ((float) duration)) * 1000.0f;
                    currX = startX + Math.round((finalX - startX) * x);
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);
                    currY = startY + Math.round((finalY - startY) * x);
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);
                    // The fling ends early once both coordinates reach the clamped end point, even
                    // though time remains.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                        break;
                    }
                    break;
            }
        } else {
            // When the duration has run out, the position snaps to the end point and true is still
            // returned for this last frame; the next call returns false.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public void start(int startX2, int startY2, int velocityX, int velocityY, int minX2, int maxX2, int minY2, int maxY2) {
        // Adds the remaining velocity of a running fling going in the same direction.
        if (flywheel && !isFinished()) {
            float vel = getCurrentVelocity();
            float oldVelocityX = (float) (finalX - this.startX);
            float oldVelocityY = (float) (finalY - this.startY);
            // If the running fling had zero length, old is 0, dx and dy become NaN and the signum
            // comparison fails, so nothing is added.
            float old = (float) Math.sqrt((double) ((oldVelocityX * oldVelocityX) + (oldVelocityY * oldVelocityY)));
            float dx = (oldVelocityX / old) * vel;
            float dy = (oldVelocityY / old) * vel;
            if (Math.signum((float) velocityX) == Math.signum(dx) && Math.signum((float) velocityY) == Math.signum(dy)) {
                velocityX = (int) (((float) velocityX) + dx);
                velocityY = (int) (((float) velocityY) + dy);
            }
        }
        this.mode = 1;
        this.finished = false;
        // With zero speed, splineDeceleration takes log(0) = −Infinity, so the duration and
        // distance both come out as 0 and the next update finishes at the start point.
        float velocity2 = (float) Math.sqrt((double) ((velocityX * velocityX) + (velocityY * velocityY)));
        this.initialVelocity = velocity2;
        this.duration = splineFlingDuration(velocity2);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX2;
        this.startY = startY2;
        // Unit direction components split the scalar distance between the axes; the fallback of 1
        // only matters when that distance is 0.
        float coeffX = velocity2 == 0.0f ? 1.0f : ((float) velocityX) / velocity2;
        float coeffY = velocity2 == 0.0f ? 1.0f : ((float) velocityY) / velocity2;
        double totalDistance = splineFlingDistance(velocity2);
        // velocity2 is never negative, so this stores the total distance (0 without speed) that
        // update later uses for currVelocity.
        this.velocity = (int) (Math.signum(velocity2) * totalDistance);
        this.minX = minX2;
        this.maxX = maxX2;
        this.minY = minY2;
        this.maxY = maxY2;
        // The end point is clamped to the bounds once here, and update clamps each frame as well,
        // so the position never leaves [min, max].
        this.finalX = startX2 + ((int) Math.round(((double) coeffX) * totalDistance));
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = startY2 + ((int) Math.round(((double) coeffY) * totalDistance));
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    public final void setFinished(boolean finished2) {
        this.finished = finished2;
    }

    public float getCurrentVelocity() {
        if (this.mode == 1) {
            return this.currVelocity;
        }
        // Outside fling mode, speed is estimated as a linear decrease from the initial value over
        // the elapsed milliseconds.
        return this.initialVelocity - ((this.deceleration * ((float) timePassed())) / 2000.0f);
        }

    public final int getCurrX() {
        return this.currX;
    }

    public final double splineDeceleration(float velocity2) {
        // Returns ln(0.35·|v| / (friction·flingCoefficient)), the shared term that both distance
        // and duration exponentiate.
        return Math.log((double) ((0.35f * Math.abs(velocity2)) / (this.friction * this.flingCoefficient)));
    }

    public final double splineFlingDistance(float velocity2) {
        double l = splineDeceleration(velocity2);
        double decelMinusOne = DECELERATION_RATE - 1.0d;
        // Equals friction·flingCoefficient·(0.35|v| / (friction·flingCoefficient))^1.736.
        return (this.friction * this.flingCoefficient) * Math.exp((DECELERATION_RATE / decelMinusOne) * l);
    }

    public final int splineFlingDuration(float velocity2) {
        // Milliseconds = 1000·(ratio)^0.736; for example, a ratio of e gives about 2088 ms.
        return (int) (1000.0d * Math.exp(splineDeceleration(velocity2) / (((double) DECELERATION_RATE) - 1.0d)));
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public int timePassed() {
        // Elapsed milliseconds since start, cast to int.
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }
}
