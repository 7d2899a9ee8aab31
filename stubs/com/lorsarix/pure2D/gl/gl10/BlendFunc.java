package com.lorsarix.pure2D.gl.gl10;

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
        return new BlendFunc(770, 771);
    }

    /** Screen. */
    public static BlendFunc c() {
        return new BlendFunc(1, 769);
    }

    /** Opaque. */
    public static BlendFunc d() {
        return new BlendFunc(1, 0);
    }

    /** None: the source is dropped. */
    public static BlendFunc e() {
        return new BlendFunc(0, 1);
    }

    /** Multiply. */
    public static BlendFunc f() {
        return new BlendFunc(774, 771);
    }

    /** Replace: the source only. */
    public static BlendFunc g() {
        return new BlendFunc(1, 0);
    }

    /** Premultiplied alpha. */
    public static BlendFunc h() {
        return new BlendFunc(1, 771);
    }

    public static BlendFunc getPremultipliedAlpha() {
        return h();
    }

    /** Additive. */
    public static BlendFunc i() {
        return new BlendFunc(770, 1);
    }
}
