/*
 * Holds display objects that are re-sorted with an optional comparator on every update and whose
 * bounds grow to cover each child. Adding a child unions its bounds at once. updateBounds
 * recomputes every child's bounds and unions them into the group's own.
 */
package jp.talveren.warofnations.displays;

import android.graphics.RectF;
import android.util.Log;

import com.lorsarix.pure2D.DisplayObject;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

import com.lorsarix.pure2D.containers.DisplayGroup;

// This container sorts its children using a comparator.
public class SortedDisplayContainer extends DisplayGroup implements Serializable {

    public final static String logTag = "q";

    public Comparator comparator;

    @Override
    public boolean addChild(DisplayObject displayObject) {
        // A null child is rejected with false and leaves the bounds unchanged.
        if (displayObject != null) {
            boolean out = super.addChild(displayObject);
            mBounds.union(displayObject.getBounds());
            return out;
        } else {
            return false;
        }
    }

    @Override
    public boolean addChild(DisplayObject displayObject, int index) {
        if (displayObject != null) {
            boolean out = super.addChild(displayObject, index);
            mBounds.union(displayObject.getBounds());
            return out;
        } else {
            return false;
        }
    }

    public void clearChildren() {
        removeAllChildren();
    }

    public final void sortChildren() {
        if (comparator != null) {
            // With no comparator the children keep their current order.
            Collections.sort(mChildren, comparator);
        }
    }

    @Override
    public boolean update(int timeOffset) {
        if ((mInvalidateFlags & 0x100000) > 0) {
            invalidate(10485887);
        }

        // Sorting happens before the base update so it works on the sorted child list.
        sortChildren();

        try {
            return super.update(timeOffset);
        } catch (NullPointerException e) {
            Log.e(logTag, "Failed to update",e);
            return false;
        }
    }

    @Override
    public RectF updateBounds() {
        RectF bounds = super.updateBounds();
        try {
            // update every child and extend the bounds to cover it
            for (int i = 0; i < mChildren.size(); i++) {
                DisplayObject child = (DisplayObject) mChildren.get(i);
                child.updateBounds();
                bounds.union(child.getBounds());
            }
        } catch (IndexOutOfBoundsException ioob) {
            Log.e(logTag, "Error during updateBounds", ioob);
        }
        mBounds = bounds;

        return bounds;
    }
}
