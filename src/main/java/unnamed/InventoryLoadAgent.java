/*
 * Builds the inventory list for an InventoryFragment as a database result task. runOnDatabase
 * pairs every "generalcrate" item from the data manager with the quantity the player owns, and
 * onSuccess hands the sorted list to the fragment's adapter and refreshes it. Resource items also
 * carry the current town expansion and a storage amount taken from their loot data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.util.ItemUtils;

class InventoryLoadAgent extends DatabaseAgent.ResultTask {

    private final InventoryFragment fragment;

    InventoryLoadAgent(InventoryFragment fragment, DatabaseAgent dgAgent) {
        // ResultTask is an inner class of DatabaseAgent, so this qualified super call makes the
        // given agent its enclosing instance.
        dgAgent.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object results) {
        saveResults((List) results);
    }

    @Override
    public List runOnDatabase(DatabaseAdapter adapter) {
        List<Item> items = HCBaseApplication.getDataManager().getItemsByType("generalcrate");

        // Maps item id to owned quantity. If an item id appears twice in the player's items, the
        // last quantity wins.
        Hashtable<Integer, Long> playersItemsByID = new Hashtable<>();
        List<PlayerItem> playerItems = HCApplication.getGameState().getItems();
        for (PlayerItem playerItem : playerItems) {
            playersItemsByID.put(playerItem.itemId, playerItem.quantity);
        }

        List<SaleItemQty> saleItems = new ArrayList<>();
        TownExpansion exp = ExpansionProvider.getCurrentExpansion();
        for (Item item : items) {
            // Items the player doesn't own are kept, with quantity 0, instead of being skipped.
            long quantity = 0L;
            if (playersItemsByID.containsKey(item.id)) {
                quantity = playersItemsByID.get(item.id);
            }
            if (ItemUtils.isResource(item)) {
                // Resource items take their storage amount from their loot data, if any.
                Loot loot = HCBaseApplication.getDataManager().getLoot(item.id);
                final int maxStorage = loot != null ? loot.amount : 0;
                saleItems.add(new SaleItemQty(item, quantity, exp, maxStorage));
            } else {
                saleItems.add(new SaleItemQty(item, quantity));
            }
        }
        // The final order comes from SaleItemQty's natural ordering.
        Collections.sort(saleItems);

        return saleItems;
    }

    public void saveResults(List results) {
        InventoryFragment.getAdapter(fragment).setItems(results);
        // Refresh runs after setItems so the adapter redraws with the new list.
        InventoryFragment.getAdapter(fragment).refresh();
    }

}
