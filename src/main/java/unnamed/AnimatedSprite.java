/*
 * Steps a sprite through the frames of a RenderContext over time and swaps the drawn image
 * whenever the frame index changes. setFrameSet copies the frame count, frame rate and play mode
 * from the set and shows frame 0. update runs each tick with the elapsed time: it resyncs if the
 * set's frame count changed, pushes the current frame's image, then advances the index by whole
 * frame durations. Play mode 1 loops, 2 bounces back and forth, and any other value holds the last
 * frame and calls onFinished.
 */
package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.Playable;

public class AnimatedSprite extends ImageSprite implements Playable {
    public RenderContext frameSet;
    public int currentFrame = 0;
    /**
     * Starts at -1 so the first update sees a change from frame 0 and sets the source image.
     */
    public int lastFrame = -1;
    public boolean playing = true;
    public int frameTimer = 0;
    public int playMode = 1;
    public int frameCount = 0;
    public int elapsedFrames = 0;

    public AnimatedSprite() {
        setAutoSize(false);
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void onFinished(RenderContext frameSet) {
    }

    public void play() {
        playing = true;
    }

    public void gotoFrame(int frame) {
        currentFrame = frame;
        frameTimer = 0;
        play();
    }

    public void setFrameSet(RenderContext frameSet) {
        this.frameSet = frameSet;
        if (frameSet != null) {
            frameCount = frameSet.getFrameCount();
            setFps(frameSet.getFps());
            int new_play_mode = frameSet.getPlayMode();
            // A negative mode from the set leaves the sprite's current play mode in place.
            if (new_play_mode >= 0) {
                setPlayMode(new_play_mode);
            }
            currentFrame = 0;
            setSource(frameCount > 0 ? frameSet.getFrame(0) : null);
            return;
        }
        // With no set the count drops to 0, so update never advances frames and the previous
        // source image stays.
        frameCount = 0;
    }

    @Override
    public void setOriginAtCenter() {
        if (frameSet != null) {
            PointF size = frameSet.getSize();
            super.setOrigin((size.x * 0.5f) - this.offsetX, (size.y * 0.5f) - this.offsetY);
            return;
        }
        super.setOriginAtCenter();
    }

    public void stop() {
        playing = false;
        frameTimer = 0;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    @Override
    public boolean update(int deltaTime) {
        int framesToAdvance;
        if (!(frameSet == null || this.frameSet.getFrameCount() == frameCount)) {
            setFrameSet(frameSet);
        }

        if (currentFrame != lastFrame && frameSet != null) {
            lastFrame = currentFrame;
            setSource(frameSet.getFrame(currentFrame));
        }

        if (frameCount > 1 && playing) {
            if (getFps() > 0) {
                frameTimer += deltaTime;
                // Counts the whole frames owed so far. With frameDuration 50, a timer of 30 plus a
                // delta of 80 gives 110, so two frames advance and 10 carries over.
                framesToAdvance = frameTimer / (int) frameDuration;
                if (framesToAdvance > 0) {
                    frameTimer %= (int) frameDuration;
                }
            } else {
                // When fps is 0 or below, the sprite advances exactly one frame per update call.
                framesToAdvance = 1;
            }

            if (framesToAdvance > 0) {
                elapsedFrames += framesToAdvance;
                currentFrame += framesToAdvance;

                if (playMode == 1) {
                    if (currentFrame >= frameCount) {
                        currentFrame %= frameCount;
                    }
                } else if (playMode == 2) {
                    // The bounce position comes from elapsedFrames, not currentFrame. With 4
                    // frames the period is 6, so elapsed 4 maps to 2 and elapsed 5 maps to 1. The
                    // frameCount > 1 guard keeps this period from being zero.
                    currentFrame = elapsedFrames % ((frameCount - 1) * 2);
                    if (currentFrame >= frameCount) {
                        currentFrame = ((frameCount * 2) - 2) - currentFrame;
                    }
                } else {
                    if (currentFrame >= frameCount) {
                        currentFrame = frameCount - 1;

                        stop();
                        onFinished(frameSet);
                    }
                }
            }
        }

        return super.update(deltaTime);
    }
}
