package unnamed;

import android.content.Context;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;

/**
 * Fills a crate's info list with the loot the crate opens to (its loot group's rows).
 */
public final class CrateItemPopulator {
    private CrateItemPopulator() {
    }

    public static void populateList(Context context, Item item, HorizontalListView listView, AbstractNTileAdapter adapter) {
        GameDataCache cache = HCBaseApplication.currentComponentRegistry();
        Integer lootGroupId = cache.lookupRecordId(HCBaseApplication.databaseAgent.adapter, item.id);
        List<Loot> loots = cache.getLootsByLootGroupId(HCBaseApplication.databaseAgent.adapter, lootGroupId == null ? 0 : lootGroupId);
        adapter.setData(loots);
        listView.setAdapter(adapter);
    }
}
