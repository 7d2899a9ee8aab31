/*
 * Drives a Pure2D camera's zoom as a tween. The animator passes a progress fraction to applyValue,
 * which sets the camera scale along a straight line from startScale across scaleRange and then
 * reports the camera position to an optional listener. setTarget must supply the Camera first.
 * Until then applyValue only forwards to the superclass and zoomTo does nothing.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.Manipulatable;

public class CameraZoomAnimator extends com.lorsarix.pure2D.animators.TweenAnimator {

	public Camera camera;
	public float scaleRange = 0f;
	public float startScale = 1f;
	public PointFConsumer listener = null;

	public CameraZoomAnimator(Interpolator interpolator) {
		super(interpolator);
	}

	@Override
	public void setTarget(Manipulatable target) {
		super.setTarget(target);
		if (!(target instanceof Camera)) {
			throw new RuntimeException("Target has to be a Camera object.");
		}
		camera = (Camera)target;
	}

	@Override
	public void applyValue(float fraction) {
		if (camera != null) {
			// With setScaleRange(1, 0.5) the range is -0.5, so fraction 0.5 gives scale 0.75.
			final float scale = startScale + scaleRange * fraction;
			camera.setScale(scale);

			notifyListener();
		}

		super.applyValue(fraction);
	}

	public void notifyListener() {
		if (listener != null) {
			listener.accept(camera.getPosition());
		}
	}

	public void setListener(PointFConsumer listener) {
		this.listener = listener;
	}

	public void setScaleRange(float from, float to) {
		startScale = from;
		scaleRange = (to - from);
	}

	public void zoomTo(float scale) {
		if (camera != null) {
			final float currentScale = camera.getScale().x;
			// The target is the reciprocal: zoomTo(2) animates from the current x scale to 0.5.
			animateScaleRange(currentScale, 1f / scale);
		}
	}

	public void animateScaleRange(float from, float to) {
		setScaleRange(from, to);
		start();
	}
}
