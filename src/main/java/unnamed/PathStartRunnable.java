package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.Point;
import android.graphics.PointF;

import com.lorsarix.pure2D.animators.PathAnimator;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.models.map.HexCoord;

/*
 * Places the arrow sprite at the given coordinate and starts its animation.
 */
public class PathStartRunnable implements Runnable {

	public final MapSection section;
	public final MapViewRenderer renderer;
	public final HexCoord coord;
	public final MapViewActivity activity;
	
	public PathStartRunnable(MapSection section, MapViewRenderer renderer, HexCoord coord, MapViewActivity activity) {

		this.section = section;
		this.renderer = renderer;
		this.coord = coord;
		this.activity = activity;
	}
	
	@Override
	public void run() {

		// Set a bitmap for the sprite.
		MapSection.getSprite(section).setTexture(renderer.getTexture(DrawableResources.arrow_right_nuf));
		MapSection.getSprite(section).addManipulator(MapSection.getPathManipulator(section));
		
		PointF pos = HexUtil.worldPosCenterOfHex(coord);
		
		// Shifts the hex's point by the map layout offset from the activity.
		Point layoutOffset = MapLayoutHelper.getOffset(activity);
		pos.x += layoutOffset.x;
		pos.y += layoutOffset.y;
		MapSection.getSprite(section).setPosition(pos);
		
		renderer.handleEvent(MapSection.getSprite(section));
		
		int offset = MapLayoutHelper.getPathOffset(activity);
		
		// Animate horizontally from offset left of pos to offset right of pos.
		PathAnimator animator = MapSection.getPathManipulator(section);
		
		// With pos.x 100 and offset 30, the sprite moves between x 70 and 130 with y unchanged.
		animator.start(new PointF(pos.x - offset, pos.y), new PointF(pos.x + offset, pos.y));
		
		// Keep the bubble positioned and visible.
		UiThreadHelper.runOnUiThread(activity, new KeepOnScreenRunnable(this));
	}
}
