/*
 * Reuses objects of type T: obtain pops a pooled object, or creates one when the stack is empty,
 * and recycle resets an object before pushing it back.
 */
package unnamed;

import java.util.Stack;

public abstract class ObjectPool3<T> {
    public final Stack<T> pool = new Stack<>();

    public ObjectPool3() {

    }

    public synchronized T obtain() {
        if (this.pool.isEmpty()) {
            return createObject();
        } else {
            return this.pool.pop();
        }

    }

    public abstract T createObject();

    public void clear() {
        this.pool.clear();
    }
    
    public abstract void resetObject(T object);

    public void recycle(T object) {
        // A null object is ignored.
        if (object != null) {
            this.resetObject(object);
            this.pool.push(object);
        }
    }

    public int size() {
        return this.pool.size();
    }
}
