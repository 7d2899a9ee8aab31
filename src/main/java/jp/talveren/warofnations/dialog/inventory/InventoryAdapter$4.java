/*
 * Click listener for a resource item's open button. It sends the open-resource-pack command for
 * that player item with the adapter as the listener. It then shows a wait dialog, which the
 * adapter's handleCommandResponse or handleCommandError dismisses.
 */
package jp.talveren.warofnations.dialog.inventory;

import android.view.View;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.network.CommandUtil;

class InventoryAdapter$4 implements View.OnClickListener
{
    final InventoryAdapter adapter;
    final InventoryAdapter$LocalPlayerItem item;
    @Override
    public void onClick(View v)
    {
        CommandUtil.sendOpenResourcePackCommand(item.playerItem.id, adapter);
        WaitDialog.show(InventoryAdapter.getFragmentActivity(adapter));
    }
    InventoryAdapter$4(InventoryAdapter inventoryadapter, InventoryAdapter$LocalPlayerItem localplayeritem)
    {
        adapter = inventoryadapter;
        item = localplayeritem;
    }
}
