package com.lorsarix.pure2D.atlas;

import android.graphics.PointF;

import java.util.ArrayList;

/** Stand-in of the Pure2D engine's AtlasFrameSet: a named run of atlas frames, played at a rate. */
public class AtlasFrameSet {
    protected final String mName;
    protected final ArrayList<AtlasFrame> mFrames = new ArrayList<>();
    protected int mFps = 24;
    protected int mPlayMode = 1;

    public AtlasFrameSet(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void addFrame(AtlasFrame frame) {
        mFrames.add(frame);
    }

    public AtlasFrame getFrame(int index) {
        return index >= 0 && index < mFrames.size() ? mFrames.get(index) : null;
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    public int getFps() {
        return mFps;
    }

    /** How it plays: 1 loops. */
    public int getPlayMode() {
        return mPlayMode;
    }

    /** The largest frame size. */
    public PointF getSize() {
        PointF size = new PointF();
        for (AtlasFrame frame : mFrames) {
            size.set(Math.max(size.x, frame.getSize().x), Math.max(size.y, frame.getSize().y));
        }
        return size;
    }

    public void setFps(int fps) {
        mFps = fps;
    }
}
