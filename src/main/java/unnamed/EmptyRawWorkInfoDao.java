/*
 * Supplies a shared, raw-typed empty list through a static helper.
 */
package unnamed;

import androidx.work.impl.model.RawWorkInfoDao;

import java.util.Collections;
import java.util.List;

public abstract class EmptyRawWorkInfoDao implements RawWorkInfoDao {
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }
}
