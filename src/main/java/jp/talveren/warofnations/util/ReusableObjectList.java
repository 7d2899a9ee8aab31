package jp.talveren.warofnations.util;

import java.util.EmptyStackException;
import java.util.Stack;

import java.lang.ref.SoftReference;

public abstract class ReusableObjectList<ReusableObject> {
    public static final String TAG = ReusableObjectList.class.getCanonicalName();

    /**
     * The pool is LIFO, so the most recently released object is handed out first. size() counts
     * entries, including any whose get() returns null.
     */
    private final Stack<SoftReference<ReusableObject>> pool = new Stack<SoftReference<ReusableObject>>();

    /**
     * Clear the resources
     */
    public void clear() {
        pool.clear();
    }

    /**
     * Return the size of the pool.
     * 
     * @return size of the pool.
     */
    public int size() {
        return pool.size();
    }

    /**
     * Acquire an object from this pool. If none exist, create a new one.
     * 
     * @return a ReusableObject
     */
    public ReusableObject acquire() {
        ReusableObject obj = null;

        // Skip entries that no longer hold an object.
        while (obj == null) {
            SoftReference<ReusableObject> entry;
            try {
                entry = pool.pop();
                if (entry != null) {
                    obj = entry.get();
                } else {
                    break;
                }
            } catch (EmptyStackException ese) {
                break;
            }

            if (obj != null) {
                return obj;
            }
        }

        if (obj == null) {
            // Only reached when the pool ran out without yielding an object.
            obj = createNewObject();
        }

        return obj;
    }

    /**
     * Release an object from being used.
     * 
     * @param ro - object used.
     */
    public void release(ReusableObject ro) {
        // A null object is ignored. Objects are reset before going back, so acquire returns them
        // cleared. Releasing the same object twice adds two entries, so two acquires can return
        // it.
        if (ro != null) {
            onReset(ro);
            pool.push(new SoftReference<ReusableObject>(ro));
        }
    }

    /**
     * Create a new ReusableObject. Called by {@link #acquire} when we have no more references. This is an abstract
     * method. You need to implement this before calling any other methods in this class.
     * 
     * @return a newly created ReusableObject.
     */
    protected abstract ReusableObject createNewObject();

    /**
     * Clear out the object so that it is ready for reuse.
     */
    protected abstract void onReset(ReusableObject ro);
}
