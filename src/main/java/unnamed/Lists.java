/*
 * Wraps two values in a list through ListUtils3.asUnmodifiableList.
 */
package unnamed;

import java.util.List;

public abstract class Lists {
    public Lists() {
    }

    public static List listOf(Object a, Object b) {
        return ListUtils3.asUnmodifiableList(new Object[]{a, b});

    }
}
