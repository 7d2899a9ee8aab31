/*
 * Lets the player pick a PvP opponent and starts the attack. onCreateView sends an opponents
 * request and reads the player's army list from the arguments. OpponentsResponseCallback keeps
 * only opponents with exactly three loadouts that all have positive buffed attack, then shows them
 * or the empty text. Picking one sends initPvpAttack, and a valid reply replaces this dialog with
 * PvpBattleDialogFragment, carrying the opponent and the same army list. The loading indicator is
 * shown before each request and hidden when its success callback runs.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerArmy;
import jp.talveren.warofnations.data.json.PvpOpponent;
import jp.talveren.warofnations.data.json.PvpOpponents;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.CommandCallback;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.PvpCommands;
import unnamed.ResponseValidator;
import unnamed.ViewIds2;

public class PvpOpponentDialog extends HCDialogFragment implements View.OnClickListener, EventManager.OnEventReceivedListener,
        PvpOpponentsAdapter.OnPvpOpponentSelectedListener {

    /**
     * Assigned in onCreateView by casting the host activity. The callbacks use it to validate
     * responses and to get the fragment manager for the battle dialog.
     */
    protected MapViewActivity mapActivity;

    private ListView opponentsList;
    private PvpOpponentsAdapter opponentsAdapter;

    private CustomTextView emptyText;
    /**
     * The available armies from PvpDashboardDialog, received under "pvpplayerarmylist" and passed
     * on unchanged to the battle dialog.
     */
    private ArrayList playerArmies;

    //========================================================================================================================================//
    //onClick
    //========================================================================================================================================//

    @Override
    public void onClick(View v) {
    }

    //========================================================================================================================================//
    //Events
    //========================================================================================================================================//

    @Override
    public void onEvent(final String eventName, Bundle bundle) {
        switch (eventName) {
            default:
                break;
        }
    }

    @Override
    public void onOpponentSelected(PvpOpponent pvpOpponent) {
        // The loading indicator stays up until handleSelectionResponse hides it.
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        LoadingIndicator.show(getContext());
        PvpCommands.initPvpAttack(new OpponentSelectCallback(pvpOpponent), pvpOpponent.playerId);
    }

    class OpponentSelectCallback extends CommandCallback {
        public PvpOpponent opponent;

        OpponentSelectCallback(PvpOpponent battleOpponent) {
            super();
            this.opponent = battleOpponent;
        }

        @Override
        public void onSuccess(Object responseObject) {
            handleSelectionResponse((CommandResponse) responseObject);
        }

        /**
         * The indicator is hidden whether the response is valid or not, but only a valid one moves
         * on. The top dialog is dismissed before the battle dialog is shown, so the new dialog is
         * not the one closed.
         */
        public void handleSelectionResponse(CommandResponse response) {
            LoadingIndicator.hide();
            if (ResponseValidator.isValidResponse(response, mapActivity)) {
                HCDialogFragment.dismissTop();
                Bundle logData = new Bundle();
                logData.putSerializable("pvpopponentobj", opponent);
                logData.putSerializable("pvpplayerarmylist", playerArmies);
                HCDialogFragment.showDialogWithArgs(mapActivity.getSupportFragmentManager(), new PvpBattleDialogFragment(), logData);
            }
        }
    }

    //========================================================================================================================================//
    //BaseDialog implementation
    //========================================================================================================================================//

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The host must be a MapViewActivity, or this cast throws ClassCastException.
        mapActivity = (MapViewActivity) this.getActivity();

        View view = inflater.inflate(LayoutIds.pvp_select_opponent_tab, container, false);

        opponentsList = view.findViewById(ViewIds2.pvp_opponent_listview);
        emptyText = view.findViewById(ViewIds2.empty_textview);

        LoadingIndicator.show(this.getContext());
        // The request runs before the arguments are read, but its reply comes back through
        // OpponentsResponseCallback, which works on the views found above.
        PvpCommands.requestOpponents(new OpponentsResponseCallback(), 10);

        Bundle bundle = this.getArguments();
        // The arguments bundle must exist, so this dialog has to be opened with
        // showDialogWithArgs.
        playerArmies = (ArrayList) bundle.getSerializable("pvpplayerarmylist");

        return view;
    }

    class OpponentsResponseCallback extends CommandCallback {

        public OpponentsResponseCallback() {
            super();
        }

        /**
         * Return a list of opponents to select
         */
        @Override
        public void onSuccess(Object o) {
            handleOpponentsResponse((CommandResponse) o);
        }

        @Override
        public void onError(boolean allowRetry, String errorMessage) {
            // After the base class handles the error, the list is hidden and the empty text is
            // shown in its place.
            super.onError(allowRetry, errorMessage);

            opponentsList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }

        public void handleOpponentsResponse(CommandResponse response) {
            LoadingIndicator.hide();
            if (ResponseValidator.isValidResponse(response, mapActivity)) {
                PvpOpponents pvpOpponents = new PvpOpponents(response.getReturnValue());
                List<PvpOpponent> opponents = pvpOpponents.getOpponents();

                // Filtering removes entries from a copy while looping over the original list, so
                // the loop is not changed under it. For example, A with three loadouts of attack
                // 50, 40 and 30 stays, B with two loadouts is removed, and C with three loadouts
                // where one has attack 0 is removed.
                List<PvpOpponent> selectedOpponentsList = new ArrayList<>();

                if (opponents != null) {
                    selectedOpponentsList.addAll(opponents);

                    for (PvpOpponent pvpOpponent : opponents) {
                        if (pvpOpponent.loadouts.size() == 3) {
                            for (PlayerArmy model : (List<PlayerArmy>) pvpOpponent.loadouts) {
                                if (model.buffedAttack <= 0) {
                                    selectedOpponentsList.remove(pvpOpponent);
                                    break;
                                }
                            }
                        } else {
                            selectedOpponentsList.remove(pvpOpponent);
                        }
                    }
                }

                // Null opponents, or none left after filtering, show the empty text. Otherwise a
                // new adapter reports selections back to this dialog.
                if (selectedOpponentsList.size() > 0) {
                    opponentsAdapter = new PvpOpponentsAdapter(mapActivity);
                    opponentsAdapter.setListener(PvpOpponentDialog.this);
                    opponentsAdapter.setItems(selectedOpponentsList);
                    opponentsList.setAdapter(opponentsAdapter);
                    emptyText.setVisibility(View.GONE);
                } else {
                    opponentsList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
