package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.lorsarix.pure2D.Manipulatable;

public class ScaleAnimator extends com.lorsarix.pure2D.animators.b {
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
    public void setScaleBounds(float f, float f2, float f3, float f4) {
        this.startScaleX = f;
        this.startScaleY = f2;
        this.endScaleX = f3;
        this.endScaleY = f4;
        PointF pointF = this.scaleDelta;
        pointF.x = f3 - f;
        pointF.y = f4 - f2;
        g();
    }

    /**
     * Fraction f maps to start plus delta times f; with start 1 and delta 2, f = 0.5 gives scale
     * 2. With no target set, the scale step is skipped but super is still called.
     */
    @Override
    public void j(float f) {
        Manipulatable manipulatable = this.a;
        if (manipulatable != null) {
            float f2 = this.startScaleX;
            PointF pointF = this.scaleDelta;
            manipulatable.setScale(f2 + (pointF.x * f), this.startScaleY + (pointF.y * f));
        }
        super.j(f);
    }
}
