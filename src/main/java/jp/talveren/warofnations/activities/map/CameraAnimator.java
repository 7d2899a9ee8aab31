package jp.talveren.warofnations.activities.map;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.Manipulatable;
import com.lorsarix.pure2D.animators.MoveAnimator;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.util.HexUtil;

public class CameraAnimator extends MoveAnimator {
    
    private Camera camera;
    // Scroll distances are accumulated until the next update.
    private float pendingScrollX = 0;
    private float pendingScrollY = 0;

    public CameraAnimator(Interpolator interpolator) {
        super(interpolator);
    }
    
    
    /**
     * Prevent the map from scrolling out of bounds.
     */
    public void bound() {
        PointF position = camera.getPosition();
        this.bound(position);
    }
    
    /**
     * Prevent the map from scrolling out of bounds.
     */
    public void bound(PointF position) {
        final float naturalCoordWidth = HexUtil.TILE_WIDTH_PIXELS;
        final float naturalCoordHeight = HexUtil.TILE_HEIGHT_PIXELS / HexUtil.TILE_VERTICAL_SHIFT_NATURAL_COORDS;
        
        position.x /= naturalCoordWidth;
        position.y /= naturalCoordHeight;
        
        float r = (float) Math.sqrt(position.x * position.x + position.y * position.y);
        
        final float globeR = HexUtil.getRadius() + 2;
        if (r > globeR) {
            position.x *= globeR / r;
            position.y *= globeR / r;
        }
        
        position.x *= naturalCoordWidth;
        position.y *= naturalCoordHeight;
    }
    
    
    /**
     * Add a fling action with speed (vx, vy)
     * 
     * @param vx
     *            x velocity
     * @param vy
     *            y velocity
     */
    public void fling(float vx, float vy) {
        PointF currentPosition = camera.getPosition();
        
        /* The PointF returned by getPosition() is actually THE position used by the camera
         * itself. If we directly modify it we aren't permitted to perform any logical checking
         * before this new value is used. Create a new PointF to fix this issue.
         */
        PointF newPosition = new PointF(currentPosition.x - (vx / camera.getZoom().x),
                currentPosition.y + (vy / camera.getZoom().x));
        
        bound(newPosition);
        
        start(newPosition.x, newPosition.y);
    }
    
    public void scroll(float distanceX, float distanceY) {
        float scaleFactor = 2.0f;
        pendingScrollX += distanceX / scaleFactor;
        pendingScrollY += distanceY / scaleFactor;
    }

    /**
     * @see com.lorsarix.pure2D.animators.MoveAnimator#setTarget(com.lorsarix.pure2D.Manipulatable)
     */
    @Override
    public void setTarget(final Manipulatable target) {
        super.setTarget(target);

        camera = (Camera) target;
    }
    
    @Override
    public boolean update(final int elapsedTime) {
        if (pendingScrollX != 0 || pendingScrollY != 0) {
            final PointF oldPosition = camera.getPosition();
            final float zoomFactor = camera.getZoom().x / 2.0f;
            final PointF newPosition = new PointF(oldPosition.x + pendingScrollX / zoomFactor, oldPosition.y - pendingScrollY
                    / zoomFactor);       
            
            // Reset pending values
            pendingScrollX = 0;
            pendingScrollY = 0;
            
            bound(newPosition);
            
            // Immediately move to the new location
            camera.setPosition(newPosition);
            
            HCApplication.gameModel().onUpdateCameraPosition(newPosition);
        }         
        
        return super.update(elapsedTime);
    }
    
    @Override
    protected void onUpdate(float value) {
        super.onUpdate(value);
        
        // Report the camera position after MoveAnimator has moved it.
        HCApplication.gameModel().onUpdateCameraPosition(camera.getPosition());
    }

}
