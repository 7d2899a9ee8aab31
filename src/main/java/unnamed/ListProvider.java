/*
 * Supplies an immutable empty list unless a subclass overrides getItems.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class ListProvider {
    public List getItems() {
        return Collections.emptyList();
    }
}
