/*
 * Composite key of two required classes and an optional third, with value equality so it can serve
 * as a map key. The set method lets one instance be refilled. As with any hashed key, it must not
 * be changed while it is stored in a hashed collection.
 */
package unnamed;

import com.bumptech.glide.util.Util;

/**
 * Key built from two classes and an optional third one.
 */
public class MultiClassKey {

    public Class first;
    public Class second;
    public Class third;


    public MultiClassKey() {
    }

    public MultiClassKey(Class first, Class second, Class third) {
        this.set(first, second, third);
    }

    public void set(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass())) return false;

        MultiClassKey that = (MultiClassKey) o;

        // first and second are compared and hashed without null checks, so both must be non-null
        // before the key is compared or hashed; only third may be null.
        if (!this.first.equals(that.first)) return false;
        if (!this.second.equals(that.second)) return false;
        if (!Util.bothNullOrEqual(this.third, that.third)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        // A null third contributes 0. This matches bothNullOrEqual treating two nulls as equal, so
        // equal keys also hash alike.
        result = 31 * result + ((third != null) ? third.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }

}
