package unnamed;

import java.io.Serializable;
import java.util.List;

import jp.talveren.warofnations.data.databaserow.Commander;
import jp.talveren.warofnations.data.databaserow.CommanderLevel;
import jp.talveren.warofnations.data.databaserow.CommanderTierStat;

/**
 * The game data a player's commander is shown with: its commander row, the stats of its tier, its
 * current and next level rows and its traits (CommanderTrait). GameDataCache.updateCommander loads
 * it.
 */
public class CommanderBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    public final Commander commander;
    public final CommanderTierStat tierStat;
    public final CommanderLevel currentLevel;
    public final CommanderLevel nextLevel;
    public final List augments;

    public CommanderBundle(Commander commander, CommanderTierStat tierStat, CommanderLevel currentLevel,
            CommanderLevel nextLevel, List augments) {
        this.commander = commander;
        this.tierStat = tierStat;
        this.currentLevel = currentLevel;
        this.nextLevel = nextLevel;
        this.augments = augments;
    }
}
