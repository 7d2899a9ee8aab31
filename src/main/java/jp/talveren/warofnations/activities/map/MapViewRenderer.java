/*
 * Abstract map scene on top of MapSceneBase that holds the hooks MapView calls on its current
 * scene. Most hooks are empty or return fixed defaults, such as the origin hex, not busy and
 * TYPE_NONE tiles, so a scene overrides only what it uses; the mode name, scene loading, state
 * restore and touch enabling must be supplied by each subclass.
 */
package jp.talveren.warofnations.activities.map;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.text.BmfTextObject;

import jp.talveren.warofnations.activities.views.WorldDominationMode;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.result.BattleAnimationResult;
import jp.talveren.warofnations.displays.Explosion;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.TexturedSprite;

public abstract class MapViewRenderer extends MapSceneBase {
    public MapViewRenderer(Context context, Stage stage) {
        super(context, stage);
    }

    public abstract String getModeName();

    public HexCoord getDefaultCenter() {
        return new HexCoord(0, 0);
    }

    /**
     * The default of false lets MapView.centerOn always go ahead for scenes that don't override
     * it.
     */
    public boolean isBusy() {
        return false;
    }

    public abstract void loadScene(SceneInitalizedListener listener);

    public void loadAssets(MapView.OnAssetsLoadedListener onAssetsLoadedListener) {
    }

    public void onInit() {
    }

    public abstract void restoreState(Bundle bundle);

    /**
     * Reached through MapView.resumeScene on the caller's thread.
     */
    public void onResumeScene() {
    }

    public void onPauseScene() {
    }

    public abstract boolean isTouchEnabled();

    /**
     * The defaults of (0, 0) make MapView center on the origin hex for army lookups in scenes that
     * don't override them.
     */
    public HexCoord getDeployedArmyCoord(DeployedArmy deployedArmy) {
        return new HexCoord(0, 0);
    }

    public HexCoord getIncomingArmyCoord(IncomingArmy incomingArmy) {
        return new HexCoord(0, 0);
    }

    public MapLayer.TileType getTileType(int col, int row) {
        return MapLayer.TileType.TYPE_NONE;
    }

    /**
     * A text object showing text, for the labels on the map.
     */
    public BmfTextObject getTextObject(String text) {
        // Each call builds a new text object, so callers don't share one between labels.
        BmfTextObject textObject = new BmfTextObject();
        textObject.setText(text);
        return textObject;
    }

    /**
     * Defaults to no league tier icon, so labels show none unless a scene with the tier art
     * overrides this.
     */
    public Texture getLeagueTierSmallTexture(int tier) {
        return null;
    }

    public void showExplosion(PointF pointF, Explosion.Type type) {
    }

    public void playBattleAnimation(WDPlayerBattleReport wDPlayerBattleReport, BattleAnimationResult battleAnimationResult, WorldDominationMode.OnAnimationFinishedListener onAnimationFinishedListener) {
    }

    public void initScene() {
    }

    /**
     * Starts the scene's pan towards a battle; only the world domination battle scene has one.
     */
    public void beginCameraPan() {
    }

    /**
     * Called on the outgoing scene before the next one is set.
     */
    public void leaveScene() {
    }

    /**
     * Reached through MapView.refreshScene, called directly rather than queued.
     */
    public void onRefreshScene() {
    }

    /**
     * Reached through MapView.clearSelection, which queues it onto the GL thread.
     */
    public void onClearSelection() {
    }

    public void handleEvent(TexturedSprite texturedSprite) {
    }

    /**
     * Callback passed to loadScene for reporting that the scene has finished initializing.
     */
    public static interface SceneInitalizedListener {
        public void onSceneInitialized();
    }

}
