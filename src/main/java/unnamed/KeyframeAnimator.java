/*
 * Timeline animator that plays a queue of keyframes. Each frame fires onTrigger once its trigger
 * time has elapsed, then holds for its duration before the next frame starts. Starting the
 * animation loads the first frame. update subtracts each frame's times from the elapsed time, so
 * leftover time carries into the next frame, and it ends the animator when no frame is left.
 */
package unnamed;

import java.util.ArrayList;

public class KeyframeAnimator extends com.lorsarix.pure2D.animators.TimelineAnimator {
    /**
     * frameCount must not exceed the size of frames, because advanceFrame indexes frames by it; in
     * the code here only advanceFrame changes it.
     */
    public int currentIndex = -1;

    public final ArrayList<Keyframe> frames = new ArrayList<Keyframe>();
    public Keyframe currentFrame;
    public int frameCount = 0;

    public boolean loopEnabled = false;
    public boolean consumeOnUse = true;
    /**
     * A placeholder that fires nothing; update swaps it in to wait out the rest of a frame's
     * duration.
     */
    public final Keyframe emptyFrame = new Keyframe() {

        @Override
        public void onTrigger() {
        }
    };

    public KeyframeAnimator() {
    }

    @Override
    public void h(int duration) {
        super.h(duration);
        advanceFrame();
    }

    public Keyframe advanceFrame() {
        if (frameCount > 0) {
            // Consuming mode always takes the head of the list and shortens it. Otherwise frames
            // cycle: starting from index -1 with three frames, the indexes run 0, 1, 2, 0.
            if (consumeOnUse) {
                currentIndex = 0;
                currentFrame = frames.remove(currentIndex);
                frameCount--;
            } else {
                currentIndex = (currentIndex + 1) % frameCount;
                currentFrame = frames.get(currentIndex);
            }
        } else {
            currentIndex = -1;
            currentFrame = null;
        }

        return currentFrame;
    }

    @Override
    public boolean update(int deltaTime) {
        if (super.update(deltaTime)) {
            // Example with triggerTime 100 and duration 50. At mElapsedTime 170 the frame fires,
            // mElapsedTime becomes 70 and then 20, and the next frame starts. At mElapsedTime 120,
            // it becomes 20 and emptyFrame waits out the remaining 50.
            if (currentFrame != null && mElapsedTime >= currentFrame.triggerTime) {
                currentFrame.onTrigger();
                mElapsedTime -= currentFrame.triggerTime;
                if (mElapsedTime >= currentFrame.duration) {
                    mElapsedTime -= currentFrame.duration;
                    // When no frames are left, end() is called.
                    if (advanceFrame() == null) {
                        end();
                    }
                } else {
                    emptyFrame.triggerTime = currentFrame.duration;
                    currentFrame = emptyFrame;
                }
            }

            return true;
        }
        return false;
    }

    public static abstract class Keyframe {
        public int triggerTime = 0;
        public int duration = 0;

        public abstract void onTrigger();
    }

}
