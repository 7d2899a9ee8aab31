package com.lorsarix.pure2D.ui;

/** Stand-in of the Pure2D engine's UIObject: a display object that may take touches. */
public interface UIObject {
    boolean isTouchable();
}
