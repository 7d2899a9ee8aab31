/*
 * Drives a Camera. addScrollOffset accumulates offsets in the pending fields, and the next update
 * applies them scaled by zoom before the inherited move animation advances. screenToWorld derives
 * a scroll position from the camera and starts an animated move to it. The optional listener is
 * told each target position before the camera is moved or the animation starts.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.MoveAnimator;

public class CameraPanController extends MoveAnimator {
    public Camera camera;
    public float pendingDx = 0.0f;
    public float pendingDy = 0.0f;
    public final PointF nextPosition = new PointF();
    public final PointF scrollPosition = new PointF();
    public PointFConsumer positionListener = null;

    public CameraPanController(Interpolator interpolator) {
        super(interpolator);
    }

    @Override
    public void setTarget(Manipulatable object) {
        super.setTarget(object);
        if (object instanceof Camera) {
            this.camera = (Camera) object;
            return;
        }
        throw new RuntimeException("Target has to be a Camera object.");
    }

    public void notifyPositionListener(PointF pointF) {
        PointFConsumer pointFConsumer = this.positionListener;
        if (pointFConsumer != null) {
            pointFConsumer.accept(pointF);
        }
    }

    /**
     * Subtracts width divided by the x zoom from the camera x and adds height divided by the x
     * zoom to y. For example, position (100, 50) with zoom 2, width 40 and height 20 gives (80,
     * 60). The returned point is the shared scrollPosition field, which the next call overwrites.
     */
    public PointF screenToWorld(float width, float height) {
        PointF position = this.camera.getPosition();
        float f = this.camera.getZoom().x;
        this.scrollPosition.set(position.x - (width / f), position.y + (height / f));
        notifyPositionListener(this.scrollPosition);
        PointF pointF = this.scrollPosition;
        start(pointF.x, pointF.y);
        return this.scrollPosition;
    }

    public void addScrollOffset(float worldX, float worldY) {
        // Offsets are halved on entry and summed until the next update, so several calls between
        // frames combine into one move.
        this.pendingDx += worldX / 2.0f;
        this.pendingDy += worldY / 2.0f;
    }

    public void setPositionListener(PointFConsumer listener) {
        this.positionListener = listener;
    }

    @Override
    public boolean update(int dtime) {
        float dx = this.pendingDx;
        if (dx != 0.0f || this.pendingDy != 0.0f) {
            PointF position = this.camera.getPosition();
            // Dividing by half the zoom cancels the halving in addScrollOffset. With zoom 2, an
            // offset of 10 becomes a pending dx of 5 and moves x by 5, that is offset divided by
            // zoom. y is subtracted, so it moves opposite to x.
            float f = this.pendingDx / (this.camera.getZoom().x / 2.0f);
            this.nextPosition.set(position.x + f, position.y - (this.pendingDy / (this.camera.getZoom().x / 2.0f)));
            // The pending values are cleared as soon as they are used, so each offset is applied
            // only once.
            this.pendingDy = 0.0f;
            this.pendingDx = 0.0f;
            notifyPositionListener(this.nextPosition);
            this.camera.setPosition(this.nextPosition);
        }
        // The inherited move animation still runs every frame after any manual pan.
        return super.update(dtime);
    }
}
