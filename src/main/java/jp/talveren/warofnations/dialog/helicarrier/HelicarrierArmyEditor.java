package jp.talveren.warofnations.dialog.helicarrier;

import unnamed.CommanderModel;

/**
 * The helicarrier army being edited: its commander slots go to the server as the commanders'
 * types.
 */
public class HelicarrierArmyEditor {

    /**
     * A commander slot of the army; commander is null while the slot is empty.
     */
    public static class CommanderPair {
        public CommanderModel commander;
    }
}
