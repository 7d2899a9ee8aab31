package com.lorsarix.pure2D.atlas;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AtlasRegion;
import unnamed.RenderContext;

/**
 * Stand-in of the Pure2D engine's Atlas: the frames read from an atlas file, by name, and the
 * frame sets their names make ("walk0001", "walk0002" → "walk"). Nothing is drawn.
 */
public class Atlas {
    protected final ArrayList<AtlasFrame> mFrames = new ArrayList<>();
    protected final HashMap<String, AtlasFrame> mFramesByName = new HashMap<>();
    protected final HashMap<String, RenderContext> mSubFrameSets = new HashMap<>();

    /** Adds a frame (and to the frame set of its name less the trailing digits). */
    public void addFrame(AtlasFrame frame) {
        mFrames.add(frame);
        mFramesByName.put(frame.getName(), frame);
        String setName = frame.getName().replaceAll("\\d+$", "");
        RenderContext set = mSubFrameSets.get(setName);
        if (set == null) {
            set = new RenderContext(setName);
            mSubFrameSets.put(setName, set);
        }
        set.addFrame(frame);
    }

    public AtlasFrame getFrame(String name) {
        return mFramesByName.get(name);
    }

    public AtlasFrame getFrame(int index) {
        return index >= 0 && index < mFrames.size() ? mFrames.get(index) : null;
    }

    public int getNumFrames() {
        return mFrames.size();
    }

    /** The frame of that name, as a region. */
    public AtlasRegion getRegion(String name) {
        AtlasFrame frame = getFrame(name);
        return frame instanceof AtlasRegion ? (AtlasRegion) frame : null;
    }

    public AtlasRegion findRegion(String name) {
        return getRegion(name);
    }

    /** The frame set of that name. */
    public RenderContext getFrameSet(String name) {
        return mSubFrameSets.get(name);
    }

    public RenderContext getFrames(String name) {
        return getFrameSet(name);
    }

    public AtlasFrameSet getSubFrameSet(String name) {
        return getFrameSet(name);
    }
}
