package unnamed;

import android.os.Bundle;
import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.result.BattleReportsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * Base of the battle report dialogs. They are opened with the battle's id under "battle_id";
 * onViewsCreated fetches that battle's full report and hands it to onPlayerBattleLoaded, which
 * binds it on the UI thread through bindBattle; setInteractive(true) follows each bind.
 */
public abstract class BaseBattleFragment extends HCDialogFragment {
    public PlayerBattle playerBattle;

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /**
     * Called with the root view before the subclass finds its own views; the close button is
     * handled by HCDialogFragment. A layout's watch-battle button plays the loaded battle on the
     * map (the tutorial's tap_watch_battle step is done).
     */
    public void bindCommonViews(View root) {
        View watchBattleButton = root.findViewById(R.id.details_animation);
        if (watchBattleButton != null) {
            watchBattleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerBattle != null) {
                        HCApplication.currentSettings().advanceToStepWith(2800, BaseBattleFragment.this);
                        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                        ((MapViewActivity) getActivity()).showBattle(playerBattle);
                    }
                }
            });
        }
    }

    /**
     * Takes a report that is already held (set, or held in full by the data store), which
     * onViewCreated binds once the view is in place, or requests the one named by the "battle_id"
     * argument; during the tutorial its prepared report is handed over without a request. Without
     * a stored battle of that id nothing is requested.
     */
    public void onViewsCreated() {
        if (playerBattle != null) {
            return;
        }
        Bundle args = getArguments();
        PlayerMinimalBattle battle = HCApplication.getDataStore().findBattle(args != null ? args.getInt("battle_id") : 0);
        if (battle != null && !HCApplication.currentSettings().isTutorialDisabled()) {
            new BattleReportHandler().onResponse(HCApplication.currentSettings().getCommandResponse());
        } else if (battle instanceof PlayerBattle) {
            // The full report the server pushed is held already.
            playerBattle = (PlayerBattle) battle;
        } else if (battle != null) {
            LoadingIndicator.show(getActivity());
            ServerCommands.getBattleReports(new int[]{battle.battleId}, new BattleReportHandler());
        }
    }

    /**
     * Subclasses call onViewsCreated from onCreateView, before getView() holds the view, so a
     * report held by then is bound here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (playerBattle != null) {
            onPlayerBattleLoaded(playerBattle);
        }
    }

    public void onPlayerBattleLoaded(final PlayerBattle battle) {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    bindBattle(battle);
                    setInteractive(true);
                }
            }
        });
    }

    public void bindBattle(PlayerBattle battle) {
    }

    public void setInteractive(boolean enabled) {
        if (close_button != null) {
            close_button.setEnabled(enabled);
        }
    }

    /**
     * Subclasses drop the listeners they registered; called when the view goes away.
     */
    public void unregisterListeners() {
    }

    @Override
    public void onDestroyView() {
        unregisterListeners();
        super.onDestroyView();
    }

    public class BattleReportHandler extends CommandCallback {
        @Override
        public void onResponse(Object response) {
            LoadingIndicator.hide();
            if (ResponseValidator.isValid((CommandResponse) response, getActivity())) {
                BattleReportsResult result = new BattleReportsResult(((CommandResponse) response).getReturnValue());
                // Only the first report is used.
                if (result.battleReports != null && !result.battleReports.isEmpty()) {
                    playerBattle = (PlayerBattle) result.battleReports.get(0);
                    onPlayerBattleLoaded(playerBattle);
                }
            }
        }
    }
}
