/*
 * Immutable pairing of a local player commander with its rarity string; it is the element type of
 * CommanderCrateAdapter, which passes both values to PlayerCommanderModel.populateView.
 */
package jp.talveren.warofnations.dialog.commander.crate;

import jp.talveren.warofnations.PlayerCommanderModel$LocalPlayerCommander;

public class CommanderCrateAdapter$LocalPlayerCommanderWithRarity {
    private final PlayerCommanderModel$LocalPlayerCommander localPlayerCommander;
    private final String rarity;

    public CommanderCrateAdapter$LocalPlayerCommanderWithRarity(PlayerCommanderModel$LocalPlayerCommander localPlayerCommander, String rarity) {
        this.localPlayerCommander = localPlayerCommander;
        this.rarity = rarity;
    }

    public PlayerCommanderModel$LocalPlayerCommander getLocalPlayerCommander() {
        return localPlayerCommander;
    }

    public String getRarity() {
        return rarity;
    }
}
