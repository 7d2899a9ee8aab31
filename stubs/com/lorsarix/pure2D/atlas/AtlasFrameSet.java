package com.lorsarix.pure2D.atlas;

import java.util.ArrayList;

/** Stand-in of the Pure2D engine's AtlasFrameSet: a named run of atlas frames, played at a rate. */
public class AtlasFrameSet {
    protected final String mName;
    protected final ArrayList<AtlasFrame> mFrames = new ArrayList<>();
    protected int mFps = 24;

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

    public int getNumFrames() {
        return mFrames.size();
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }
}
