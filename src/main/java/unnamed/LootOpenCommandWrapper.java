/*
 * Opens crate items through a server command and shows what came out. execute shows a loading
 * indicator and sends the command with this.handler. LootCommandListener is given to the parent at
 * construction and receives the response. It merges the new player items into one loot entry per
 * item and opens LootDialog with them.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.result.NewPlayerItemsResult;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.inventory.open.ItemOpenRequest;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

public class LootOpenCommandWrapper extends UseOrOpenCommandWrapper {
    public LootOpenCommandWrapper(FragmentActivity fragmentActivity, int itemId) {
        // The listener is built with the same activity and item id as the wrapper.
        super(fragmentActivity, itemId, new LootCommandListener(fragmentActivity, itemId));
    }

    @Override
    public void execute(int quantity) {
        LoadingIndicator.show((Context) this.activityRef.get());
        // The crate item's id is sent with the quantity given to execute.
        ServerCommands.openCrateItems(this.item.id, quantity, this.handler);
    }

    public static class LootCommandListener extends ItemOpenRequest {

        public LootCommandListener(FragmentActivity fragmentActivity, int itemId) {
            super(fragmentActivity, itemId);
        }

        @Override
        public void onCommandSucceeded(CommandResponse commandResponse) {
            // If the activity reference yields null, the response is dropped and no dialog is
            // shown.
            FragmentActivity fragmentActivity = (FragmentActivity) this.activityRef.get();
            if (fragmentActivity != null) {
                // LinkedHashMap keeps entries in the order their items first appear, so the dialog
                // lists loot in response order.
                Map lootByItemId = new LinkedHashMap();
                NewPlayerItemsResult newPlayerItemsResult = new NewPlayerItemsResult(commandResponse.getReturnValue());
                // A missing or empty list of new items shows no dialog.
                if (newPlayerItemsResult.newPlayerItems != null && !newPlayerItemsResult.newPlayerItems.isEmpty()) {
                    for (PlayerItem playerItem : newPlayerItemsResult.newPlayerItems) {
                        Item item = HCBaseApplication.currentComponentRegistry().getItem(playerItem.itemId);
                        // Items that the component registry does not know are skipped.
                        if (item != null) {
                            Loot loot = HCBaseApplication.currentComponentRegistry().getLootById(item.id);
                            LootItem lootItem = (LootItem) lootByItemId.get(item.id);
                            if (lootItem == null) {
                                lootItem = new LootItem(new ItemLootPair(item, loot), "loot_type_item");
                                lootByItemId.put(item.id, lootItem);
                            }
                            // Quantities of repeated ids add up: two entries for item 5 with
                            // quantities 2 and 3 give one LootItem with count 5. The sum is cast
                            // to int.
                            lootItem.count = (int) (lootItem.count + playerItem.quantity);
                        }
                    }
                    ArrayList lootItems = new ArrayList(lootByItemId.values());
                    // The title is string_418 when InventoryDialogHelper.isSingleLoot returns true
                    // for the list, and string_417 otherwise.
                    LootDialog.show(fragmentActivity.getSupportFragmentManager(), this.itemId, lootItems, fragmentActivity.getString(InventoryDialogHelper.isSingleLoot(lootItems) ? StringIds.string_418 : StringIds.string_417));
                }
            }
        }
    }
}
