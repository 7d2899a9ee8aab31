/*
 * Draws a directed line from a start point to an end point as a row of arrow sprites, showing only
 * the stretch that lies near the camera view. When the group is added it creates a fixed pool of
 * 96 hidden arrows, turns them all to the line's angle and starts a move animation along that
 * direction. Camera moves and start-point changes are queued on the scene and each reruns
 * clipToCamera, which trims the line into segmentStart/segmentEnd and hands that segment to
 * layoutArrows to place or hide the pool. Arrows stay hidden until cameraBounds has been set.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.animators.MoveAnimator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.GameModel;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.util.NumberUtil;

public class DisplayLine extends HCDisplayGroup implements GameModel.CameraMoveListener {
    /**
     * Package-visible; updateStartPoint replaces it on the scene's queue, while endPoint stays
     * fixed after construction.
     */
    final PointF startPoint = new PointF();
    /**
     * Null until the first queued camera update runs; while null, clipToCamera only copies the end
     * points.
     */
    RectF cameraBounds;
    private final PointF endPoint = new PointF();
    /**
     * Scratch vector shared by onAdded, sortChildren, the clip steps and layoutArrows; it holds
     * whatever the last of these stored.
     */
    private final PointF delta = new PointF();
    /**
     * Working copy of the clipped segment, rebuilt from startPoint and endPoint on every clip;
     * layoutArrows advances segmentStart while placing arrows, so afterwards it no longer marks
     * the segment start.
     */
    private final PointF segmentStart = new PointF(), segmentEnd = new PointF();
    private final List<Sprite> arrows = new ArrayList<Sprite>();
    private final MoveAnimator animator = new MoveAnimator(null);
    private final Texture arrowTexture;

    /**
     * Lets the hide path skip looping over the pool when the arrows are already hidden.
     */
    private boolean arrowsShown = false;

    public DisplayLine(PointF startPoint, PointF endPoint, GLColor color, Texture arrowTexture) {
        super();
        this.arrowTexture = arrowTexture;
        mColor = color;
        this.startPoint.set(startPoint);
        this.endPoint.set(endPoint);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        HCApplication.gameModel().addCameraMoveListener(this);

        // The pool is fixed at 96, so with 64-unit spacing a visible stretch longer than 96 arrows
        // leaves its far part without arrows.
        for (int i = 0; i < 96; ++i) {
            DisplayArrow arrow = new DisplayArrow(arrowTexture, 0, mColor);
            arrows.add(arrow);
            arrow.setVisible(false);
            addChild(arrow);
        }
        delta.set(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
        // The squared length is compared with 1 to skip a square root; a line shorter than one
        // unit gets no rotation and no animation, since its angle has no useful direction.
        if (((delta.x * delta.x) + (delta.y * delta.y)) >= 1) {
            float angle = (float) NumberUtil.getAngleFromVector(delta);
            float degrees = (float) Math.toDegrees(angle);
            for (Sprite sprite : arrows) {
                sprite.setRotation(degrees);
            }
            // The offset of 64 equals the arrow spacing in layoutArrows, so one full pass carries
            // each arrow onto the spot where its neighbour started.
            float dx = (float) (Math.cos(angle) * 64);
            float dy = (float) (Math.sin(angle) * 64);
            animator.setLoop(1);
            animator.setDuration(1000);
            addManipulator(animator);
            animator.start(dx, dy);
        }
        // If cameraBounds has not been set yet, this only copies the end points and the arrows
        // stay hidden.
        clipToCamera();
    }

    @Override
    public void onRemoved() {
        HCApplication.gameModel().removeCameraMoveListener(this);
        if (animator != null) {
            animator.stop();
            removeManipulator(animator);
        }
        super.onRemoved();
    }

    @Override
    public void updateCameraPosition(final PointF position) {
        if (mScene != null) {
            // mScene is checked again inside the runnable because the line may be removed between
            // queueing and running.
            mScene.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mScene != null) {
                        cameraBounds = mScene.getCamera().getBounds();
                        clipToCamera();
                    }
                }
            });
        }
    }

    public void updateStartPoint(final PointF startPoint) {
        // Without a scene the new start point is dropped, not stored.
        if (mScene != null) {
            mScene.queueEvent(new Runnable() {
                @Override
                public void run() {
                    DisplayLine.this.startPoint.set(startPoint);
                    clipToCamera();
                }
            });
        }
    }

    // Hides the arrows and returns true when the clipped segment is shorter than one unit.
    private boolean sortChildren() {
        // Also refreshes delta from the current segment; each clip step divides by it after an
        // endpoint has moved.
        delta.set(segmentEnd.x - segmentStart.x, segmentEnd.y - segmentStart.y);
        if (((delta.x * delta.x) + (delta.y * delta.y)) < 1) {
            layoutArrows(false);
            return true;
        }
        return false;
    }

    // Clips the line to the camera bounds, widened by one arrow length on each side.
    void clipToCamera() {
        segmentStart.set(startPoint.x, startPoint.y);
        segmentEnd.set(endPoint.x, endPoint.y);
        if (cameraBounds == null) {
            return;
        }

        if (sortChildren()) {
            return;
        }


        float arrowWidth = 64.0F;
        float leftmost = cameraBounds.left - arrowWidth;
        float rightmost = cameraBounds.right + arrowWidth;
        float topmost = cameraBounds.top - arrowWidth;
        float bottommost = cameraBounds.bottom + arrowWidth;

        // Each limit is the overlap of the segment's bounding box with the widened bounds, e.g. x
        // from 0 to 200 with leftmost 50 and rightmost 500 gives 50 and 200.
        float segmentLeftmost = Math.max(Math.min(segmentStart.x, segmentEnd.x), leftmost);
        float segmentRightmost = Math.min(Math.max(segmentStart.x, segmentEnd.x), rightmost);
        float segmentTopmost = Math.max(Math.min(segmentStart.y, segmentEnd.y), topmost);
        float segmentBottommost = Math.min(Math.max(segmentStart.y, segmentEnd.y), bottommost);

        // Both ends past the same limit only happens when the segment's box lies wholly outside
        // the widened bounds.
        if (segmentStart.x < segmentLeftmost && segmentEnd.x < segmentLeftmost || segmentStart.x > segmentRightmost
                && segmentEnd.x > segmentRightmost || segmentStart.y < segmentTopmost
                && segmentEnd.y < segmentTopmost || segmentStart.y > segmentBottommost
                && segmentEnd.y > segmentBottommost) {
            layoutArrows(false);
            return;
        }

        // Example: start (0,0), end (200,100), limit 50 gives ratio 0.25 and a new start of
        // (50,25). The strict opposite-side test guarantees delta.x is not zero here.
        if (segmentStart.x < segmentLeftmost && segmentEnd.x > segmentLeftmost) {
            float ratio = (segmentLeftmost - segmentStart.x) / delta.x;
            segmentStart.x = segmentLeftmost;
            segmentStart.y += ratio * delta.y;
            if (sortChildren()) return;
        }
        else if (segmentEnd.x < segmentLeftmost && segmentStart.x > segmentLeftmost) {
            // Ratios are always measured from segmentStart, so the end is rebuilt as start plus
            // ratio times delta. Example: start (200,100), end (0,0), limit 50: ratio -150 / -200
            // = 0.75, end becomes (50,25).
            float ratio = (segmentLeftmost - segmentStart.x) / delta.x;
            segmentEnd.x = segmentLeftmost;
            segmentEnd.y = segmentStart.y + ratio * delta.y;
            if (sortChildren()) return;
        }
        if (segmentStart.x < segmentRightmost && segmentEnd.x > segmentRightmost) {
            float ratio = (segmentRightmost - segmentStart.x) / delta.x;
            segmentEnd.x = segmentRightmost;
            segmentEnd.y = segmentStart.y + ratio * delta.y;
            if (sortChildren()) return;
        }
        else if (segmentEnd.x < segmentRightmost && segmentStart.x > segmentRightmost) {
            float ratio = (segmentRightmost - segmentStart.x) / delta.x;
            segmentStart.x = segmentRightmost;
            segmentStart.y += ratio * delta.y;
            if (sortChildren()) return;
        }
        // Vertical clips divide by delta.y and move x by the same fraction of the segment.
        if (segmentStart.y < segmentTopmost && segmentEnd.y > segmentTopmost) {
            float ratio =   (segmentTopmost - segmentStart.y) / delta.y;
            segmentStart.x += ratio * delta.x;
            segmentStart.y = segmentTopmost;
            if (sortChildren()) return;
        }
        else if (segmentEnd.y < segmentTopmost && segmentStart.y > segmentTopmost) {
            float ratio =   (segmentTopmost - segmentStart.y) / delta.y;
            segmentEnd.x = segmentStart.x + ratio * delta.x;
            segmentEnd.y = segmentTopmost;
            if (sortChildren()) return;
        }
        if (segmentStart.y < segmentBottommost && segmentEnd.y > segmentBottommost) {
            float ratio =    (segmentBottommost - segmentStart.y) / delta.y;
            segmentEnd.x = segmentStart.x +  ratio * delta.x;
            segmentEnd.y = segmentBottommost;
            if (sortChildren()) return;
        }
        else if (segmentEnd.y < segmentBottommost && segmentStart.y > segmentBottommost) {
            float ratio =    (segmentBottommost - segmentStart.y) / delta.y;
            segmentStart.x +=  ratio * delta.x;
            segmentStart.y = segmentBottommost;
            if (sortChildren()) return;
        }

        // Tested again on the clipped ends: a segment whose box overlaps the bounds can still pass
        // beside a corner, and clipping then leaves both ends beyond one limit.
        if (segmentStart.x < segmentLeftmost && segmentEnd.x < segmentLeftmost || segmentStart.x > segmentRightmost
                && segmentEnd.x > segmentRightmost || segmentStart.y < segmentTopmost
                && segmentEnd.y < segmentTopmost || segmentStart.y > segmentBottommost
                && segmentEnd.y > segmentBottommost) {
            layoutArrows(false);
        }
        else {
            layoutArrows(true);
        }
    }


    /**
     * Steps along the segment in 64-unit moves. Example: length 256 gives magnitude 0.25, ratios
     * 0.125, 0.375, 0.625, 0.875 against maxRatio 0.875, so four arrows sit at 64, 128, 192 and
     * 256 units; the fifth ratio, 1.125, hides the rest of the pool.
     */
    private void layoutArrows(boolean show) {
        if (show) {
            delta.set(segmentEnd.x - segmentStart.x, segmentEnd.y - segmentStart.y);
            // Every path reaching here with show true has passed sortChildren, so the length is at
            // least 1 and the division is at most 64.
            float magnitude =  64.0F / delta.length();
            float dx = magnitude * delta.x;
            float dy = magnitude*delta.y;
            float maxRatio = 1 - magnitude * 0.5f;
            float ratio = magnitude * 0.5f;
            for (Iterator<Sprite> iterator = arrows.iterator(); iterator.hasNext(); ratio += magnitude) {
                Sprite sprite = iterator.next();
                if (ratio > maxRatio) {
                    sprite.setVisible(false);
                }
                else {
                    // The step is added before placing, so the first arrow sits one spacing in
                    // from the start.
                    segmentStart.x += dx;
                    segmentStart.y += dy;
                    sprite.setVisible(true);
                    sprite.setPosition(segmentStart);
                }
            }
        }
        else if (arrowsShown) {
            for (Sprite sprite : arrows) {
                sprite.setVisible(false);
            }
        }
        arrowsShown = show;
    }
}
