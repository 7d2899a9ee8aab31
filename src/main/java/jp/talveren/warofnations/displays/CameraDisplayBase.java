/*
 * Base for displays that steer the scene camera. onAdded takes the scene's camera as a
 * WorldMapCamera and attaches an OrbitAnimator to it, and onRemoved detaches and clears both, so
 * the camera helpers work only between those two calls. onActivated adds sprites and resets
 * HexUtil when world info exists, and onDeactivated removes all children.
 */
package jp.talveren.warofnations.displays;

import android.content.res.Resources;
import android.graphics.PointF;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.containers.Container;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.CameraAwareDisplay;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.OrbitAnimator;
import unnamed.WorldMapCamera;

public abstract class CameraDisplayBase extends CameraAwareDisplay {
    public WorldMapCamera camera;
    public OrbitAnimator cameraAnimator;

    public CameraDisplayBase(Resources resources, HCTextureManager textureManager) {
        super(resources, textureManager, HCApplication.getHCApplication().getStorageManager().getPrimaryDrawableId(), HCApplication.getHCApplication().getStorageManager().getPrimaryXmlId());
    }

    /*
     * Lifecycle methods
     */

    @Override
    public void onDeactivated() {
        this.removeAllChildren();
    }

    @Override
    public void onActivated() {
        this.addSprites();
        if (HCApplication.getDataStore().worldInfo != null) {
            HexUtil.reset();
        }
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        this.camera = (WorldMapCamera) this.getScene().getCamera();
        this.cameraAnimator = new OrbitAnimator(null);
        this.camera.addManipulator(this.cameraAnimator);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        this.camera.removeManipulator(this.cameraAnimator);
        this.camera = null;
        this.cameraAnimator = null;
    }

    public void onPointTouched(PointF point) {

    }

    /*
     *  Camera methods
     */

    public void setCameraPosition(float x, float y) {
        // Does nothing before onAdded or after onRemoved.
        if (this.camera != null) {
            this.camera.setPosition(x, y);
        }
    }

    public void setCameraZoom(float zoom) {
        if (this.camera != null) {
            this.camera.setZoom(zoom);
        }
    }

    public void animateCamera(boolean fastSpin) {
        // Never restarts a running spin. Unlike the setters, this assumes onAdded has run.
        if (!this.cameraAnimator.isRunning()) {
            // Scales speeds by view width: a view 900 wide gives 0.001, an initial velocity of 3.6
            // and a fast acceleration of 0.04.
            float zoomScale = 0.9F / this.camera.getViewSize().x;
            // A fast spin has a fixed duration, otherwise the duration is randomized
            int duration = fastSpin ? 750 : HCBaseApplication.currentRandom().nextInt(500) + 250;
            float acceleration = (float) (fastSpin ? 40 : 5) * zoomScale;
            float initialVelocity = 3600.0F * zoomScale;
            this.cameraAnimator.start(acceleration, initialVelocity, duration);
        }
    }

    public void stopCameraAnimation() {
        // The null check lets this run after onRemoved.
        if (this.cameraAnimator != null && this.cameraAnimator.isRunning()) {
            this.cameraAnimator.stop();
        }
    }

    public Camera getCamera() {
        return this.camera;
    }


}
