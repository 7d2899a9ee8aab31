/*
 * Guild join-request tab: lists pending requests and lets the user accept or reject one of them or
 * all of them. Each command uses this fragment as its listener and shows a blocking wait dialog. A
 * successful reply is parsed as guild details and stored as the game model's playerGuild.
 * updateButtonsState then refreshes the list and the two bulk buttons from that stored guild. The
 * adapter gets its rows only through updateButtonsState, never directly from a reply.
 */
package jp.talveren.warofnations.dialog.guild;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildJoinRequest;
import jp.talveren.warofnations.data.json.result.GuildDetailsResult;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.JoinRequestListener;

public class GuildRequestsTabFragment extends Fragment implements View.OnClickListener, JoinRequestListener,
        FullCommandCompleteListener<CommandResponse> {
    private View acceptAllButton;
    private View rejectAllButton;
    private GuildRequestsAdapter adapter;

    @Override
    public void onAcceptClicked(long playerId) {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);

        CommandUtil.sendAcceptJoinRequestCommand(playerId, this);
        WaitDialog.show(getActivity());
    }

    @Override
    public void onClick(View view) {
        if (view == acceptAllButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            CommandUtil.sendAcceptAllJoinRequestsCommand(this);
            WaitDialog.show(getActivity());
        } else if (view == rejectAllButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);

            CommandUtil.sendRejectAllJoinRequestsCommand(this);
            WaitDialog.show(getActivity());
        }

    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // The wait dialog closes first, so it goes away even when the response check fails or
        // carries no guild details. In those cases the list and buttons keep their old state.
        WaitDialog.dismiss();
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            GuildDetailsResult result = new GuildDetailsResult(response.returnValue);
            if (result.guildDetails != null) {
                // Storing the guild in the game model is what lets updateButtonsState read the new
                // request list.
                HCApplication.gameModel().playerGuild = result.guildDetails;
                updateButtonsState();
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean displayToUser, String reason) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), displayToUser, reason);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.guild_requests_tab, container, false);
        // Root clicks reach onClick but match neither button, so nothing happens.
        rootView.setOnClickListener(this);

        acceptAllButton = rootView.findViewById(R.id.btnAcceptAll);
        acceptAllButton.setOnClickListener(this);
        rejectAllButton = rootView.findViewById(R.id.btnRejectAll);
        rejectAllButton.setOnClickListener(this);
        adapter = new GuildRequestsAdapter(getActivity(), this);
        ((ListView) rootView.findViewById(R.id.lstRequests)).setAdapter(adapter);

        // This call must come after the buttons and adapter are assigned above, because it touches
        // all three.
        updateButtonsState();

        return rootView;
    }

    @Override
    public void onRejectClicked(long playerId) {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);
        CommandUtil.sendRejectJoinRequestCommand(playerId, this);
        WaitDialog.show(getActivity());
    }

    private void updateButtonsState() {
        // With no stored guild nothing changes: the buttons keep their layout state and the
        // adapter gets no list.
        if (HCApplication.gameModel().playerGuild != null) {
            List<GuildJoinRequest> joinRequests = HCApplication.gameModel().playerGuild.mJoinRequests;

            // A null or empty request list disables both bulk buttons; a single pending request
            // enables both.
            if (joinRequests == null || joinRequests.isEmpty()) {
                acceptAllButton.setEnabled(false);
                rejectAllButton.setEnabled(false);
            } else {
                acceptAllButton.setEnabled(true);
                rejectAllButton.setEnabled(true);
            }

            // The list is passed to the adapter even when it is null.
            adapter.setList(joinRequests);
        }
    }
}
