/*
 * Manages the town view on the map renderer: loading, showing, refreshing and removing the town
 * layer, and keeping the camera inside the town's area. loadScene queues creation of the layer
 * and, once it is ready, stores it and builds the pan limits from its layout. restoreState then
 * queues attaching it to the scene, and leaveScene queues detaching and disposing it. Tap, pause
 * and refresh calls are passed to the layer only while one is loaded. PanBounds clamps each
 * proposed camera centre to the town rectangle at the current zoom.
 */
package jp.talveren.warofnations;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.lorsarix.pure2D.BaseStage;
import com.lorsarix.pure2D.Stage;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.displays.TownInfoPanel;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.BitmapFontLabel;
import unnamed.PointFConsumer;

public class TownMapRenderer extends MapViewRenderer {
	/**
	 * Volatile because the initialization callback and the queued leave runnable write it, while
	 * tap, pause and refresh handlers read it without a lock.
	 */
	public volatile WoNTownLayer townLayer;
	public HCTextureManager textureManager;
	/**
	 * Created only once, from the first loaded layout, and not cleared by leaveScene, so every
	 * later load reuses the same bounds.
	 */
	public PointFConsumer panLimiter;

	public TownMapRenderer(Context context, Stage stage) {
		super(context, stage);
	}

	public boolean lockCameraBoundsLimits() {
		return true;
	}

	@Override
	public boolean isTouchEnabled() {
		return true;
	}
	
	@Override
	public float getMinScale() {
		// With this minimum scale of 0.5355, PanBounds treats the visible area as about 1/0.5355 ≈
		// 1.87 camera widths wide.
		return 0.5355F;
	}

	@Override
	public float getMaxScale() {
		return 1.0F;
	}
	
	@Override
	public int getDefaultLayer() {
		return HCApplication.getDataStore().worldMap.getDelayMillis();
	}
	
	@Override
	public float getZoomThreshold() {
		return (float) HCApplication.getDataStore().worldMap.getDefaultRatio();
	}
	
	@Override
	public String getModeName() {
		StringBuilder out = new StringBuilder();
		try {
			out.append("FPS: ");
			// The cast assumes the stage is a BaseStage.
			out.append(((BaseStage)this.getStage()).getCurrentFps());
			out.append('\n');

			out.append("Children Count: ");
			out.append(this.getNumGrandChildren());
			out.append('\n');
			out.append(this.townLayer.toString());				
		} catch (Exception e) {
			// Any exception above, such as a failed cast or a null townLayer, keeps the text built
			// so far and appends this fixed marker.
			out.append("ArrayOutofBoundException");
		}
		
		return out.toString();
	}

	@Override
	public void onRefreshScene() {
		if (this.townLayer != null) {
			this.townLayer.refreshAllBuildings();
		}
	}
	
	@Override
	public void onPauseScene() {
		super.onPauseScene();
		if (this.townLayer != null) {
			this.townLayer.resetSelection();
		}
	}

	@Override
	public void loadScene(final SceneInitalizedListener listener) {
		// The context must be a MapViewActivity, or this cast throws.
		final MapViewActivity activity = (MapViewActivity) getContext();

		final WoNTownLayer.TownLayerInitialized townLayerInitialized = new WoNTownLayer.TownLayerInitialized() {
			@Override
			public void onInitialized(WoNTownLayer layer) {
				TownMapRenderer.this.townLayer = layer;
				// A later load with a different layout keeps the first bounds.
				if (TownMapRenderer.this.panLimiter == null) {
					TownMapRenderer.this.panLimiter = new PanBounds(TownMapRenderer.this.townLayer.townLayout.x,
							layer.townLayout.y);
				}
				// The listener is notified only after townLayer and panLimiter are set, so
				// restoreState can use them.
				listener.onSceneInitialized();
			}
		};
		// Queued, so initialize reads textureManager when the event runs; initSurface must have
		// set it by then.
		this.queueEvent(new Runnable() {

			@Override
			public void run() {
				WoNTownLayer.initialize(activity, textureManager, townLayerInitialized);
			}
		});
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {

		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				MapViewActivity activity = (MapViewActivity) getContext();
				BitmapFontLabel.loadFont(activity, activity.getResources(), stage.getGLState());
				if (TownMapRenderer.this.townLayer != null) {
					// Attaches the layer only if loadScene's callback has already delivered one;
					// otherwise the scene restores without it.
					TownMapRenderer.this.addChild(TownMapRenderer.this.townLayer);
					TownMapRenderer.this.townLayer.activate();
				}
				if (TownMapRenderer.this.panLimiter != null) {
					// From here on, camera positions are passed through PanBounds.accept.
					TownMapRenderer.this.setCameraAnimation(TownMapRenderer.this.panLimiter);
				}
				
				onInit();
				activity.setHudVisible(true);
			}
		});

	}

	@Override
	public void leaveScene() {
		this.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (TownMapRenderer.this.townLayer != null) {
					// The layer is detached before being emptied and disposed, and then nulled so
					// tap, pause and refresh calls skip it.
					TownMapRenderer.this.removeChild(TownMapRenderer.this.townLayer);
					TownMapRenderer.this.townLayer.removeAllChildren();
					TownMapRenderer.this.townLayer.dispose();
					TownMapRenderer.this.townLayer = null;
				}
			}
		});
	}
	
	public void initSurface(GL10 gl, EGLConfig c, HCTextureManager hcTextureManager) {
		super.onSurfaceReady(gl, c);
		this.textureManager = hcTextureManager;
		TownInfoPanel.getInstance().setVisible(false);
		// Does nothing while no layer has been loaded.
		this.setTownLayerEnabled(true);
	}

	@Override
	public void onTileTapped(PointF pt) {
		if (this.townLayer != null) {
			this.townLayer.onTap(pt);
		}
	}
	
	private void setTownLayerEnabled(boolean enabled) {
		if (this.townLayer != null) {
			this.townLayer.setVisible(enabled);
		}
	}
	
	// Keeps the camera centre inside the town bounds, centring an axis when the view is wider than the town
	public class PanBounds extends PointFConsumer {
		public final RectF bounds;

		public PanBounds(float width, float height) {
			// Top is +height/2 and bottom is -height/2, so y grows upward here and top > bottom,
			// which is why the checks below use top - bottom.
			this.bounds = new RectF(-width / 2, height / 2, width / 2, -height / 2);
		}

		@Override
		public void accept(PointF pt) {
			
			PointF trans = TownMapRenderer.this.camera.getScale();
			// Visible world size is the camera size divided by the horizontal scale; both axes use
			// trans.x.
			float width = 1.0f * TownMapRenderer.this.camera.getWidth() / trans.x;
			float height = 1.0f * TownMapRenderer.this.camera.getHeight() / trans.x;
			float halfWidth = width / 2;
			float halfHeight = height / 2;

			// For example, a town 1000 wide with an 800-wide camera: at scale 0.5 the view is 1600
			// wide, so x is centred at 0. At scale 1 the half-width is 400, so x is clamped to
			// [-100, 100], and 300 becomes 100.
			if (this.bounds.right-this.bounds.left < width) {
				pt.x = 0;
			} else {
				if (pt.x < this.bounds.left+halfWidth) {
					pt.x = this.bounds.left+halfWidth;
				} else if (pt.x > this.bounds.right-halfWidth) {
					pt.x = this.bounds.right-halfWidth;
				}
			}
			
			// Same rule vertically, with bottom as the lower limit and top as the upper.
			if (this.bounds.top-this.bounds.bottom < height) {
				pt.y = 0;
			} else {
				if (pt.y < this.bounds.bottom+halfHeight) {
					pt.y = this.bounds.bottom+halfHeight;
				} else if (pt.y > this.bounds.top-halfHeight) {
					pt.y = this.bounds.top-halfHeight;
				}
			}
		}
	}
}
