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
        updateViewRect();
    }

    /** The zoom. */
    public PointF getZoom() {
        return mZoom;
    }

    /** Sets the zoom on both axes. */
    public void setZoom(float zoom) {
        setScale(1f / zoom, 1f / zoom);
    }

    @Override
    public void setScale(float sx, float sy) {
        super.setScale(sx, sy);
        mZoom.set(1f / sx, 1f / sy);
        updateViewRect();
    }

    public PointF getViewSize() {
        return mSize;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        updateViewRect();
    }

    @Override
    public void setSize(float w, float h) {
        super.setSize(w, h);
        updateViewRect();
    }

    /** Works out anew the world rectangle the camera sees. */
    public void updateViewRect() {
        float halfW = mSize.x / (2 * mZoom.x);
        float halfH = mSize.y / (2 * mZoom.y);
        mBounds.set(mPosition.x - halfW, mPosition.y - halfH, mPosition.x + halfW, mPosition.y + halfH);
    }

    @Override
    public RectF updateBounds() {
        updateViewRect();
        return mBounds;
    }
}
