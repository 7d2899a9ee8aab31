/*
 * Wraps a CommanderModel together with the tag of a Loot row. The model's getCommander() result
 * goes to the superclass, and the loot tag is reported as the rarity.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.models.classinterface.CommanderTraits;
import jp.talveren.warofnations.models.classinterface.Rarity;

public class CommanderLoot extends CommanderHolder implements Rarity, CommanderTraits {
    public final        CommanderModel commander;
    public final        String            lootName;

    public CommanderLoot(CommanderModel commander, Loot loot) {
        super(commander.getCommander());

        this.commander = commander;

        // A null loot gives a null rarity from getRarity.
        lootName = (loot == null) ? null : loot.tag;
    }

    public CommanderModel getCommander() {
        return commander;
    }

    @Override
    public String getRarity() {
        return lootName;
    }

}
