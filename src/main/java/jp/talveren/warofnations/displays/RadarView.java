/*
 * Draws the radar map through a MapMarkerOverlay and reports taps as hex coordinates.
 * onSizeChanged records the size that onDraw and touch handling use; refresh reloads markers and
 * setCurrentPosition moves the selection, each asking for a redraw. In the layout editor no
 * renderer is created, so drawing and refreshing skip it.
 */
package jp.talveren.warofnations.displays;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.talveren.warofnations.models.map.HexCoord;

import jp.talveren.warofnations.util.HexUtil;
import unnamed.MapMarkerOverlay;

/**
 * Displays a radar drawn by MapMarkerOverlay
 */
public class RadarView extends View {

	public final MapMarkerOverlay renderer;
	public OnRadarMapClickedListener listener;
	
	public int width;
	public int height;

	public RadarView(Context context) {
		this(context, null);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) 
			renderer = new MapMarkerOverlay(context);
		else
			renderer = null;

	}

	public void refresh() {
		if (renderer != null)
			renderer.loadMarkers();
		postInvalidate();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN with a listener set is handled: the touch is made relative to the view
		// centre, e.g. (300, 200) in a 400 by 400 view gives (100, 0), converted to a hex
		// coordinate, and reported only if its column and row distance from the origin is within
		// HexUtil.getRadius(). The event is passed on to super either way.
		if(ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
			float relX = ev.getX() - width / 2;
			float relY = ev.getY() - height / 2;
			HexCoord coord = renderer.toHexCoord(relX, relY);
			if(Math.sqrt(coord.column * coord.column + coord.row * coord.row) <= HexUtil.getRadius())
				listener.onRadarMapClicked(coord);
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (renderer != null) 
			renderer.draw(canvas, width, height);
	}

	@Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
	    this.width = width;
	    this.height = height;
	    
	    super.onSizeChanged(width, height, oldWidth, oldHeight);
    }
	
	/**
	 * Moves the selected position of the radar to the given coordinate
	 * 
	 * @param coord the hexCoord to select
	 */
	public void setCurrentPosition(HexCoord coord) {
		if (renderer != null) {
			renderer.setSelectedCoord(coord);
			postInvalidate();
		}
	}
	
	public void setOnRadarMapClickedListener(OnRadarMapClickedListener listener) {
		this.listener = listener;
	}
	
	public interface OnRadarMapClickedListener {
		void onRadarMapClicked(HexCoord coord);
	}
}
