/*
 * World map scene for the map view. Most queries about coordinates, tile types and the default
 * centre are forwarded to the WoNMapLayer that initScene creates and adds. Two flags, set under
 * this object's lock, make the assets-loaded listener fire when the later of renderer readiness
 * and guild town asset loading arrives, in either order. Camera moves go through ViewportClamper,
 * which keeps the point inside a circle two tiles past the map radius. Layer changes from
 * restoreState and leaveScene are deferred with queueEvent.
 */
package jp.talveren.warofnations;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;

import com.lorsarix.pure2D.BaseStage;
import com.lorsarix.pure2D.Stage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.activities.map.MapView;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.assetloader.GuildTownAssetLoader;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.displays.Explosion;
import jp.talveren.warofnations.displays.TownInfoPanel;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

import unnamed.BitmapFontLabel;
import unnamed.PointFConsumer;
import unnamed.TexturedSprite;

public class WoNMapScene extends MapViewRenderer implements GuildTownAssetLoader.GuildTownAssetLoaderListener, WoNMapLayer.MapDetailsAssetsListener {
    /**
     * Null until initScene runs; only onResumeScene and onPauseScene check for null, so the other
     * methods need initScene to have run first.
     */
    public WoNMapLayer mapLayer;
    public PointFConsumer scrollLimiter;

    public WoNMapScene(Context context, Stage stage) {
        super(context, stage);
    }

    @Override
    public void handleEvent(TexturedSprite event) {
        // Sprites handed to this scene are drawn on the map layer's army layer.
        mapLayer.getArmyLayer().addChild(event);
    }

    @Override
    public boolean isTouchEnabled() {
        return true;
    }

    @Override
    public HexCoord getDefaultCenter() {
        return mapLayer.getSelectedCoord();
    }

    @Override
    public HexCoord getDeployedArmyCoord(DeployedArmy army) {
        return mapLayer.getArmyCoord(army);
    }

    @Override
    public HexCoord getIncomingArmyCoord(IncomingArmy army) {
        return mapLayer.getIncomingArmyCoord(army);
    }

    @Override
    public String getModeName() {
        StringBuilder builder = new StringBuilder();
        try {
            // Any exception while building, such as a failed cast or toString, appends a fixed
            // marker after the text already added, so the method never throws.
            builder.append("FPS: ").append(((BaseStage) getStage()).getCurrentFps()).append('\n');
            builder.append("Children Count: ").append(getNumGrandChildren()).append('\n');
            builder.append(mapLayer.toString());
        } catch (Exception e) {
            builder.append("ArrayOutofBoundException");
        }
        return builder.toString();
    }

    @Override
    public MapLayer.TileType getTileType(int col, int row) {
        return mapLayer.getTileType(col, row);
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    /**
     * rendererReady and assetsLoaded are each set once their side is done and read by the other
     * side's callback.
     */
    public boolean rendererReady;
    public boolean assetsLoaded;
    public MapView.OnAssetsLoadedListener loadedListener;

    /**
     * Both callbacks share this object's lock, so exactly one of them sees both flags true. For
     * example, if assets load first, onReady later finds assetsLoaded set and fires the listener.
     */
    @Override
    public synchronized void onTownAssetsLoaded() {
        assetsLoaded = true;
        if (rendererReady) {
            loadedListener.onAssetsLoaded();
        }
    }

    @Override
    public synchronized void onReady() {
        rendererReady = true;
        if (assetsLoaded) {
            loadedListener.onAssetsLoaded();
        }
    }

    @Override
    public void loadAssets(MapView.OnAssetsLoadedListener loadedListener) {
        // A null argument keeps the listener stored by an earlier call; the superclass always gets
        // the stored one.
        if (loadedListener != null) {
            this.loadedListener = loadedListener;
        }
        super.loadAssets(this.loadedListener);
        // This scene listens for guild town assets only; the tos tower loader gets no listener.
        mapLayer.guildTownLoader.load(this);
        mapLayer.tosTowerLoader.load(null);
        mapLayer.setAssetsListener(this);
    }

    @Override
    public void onInit() {
        mapLayer.activate();
    }

    @Override
    public void onResumeScene() {
        if (mapLayer != null) {
            mapLayer.refreshAll();
        }
    }

    @Override
    public void onPauseScene() {
        if (mapLayer != null) {
            mapLayer.hideSelection();
        }
    }

    @Override
    public void loadScene(SceneInitalizedListener sceneInitalizedListener) {
        // Nothing needs loading here, so the listener is called at once on the caller's thread.
        sceneInitalizedListener.onSceneInitialized();
    }

    @Override
    public void restoreState(Bundle state) {
        // Runs later through queueEvent: the camera is reset, player state refreshed, then the
        // clamped camera animation set, in that order.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                resetCameraIfNeeded();
                mapLayer.refreshPlayerState();
                setCameraAnimation(scrollLimiter);
            }
        });

    }

    /**
     * Called on the outgoing scene before the next scene is set.
     */
    @Override
    public void leaveScene() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mapLayer.clearLayers();
            }
        });
    }

    @Override
    public void showExplosion(PointF coord, Explosion.Type type) {
        mapLayer.showExplosion(coord, type);
    }

    @Override
    public void onClearSelection() {
        mapLayer.hideSelection();
        mapLayer.refreshPlayerState();
    }

    public void initScene(GL10 gl, EGLConfig config, HCTextureManager textureManager) {
        super.onSurfaceReady(gl, config);
        MapViewActivity activity = (MapViewActivity) getContext();
        // The font is loaded before the layer is built.
        BitmapFontLabel.loadFont(activity, activity.getResources(), stage.getGLState());
        scrollLimiter = new ViewportClamper();
        // Assigns mapLayer and adds it as a child in one step; everything after this line relies
        // on it being set.
        addChild(mapLayer = new WoNMapLayer(activity, textureManager));
        // The town placards' info panel, over the map (its labels are made once it is added)
        addChild(TownInfoPanel.getInstance());
        TownInfoPanel.getInstance().setVisible(false);
        setLayerEnabled(true);
        // Activates the layer only now that it exists.
        onInit();
    }

    @Override
    public float getMaxScale() {
        return 1.0f;
    }

    @Override
    public float getZoomThreshold() {
        return (float) HCApplication.getDataStore().worldMap.getDefaultRatio();
    }

    @Override
    public float getMinScale() {
        // The shortest screen side over 3072 is raised to at least 0.2, then capped at the default
        // ratio. For example, 1080/3072 ≈ 0.352 stays 0.352 unless the ratio is lower; 480/3072 ≈
        // 0.156 becomes 0.2.
        return Math.min(Math.max(0.2f, HCBaseApplication.shortSide / 3072.0f), (float) HCApplication.getDataStore().worldMap.getDefaultRatio());
    }

    @Override
    public int getDefaultLayer() {
        // Returns the world map's getDelayMillis value unchanged.
        return HCApplication.getDataStore().worldMap.getDelayMillis();
    }

    @Override
    public void onTileTapped(PointF point) {
        mapLayer.onMapTapped(point);
    }

    public final void setLayerEnabled(boolean enabled) {
        mapLayer.setVisible(enabled);
    }

    public class ViewportClamper extends PointFConsumer {

        @Override
        public void accept(PointF point) {
            // clamp the point to the map radius in grid units
            float x = point.x /= HexUtil.TILE_WIDTH_PIXELS;
            // The compound assignments change the point itself, so point and x, y are in grid
            // units from here on.
            float y = point.y /= HexUtil.TILE_HEIGHT_PIXELS / HexUtil.TILE_VERTICAL_SHIFT_NATURAL_COORDS;

            float distance = (float) Math.sqrt(x * x + y * y);
            // The distance is measured from grid origin (0, 0). For example, with radius 10 the
            // limit is 12, and a point at (16, 12) is 20 away. It is scaled by 0.6 to (9.6, 7.2),
            // which lies exactly on the limit.
            float threshold = HexUtil.getRadius() + 2f;

            if (distance > threshold) {
                point.x *= threshold / distance;
                point.y *= threshold / distance;
            }

            // reshape back into Hexes
            point.x *= HexUtil.TILE_WIDTH_PIXELS;
            point.y *= HexUtil.TILE_HEIGHT_PIXELS / HexUtil.TILE_VERTICAL_SHIFT_NATURAL_COORDS;
        }
    }
}
