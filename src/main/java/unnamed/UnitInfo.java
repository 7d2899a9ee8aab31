/*
 * Looks the unit up once by id and answers the ModelObjectInfo queries from it. getCost does not
 * read the unit at all; it sums the amounts of matching entries among all the player's army and
 * reserve units.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

import java.util.List;

/**
 * A unit as a requirement: its name, description and picture, and how many the player has in
 * reserve and in armies.
 */
public class UnitInfo implements ModelObjectInfo {
    public final int unitId;
    public final Unit unit;

    public UnitInfo(int unitId) {
        this.unitId = unitId;
        // This lookup can give null when the registry holds no such unit; isValid then returns
        // false.
        this.unit = HCBaseApplication.currentComponentRegistry().getUnit(unitId);
    }

    @Override
    public String getDescription() {
        return unit.description;
    }

    @Override
    public String getDisplayName() {
        return unit.name;
    }

    @Override
    public String getLocalizedName(String key) {
        // A non-null key chooses the image path by that key; a null key falls back to the path of
        // the unit looked up at construction.
        return key != null ? ImagePaths.getUnitImagePath(key) : ImagePaths.getUnitImagePathForUnit(unit);
    }

    @Override
    public String formatDescription(String str) {
        return str;
    }

    @Override
    public long getCost() {
        long count = 0;
        // For example, two entries of this unit holding 30 and 12 give 42, and a unit the player
        // does not hold gives 0.
        for (PlayerUnit playerUnit : (List<PlayerUnit>) HCApplication.getDataStore().getAllArmyAndReserveUnits()) {
            if (playerUnit.unitId == unitId) {
                count += playerUnit.amount;
            }
        }
        return count;
    }

    @Override
    public boolean isValid() {
        return unit != null && unit.isAvailable;
    }

    @Override
    public boolean isUnavailable() {
        return false;
    }
}
