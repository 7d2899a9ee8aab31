/*
 * Pairs a value with an exception, either of which may be null, and gives the pair equality,
 * hashing and a readable string form.
 */
package unnamed;

import androidx.annotation.NonNull;

public class AsyncResult {
    public final Object value;

    public final Exception error;

    public AsyncResult(Object value, Exception error) {
        this.value = value;
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AsyncResult)) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        AsyncResult other = (AsyncResult) obj;
        // Both fields are compared with ==, so two results holding equal but distinct objects are
        // not equal.
        return other.value == value &&
               other.error == error;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Error is folded in before value, with 0 standing for null, so a result with both fields
        // null hashes to 0.
        result = 31 * result + (error == null ? 0 : error.hashCode());
        result = 31 * result + (value == null ? 0 : value.hashCode());
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // Produces the class name, '@', the hex hash code, then "[value=..., error=...]", writing
        // null fields as "null".
        return AsyncResult.class.getName() + '@' + Integer.toHexString(hashCode())
                + "["
                + "value=" + (value == null ? "null" : value.toString())
                + ", "
                + "error=" + (error == null ? "null" : error.toString())
                + "]";
    }
}
