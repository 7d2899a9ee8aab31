package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.lorsarix.pure2D.Manipulatable;

public class ScaleAnimator extends com.lorsarix.pure2D.animators.TweenAnimator {
    public float startScaleX = 0.0f;
    public float startScaleY = 0.0f;
    public float endScaleX = 0.0f;
    public float endScaleY = 0.0f;
    public PointF scaleDelta = new PointF();

    public ScaleAnimator(Interpolator interpolator) {
        super(interpolator);
    }

    /**
     * Stores end minus start per axis so that j can interpolate. Example: a scale from 1 to 3
     * gives a delta of 2.
     */
    public void setScaleBounds(float startX, float startY, float endX, float endY) {
        this.startScaleX = startX;
        this.startScaleY = startY;
        this.endScaleX = endX;
        this.endScaleY = endY;
        PointF pointF = this.scaleDelta;
        pointF.x = endX - startX;
        pointF.y = endY - startY;
        start();
    }

    /**
     * A fraction maps to start plus delta times fraction; with start 1 and delta 2, fraction 0.5
     * gives scale 2. With no target set, the scale step is skipped but super is still called.
     */
    @Override
    public void applyValue(float fraction) {
        Manipulatable manipulatable = this.mTarget;
        if (manipulatable != null) {
            PointF pointF = this.scaleDelta;
            manipulatable.setScale(this.startScaleX + (pointF.x * fraction), this.startScaleY + (pointF.y * fraction));
        }
        super.applyValue(fraction);
    }
}
