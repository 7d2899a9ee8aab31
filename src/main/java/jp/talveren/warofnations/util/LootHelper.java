/*
 * Constant loot type strings, plus checks that compare a loot type string against them and return
 * false for null.
 */
package jp.talveren.warofnations.util;

public class LootHelper {

    /**
     * commander_with_stats
     */
    public static final String LOOT_TYPE_COMMANDER_WITH_STATS = "commander_with_stats";
    /**
     * item
     */
    public static final String LOOT_TYPE_ITEM = "item";

    /**
     * resource
     */
    public static final String LOOT_TYPE_RESOURCE = "resource";

    public static boolean isCommanderWithStatsLoot(String lootType) {
        return LOOT_TYPE_COMMANDER_WITH_STATS.equals(lootType);
    }

    public static boolean isItemLoot(String lootType) {
        return LOOT_TYPE_ITEM.equals(lootType);
    }

    public static boolean isResourceLoot(String lootType) {
        return LOOT_TYPE_RESOURCE.equals(lootType);
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private LootHelper() {
    }
}
