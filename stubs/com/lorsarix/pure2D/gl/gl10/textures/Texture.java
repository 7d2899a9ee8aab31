package com.lorsarix.pure2D.gl.gl10.textures;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.GLState;

/**
 * Stand-in of the Pure2D engine's Texture: a renderer is not rebuilt. It keeps the size of the
 * bitmap it is given (a) and whether it holds one; nothing is uploaded or drawn.
 */
public class Texture {
    /** The GL state the texture was made for. */
    protected final GLState a;
    /** The texture's size. */
    protected final PointF n = new PointF();
    /** The size of the picture inside it. */
    protected final PointF p = new PointF();
    /** The texture-coordinate scale (x, y): the picture's share of the texture. */
    public float f = 1;
    public float m = 1;
    protected boolean mLoaded;

    public Texture(GLState glState) {
        a = glState;
    }

    /** Takes a bitmap of the given size (none: an empty texture of that size). */
    public void k(Bitmap bitmap, int width, int height, int level) {
        n.set(width, height);
        p.set(width, height);
        mLoaded = true;
    }

    /** Sets the texture's size and that of the picture inside it. */
    public void o(int width, int height, int actualWidth, int actualHeight) {
        n.set(width, height);
        p.set(actualWidth, actualHeight);
        f = width > 0 ? actualWidth / (float) width : 1;
        m = height > 0 ? actualHeight / (float) height : 1;
    }

    /** Sets the min and mag filters (nothing to set here). */
    public void p(int minFilter, int magFilter) {
    }

    public void setFilters(int minFilter, int magFilter) {
        p(minFilter, magFilter);
    }

    /** The GL texture id (none here). */
    public int d() {
        return 0;
    }

    /** Binds the texture (nothing to bind here). */
    public void a() {
    }

    public void bind() {
        a();
    }

    /** Drops the picture. */
    public void q() {
        mLoaded = false;
    }

    public void unload() {
        q();
    }

    /** Loads the texture again (after the GL context was lost). */
    public void m() {
    }

    /** Whether both sides of the texture are powers of two. */
    public boolean isPowerOfTwo() {
        int width = (int) n.x;
        int height = (int) n.y;
        return width > 0 && height > 0 && (width & (width - 1)) == 0 && (height & (height - 1)) == 0;
    }

    /** Whether it holds a picture. */
    public boolean h() {
        return mLoaded;
    }

    /** The texture's size. */
    public PointF b() {
        return n;
    }

    public PointF getSize() {
        return n;
    }

    public boolean isLoaded() {
        return h();
    }
}
