/*
 * Base for one tutorial step on the map, holding the step's id and name, no-op hooks for
 * subclasses, and the popups and screen lock used to point at things. At most one mascot bubble
 * and one anchored hand popup are kept, in bubble and activeAnchor. startPathTo creates the
 * arrow's PathAnimator and queues PathStartRunnable on the renderer; that runnable places the
 * sprite and posts KeepOnScreenRunnable, which calls keepBubbleOnScreen to pick a hand popup by
 * where the arrow lies against the camera area, or remove it when the arrow is inside.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.animators.PathAnimator;
import com.lorsarix.pure2D.animators.TweenAnimator;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public abstract class MapSection {

    public static final String TAG = TutorialManager.class.getName();

	public final int sectionId;
	public final String sectionName;
	
	public TooltipPopup2 activeAnchor;

	public MascotBubblePopup bubble;
	
	public final TexturedSprite sprite = new TexturedSprite();
	public PathAnimator pathManipulator;
	
	
	public MapSection(int id, String name) {
		sectionId = id;
		sectionName = name;
	}

	public void onSectionReady() {}

	public void onSectionStart() {}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {}
	
	public void onItemBound(Object viewObject, int position, View view) { /* Extend as necessary */ }
	
	public void onEvent(Object event) { /* Extend as necessary */ }
	
	/**
	 * The lock is turned on even for a null view; only focusing needs the view.
	 */
	public void highlightView(View view, int mode) {
		
		ScreenLock.setActive(true);
		
		if (view != null) {
			ScreenLock.focusOn(view.getId(), mode, view);
		}
	}

	public int getPriority() { return -1; }

	
	public void showBubble(MascotBubblePopup bubble, String message) {

		try {
			// An IllegalArgumentException from dismiss or showMessage is logged; if showMessage
			// throws, this.bubble already points at the new popup.
			if (this.bubble != null) {
				this.bubble.dismiss();
			}
			this.bubble = bubble;
			bubble.showMessage(message);
		} catch (IllegalArgumentException e) {
			Logger2.error(TAG, "deactivateSection", e);
		}
	}
	
	public void deactivateSection(Object view) { 

		try {
			if (bubble != null) {
				bubble.dismiss();
			}
			bubble = null;
			
			if (activeAnchor != null) {
				activeAnchor.dismiss();
			}
			activeAnchor = null;
		} catch (IllegalArgumentException e) {
			Logger2.error(TAG, "deactivateSection", e);
		}
		
		// Released outside the try, so the lock is dropped even when dismissing a popup throws.
		ScreenLock.release();
	}

	public void releaseScreen() {
		ScreenLock.release();
	}
	
	public boolean isCoordSelectable(HexCoord coord) {
		return false;
    }
	
	public int getSectionId() {
		return sectionId;
	}

	/*
	 * Remove the Pure2D objects created for this section.
	 */
	public void cleanupMapObjects(MapViewActivity activity) {
		if (activity == null) return;
		
		MapViewRenderer renderer = activity.getMapRenderer();

		if (renderer != null) {
		
			// Goes through the renderer's queue, the same one PathStartRunnable uses to add the
			// sprite; pathManipulator is used without a null check, so startPathTo must have run
			// first.
			renderer.queueEvent(new Runnable() {
	        	public void run() {
					pathManipulator.stop();
					
					if (sprite != null) {
						sprite.removeFromParent();
					}
				}
			});
		}
	}

	public boolean matchesSection(int sectionId) {
		return this.sectionId == sectionId;
	}
	
	public boolean requiresMapTap() {
		return false;
    }

	public void onSeekChanged(SeekBar seekBar, int i) {}
	
	public void attachAt(Activity activity, View view, int xoffset, int yoffset, int anchorPoint) {

		// Does nothing while any anchor is shown, whatever its type, so it never replaces an
		// existing hand.
		if (activeAnchor == null) {
			TutorialHandLeftPopup popup = new TutorialHandLeftPopup(activity);
			popup.showAnchored(view, xoffset, yoffset, anchorPoint);
			this.activeAnchor = popup;
		}
	}
	
	/**
	 * Each attach method keeps an anchor of its own popup type, dismisses any other type, and
	 * creates its popup only when none remains, so repeated calls keep the current popup. Offsets
	 * come from the map view's global visible rectangle: with a right edge of 1080, this hand is
	 * shown at x offset -1080.
	 */
	public final void attachLeft(Activity activity) {

		TooltipPopup2 popup = activeAnchor;
		
		if (popup != null && !(popup instanceof TutorialHandLeftPopup)) {
			dismissAnchor();
		}
		
		if (activeAnchor == null) {
			activeAnchor = new TutorialHandLeftPopup(activity);

			View view = activity.findViewById(ViewIds2.mapview);
    		Rect rect = new Rect();
    		view.getGlobalVisibleRect(rect);
			
			activeAnchor.showAt(view, -rect.right, 0);
		}
	}
	
	public final void attachUp(Activity activity) {

		TooltipPopup2 popup = activeAnchor;
		if (popup != null && !(popup instanceof TutorialHandPopup2)) {
			dismissAnchor();
		}
		
		if (activeAnchor == null) {
			activeAnchor = new TutorialHandPopup2(activity);

			View view = activity.findViewById(ViewIds2.mapview);
    		Rect rect = new Rect();
    		view.getGlobalVisibleRect(rect);
			
			activeAnchor.showAt(view, 0, -rect.bottom);
		}
	}
	
	public final void attachRight(Activity activity) {

		TooltipPopup2 popup = activeAnchor;
		if (popup != null && !(popup instanceof TutorialHandRightPopup)) {
			dismissAnchor();
		}
		
		if (activeAnchor == null) {
			activeAnchor = new TutorialHandRightPopup(activity);

			View view = activity.findViewById(ViewIds2.mapview);
    		Rect rect = new Rect();
    		view.getGlobalVisibleRect(rect);
			
			activeAnchor.showAt(view, rect.right, 0);
		}
	}
	
	public final void attachDown(Activity activity) {

		TooltipPopup2 popup = activeAnchor;
		if (popup != null && !(popup instanceof TutorialHandPopup)) {
			dismissAnchor();
		}
		
		if (activeAnchor == null) {
			activeAnchor = new TutorialHandPopup(activity);

			View view = activity.findViewById(ViewIds2.mapview);
    		Rect rect = new Rect();
    		view.getGlobalVisibleRect(rect);
			
			activeAnchor.showAt(view, 0, rect.bottom);
		}
	}
	
	public final void dismissAnchor() {
		
		TooltipPopup2 popup = activeAnchor;
		if (popup != null) {
			popup.dismiss();
			activeAnchor = null;
		}
	}
	
	/**
	 * Camera bounds are shrunk by margins of 10 left, 50 top, 200 right and 150 bottom, each times
	 * the x scale; with scale 2 and bounds 0..1000 by 0..800 the inner area is 20..600 by
	 * 100..500. Outside it, left, right, below bottom and above top are tested in that order, so a
	 * corner picks the horizontal hand; inside, the anchor is dismissed.
	 */
	public void keepBubbleOnScreen(final MapViewActivity activity) {

		final MapViewRenderer renderer = activity != null? activity.getMapRenderer() : null;
		
		if (renderer != null) {
			// Posted to the UI thread because the attach methods look up views and show popups.
			UiThreadHelper.runOnUiThread(activity, new Runnable() {
			
				public void run() {
					
					Camera camera = renderer.getCamera();
					RectF cameraRect = new RectF(camera.getBounds());
					float scale = camera.getScale().x;
					PointF pos = sprite.getPosition();
					
					cameraRect.left += (10 * scale);
					cameraRect.top += (50 * scale);
					cameraRect.right -= (200 * scale);
					cameraRect.bottom -= (150 * scale);
					
					if(!cameraRect.contains(pos.x, pos.y)) {
						
						if (pos.x < cameraRect.left) {
							attachLeftFor(MapSection.this, activity);
							return;
						}

						if (pos.x > cameraRect.right) {
							attachRightFor(MapSection.this, activity);
							return;
						}
						
						if (pos.y > cameraRect.bottom) {
							attachUpFor(MapSection.this, activity);
							return;
						}
						
						if (pos.y < cameraRect.top) {
							attachDownFor(MapSection.this, activity);
						}
						
						return;
					}
					
					// If we get here, then we're on screen.
					dismissAnchorFor(MapSection.this);
				}
	        });
		}
	}

	public void startPathTo(final MapViewActivity activity, final HexCoord coord) {

		(pathManipulator = new PathAnimator(null)).setLoopMode(TweenAnimator.LOOP_REVERSE);
		pathManipulator.setDuration(500);
		sprite.setAutoUpdateBounds(true);
		
		MapViewRenderer renderer = activity.getMapRenderer(); 
		
		// The sprite is placed and started later from the renderer's queue, not before this method
		// returns.
		renderer.queueEvent(new PathStartRunnable(this, renderer, coord, activity));
	}

	/**
	 * These static helpers let PathStartRunnable and the runnable in keepBubbleOnScreen reach this
	 * section's sprite, animator and popup methods.
	 */
	public static PathAnimator getPathManipulator(MapSection section) {
		return section.pathManipulator;
	}

	public static TexturedSprite getSprite(MapSection section) {
		return section.sprite;
	}

	public static void attachLeftFor(MapSection section, Activity activity) {

		section.attachLeft(activity);
	}
	
	public static void attachRightFor(MapSection section, Activity activity) {

		section.attachRight(activity);
	}
	
	public static void attachUpFor(MapSection section, Activity activity) {

		section.attachUp(activity);
	}
	
	public static void attachDownFor(MapSection section, Activity activity) {

		section.attachDown(activity);
	}
	
	public static void dismissAnchorFor(MapSection section) {
		section.dismissAnchor();
	}
}
