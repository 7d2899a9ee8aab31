/*
 * Orders inventory entries by their item's displayOrder, ascending, by subtracting the two values:
 * displayOrder 3 against 5 gives -2, so the first entry sorts ahead. InventoryAdapter.sort uses
 * it.
 */
package jp.talveren.warofnations.dialog.inventory;

import java.util.Comparator;

class InventoryAdapter$6 implements Comparator
{
    final InventoryAdapter adapter;

    InventoryAdapter$6(InventoryAdapter inventoryadapter)
    {
        adapter = inventoryadapter;
    }

    public int compareByDisplayOrder(InventoryAdapter$LocalPlayerItem localplayeritem, InventoryAdapter$LocalPlayerItem localplayeritem1)
    {
        return localplayeritem.item.displayOrder - localplayeritem1.item.displayOrder;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByDisplayOrder((InventoryAdapter$LocalPlayerItem)obj, (InventoryAdapter$LocalPlayerItem)obj1);
    }
}
