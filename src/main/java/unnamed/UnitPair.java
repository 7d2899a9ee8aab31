/*
 * Immutable pairing of a player's unit record with its unit definition row so both travel
 * together; neither field is checked for null.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerUnit;

public class UnitPair {
    public final PlayerUnit playerUnit;
    public final Unit unit;

    public UnitPair(PlayerUnit playerUnit, Unit unit) {
        this.playerUnit = playerUnit;
        this.unit = unit;
    }

    public PlayerUnit getPlayerUnit() {
        return this.playerUnit;
    }

    public Unit getUnit() {
        return this.unit;
    }
}
