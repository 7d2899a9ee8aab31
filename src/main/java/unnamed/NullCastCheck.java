/*
 * Throws ClassCastException for any non-null value; a null value passes silently.
 */
package unnamed;

public abstract class NullCastCheck {
    public static void checkNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }
}
