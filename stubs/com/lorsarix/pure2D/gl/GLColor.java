package com.lorsarix.pure2D.gl;

/** Stand-in of the Pure2D engine's GLColor: a colour of four 0..1 parts (red, green, blue, alpha). */
public class GLColor {
    /** White. */
    public static final GLColor WHITE = new GLColor(1f, 1f, 1f, 1f);

    public float r;
    public float g;
    public float b;
    public float a;

    public GLColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public GLColor(int r, int g, int b, int a) {
        this(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    /** From an Android colour int (ARGB). */
    public GLColor(int argb) {
        setValues(argb);
    }

    public GLColor(GLColor other) {
        this(other.r, other.g, other.b, other.a);
    }

    /** Sets the parts from an Android colour int (ARGB). */
    public void setValues(int argb) {
        r = ((argb >> 16) & 0xFF) / 255f;
        g = ((argb >> 8) & 0xFF) / 255f;
        b = (argb & 0xFF) / 255f;
        a = ((argb >>> 24) & 0xFF) / 255f;
    }
}
