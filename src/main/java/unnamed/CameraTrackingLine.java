/*
 * Draws a line from startPoint to endPoint and places a tinted arrow sprite along it. The arrow is
 * sized to half the line's length and rotated to its direction, and it is hidden when the segment
 * lies wholly outside the camera bounds widened by 64 units. While in a container the line listens
 * for the camera-position event, registered in onAdded and dropped in onRemoved. Camera refreshes
 * and start-point changes are queued on the scene and run there. Each ends in updateTarget, which
 * resets currentPosition and targetPosition from the endpoints and passes the visibility decision
 * to setVisibleState.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.displays.SortedDisplayContainer;

public class CameraTrackingLine extends SortedDisplayContainer implements EventManager.OnEventReceivedListener {
	/**
	 * Scratch vector shared by isNearTarget, setVisibleState and updateRotation; each call
	 * overwrites it, so its value means nothing between calls.
	 */
	public final PointF dragVector = new PointF();

	// logic position
	public final PointF endPoint = new PointF();
	/**
	 * Reset to startPoint by every updateTarget call, then moved 64 units toward the target by
	 * setVisibleState and used as the arrow's position.
	 */
	public final PointF currentPosition = new PointF();
	public final PointF targetPosition = new PointF();
	public final PointF startPoint = new PointF();

	/**
	 * Construction time in elapsed-realtime milliseconds; setStartPoint scrolls the texture by the
	 * time passed since then.
	 */
	public final long startTime;

	public boolean arrowVisible = false;

	public final TintedSprite arrow;

	/**
	 * Starts as NaN so the first difference in updateRotation is NaN, the under-one-degree test
	 * fails, and the first rotation is applied.
	 */
	public float lastAngle = Float.NaN;

	/**
	 * Stays null until the queued camera refresh runs; while null, updateTarget makes no
	 * visibility decision.
	 */
	public RectF clipRect;

	/**
	 * Create a new tracking line with specified endpoints onscreen.
	 * 
	 * @param start
	 *            The start point of the line
	 * @param end
	 *            The end point of the line
	 * @param glColor
	 *            The color of the line
	 * @param pointerTexture
	 *            The texture that should be used.
	 */
	public CameraTrackingLine(PointF start, PointF end, GLColor glColor, Texture pointerTexture) {
		setColor(glColor);
		startPoint.set(start);
		endPoint.set(end);

		arrow = new TintedSprite(pointerTexture, 0, glColor);

		// Example: endpoints 256 units apart give halfDistance 128; with a 64-wide texture the
		// mesh rect below becomes (0, 0, 2, 1), so the texture spans two widths along the arrow.
		float halfDistance = PointF.length(endPoint.x - startPoint.x, endPoint.y - startPoint.y) / 2;
		arrow.setSize(halfDistance, arrow.getTexture().getSize().y);
		startTime = SystemClock.elapsedRealtime();
		arrow.getMeshCoords().setRect(0, 0, halfDistance / arrow.getTexture().getSize().x, 1);
		// The arrow starts hidden and becomes a child only in onAdded.
		arrow.setVisible(false);
	}

	/**
	 * Measures target minus current position; under one unit squared it hides the arrow and
	 * reports true, which also keeps updateTarget from calling setVisibleState(true) with a
	 * zero-length vector.
	 */
	public final boolean isNearTarget() {
		dragVector.set(targetPosition.x - currentPosition.x, targetPosition.y - currentPosition.y);
		if (dragVector.x * dragVector.x + dragVector.y * dragVector.y < 1) {
			setVisibleState(false);
			return true;
		}
		return false;
	}

	public final void updateTarget() {
		currentPosition.set(startPoint.x, startPoint.y);
		targetPosition.set(endPoint.x, endPoint.y);
		if (clipRect != null && !isNearTarget()) {
			// These bounds are the segment's bounding box clipped to the camera rect widened by 64
			// on each side. Both points fall outside a bound only when the segment misses that
			// widened rect: clip left 0 with x values -200 and -100 gives minX -64, both lie below
			// it, so the line is hidden.
			float minX = Math.max(Math.min(currentPosition.x, targetPosition.x), clipRect.left - 64);
			float maxX = Math.min(Math.max(currentPosition.x, targetPosition.x), clipRect.right + 64);
			float minY = Math.max(Math.min(currentPosition.y, targetPosition.y), clipRect.top - 64);
			float maxY = Math.min(Math.max(currentPosition.y, targetPosition.y), clipRect.bottom + 64);
			boolean visible = !(currentPosition.x < minX && targetPosition.x < minX);
			visible &= !(currentPosition.x > maxX && targetPosition.x > maxX);
			visible &= !(currentPosition.y < minY && targetPosition.y < minY);
			visible &= !(currentPosition.y > maxY && targetPosition.y > maxY);

			setVisibleState(visible);
		}
	}

	public final void setVisibleState(boolean visible) {
		if (visible) {
			dragVector.set(targetPosition.x - currentPosition.x, targetPosition.y - currentPosition.y);
			// Scaling the direction by 64 / length makes the offset exactly 64 units long along
			// the line.
			final float ratio = 64 / dragVector.length();

			float offsetX = dragVector.x * ratio;
			float offsetY = dragVector.y * ratio;

			// hide the arrow if the offset would place it past the target
			if (ratio * 0.5f > 1 - ratio * 0.5f) {
				arrow.setVisible(false);
			} else {
				currentPosition.x += offsetX;
				currentPosition.y += offsetY;

				arrow.setVisible(true);
				arrow.setPosition(currentPosition);
			}
		} else if (arrowVisible)
			arrow.setVisible(false);
		arrowVisible = visible;
	}

	/**
	 * Without a scene nothing is queued; inside the runnable the scene is checked again because
	 * the line can leave the scene before the runnable runs.
	 */
	public final void refreshFromCamera() {
		if (getScene() != null) {
			getScene().queueEvent(new Runnable() {
				@Override
				public void run() {
					if (getScene() != null) {
						clipRect = getScene().getCamera().getBounds();
						updateTarget();
					}
				}
			});
		}
	}

	public final void updateRotation() {
		// refresh the rotation of the line
		dragVector.set(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
		// Endpoints under one unit apart leave the rotation unchanged; the skip threshold below is
		// in radians, since angleOf's result is later passed to Math.toDegrees.
		if (dragVector.x * dragVector.x + dragVector.y * dragVector.y >= 1) {
			final float angle = (float) NumberUtils.angleOf(dragVector);
			if (Math.abs(angle - lastAngle) < 0.0174532925) // 1deg
			{
				// nothing to change, save the CPU
				return;
			}
			lastAngle = angle;
			float degrees = (float) Math.toDegrees(angle);
			arrow.setRotation(degrees);
		}
	}

	/**
	 * Does nothing when not in a scene. The point p is read only when the queued runnable runs, so
	 * changes made to it before then are picked up.
	 */
	public void setStartPoint(final PointF p) {
			if (getScene() != null) {
				getScene().queueEvent(new Runnable() {
					@Override
					public void run() {
						startPoint.set(p);

						// Same sizing as the constructor, recomputed from the new start point; the
						// texture rect below shifts by -0.001 of a texture width per millisecond
						// since startTime, one full width per second.
						float halfDistance = PointF.length(endPoint.x - startPoint.x, endPoint.y - startPoint.y) / 2;

						arrow.setSize(halfDistance, arrow.getTexture().getSize().y);
						// offset the texture by the elapsed time
						arrow.getMeshCoords().setRect((SystemClock.elapsedRealtime() - startTime) * -0.001f, 0, halfDistance / arrow.getTexture().getSize().x, 1);

						updateRotation();
						updateTarget();
					}
				});
			}
	}
	
	@Override
	public void onEvent(String eventID, Bundle b) {
		// Any other event ID is ignored.
		if ("onCameraPositionChanging".equals(eventID)) {
			refreshFromCamera();
		}
	}

	@Override
	public void onAdded(Container parent) {
		super.onAdded(parent);
		EventManager.getInstance().addListener(this, "onCameraPositionChanging");
		// The refresh is only queued, so the rotation and target set just below may run with
		// clipRect still null, and visibility is then first decided when the queued refresh runs.
		refreshFromCamera();

		addChild(arrow);
		updateRotation(); //set up the rotation to proper state
		updateTarget(); //set up the actual target point and visibility too.
	}

	@Override
	public void onRemoved() {
		// Mirrors the listener registration made in onAdded.
		EventManager.getInstance().removeListener(this, "onCameraPositionChanging");
		super.onRemoved();
	}
}
