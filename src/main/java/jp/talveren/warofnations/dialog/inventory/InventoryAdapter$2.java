/*
 * Callback for the grant-buff command sent when an item with a buff is used. On success it
 * dismisses the wait dialog and rebuilds town data from the returned EnhanceCommanderResult. It
 * then shows a floating message when the response carries an active_buff entry, and refreshes the
 * inventory list. Errors dismiss the wait dialog and are passed to CommandUtil.onCommandError.
 */
package jp.talveren.warofnations.dialog.inventory;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.EnhanceCommanderResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HCFloatingViewHelper;
import jp.talveren.warofnations.util.HCFloatingViewHelper$FloatingViewConfig;

class InventoryAdapter$2 implements FullCommandCompleteListener
{
    final InventoryAdapter adapter;

    InventoryAdapter$2(InventoryAdapter inventoryadapter)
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
        if(CommandUtil.checkCommandResponse(theresponse, ((FragmentActivity)adapter.context).getSupportFragmentManager()))
        {
            EnhanceCommanderResult enhancecommanderresult = new EnhanceCommanderResult(theresponse.returnValue);
            // Towns are replaced only when the result holds at least one; an empty list leaves the
            // game model's towns unchanged.
            if(!enhancecommanderresult.playerTowns.isEmpty())
                HCApplication.gameModel().setTowns(enhancecommanderresult.playerTowns);
            if(theresponse.returnValue.has("active_buff"))
            {
                // selectedItem was set by the use-button listener just before the command was
                // sent, so the message names the item that was used: its display name in upper
                // case, followed by a fixed resource string.
                String s = adapter.selectedItem.item.displayName.toUpperCase(Locale.getDefault()) + " " + adapter.context.getResources().getString(2131361930);
                HCFloatingViewHelper.showFloatingRessource(HCDialogFragment.getTopMostDialog(), (new HCFloatingViewHelper$FloatingViewConfig(1, s)).setHideAmount(true));
            }
            adapter.refreshList();
        }
    }

    public void handleCommandError(CommandResponse commandresponse, boolean flag, String s)
    {
        WaitDialog.dismiss();
        CommandUtil.onCommandError((FragmentActivity)adapter.context, flag, s);
    }
}
