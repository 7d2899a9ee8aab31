package com.lorsarix.pure2D;

import com.lorsarix.pure2D.gl.gl10.GLState;

/** Stand-in of the Pure2D engine's Cacheable: an object that draws its content into a cache. */
public interface Cacheable {
    boolean drawText(GLState glState);
}
