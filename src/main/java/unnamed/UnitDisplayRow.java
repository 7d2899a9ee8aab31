/*
 * Display row wrapping a unit's stats. Display order and total value come from the wrapped
 * BaseUnitStats, and a PlayerUnit with the same unit id and 0 as its second argument is created
 * alongside. Subclasses supply the bonus.
 */
package unnamed;

import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.classinterface.DisplayOrder;

public abstract class UnitDisplayRow implements DisplayOrder {
    public final PlayerUnit playerUnit;
    public final BaseUnitStats unitInfo;

    public UnitDisplayRow(BaseUnitStats playerUnitInfo) {
        this.unitInfo = playerUnitInfo;
        this.playerUnit = new PlayerUnit(playerUnitInfo.getUnitId(), 0);
    }

    public abstract int getBonus();

    @Override
    public int getDisplayOrder() {
        return this.unitInfo.getDisplayOrder();
    }

    public int getTotalValue() {
        return this.unitInfo.getTotalValue();
    }
}
