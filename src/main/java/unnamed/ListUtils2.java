/*
 * Copies a collection into a new read-only list and rejects null elements with a
 * NullPointerException. Later changes to the source do not show in the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ListUtils2 {
    public static List toUnmodifiableList(Collection collection) {
        ArrayList list = new ArrayList(collection.size());

        for (Object item : collection) {
            Objects.requireNonNull(item);
            list.add(item);
        }

        return Collections.unmodifiableList(list);
    }
}
