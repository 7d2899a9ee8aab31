/*
 * Sums the data store's count of every registered unit type in one town, with no weighting; two
 * types with counts 3 and 2 give 5.
 */
package unnamed;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerTown;

public abstract class TownPowerCalculator {
    public static int computeTownPower(PlayerTown town) {
        int total = 0;
        for (Unit unit : (List<Unit>) HCBaseApplication.currentComponentRegistry().getUnits()) {
            total += HCApplication.getDataStore().getUnitCount(town.townId, unit.id);
        }
        return total;
    }
}
