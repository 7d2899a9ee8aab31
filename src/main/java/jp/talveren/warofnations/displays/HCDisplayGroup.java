/*
 * Extends the library's display group so its bounds grow with each child added, every non-null
 * child counts as in bounds, and children can be re-sorted by an optional comparator on each
 * update. Sorting runs before the superclass update, so that update sees the children already in
 * comparator order.
 */
package jp.talveren.warofnations.displays;

import android.graphics.RectF;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.containers.DisplayGroup;

import java.util.Collections;
import java.util.Comparator;

public class HCDisplayGroup extends DisplayGroup {

    private Comparator<DisplayObject> comparator;

    @Override
    public boolean addChild(DisplayObject child) {
        boolean result = false;
        if (child != null) {
            result = super.addChild(child);
            // Null children are ignored and return false. Each child's bounds are merged in when
            // it is added, so mBounds only grows until updateBounds recomputes it.
            mBounds.union(child.getBounds());
        }
        return result;
    }

    @Override
    public boolean addChild(DisplayObject child, int index) {
        boolean result = false;
        if (child != null) {
            result = super.addChild(child, index);
            mBounds.union(child.getBounds());
        }
        return result;
    }

    public void reset() {
        removeAllChildren();
    }

    @Override
    protected boolean isChildInBounds(final DisplayObject child) {
        // every non-null child counts as in bounds
        return child != null;
    }

    public void setComparator(Comparator<DisplayObject> comparator) {
        this.comparator = comparator;
    }

    @Override
    public boolean update(int deltaTime) {
        // When the tested flag bit is set, the wider mask is passed to invalidate before the usual
        // update.
        if ((mInvalidateFlags & 0x100000) > 0) {
            invalidate(10485887);
        }
        // sort children
        sortChildren();
        return super.update(deltaTime);
    }

    @Override
    public RectF updateBounds() {
        RectF bounds = super.updateBounds();
        // An IndexOutOfBoundsException during the loop stops the union early, and the bounds
        // gathered up to that child are kept.
        try {
            for (DisplayObject child : mChildren) {
                bounds.union(child.getBounds());
            }
        } catch (IndexOutOfBoundsException e) {
            // keep the bounds gathered so far
        }
        mBounds = bounds;
        return mBounds;
    }

    private void sortChildren() {
        if (comparator != null) {
            // Sorts on every update; Collections.sort is stable, so children the comparator finds
            // equal keep their relative order.
            Collections.sort(mChildren, comparator);
        }
    }
}
