/*
 * Opens an augment crate on the server and shows the augments it yielded in a loot dialog. execute
 * shows a loading indicator and sends the crate id with the chosen quantity; the
 * AugmentLootCommand given to the superclass at construction receives the response, merges the
 * returned augments by id and displays them. The activity is reached through a reference that is
 * checked for null before any UI work.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerAugment;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.inventory.open.ItemOpenRequest;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

/**
 * Provides a wrapper for augment loot dialogs
 */

public class AugmentLootDialogWrapper extends UseOrOpenCommandWrapper
{
    public AugmentLootDialogWrapper(FragmentActivity activity, int id) {
        super(activity, id, new AugmentLootCommand(activity, id));
    }

    @Override
    public void execute(int quantity) {
        LoadingIndicator.show((Context) activityRef.get());
        // Sends the crate together with the chosen quantity. The handler from the constructor
        // receives the result.
        ServerCommands.openCrate(this.item.id, quantity, handler);
    }

    public static class AugmentLootCommand extends ItemOpenRequest
    {
        public AugmentLootCommand(FragmentActivity activity, int id) {
            super(activity, id);
        }

        @Override
        public void onCommandSucceeded(CommandResponse response) {
            // The activity may be gone by the time the response arrives; then the response is
            // dropped and no dialog is shown.
            FragmentActivity activity = (FragmentActivity) activityRef.get();
            if (activity != null) {
                // LinkedHashMap keeps augments in the order they first appear in the response and
                // folds entries that share an augment id into one loot item.
                Map<Integer, LootItem> byIdLootMap = new LinkedHashMap<>();
                List<PlayerAugment> playerAugments = JsonParser.optObjectList(response.getReturnValue(), "new_player_augments", PlayerAugment.class);
                if (playerAugments != null && !playerAugments.isEmpty()) {
                    for (PlayerAugment augment : playerAugments) {
                        LootItem item = byIdLootMap.get(augment.augmentId);
                        if (item == null) {
                            AugmentReward reward = new AugmentReward(augment.augmentId);
                            item = new LootItem(reward, "loot_type_augment");
                            byIdLootMap.put(augment.augmentId, item);
                        }
                        // The count is overwritten, not added, so for a repeated id the last entry
                        // wins: entries (7, quantity 2) then (7, quantity 5) give one item with
                        // count 5.
                        item.count = augment.quantity;
                    }
                }
                List<LootItem> lootItems = new ArrayList<>(byIdLootMap.values());
                // isSingleLoot chooses between the two body strings; when no augments come back
                // the list is empty and the dialog is still shown.
                String body = activity.getString(InventoryDialogHelper.isSingleLoot(lootItems) ? StringIds.string_1052 : StringIds.string_1051);
                LootDialog.show(activity.getSupportFragmentManager(), itemId, lootItems, body);
            }
        }
    }
}
