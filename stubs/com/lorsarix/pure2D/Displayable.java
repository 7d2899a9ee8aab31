package com.lorsarix.pure2D;

/** Stand-in of the Pure2D engine's Displayable: a renderer is not rebuilt; nothing is drawn. */
public interface Displayable {
    float getZ();
}
