package com.lorsarix.pure2D.gl.gl10.textures;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.GLState;

/**
 * Stand-in of the Pure2D engine's Texture: a renderer is not rebuilt. It keeps the size of the
 * bitmap it is given and whether it holds one; nothing is uploaded or drawn.
 */
public class Texture {
    /** The GL state the texture was made for. */
    protected final GLState mGLState;
    /** The texture's size. */
    protected final PointF mSize = new PointF();
    /** The size of the picture inside it. */
    protected final PointF mActualSize = new PointF();
    /** The texture-coordinate scale (x, y): the picture's share of the texture. */
    public float coordScaleX = 1;
    public float coordScaleY = 1;
    protected boolean mLoaded;

    public Texture(GLState glState) {
        mGLState = glState;
    }

    /** Takes a bitmap of the given size (none: an empty texture of that size). */
    public void load(Bitmap bitmap, int width, int height, int level) {
        mSize.set(width, height);
        mActualSize.set(width, height);
        mLoaded = true;
    }

    /** Sets the texture's size and that of the picture inside it. */
    public void setSize(int width, int height, int actualWidth, int actualHeight) {
        mSize.set(width, height);
        mActualSize.set(actualWidth, actualHeight);
        coordScaleX = width > 0 ? actualWidth / (float) width : 1;
        coordScaleY = height > 0 ? actualHeight / (float) height : 1;
    }

    /** Sets the min and mag filters (nothing to set here). */
    public void setFilters(int minFilter, int magFilter) {
    }

    /** The GL texture id (none here). */
    public int getTextureId() {
        return 0;
    }

    /** Binds the texture (nothing to bind here). */
    public void bind() {
    }

    /** Drops the picture. */
    public void unload() {
        mLoaded = false;
    }

    /** Loads the texture again (after the GL context was lost). */
    public void reload() {
    }

    /** Whether both sides of the texture are powers of two. */
    public boolean isPowerOfTwo() {
        int width = (int) mSize.x;
        int height = (int) mSize.y;
        return width > 0 && height > 0 && (width & (width - 1)) == 0 && (height & (height - 1)) == 0;
    }

    /** The texture's size. */
    public PointF getSize() {
        return mSize;
    }

    /** Whether it holds a picture. */
    public boolean isLoaded() {
        return mLoaded;
    }
}
