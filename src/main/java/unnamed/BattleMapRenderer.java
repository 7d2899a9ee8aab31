/*
 * Map renderer used for battle replays. Touch is off, it always reports busy, and almost every
 * call is forwarded to a BattleReplayDisplay2 child. setupScene must run first, because it
 * prepares the surface, loads fonts, creates that display and hides the town info panel.
 * restoreState, initScene, beginCameraPan, playBattleAnimation and onTileTapped all dereference
 * the display. Scene work in restoreState and initScene is passed to queueEvent rather than run on
 * the caller's thread.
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
import jp.talveren.warofnations.activities.views.WorldDominationMode;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.result.BattleAnimationResult;
import jp.talveren.warofnations.displays.BattleReplayDisplay2;
import jp.talveren.warofnations.displays.TownInfoPanel;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

public class BattleMapRenderer extends MapViewRenderer {

	/**
	 * Null until setupScene creates it.
	 */
	public BattleReplayDisplay2 battleDisplay;

	public BattleMapRenderer(Context context, Stage stage) {
		super(context, stage);
	}

	@Override
	public boolean isTouchEnabled() {
		return false;
	}

	@Override
	public String getModeName() {
		StringBuilder ret = new StringBuilder();

		// Builds debug text with the frame rate and the child count. Any exception while reading
		// them is replaced by a fixed message, so the method itself never throws.
		try {
			ret.append("FPS: ").append(((BaseStage) getStage()).getCurrentFps()).append('\n');
			ret.append("Children Count: ").append(getNumGrandChildren()).append('\n');
		} catch (Exception e) {
			ret.append("ArrayOutofBoundException");
		}

		return ret.toString();
	}

	@Override
	public boolean isBusy() {
		return true;
	}

	@Override
	public void loadScene(final SceneInitalizedListener aListener) {
		// There is no scene to load, so the listener is told at once.
		aListener.onSceneInitialized();
	}

	@Override
	public void restoreState(Bundle aState) {
		queueEvent(new Runnable() {

			@Override
			public void run() {
				// Inside the queued runnable the order is: reset the camera if needed, zoom to
				// 0.75, then activate the display.
				reloadScene(BattleMapRenderer.this);
				BattleMapRenderer.this.zoomToScale(0.75f);
				BattleMapRenderer.this.battleDisplay.activate();
			}
		});
	}

	@Override
	public void initScene() {
		queueEvent(new Runnable() {

			@Override
			public void run() {
				BattleMapRenderer.this.battleDisplay.addSprites();
			}
		});
	}

	@Override
	public void beginCameraPan() {
		this.battleDisplay.startCameraPan();
	}

	public void setupScene(GL10 gl, EGLConfig config, HCTextureManager atm) {
		super.onSurfaceReady(gl, config);

		Context context = (MapViewActivity) getContext();
		//init fonts
		BitmapFontLabel.loadFont(context, context.getResources(), stage.getGLState());

		this.battleDisplay = new BattleReplayDisplay2(context.getResources(), atm);
		addChild(this.battleDisplay);
		// The town info panel stays hidden while the battle map is shown.
		TownInfoPanel.getInstance().setVisible(false);
	}

	@Override
	public void playBattleAnimation(WDPlayerBattleReport aBattleReport, BattleAnimationResult aSwipeResult, WorldDominationMode.OnAnimationFinishedListener aListener) {
		this.battleDisplay.startBattleAnimation(aBattleReport, aSwipeResult, aListener);
	}

	@Override
	public void onTileTapped(PointF aTouchPoint) {
		this.battleDisplay.onPointTouched(aTouchPoint);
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
		// Scales with the screen's short side, kept at or above 0.2 and at or below the world
		// map's default ratio. A short side of 1080 gives 0.352. A short side of 480 gives 0.156,
		// which is raised to 0.2. A default ratio of 0.3 would cap the first case at 0.3.
		float ss = HCBaseApplication.shortSide / 3072f;

		return Math.min(Math.max(0.2f, ss), (float) HCApplication.getDataStore().worldMap.getDefaultRatio());
	}

	@Override
	public int getDefaultLayer() {
		return HCApplication.getDataStore().worldMap.getDelayMillis();
	}

	/**
	 * Static helper used by restoreState; it only asks the renderer to reset its camera if needed.
	 */
	public static void reloadScene(BattleMapRenderer updater) {
		updater.resetCameraIfNeeded ();
	}
}
