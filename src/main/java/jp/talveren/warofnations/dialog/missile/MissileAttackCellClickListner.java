package jp.talveren.warofnations.dialog.missile;

import jp.talveren.warofnations.data.json.PlayerUnit;

public interface MissileAttackCellClickListner {
    /**
     * Passes the unit, its remaining custom quantity and the target cell position.
     */
    public void onAttackCell(PlayerUnit unitsForAssigment, int customQuantityRemaining, int positionToAttack);
    public void onCellSelected(int position);
    public void onCellDeselected(int position);
}
