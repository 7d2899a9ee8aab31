/*
 * GL stage that hosts one MapViewRenderer scene at a time and forwards view-level calls to it.
 * onSurfaceCreated lets the subclass build its scenes through setupScene, marks sceneReady and
 * notifies the scenes-created listener. Touches reach gestureHandler only while a renderer is set
 * and accepts touch. releaseScene, resetView and clearSelection queue their scene work onto the GL
 * thread with queueEvent, while centerOn, resumeScene and refreshScene call the scene directly on
 * the caller's thread.
 */
package jp.talveren.warofnations.activities.map;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorsarix.pure2D.BaseStage;
import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.map.HexCoord;

public abstract class MapView extends BaseStage {
    /**
     * Cached by getRect and measured lazily.
     */
    public Rect visibleRect;
    public HCGestureHandler gestureHandler;
    public boolean sceneReady;
    public OnScenesCreatedListener scenesCreatedListener;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TextureManager createTextureManager() {
        return new HCTextureManager(this, this.getContext().getResources());
    }

    public abstract void setupScene(GL10 gl10, EGLConfig eGLConfig);

    public void releaseScene() {
        // The scene is detached at once, but pause and dispose run later on the GL thread; the
        // final local keeps the detached renderer for that queued task.
        final MapViewRenderer renderer = (MapViewRenderer)this.getScene();
        this.setScene(null);
        if (renderer != null) {
            this.queueEvent(new Runnable(){

                @Override
                public void run() {
                    renderer.pause();
                    renderer.dispose();
                }
            });
        }
    }

    public boolean isSceneBusy() {
        // Casts the current scene without a null check, so a scene must be set before this is
        // called.
        return ((MapViewRenderer)this.getScene()).isBusy();
    }

    public abstract String getMainMode();

    public abstract void setMainMode(String mode, Bundle bundle);

    @Override
    public Rect getRect() {
        if (this.visibleRect == null) {
            this.visibleRect = new Rect();
        }
        // The rect is measured only while its width is zero; a zero-width measurement is retried
        // on the next call, and once non-zero it is reused as is.
        if (this.visibleRect.width() == 0) {
            this.getGlobalVisibleRect(this.visibleRect);
        }
        return this.visibleRect;
    }

    public boolean isSurfaceReady() {
        return this.sceneReady;
    }

    public abstract void loadAssets(OnAssetsLoadedListener listener);

    public void showDeployedArmy(DeployedArmy deployedArmy) {
        MapViewRenderer renderer = (MapViewRenderer)this.getScene();
        // With no scene the coordinate is null, so centerOn does nothing.
        HexCoord coord = renderer != null ? renderer.getDeployedArmyCoord(deployedArmy) : null;
        this.centerOn(coord);
    }

    public void showIncomingArmy(IncomingArmy incomingArmy) {
        MapViewRenderer renderer = (MapViewRenderer)this.getScene();
        HexCoord coord = renderer != null ? renderer.getIncomingArmyCoord(incomingArmy) : null;
        this.centerOn(coord);
    }

    public void centerOn(HexCoord coord) {
        MapViewRenderer renderer = (MapViewRenderer)this.getScene();
        // The coordinate is checked first, so a null coordinate returns without touching the scene
        // through isSceneBusy.
        if (coord != null && !this.isSceneBusy()) {
            renderer.centerOnCoord(coord);
        }
    }

    /**
     * Calls the scene directly, so a scene must already be set.
     */
    public void resumeScene() {
        ((MapViewRenderer)this.getScene()).onResumeScene();
    }

    public void refreshScene() {
        ((MapViewRenderer)this.getScene()).onRefreshScene();
    }

    /**
     * A sent attack starts the scene's pan towards its battle (the world domination battle scene);
     * the scene stays. Runs on the GL thread.
     */
    public void resetView() {
        this.queueEvent(new Runnable(){

            @Override
            public void run() {
                ((MapViewRenderer)MapView.this.getScene()).beginCameraPan();
            }
        });
    }

    public void clearSelection() {
        // The scene is read when the task runs on the GL thread, not when it is queued; a scene
        // released meanwhile is skipped.
        this.queueEvent(new Runnable(){

            @Override
            public void run() {
                MapViewRenderer renderer = (MapViewRenderer)MapView.this.getScene();
                if (renderer != null) {
                    renderer.onClearSelection();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The render mode is switched and the scene notified before the superclass pauses.
        this.setRenderMode(0);
        this.getScene().onSurfacePaused();
        super.onPause();
    }

    @Override
    public void onResume() {
        // On resume the scene hears of it before the superclass resumes.
        this.setRenderMode(1);
        this.getScene().onSurfaceResumed();
        super.onResume();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // sceneReady is set after setupScene and before the listener runs, so the listener sees
        // isSurfaceReady return true.
        this.setupScene(gl, config);
        this.sceneReady = true;
        if (this.scenesCreatedListener != null) {
            this.scenesCreatedListener.onScenesCreated();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MapViewRenderer renderer = (MapViewRenderer)this.getScene();
        // With no renderer, or touch disabled, the event is refused and the gesture handler is
        // never consulted.
        return renderer != null && renderer.isTouchEnabled() && this.gestureHandler.handleTouchEvent(event);
    }

    public void setOnScenesCreatedListener(OnScenesCreatedListener onScenesCreatedListener) {
        this.scenesCreatedListener = onScenesCreatedListener;
    }

    @Override
    public void setScene(Scene scene) {
        super.setScene(scene);
    }

    public static interface OnAssetsLoadedListener {
        public void onAssetsLoaded();
    }

    public static interface OnScenesCreatedListener {
        public void onScenesCreated();
    }

}
