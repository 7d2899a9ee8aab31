package com.lorsarix.pure2D.ui;

/** Stand-in of the Pure2D engine's UIObject: a renderer is not rebuilt; nothing is drawn. */
public interface UIObject {
}
