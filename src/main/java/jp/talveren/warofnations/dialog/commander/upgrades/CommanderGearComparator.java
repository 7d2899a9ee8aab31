/*
 * Orders commander gear rows by ascending priority, so the upgrade loader can sort its query
 * result before it builds rows.
 */
package jp.talveren.warofnations.dialog.commander.upgrades;

import java.util.Comparator;

import jp.talveren.warofnations.data.databaserow.CommanderGear;

public class CommanderGearComparator implements Comparator {
    public final UpgradeListLoader loader;

    public CommanderGearComparator(UpgradeListLoader upgradeListLoader) {
        this.loader = upgradeListLoader;
    }

    public int compareGears(CommanderGear commanderGear, CommanderGear commanderGear2) {
        // Lower priority sorts first: priorities 3 and 5 give -2, which puts the first gear ahead.
        return commanderGear.priority - commanderGear2.priority;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareGears((CommanderGear) obj, (CommanderGear) obj2);
    }
}
