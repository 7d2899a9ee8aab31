package com.lorsarix.pure2D.containers;

import com.lorsarix.pure2D.DisplayObject;

/** Stand-in of the Pure2D engine's Container: a renderer is not rebuilt; nothing is drawn. */
public interface Container {
    boolean addChild(DisplayObject child);

    boolean addChild(DisplayObject child, int index);

    boolean removeChild(DisplayObject child);

    void removeAllChildren();

    DisplayObject getChildAt(int index);

    int getNumChildren();

    void queueEvent(Runnable runnable);

    /** Runs runnable on a frame once delayMs have passed. */
    void queueEvent(Runnable runnable, int delayMs);
}
