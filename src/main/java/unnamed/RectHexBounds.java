/*
 * Converts a world-space rectangle into a rectangle of hex column and row indices, widened by a
 * margin. Both corners are mapped to hex coordinates through HexUtil, and the result is written
 * into the bounds Rect. getBounds returns that same field, so holders of it see later updates.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.talveren.warofnations.models.map.HexCoord;

public class RectHexBounds {
    public final Rect bounds = new Rect();
    /**
     * Scratch point shared by both corner conversions; the top-left conversion must finish before
     * the point is overwritten with the bottom-right corner.
     */
    public final PointF tmpPoint = new PointF();
    public HexCoord topLeftHex = new HexCoord();
    public HexCoord bottomRightHex = new HexCoord();

    /**
     * The margin widens every side. For example, hex columns 3 to 7 with margin 2 give left 1 and
     * right 9. Top comes from the bottom-right row and bottom from the top-left row.
     */
    public final void updateBounds(RectF rectF, int margin) {
        PointF pointF = this.tmpPoint;
        pointF.x = rectF.left;
        pointF.y = rectF.top;
        // The previous HexCoord is passed in, and the returned one is stored back into the field.
        this.topLeftHex = HexUtil.hexCoordFromWorldPoint(this.topLeftHex, pointF);
        PointF pointF2 = this.tmpPoint;
        pointF2.x = rectF.right;
        pointF2.y = rectF.bottom;
        HexCoord bottomRight = HexUtil.hexCoordFromWorldPoint(this.bottomRightHex, pointF2);
        this.bottomRightHex = bottomRight;
        Rect rect = this.bounds;
        rect.left = this.topLeftHex.column - margin;
        rect.top = bottomRight.row - margin;
        rect.bottom = this.topLeftHex.row + margin;
        rect.right = bottomRight.column + margin;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    /**
     * A null rectangle leaves the previous bounds in place; otherwise the default margin of 2 is
     * applied.
     */
    public void updateWithMargin(RectF rectF) {
        if (rectF != null) {
            updateWithDefaultMargin(rectF);
        }
    }

    public final void updateWithDefaultMargin(RectF rectF) {
        updateBounds(rectF, 2);
    }
}
