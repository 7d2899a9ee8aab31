/*
 * Drives a read-only map view for a battle replay: touch is disabled, the renderer always reports
 * busy, and taps go to a BattleReplayDisplay through onTileTapped. The three-argument initScene
 * must run first, since it creates mapScene, which restoreState, the no-argument initScene and
 * onTileTapped all dereference. restoreState and the no-argument initScene hand their work to
 * queueEvent rather than running it on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;

import com.lorsarix.pure2D.BaseStage;
import com.lorsarix.pure2D.Stage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.displays.BattleReplayDisplay;
import jp.talveren.warofnations.displays.TownInfoPanel;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

public class MapSceneRenderer extends MapViewRenderer {
    /**
     * Null until initScene(GL10, EGLConfig, HCTextureManager) creates it and adds it as a child of
     * this renderer.
     */
    public BattleReplayDisplay mapScene;

    public MapSceneRenderer(Context context, Stage surface) {
        super(context, surface);
    }

    public static void refreshScene(MapSceneRenderer renderer) {
        renderer.resetCameraIfNeeded();
    }
    @Override
    public boolean isTouchEnabled() {
        return false;
    }
    @Override
    public String getModeName() {
        StringBuilder sb = new StringBuilder();
        try {
            // A debug label; the catch turns any exception while reading the stage or counting
            // grandchildren into fixed text instead of failing the caller.
            sb.append("FPS: ").append(((BaseStage)getStage()).getCurrentFps()).append('\n');
            sb.append("Children Count: ").append(getNumGrandChildren()).append('\n');
        }catch (Exception e){
            sb.append("ArrayOutofBoundException");
        }
        return sb.toString();
    }

    @Override
    public boolean isBusy() {
        return true;
    }

    @Override
    public void loadScene(final SceneInitalizedListener listener) {
        listener.onSceneInitialized();
    }
    @Override
    public void restoreState(final Bundle state) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The camera is reset if needed, then zoomed to 0.75, and only then does the
                // display get the saved Bundle.
                refreshScene(MapSceneRenderer.this);
                MapSceneRenderer.this.zoomToScale(0.75f);
                mapScene.activateWithExtras(state);
            }
        });
    }
    @Override
    public void initScene() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mapScene.addSprites();
            }
        });
    }
    public void initScene(GL10 gl, EGLConfig config, HCTextureManager mHCTextureManager) {
        super.onSurfaceReady(gl, config);
        // The cast throws ClassCastException unless the renderer's context is a MapViewActivity;
        // the font is loaded with the stage's GL state before the display is built.
        final MapViewActivity context = (MapViewActivity) getContext();
        BitmapFontLabel.loadFont(context, context.getResources(), stage.getGLState());
        mapScene = new BattleReplayDisplay(context,mHCTextureManager);
        addChild(mapScene);
        TownInfoPanel.getInstance().setVisible(false);
    }
    @Override
    public void onTileTapped(PointF point) {
        mapScene.onPointTouched(point);
    }


    @Override
    public float getMaxScale() {
        return 1f;
    }
    @Override
    public float getZoomThreshold() {
        return (float) HCApplication.getDataStore().worldMap.getDefaultRatio();
    }
    @Override
    public float getMinScale() {
        // The short side over 3072 is raised to at least 0.2, then capped at the world map's
        // default ratio; a 1080-pixel short side gives about 0.352, kept unless the default ratio
        // is smaller.
        return Math.min(Math.max(0.2f,HCBaseApplication.shortSide/3072F),(float) HCApplication.getDataStore().worldMap.getDefaultRatio());
    }
    @Override
    public int getDefaultLayer() {
        return HCApplication.getDataStore().worldMap.getDelayMillis();
    }
}
