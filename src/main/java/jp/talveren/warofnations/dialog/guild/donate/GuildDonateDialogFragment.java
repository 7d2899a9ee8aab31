/*
 * Sends the amounts chosen in GuildDonateAdapter to the guild, one donate command per entry from
 * getAmounts, and closes after the final reply. pendingCommands counts outstanding commands; each
 * callback decrements it, and the wait dialog closes at zero. The adapter is registered for
 * resource updates while the view exists and unregistered in onDestroyView.
 */
package jp.talveren.warofnations.dialog.guild.donate;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GuildResourcesResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class GuildDonateDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {
    private GuildDonateAdapter adapter;
    private View donateButton;
    /**
     * Commands sent but not yet answered. It is set in onClick and decremented by each callback.
     */
    private int pendingCommands;

    public void onClick(View v) {
        HCApplication.sounds().play(Sound.BUY_ITEM);
        SparseIntArray amounts = this.adapter.getAmounts();
        // With nothing to donate, no command is sent and the dialog stays open.
        this.pendingCommands = amounts.size();
        if (this.pendingCommands > 0) {
            WaitDialog.show(getActivity());
        }
        for (int i = 0; i < this.pendingCommands; i++) {
            int resourceItemId = amounts.keyAt(i);
            int amount = amounts.get(resourceItemId);
            if (amount > 0) {
                // Ids 7 and 8 are the two item rows, whose counts the adapter read with these same
                // item ids, so they go as item donations. Every other id is sent as a resource.
                if (resourceItemId == 7) {
                    CommandUtil.sendDonateToGuildCommand("item", 3301, amount, this);
                } else if (resourceItemId == 8) {
                    CommandUtil.sendDonateToGuildCommand("item", 5013, amount, this);
                } else {
                    CommandUtil.sendDonateToGuildCommand("resource", resourceItemId, amount, this);
                }
            }
        }
    }

    public void onCommandComplete(CommandResponse response) {
        this.pendingCommands--;
        if (this.pendingCommands <= 0) {
            WaitDialog.dismiss();
        }
        // Each successful reply replaces the guild's resource totals, so the last successful reply
        // to arrive wins.
        if (CommandUtil.isCommandSuccess(response)) {
            HCApplication.gameModel().playerGuild.mGuildResources = new GuildResourcesResult(response.returnValue).mGuildResources;
        }
        // Only a successful reply that brings the count to zero closes the dialog; onCommandError
        // never calls dismiss.
        if (this.pendingCommands <= 0) {
            dismiss();
        }
    }

    public void onCommandError(CommandResponse response, boolean retry, String errorTitle) {
        this.pendingCommands--;
        if (this.pendingCommands <= 0) {
            WaitDialog.dismiss();
        }
        CommandUtil.onCommandError(getActivity(), retry, errorTitle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_guild_donate_dialog, container, false);
        this.donateButton = view.findViewById(R.id.donate_close_button);
        this.donateButton.setOnClickListener(this);
        ListView amountList = (ListView) view.findViewById(R.id.amount_lsit);
        this.adapter = new GuildDonateAdapter(getActivity());
        amountList.setAdapter(this.adapter);
        // The adapter gets its rows only through this listener, so it stays registered until
        // onDestroyView removes it.
        HCApplication.gameModel().addResourcesChangeListener(this.adapter);
        return view;
    }

    public void onDestroyView() {
        // Unregistering here stops the game model from updating an adapter whose list view is
        // gone.
        HCApplication.gameModel().removeResourcesChangeListener(this.adapter);
        super.onDestroyView();
    }
}
