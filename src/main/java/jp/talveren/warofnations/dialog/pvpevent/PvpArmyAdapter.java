package jp.talveren.warofnations.dialog.pvpevent;

import unnamed.CommanderModel;

/**
 * The PvP loadout army being edited: its commander slots go to the server as the commanders'
 * types.
 */
public class PvpArmyAdapter {

    /**
     * A commander slot of the army; commander is null while the slot is empty.
     */
    public static class PvpArmyItem {
        public CommanderModel commander;
    }
}
