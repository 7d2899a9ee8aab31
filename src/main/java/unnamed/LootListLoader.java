/*
 * Loads the loot of one group at a given timestamp from the database and turns each entry into a
 * LootQuantity. The result goes into a horizontal list through an adapter built by the owning
 * LootDialog. runOnDatabase builds the list and onSuccess passes it to showLoot, so the list view
 * is touched only after the query has produced a result.
 */
package unnamed;

import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.util.ItemUtils;

public class LootListLoader extends DatabaseAgent.ResultTask<List<LootQuantity>> {
    public final long timestamp;
    public final HorizontalListView listView;
    public final LootDialog owner;
    public final int groupId;

    public LootListLoader(LootDialog dialog, DatabaseAgent db, int resultId, long time, HorizontalListView listview) {
        // ResultTask is an inner class of DatabaseAgent, so this qualified super call makes the
        // given agent the enclosing instance.
        db.super();
        this.owner = dialog;
        this.groupId = resultId;
        this.timestamp = time;
        this.listView = listview;
    }

    @Override
    public List<LootQuantity> runOnDatabase(DatabaseAdapter db) {
        List<Loot> lootItems = HCBaseApplication.currentDataManager().getLootForGroup(db, this.groupId, this.timestamp);
        List<LootQuantity> loot = new ArrayList<>();
        TownExpansion townExpansion = ExpansionProvider.getTownExpansion();
        // Resource items carry the town expansion along with their quantity. Items the data
        // manager cannot find, or that are not resources, get the one-argument LootQuantity.
        for (Loot aLootItem : lootItems) {
            Item item = HCBaseApplication.currentDataManager().getItem(aLootItem.lootId);
            if (item != null && ItemUtils.isResource(item)) {
                loot.add(new LootQuantity(aLootItem, townExpansion, aLootItem.quantity));
            } else {
                loot.add(new LootQuantity(aLootItem));
            }
        }
        return loot;
    }

    @Override
    public void onSuccess(List<LootQuantity> loots) {
        this.showLoot(loots);
    }

    public void showLoot(List<LootQuantity> lootQuantities) {
        // The adapter is replaced as a whole each time, so a second load shows only the newer
        // list.
        ListAdapter lootAdapter = LootDialog.createLootAdapter(this.owner, lootQuantities);
        this.listView.setAdapter(lootAdapter);
    }
}
