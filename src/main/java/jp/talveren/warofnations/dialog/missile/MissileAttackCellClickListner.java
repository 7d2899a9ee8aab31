package jp.talveren.warofnations.dialog.missile;

import jp.talveren.warofnations.data.json.PlayerUnit;

public interface MissileAttackCellClickListner {
    /**
     * Passes the unit, the id of the town it launches from and the level picked on the slider.
     */
    public void onAttackCell(PlayerUnit playerUnit, int townId, int level);
    public void onCellSelected(int townId);
    public void onCellDeselected(int townId);
}
