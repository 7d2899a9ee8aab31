/*
 * Camera for the world map that moves through two manipulators, a pan controller and a zoom
 * animator, both built and registered in the constructor. Their listeners turn animation progress
 * into events. Panning sends position-changing updates and a final position-changed event; zooming
 * sends zoom-changed on every update and at the end. Direct setPosition calls report position
 * events as well. focusPoint only broadcasts a fling request and does not move the camera.
 * savePending and applyPending set a position and zoom aside and put them back later.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.animators.Animator;

import jp.talveren.warofnations.EventManager;

/**
 * Camera for the world map. Panning and zooming run through animated manipulators, and position
 * and zoom changes are reported through EventManager.
 */
public class WorldMapCamera extends Camera {
    /**
     * Null when nothing is saved; set by savePending and cleared by applyPending.
     */
    public PointF pendingPosition;
    /**
     * Zero means no saved zoom, so a saved zoom of exactly 0 is never restored.
     */
    public float pendingZoom;

    public final CameraPanController panAnimator;
    public final CameraZoomAnimator zoomAnimator;
    /**
     * Reused by focusPoint for each fling event rather than allocating a new rectangle, so the
     * same object is sent each time.
     */
    public final RectF boundsBuffer = new RectF();


    public WorldMapCamera(PointF position, PointF size) {
        super(position, size);

        zoomAnimator = createZoomAnimator();
        panAnimator = createPanAnimator();
    }

    /**
     * Programatically pan the screen
     */
    public void panBy(float aXDir, float aYDir) {
        panAnimator.addScrollOffset(aXDir, aYDir);
    }

    public void setAnimationTarget(PointFConsumer listener) {
        // The same listener receives updates from both animators.
        panAnimator.setPositionListener(listener);
        zoomAnimator.setListener(listener);
    }

    public final CameraPanController createPanAnimator() {
        CameraPanController animator = new CameraPanController(new DecelerateInterpolator());
        // Pans run for 500 units of the animator's time; the zoom duration is instead set on each
        // call to animateZoom.
        animator.setDuration(500);
        // Progress sends onCameraPositionChanging and the end sends onCameraPositionChanged.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator a_GanAnimator) {
                firePositionChanged(WorldMapCamera.this);
            }

            @Override
            public void onAnimationUpdate(Animator a_GanAnimator, float faProgress) {
                firePositionChanging(WorldMapCamera.this);
            }
        });
        addManipulator(animator);
        return animator;
    }

    public final CameraZoomAnimator createZoomAnimator() {
        final CameraZoomAnimator animator = new CameraZoomAnimator(new DecelerateInterpolator());
        // Both progress and end send onCameraZoomChanged, so listeners see every zoom step.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator a_GanAnimator) {
                fireZoomChanged(WorldMapCamera.this);
            }

            @Override
            public void onAnimationUpdate(Animator a_GanAnimator, float faProgress) {
                fireZoomChanged(WorldMapCamera.this);
            }
        });
        addManipulator(animator);
        return animator;
    }

    public void cancelZoomAnimation() {
        zoomAnimator.stop();
    }

    public void stopPanAnimation() {
        panAnimator.stop();
    }

    /**
     * Animates the scale at a duration specified
     */
    public void animateZoom(float aScale, int aDuration) {
        // The duration is set before zoomTo, so each zoom uses the duration passed in this call.
        zoomAnimator.setDuration(aDuration);
        zoomAnimator.zoomTo(aScale);
    }

    public void focusPoint(float aX, float aY) {
        // Centers a copy of the current bounds on the world point. For bounds of 800 by 600 and a
        // point at (1000, 500), the rectangle moves to start at (600, 200). Listeners of
        // cameraFling receive the point and the rectangle.
        PointF position = panAnimator.screenToWorld(aX, aY);
        boundsBuffer.set(getBounds());
        boundsBuffer.offsetTo(position.x - boundsBuffer.width() / 2f, position.y - boundsBuffer.height() / 2f);
        notifyFling(position, boundsBuffer);
    }

    /**
     * Whether a saved position is waiting to be applied
     */
    public boolean hasPendingPosition() {
        return pendingPosition != null;
    }

    @Override
    public void setPosition(float aX, float aY) {
        super.setPosition(aX, aY);
        updateViewRect();

        // Sends the changing event when panAnimator.isRunning() is true, and the changed event otherwise.
        if (panAnimator.isRunning()) {
            notifyCameraPositionChanging();
        } else {
            notifyCameraPositionChanged();
        }
    }

    public void flingBy(float aXDir, float aYDir) {
        panAnimator.screenToWorld(aXDir, aYDir);
    }

    public final void notifyFling(PointF aPoint, RectF aBounds) {
        Bundle args = EventManager.getInstance().obtainBundle();
        args.putParcelable("cameraPosition", aPoint);
        args.putParcelable("cameraBounds", aBounds);

        EventManager.getInstance().dispatchEvent("cameraFling", args);
    }

    public final void notifyCameraPositionChanged() {
        Bundle args = EventManager.getInstance().obtainBundle();
        args.putParcelable("cameraPosition", getPosition());
        args.putParcelable("cameraBounds", getBounds());

        EventManager.getInstance().dispatchEvent("onCameraPositionChanged",
                args);
    }

    public final void notifyCameraPositionChanging() {
        Bundle args = EventManager.getInstance().obtainBundle();
        args.putParcelable("cameraPosition", getPosition());
        args.putParcelable("cameraBounds", getBounds());

        EventManager.getInstance().dispatchEvent("onCameraPositionChanging", args);
    }

    public final void notifyCameraZoomChanged() {
        Bundle args = EventManager.getInstance().obtainBundle();
        // Only the x zoom is reported; savePending likewise keeps only x.
        args.putFloat("cameraZoom", getZoom().x);
        args.putParcelable("cameraBounds", getBounds());
        EventManager.getInstance().dispatchEvent("onCameraZoomChanged", args);
    }

    /**
     * Restores the saved position and zoom, if any
     */
    public void applyPending() {
        // Each saved value is applied once and then cleared, so a second call with no savePending
        // in between does nothing.
        if (pendingPosition != null) {
            setPosition(pendingPosition);
            pendingPosition = null;
        }

        if (pendingZoom != 0f) {
            setZoom(pendingZoom);
            pendingZoom = 0;
        }
    }

    /**
     * Saves the current position and zoom so they can be restored later
     */
    public void savePending() {
        // Overwrites any values saved earlier.
        pendingPosition = new PointF(getX(), getY());
        pendingZoom = getZoom().x;
    }

    /**
     * Static bridges that the animator listeners in createPanAnimator and createZoomAnimator call.
     */
    public static void firePositionChanged(WorldMapCamera aWorldMapCamera) {
        aWorldMapCamera.notifyCameraPositionChanged();
    }

    public static void firePositionChanging(WorldMapCamera aWorldMapCamera) {
        aWorldMapCamera.notifyCameraPositionChanging();
    }

    public static void fireZoomChanged(WorldMapCamera aWorldMapCamera) {
        aWorldMapCamera.notifyCameraZoomChanged();
    }
}
