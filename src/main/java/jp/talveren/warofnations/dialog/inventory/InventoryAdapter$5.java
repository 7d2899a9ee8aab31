/*
 * Click listener for a consumable's use button. Items with a nonzero buffId go through the
 * grant-buff command, and the item is stored as selectedItem for InventoryAdapter$2. Any other
 * item is consumed by id through consumeCallback. Both paths show a wait dialog that the callback
 * dismisses.
 */
package jp.talveren.warofnations.dialog.inventory;

import android.view.View;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.network.CommandUtil;

class InventoryAdapter$5 implements View.OnClickListener
{
    final InventoryAdapter adapter;
    final InventoryAdapter$LocalPlayerItem item;

    @Override
    public void onClick(View v)
    {
        if(item.item.buffId != 0)
        {
            adapter.selectedItem = item;
            CommandUtil.sendGrantBuffCommand(item.playerItem, adapter.grantBuffCallback);
        } else
        {
            CommandUtil.sendConsumeItemCommand(item.playerItem.id, adapter.consumeCallback);
        }
        WaitDialog.show(adapter.context);
    }

    InventoryAdapter$5(InventoryAdapter inventoryadapter, InventoryAdapter$LocalPlayerItem localplayeritem)
    {
        adapter = inventoryadapter;
        item = localplayeritem;
    }
}
