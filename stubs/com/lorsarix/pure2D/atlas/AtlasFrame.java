package com.lorsarix.pure2D.atlas;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/** Stand-in of the Pure2D engine's AtlasFrame: one named rectangle of an atlas texture. */
public class AtlasFrame {
    protected final Texture mTexture;
    protected final int mIndex;
    protected final String mName;
    protected final RectF mRect;
    protected final PointF mSize;

    public AtlasFrame(Texture texture, int index, String name, RectF rect) {
        mTexture = texture;
        mIndex = index;
        mName = name;
        mRect = rect;
        mSize = new PointF(rect.width(), rect.height());
    }

    public Texture getTexture() {
        return mTexture;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

    public RectF getRect() {
        return mRect;
    }

    public PointF getSize() {
        return mSize;
    }
}
