/*
 * Serializable wrapper that stores the given list by reference, together with a label fixed at
 * construction.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class TaggedList implements Serializable {
    public final List items;
    public final String label;

    public TaggedList(List items) {
        this.items = items;
        this.label = "";
    }
}
