package unnamed;

import java.io.Serializable;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.BuffedPlayerUnit;
import jp.talveren.warofnations.models.classinterface.DisplayOrder;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;
import jp.talveren.warofnations.models.classinterface.Qty;

/**
 * A player's unit count of one unit type with its buffs, as the unit rows and view holders show
 * it. Subclasses add what they count on top of the unit's own amount.
 */
public abstract class BaseUnitStats implements Qty, DisplayOrder, Name, ImageAssetPath, Serializable {
    public final BuffedPlayerUnit unit;
    public final int unitId;

    public BaseUnitStats(BuffedPlayerUnit unit) {
        this.unit = unit;
        this.unitId = unit.unitId;
    }

    public abstract boolean isCapped();

    public abstract int getTotalValue();

    public int getCapacity() {
        return 0;
    }

    public int getUnitId() {
        return this.unitId;
    }

    public Unit getUnit() {
        return HCBaseApplication.currentComponentRegistry().getUnit(this.unitId);
    }

    public BuffedPlayerUnit getBuffedPlayerUnit() {
        return this.unit;
    }

    /** The count a unit row offers: its cap (getCap), which is the unit's amount unless a subclass keeps another. */
    public int getCount() {
        return getCap();
    }

    /** The load troops' rows keep the town's reserve here (BuffedPlayerUnitStats2.setCap). */
    public int getCap() {
        return this.unit.amount;
    }

    public boolean isBuffed() {
        return this.unit.attackBuff > 0 || this.unit.healthBuff > 0;
    }

    public long getAttack() {
        return (long) this.unit.totalUnbuffedAttack + this.unit.attackBuff;
    }

    public long getHealth() {
        return (long) this.unit.totalUnbuffedHealth + this.unit.healthBuff;
    }

    public int getUnitTypeId() {
        Unit row = getUnit();
        return row != null ? row.unitTypeId : 0;
    }

    @Override
    public int getDisplayOrder() {
        Unit row = getUnit();
        return row != null ? row.displayOrder : 0;
    }

    @Override
    public String getName() {
        Unit row = getUnit();
        return row != null ? row.name : "";
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getImagePath() {
        Unit row = getUnit();
        return row != null ? ImagePaths.getUnitImagePathForUnit(row) : "";
    }
}
