/*
 * Keeps the object's transform, look and manipulators as plain fields so game code can set and
 * read them; no matrix or GL state is built from them.
 */
package com.lorsarix.pure2D;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.util.ArrayList;

/**
 * Stand-in of the Pure2D engine's DisplayObject: a renderer is not rebuilt. It keeps what the game
 * sets (position, size, scale, origin, rotation, alpha, colour, visibility, parent, manipulators)
 * and reads it back; update runs the manipulators; nothing is drawn.
 */
public class DisplayObject implements Manipulatable, Displayable, StackableObject {
    protected final PointF mPosition = new PointF();
    protected final PointF mSize = new PointF(1, 1);
    protected final PointF mScale = new PointF(1, 1);
    protected final PointF mOrigin = new PointF();
    protected RectF mBounds = new RectF();
    protected float mRotation;
    protected float mAlpha = 1;
    protected float mZ;
    protected boolean mVisible = true;
    protected boolean mAlive = true;
    protected boolean mAutoUpdateBounds;
    protected int mInvalidateFlags;
    protected GLColor mColor;
    protected BlendFunc mBlendFunc;
    protected Container mParent;
    protected Scene mScene;
    protected Object mTag;
    private static int sCount;
    protected String mId = getClass().getSimpleName() + "_" + (++sCount);
    protected final ArrayList<Manipulator> mManipulators = new ArrayList<>();

    public boolean update(int deltaTime) {
        for (int i = 0; i < mManipulators.size(); i++) {
            mManipulators.get(i).update(deltaTime);
        }
        if (mAutoUpdateBounds) {
            updateBounds();
        }
        mInvalidateFlags = 0;
        return true;
    }

    public boolean draw(GLState glState) {
        // Pure2D draws the object through the GL state; this stub draws nothing and always reports
        // false.
        return false;
    }

    public void invalidate() {
        mInvalidateFlags = -1;
    }

    public void invalidate(int flags) {
        mInvalidateFlags |= flags;
    }

    public RectF updateBounds() {
        float left = mPosition.x - mOrigin.x * mScale.x;
        float top = mPosition.y - mOrigin.y * mScale.y;
        mBounds.set(left, top, left + mSize.x * mScale.x, top + mSize.y * mScale.y);
        return mBounds;
    }

    public RectF getBounds() {
        return mBounds;
    }

    public void setAutoUpdateBounds(boolean value) {
        mAutoUpdateBounds = value;
        if (value) {
            updateBounds();
        }
    }

    public PointF getPosition() {
        return mPosition;
    }

    public void setPosition(PointF position) {
        setPosition(position.x, position.y);
    }

    public void setPosition(float x, float y) {
        mPosition.set(x, y);
        invalidate(1);
    }

    public void move(float dx, float dy) {
        setPosition(mPosition.x + dx, mPosition.y + dy);
    }

    public void moveTo(float x, float y) {
        setPosition(x, y);
    }

    public void setX(float x) {
        setPosition(x, mPosition.y);
    }

    public void setY(float y) {
        setPosition(mPosition.x, y);
    }

    public float getX() {
        return mPosition.x;
    }

    public float getY() {
        return mPosition.y;
    }

    public PointF getSize() {
        return mSize;
    }

    public void setSize(PointF size) {
        setSize(size.x, size.y);
    }

    public void setSize(float w, float h) {
        mSize.set(w, h);
        invalidate(2);
    }

    public float getWidth() {
        return mSize.x;
    }

    public float getHeight() {
        return mSize.y;
    }

    public PointF getScale() {
        return mScale;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setScale(float sx, float sy) {
        mScale.set(sx, sy);
        invalidate(4);
    }

    public PointF getOrigin() {
        return mOrigin;
    }

    public void setOrigin(PointF origin) {
        setOrigin(origin.x, origin.y);
    }

    public void setOrigin(float x, float y) {
        mOrigin.set(x, y);
        invalidate(8);
    }

    public void setOriginAtCenter() {
        setOrigin(mSize.x * 0.5f, mSize.y * 0.5f);
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float degrees) {
        mRotation = degrees;
        invalidate(16);
    }

    public void rotate(float degrees) {
        setRotation(mRotation + degrees);
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
        invalidate(32);
    }

    public float getZ() {
        return mZ;
    }

    public void setZ(float z) {
        mZ = z;
    }

    public GLColor getColor() {
        return mColor;
    }

    public void setColor(GLColor color) {
        mColor = color;
        invalidate(32);
    }

    public BlendFunc getBlendFunc() {
        return mBlendFunc;
    }

    public void setBlendFunc(BlendFunc blendFunc) {
        mBlendFunc = blendFunc;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        invalidate(64);
    }

    public boolean isAlive() {
        return mAlive;
    }

    public void setAlive(boolean alive) {
        mAlive = alive;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Container getParent() {
        return mParent;
    }

    /** The scene this object hangs under, found through its parents. */
    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene scene) {
        mScene = scene;
    }

    public void onAdded(Container parent) {
        mParent = parent;
        setScene(parent instanceof Scene ? (Scene) parent
                : parent instanceof DisplayObject ? ((DisplayObject) parent).getScene() : null);
    }

    public void onRemoved() {
        mParent = null;
        setScene(null);
    }

    public boolean removeFromParent() {
        return mParent != null && mParent.removeChild(this);
    }

    public void queueEvent(Runnable runnable) {
        if (mScene != null) {
            mScene.queueEvent(runnable);
        } else {
            runnable.run();
        }
    }

    public void queueEvent(Runnable runnable, int delayMs) {
        if (mScene != null) {
            mScene.queueEvent(runnable, delayMs);
        } else {
            runnable.run();
        }
    }

    public boolean addManipulator(Manipulator manipulator) {
        if (manipulator == null || mManipulators.contains(manipulator)) {
            return false;
        }
        mManipulators.add(manipulator);
        manipulator.setTarget(this);
        return true;
    }

    public boolean removeManipulator(Manipulator manipulator) {
        if (manipulator != null && mManipulators.remove(manipulator)) {
            manipulator.setTarget(null);
            return true;
        }
        return false;
    }

    public int removeAllManipulators() {
        int count = mManipulators.size();
        for (int i = count - 1; i >= 0; i--) {
            removeManipulator(mManipulators.get(i));
        }
        return count;
    }

    public Manipulator getManipulator(int index) {
        return index < mManipulators.size() ? mManipulators.get(index) : null;
    }

    public int getNumManipulators() {
        return mManipulators.size();
    }

    public PointF localToGlobal(PointF local) {
        PointF global = new PointF(local.x * mScale.x + mPosition.x - mOrigin.x * mScale.x,
                local.y * mScale.y + mPosition.y - mOrigin.y * mScale.y);
        return mParent instanceof DisplayObject ? ((DisplayObject) mParent).localToGlobal(global) : global;
    }

    public PointF globalToLocal(PointF global) {
        PointF p = mParent instanceof DisplayObject ? ((DisplayObject) mParent).globalToLocal(global) : new PointF(global.x, global.y);
        return new PointF((p.x - mPosition.x) / mScale.x + mOrigin.x, (p.y - mPosition.y) / mScale.y + mOrigin.y);
    }

    public void dispose() {
        removeAllManipulators();
    }
}
