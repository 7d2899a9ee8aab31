/*
 * Base for a displayable unit entry that wraps unit stats. The count and display order are read
 * from the source, and subclasses supply the maximum count. A PlayerUnit for the same unit id is
 * created up front with a count of 0.
 */
package unnamed;

import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.classinterface.DisplayOrder;

public abstract class UnitDisplayItem implements DisplayOrder {
    public final BaseUnitStats source;
    public final PlayerUnit playerUnit;

    public UnitDisplayItem(BaseUnitStats source) {
        this.source = source;
        // Starts at count 0, independent of source.getCount().
        this.playerUnit = new PlayerUnit(source.getUnitId(), 0);
    }

    public int getSourceCount() {
        return source.getCount();
    }

    public abstract int getMaxCount();

    @Override
    public int getDisplayOrder() {
        return source.getDisplayOrder();
    }
}
