/*
 * Eases the camera: each update sets zoom and position to start + delta × progress. At the end it
 * detaches the animator from the display, queues CameraTweenEndAction to set the exact target zoom
 * and position, and runs the optional listener.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.animators.Animator;

/**
 * Listener that tweens the camera zoom and position while the animator runs.
 */
public class CameraTweenListener implements Animator.AnimatorListener {
    /**
     * Display whose camera is moved; the start values and deltas come from animateFitCamera.
     */
    public final BattleReplayDisplay2 self;
    public final float                currentX;
    public final float                deltaX;
    public final float                currentY;
    public final float                deltaY;
    public final float                currentZoom;
    public final float                deltaZoom;
    public final float                targetZoom;
    public final float                x;
    public final float                y;
    public final Runnable             listener;

    public CameraTweenListener(BattleReplayDisplay2 self, float currentX,
            float deltaX, float currentY, float deltaY, float currentZoom,
            float deltaZoom, float targetZoom, float x, float y,
            Runnable listener) {
        super();
        this.self = self;
        this.currentX = currentX;
        this.deltaX = deltaX;
        this.currentY = currentY;
        this.deltaY = deltaY;
        this.currentZoom = currentZoom;
        this.deltaZoom = deltaZoom;
        this.targetZoom = targetZoom;
        this.x = x;
        this.y = y;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        self.removeManipulator(animator);

        // The exact target values are set through a queued event, while the listener is called
        // directly here.
        self.queueEvent(new CameraTweenEndAction(this));

        if (listener != null) {
            listener.run();
        }
    }

    @Override
    public void onAnimationUpdate(Animator animator, float progress) {
        // Linear interpolation, e.g. currentX 100, deltaX 300 and progress 0.5 give 250; zoom
        // follows the same rule.
        float movedX = currentX + deltaX * progress;
        float movedY = currentY + deltaY * progress;
        float movedZoom = currentZoom + deltaZoom * progress;

        self.setCameraZoom(movedZoom);
        self.setCameraPosition(movedX, movedY);
    }
}
