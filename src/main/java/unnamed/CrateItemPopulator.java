/*
 * Static helpers that turn a crate item into display rows. Each one looks up the item's loot group
 * id in the game data cache and fetches that group's loot rows. It then wraps the rows according
 * to the crate kind and installs an adapter on the given view. A missing loot group id is queried
 * as group 0. All of them read the shared cache and database adapter from HCBaseApplication.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommanderWithStats;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.json.PlayerCommander;

/**
 * Fills a crate's info list with the loot the crate opens to (its loot group's rows).
 */
public final class CrateItemPopulator {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private CrateItemPopulator() {
    }

    public static void populateList(Context context, Item item, HorizontalListView listView, AbstractNTileAdapter adapter) {
        GameDataCache cache = HCBaseApplication.currentComponentRegistry();
        // The id found for the item is used as the loot group id. Null is replaced by 0 before the
        // loot query.
        Integer lootGroupId = cache.lookupRecordId(HCBaseApplication.databaseAgent.adapter, item.id);
        List<Loot> loots = cache.getLootsByLootGroupId(HCBaseApplication.databaseAgent.adapter, lootGroupId == null ? 0 : lootGroupId);
        // Raw loot rows go to the adapter unwrapped, and the adapter is attached only after its
        // data is set.
        adapter.setData(loots);
        listView.setAdapter(adapter);
    }

    /**
     * A commander crate: each loot row names a commander with stats, shown as that commander at
     * its starting level with the loot's rarity. Rows without such a commander are left out.
     */
    public static void populateGrid(Context context, Item item, HorizontalListView listView, AbstractNTileAdapter adapter) {
        GameDataCache cache = HCBaseApplication.currentComponentRegistry();
        DatabaseAdapter db = HCBaseApplication.databaseAgent.adapter;
        // A raw List, because it holds CommanderLoot wrappers rather than Loot rows.
        List commanders = new ArrayList<>();
        for (Loot loot : getLoots(cache, db, item)) {
            CommanderWithStats stats = cache.getCommanderWithStats(db, loot.lootId);
            if (stats != null) {
                // The stats are passed with level 0. updateCommander then runs against the
                // database on the model before it is wrapped with its loot row.
                CommanderModel commander = new CommanderModel(null, new PlayerCommander(stats, 0));
                cache.updateCommander(db, commander);
                commanders.add(new CommanderLoot(commander, loot));
            }
        }
        adapter.setData(commanders);
        listView.setAdapter(adapter);
    }

    /** A general crate: each loot row names a general. */
    public static void populateRecycler(Context context, Item item, RecyclerView recyclerView) {
        GameDataCache cache = HCBaseApplication.currentComponentRegistry();
        DatabaseAdapter db = HCBaseApplication.databaseAgent.adapter;
        List generals = new ArrayList<>();
        for (Loot loot : getLoots(cache, db, item)) {
            // Every loot row becomes one LootInfo; unlike populateGrid, no row is dropped.
            generals.add(new LootInfo(loot, db));
        }
        // A fresh GeneralLootAdapter replaces whatever adapter the RecyclerView had.
        GeneralLootAdapter adapter = new GeneralLootAdapter();
        adapter.setItems(generals);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shared by populateGrid and populateRecycler. It does the same lookup as populateList, with a
     * null group id queried as 0.
     */
    private static List<Loot> getLoots(GameDataCache cache, DatabaseAdapter db, Item item) {
        Integer lootGroupId = cache.lookupRecordId(db, item.id);
        return cache.getLootsByLootGroupId(db, lootGroupId == null ? 0 : lootGroupId);
    }
}
