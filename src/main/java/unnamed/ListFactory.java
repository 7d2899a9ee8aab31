/*
 * Wraps three values, in order, in the list returned by ListUtils3.asUnmodifiableList.
 */
package unnamed;

import java.util.List;

public abstract class ListFactory {
    public static List listOf(Object first, Object second, Object third) {
        return ListUtils3.asUnmodifiableList(new Object[]{first, second, third});
    }
}
