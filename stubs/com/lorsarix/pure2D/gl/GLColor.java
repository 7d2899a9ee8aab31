package com.lorsarix.pure2D.gl;

/** Stand-in of the Pure2D engine's GLColor: a colour of four 0..1 parts (a r, b g, c b, d alpha). */
public class GLColor {
    /** White. */
    public static final GLColor e = new GLColor(1f, 1f, 1f, 1f);

    public float a;
    public float b;
    public float c;
    public float d;

    public GLColor(float r, float g, float b, float a) {
        this.a = r;
        this.b = g;
        this.c = b;
        this.d = a;
    }

    public GLColor(int r, int g, int b, int a) {
        this(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    /** From an Android colour int (ARGB). */
    public GLColor(int argb) {
        d(argb);
    }

    public GLColor(GLColor other) {
        this(other.a, other.b, other.c, other.d);
    }

    /** Sets the parts from an Android colour int (ARGB). */
    public void d(int argb) {
        a = ((argb >> 16) & 0xFF) / 255f;
        b = ((argb >> 8) & 0xFF) / 255f;
        c = (argb & 0xFF) / 255f;
        d = ((argb >>> 24) & 0xFF) / 255f;
    }
}
