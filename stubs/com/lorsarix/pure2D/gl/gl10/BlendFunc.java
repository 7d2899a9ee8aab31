package com.lorsarix.pure2D.gl.gl10;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in of the Pure2D engine's BlendFunc: the source and destination GL blend factors,
 * kept for the reader; nothing is drawn.
 */
public class BlendFunc {
    public int src;
    public int dst;

    public BlendFunc(int src, int dst) {
        this.src = src;
        this.dst = dst;
    }

    /** Alpha blending. */
    public static BlendFunc b() {
        return new BlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    /** Screen. */
    public static BlendFunc c() {
        return new BlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_COLOR);
    }

    /** Opaque. */
    public static BlendFunc d() {
        return new BlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
    }

    /** None: the source is dropped. */
    public static BlendFunc e() {
        return new BlendFunc(GL10.GL_ZERO, GL10.GL_ONE);
    }

    /** Multiply. */
    public static BlendFunc f() {
        return new BlendFunc(GL10.GL_DST_COLOR, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    /** Replace: the source only. */
    public static BlendFunc g() {
        return new BlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
    }

    /** Premultiplied alpha. */
    public static BlendFunc h() {
        return new BlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }

    public static BlendFunc getPremultipliedAlpha() {
        return h();
    }

    /** Additive. */
    public static BlendFunc i() {
        return new BlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    }
}
