/*
 * Pairs an item definition from the database with the player's owned copy; the owned copy's id and
 * quantity drive the command calls and the count shown.
 */
package jp.talveren.warofnations.dialog.inventory;

import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;

public class InventoryAdapter$LocalPlayerItem
{
    final Item item;
    final PlayerItem playerItem;

    InventoryAdapter$LocalPlayerItem(Item theItemData, PlayerItem teamItem)
    {
        item = theItemData;
        playerItem = teamItem;
    }
}
