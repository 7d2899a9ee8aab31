package com.lorsarix.pure2D;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Stand-in of the Pure2D engine's Camera: a renderer is not rebuilt. It keeps its centre (the
 * position), the view size and the zoom (its scale is the inverse of the zoom), and gives the
 * world rectangle it sees; nothing is drawn.
 */
public class Camera extends DisplayObject {
    protected final PointF mZoom = new PointF(1, 1);

    public Camera(PointF center, PointF size) {
        mPosition.set(center.x, center.y);
        mSize.set(size.x, size.y);
        l();
    }

    /** The zoom. */
    public PointF b() {
        return mZoom;
    }

    public PointF getZoom() {
        return b();
    }

    /** Sets the zoom on both axes. */
    public void h(float zoom) {
        setScale(1f / zoom, 1f / zoom);
    }

    @Override
    public void setScale(float sx, float sy) {
        super.setScale(sx, sy);
        mZoom.set(1f / sx, 1f / sy);
        l();
    }

    public void setZoom(float zoom) {
        h(zoom);
    }

    public PointF getViewSize() {
        return mSize;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        l();
    }

    @Override
    public void setSize(float w, float h) {
        super.setSize(w, h);
        l();
    }

    /** Works out anew the world rectangle the camera sees. */
    public void l() {
        float halfW = mSize.x / (2 * mZoom.x);
        float halfH = mSize.y / (2 * mZoom.y);
        mBounds.set(mPosition.x - halfW, mPosition.y - halfH, mPosition.x + halfW, mPosition.y + halfH);
    }

    @Override
    public RectF updateBounds() {
        l();
        return mBounds;
    }
}
