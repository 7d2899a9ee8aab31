/*
 * Base for map scenes that turns gestures into moves of one WorldMapCamera. The constructor
 * creates the camera, zooms it to the subclass's maximum scale and installs it on the stage;
 * subclasses supply the zoom limits, the zoom threshold, the default layer and the tile-tap
 * action. The single-tap, scale, scroll and fling handlers and centerOnCoord all drive that same
 * camera, and onSurfaceReady records the GL thread id.
 */
package jp.talveren.warofnations.activities.map;

import android.content.Context;
import android.graphics.PointF;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

import unnamed.CameraScene;
import unnamed.PointFConsumer;
import unnamed.RenderThreadInfo;
import unnamed.ScreenUtils;
import unnamed.WorldMapCamera;

public abstract class MapSceneBase extends CameraScene implements HCGestureHandler.OnGestureListener {
    public static long renderThreadId;
    public final WorldMapCamera camera;
    public final List items = new ArrayList<>();
    public final Context appContext;

    public MapSceneBase(Context context, Stage stage) {
        appContext = context;
        // getMaxScale is abstract and runs here, before the subclass constructor, so an
        // implementation must not depend on the subclass's own fields.
        camera = new WorldMapCamera(new PointF(250.0f, 250.0f), getStartPosition());
        activeCamera = camera;
        camera.setZoom(getMaxScale());
        stage.setCamera(camera);
    }

    /**
     * The start position takes the screen's long side as x and its short side as y.
     */
    public final PointF getStartPosition() {
        PointF pointF = new PointF();
        pointF.x = HCBaseApplication.longSide;
        pointF.y = HCBaseApplication.shortSide;
        return pointF;
    }

    public Context getContext() {
        return appContext;
    }

    public Texture getTexture(int resourceId) {
        return ((HCTextureManager) getTextureManager()).getTexture(resourceId);
    }

    private void applyZoom(float scale, int layer) {
        camera.animateZoom(scale, layer);
    }

    public void onSurfaceReady(GL10 gl, EGLConfig config) {
        // Both ids are static, so the scene whose surface became ready most recently sets them for
        // every scene.
        renderThreadId = Thread.currentThread().getId();
        RenderThreadInfo.glThreadId = Thread.currentThread().getId();
    }

    public void stopFling() {
        camera.applyPending();
    }

    /**
     * A position is saved only when none is pending, so an existing pending position is not
     * overwritten.
     */
    public void resetCameraIfNeeded() {
        if (!camera.hasPendingPosition()) {
            camera.savePending();
        }
    }

    public void setCameraAnimation(PointFConsumer consumer) {
        camera.setAnimationTarget(consumer);
    }

    /**
     * Tap zoom targets the subclass's default layer, while pinch zoom through zoomToScale uses
     * layer 0.
     */
    public void zoomToLayer(float scale) {
        applyZoom(scale, getDefaultLayer());
    }

    public void zoomToScale(float scale) {
        applyZoom(scale, 0);
    }

    public abstract void onTileTapped(PointF pointF);

    @Override
    public void dispose() {
        super.dispose();
        camera.cancelZoomAnimation();
        items.clear();
    }

    @Override
    public void onFling2(float vx, float vy) {
        // The fling values are scaled to the screen, and x is shifted by the application's
        // horizontal offset while y is not shifted.
        float x = ScreenUtils.scaleX(vx) - HCBaseApplication.offsetX;
        float y = ScreenUtils.scaleY(vy) - 0;
        camera.focusPoint(x, y);
    }

    @Override
    public void onSingleTap(float x, float y) {
        PointF tapped = new PointF();
        screenToGlobal(x, y, tapped);
        // Below the zoom threshold a tap moves the camera toward the tapped global point and zooms
        // to the maximum scale instead of selecting; at or above it the tile tap is handled by the
        // subclass.
        if (camera.getZoom().x < getZoomThreshold()) {
            camera.flingBy(tapped.x, tapped.y);
            zoomToLayer(getMaxScale());
        } else {
            onTileTapped(tapped);
        }
    }

    @Override
    public void onScroll2(float x, float y) {
        camera.panBy(x, y);
    }

    public void centerOnCoord(HexCoord hexCoord) {
        PointF camPos = camera.getPosition();
        PointF cellPos = HexUtil.worldPosCenterOfHex(hexCoord);
        float scale = camera.getScale().x;
        // The offset from camera to hex center is divided by the camera scale and y is negated to
        // give a pan; camera (100, 100), hex (300, 200) and scale 2 give onScroll2(100, -50).
        float dx = (cellPos.x - camPos.x) / scale;
        float dy = -(cellPos.y - camPos.y) / scale;
        onScroll2(dx, dy);
    }

    @Override
    public void onTouchDown() {
        camera.stopPanAnimation();
    }

    @Override
    public void onScale2(float scaleFactor) {
        float currentScale = camera.getZoom().x;
        float newScale = currentScale * scaleFactor;
        float minScale = getMinScale();
        float maxScale = getMaxScale();
        // The new zoom is kept within the subclass limits; with limits 0.5 and 2, a zoom of 1.5
        // scaled by 2 gives 3, which is clamped to 2.
        float clampedScale = Math.max(minScale, Math.min(newScale, maxScale));
        zoomToScale(clampedScale);
    }

    public abstract int getDefaultLayer();

    public abstract float getZoomThreshold();

    public abstract float getMinScale();

    public abstract float getMaxScale();

}
