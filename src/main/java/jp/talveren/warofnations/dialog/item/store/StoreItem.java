/*
 * Pairs an Item row with the quantity the player owns, for one entry in the store list.
 */
package jp.talveren.warofnations.dialog.item.store;

import jp.talveren.warofnations.data.databaserow.Item;

public class StoreItem {
    public Item mItem;
    public int mInventoryAmount;

    public StoreItem(Item item, int invAmt) {
        mItem = item;
        mInventoryAmount = invAmt;
    }
}
