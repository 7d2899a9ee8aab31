package com.lorsarix.pure2D.containers;

import android.graphics.RectF;
import android.util.SparseArray;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Displayable;
import com.lorsarix.pure2D.StackableObject;
import com.lorsarix.pure2D.Scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the Pure2D engine's DisplayGroup: a display object holding children, whose update
 * updates each visible child in order. Nothing is drawn.
 */
public class DisplayGroup extends DisplayObject implements Container {
    protected ArrayList<DisplayObject> mChildren = new ArrayList<>();

    @Override
    public boolean addChild(DisplayObject child) {
        return addChild(child, mChildren.size());
    }

    /** Stacked children are display objects. */
    public boolean addChild(StackableObject child) {
        return addChild((DisplayObject) child);
    }

    @Override
    public boolean addChild(DisplayObject child, int index) {
        if (child == null || mChildren.contains(child) || index > mChildren.size()) {
            return false;
        }
        mChildren.add(index, child);
        child.onAdded(this);
        invalidate(0x100000);
        return true;
    }

    @Override
    public boolean removeChild(DisplayObject child) {
        if (mChildren.remove(child)) {
            removeFromStack(child);
            child.onRemoved();
            invalidate(0x100000);
            return true;
        }
        return false;
    }

    public boolean removeChild(int index) {
        return index >= 0 && index < mChildren.size() && removeChild(mChildren.get(index));
    }

    @Override
    public void removeAllChildren() {
        for (int i = mChildren.size() - 1; i >= 0; i--) {
            removeChild(mChildren.get(i));
        }
    }

    @Override
    public DisplayObject getChildAt(int index) {
        return index >= 0 && index < mChildren.size() ? mChildren.get(index) : null;
    }

    public DisplayObject getChildById(String id) {
        for (DisplayObject child : mChildren) {
            if (child.getId().equals(id)) {
                return child;
            }
        }
        return null;
    }

    public int getChildIndex(DisplayObject child) {
        return mChildren.indexOf(child);
    }

    @Override
    public int getNumChildren() {
        return mChildren.size();
    }

    public int getNumGrandChildren() {
        int count = mChildren.size();
        for (DisplayObject child : mChildren) {
            if (child instanceof DisplayGroup) {
                count += ((DisplayGroup) child).getNumGrandChildren();
            }
        }
        return count;
    }

    public boolean swapChildren(DisplayObject a, DisplayObject b) {
        int i = mChildren.indexOf(a);
        int j = mChildren.indexOf(b);
        if (i < 0 || j < 0) {
            return false;
        }
        mChildren.set(i, b);
        mChildren.set(j, a);
        return true;
    }

    protected boolean isChildInBounds(DisplayObject child) {
        return child.isVisible();
    }

    @Override
    public boolean update(int deltaTime) {
        boolean result = super.update(deltaTime);
        for (int i = 0; i < mChildren.size(); i++) {
            DisplayObject child = mChildren.get(i);
            if (child.isAlive() && isChildInBounds(child)) {
                child.update(deltaTime);
            }
        }
        return result;
    }

    /** Hands the scene on to the children added before this group was attached. */
    @Override
    public void setScene(Scene scene) {
        super.setScene(scene);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).setScene(scene);
        }
    }

    @Override
    public RectF updateBounds() {
        return super.updateBounds();
    }

    @Override
    public void dispose() {
        super.dispose();
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).dispose();
        }
    }

    /** The stack: the children added with addToStack by stack index, and the index of each. */
    protected final SparseArray<StackableObject> stackedChildren = new SparseArray<>();
    protected final Map<StackableObject, Integer> stackIndices = new HashMap<>();

    /** Adds a child on top of the stack; false when it could not be added. */
    public boolean addToStack(DisplayObject child) {
        if (!addChild(child)) {
            return false;
        }
        int index = stackedChildren.size();
        stackedChildren.put(index, child);
        stackIndices.put(child, index);
        return true;
    }

    public Displayable getStackChild(int index) {
        return (Displayable) stackedChildren.get(index);
    }

    /** Takes a removed child off the stack; those above it move down one. */
    private void removeFromStack(DisplayObject child) {
        Integer index = stackIndices.remove(child);
        if (index == null) {
            return;
        }
        int last = stackedChildren.size() - 1;
        for (int i = index; i < last; i++) {
            StackableObject next = stackedChildren.get(i + 1);
            stackedChildren.put(i, next);
            stackIndices.put(next, i);
        }
        stackedChildren.remove(last);
    }
}
