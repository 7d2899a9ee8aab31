package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ListUtils3 {

    /**
     * @param items
     *            the values to go in the list; none may be null.
     * @return unmodifiable list holding a copy of the values.
     */
    public static List asUnmodifiableList(Object [] items) {
        List list = new ArrayList(items.length);
        for(Object item: items) {
            // A null item throws NullPointerException here, so no list is returned.
            list.add(Objects.requireNonNull(item));
        }
        // Wraps a fresh copy, so later changes to items are not seen.
        return Collections.unmodifiableList(list);
    }
}
