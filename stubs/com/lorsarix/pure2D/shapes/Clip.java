/*
 * Keeps its atlas frame, taking the frame's size and, when the clip has no texture yet, the
 * frame's texture; update advances playback by at most one frame per call, wrapping to the first
 * frame once 1000/fps ms have built up, e.g. 40 ms at 25 fps.
 */
package com.lorsarix.pure2D.shapes;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.atlas.AtlasFrameSet;

/**
 * Stand-in of the Pure2D engine's Clip: a sprite showing one frame of an atlas, or stepping
 * through a frame set on update. It keeps the frame and takes its size from it; nothing is drawn.
 */
public class Clip extends Sprite {
    protected AtlasFrame mAtlasFrame;
    protected AtlasFrameSet mAtlasFrameSet;
    protected int mCurrentFrame;
    protected int mFrameTime;
    protected boolean mPlaying;
    protected int mFps;

    public AtlasFrame getAtlasFrame() {
        return mAtlasFrame;
    }

    public void setAtlasFrame(AtlasFrame frame) {
        mAtlasFrame = frame;
        if (frame != null) {
            if (frame.getTexture() != null && mTexture == null) {
                mTexture = frame.getTexture();
            }
            setSize(frame.getSize().x, frame.getSize().y);
        }
        invalidate(0x40000);
    }

    public AtlasFrameSet getAtlasFrameSet() {
        return mAtlasFrameSet;
    }

    public void setAtlasFrameSet(AtlasFrameSet frameSet) {
        mAtlasFrameSet = frameSet;
        mCurrentFrame = 0;
        mFrameTime = 0;
        mPlaying = frameSet != null && frameSet.getFrameCount() > 0;
        setAtlasFrame(mPlaying ? frameSet.getFrame(0) : null);
    }

    /** The frame rate (0: the frame set's own). */
    public void setFps(int fps) {
        mFps = fps;
    }

    public int getCurrentFrame() {
        return mCurrentFrame;
    }

    public void playAt(int frame) {
        mCurrentFrame = frame;
        mPlaying = true;
    }

    public void stopAt(int frame) {
        mCurrentFrame = frame;
        mPlaying = false;
        if (mAtlasFrameSet != null && frame < mAtlasFrameSet.getFrameCount()) {
            setAtlasFrame(mAtlasFrameSet.getFrame(frame));
        }
    }

    public void play() {
        mPlaying = true;
    }

    public void stop() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public boolean update(int deltaTime) {
        if (mPlaying && mAtlasFrameSet != null && mAtlasFrameSet.getFrameCount() > 1) {
            mFrameTime += deltaTime;
            int frameDuration = 1000 / Math.max(1, mFps > 0 ? mFps : mAtlasFrameSet.getFps());
            if (mFrameTime >= frameDuration) {
                mFrameTime -= frameDuration;
                mCurrentFrame = (mCurrentFrame + 1) % mAtlasFrameSet.getFrameCount();
                setAtlasFrame(mAtlasFrameSet.getFrame(mCurrentFrame));
            }
        }
        return super.update(deltaTime);
    }
}
