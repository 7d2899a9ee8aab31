/*
 * Callback for the consume-item command sent from a consumable's use button. Both outcomes first
 * dismiss the wait dialog shown when the command was sent. A response that passes
 * CommandUtil.checkCommandResponse triggers refreshList, so the inventory shows the new
 * quantities. On an error, a popup appears only when the flag is set and a message is present;
 * otherwise nothing is shown.
 */
package jp.talveren.warofnations.dialog.inventory;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class InventoryAdapter$1 implements FullCommandCompleteListener
{
    final InventoryAdapter adapter;

    InventoryAdapter$1(InventoryAdapter inventoryadapter)
    {
        adapter = inventoryadapter;
    }

    @Override
    public void onCommandComplete(Object commandresponse)
    {
        handleCommandResponse((CommandResponse)commandresponse);
    }

    @Override
    public void onCommandError(Object commandresponse, boolean flag, String s)
    {
        handleCommandError((CommandResponse)commandresponse, flag, s);
    }

    public void handleCommandResponse(CommandResponse theresponse)
    {
        WaitDialog.dismiss();
        // The adapter's context must be a FragmentActivity, because its fragment manager is passed
        // to checkCommandResponse.
        if(CommandUtil.checkCommandResponse(theresponse, ((FragmentActivity)adapter.context).getSupportFragmentManager()))
            adapter.refreshList();
    }

    public void handleCommandError(CommandResponse commandresponse, boolean flag, String s)
    {
        WaitDialog.dismiss();
        if(flag && s != null)
            ErrorPopupDialogFragment.showErrorDialog(((FragmentActivity)adapter.context).getSupportFragmentManager(), s);
    }
}
