/*
 * Fetches the animation entries for one PlayerBattle and reports to a listener when they are ready
 * or could not be loaded. When the tutorial is disabled it asks the server for that battle's
 * animations and stores the list for its battle id. Otherwise it takes the list stored under key 1
 * in the settings' battle animation result and reports straight away, before prepare returns.
 */
package jp.talveren.warofnations.battle.simulation;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.result.BattleAnimationResult;

import unnamed.CommandCallback;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;

public class BattleSimulation {
    public final PlayerBattle playerBattle;
    /**
     * Null until prepare succeeds; getEntries returns it as is.
     */
    public List battleEntries;

    public BattleSimulation(PlayerBattle playerBattle) {
        this.playerBattle = playerBattle;
    }

    public void prepare(final OnBattlePreparedListener onBattlePreparedListener, final FragmentActivity fragmentActivity) {
        // When this is true the entries come from the server and prepare returns before they
        // arrive.
        if (HCApplication.currentSettings().isTutorialDisabled()) {
            // The request carries a single battle id, and its response is keyed by that same id
            // below.
            ServerCommands.getBattleAnimations(new int[]{this.playerBattle.battleId}, this.playerBattle.playerId, new CommandCallback(){

                public void handleResponse(CommandResponse commandResponse) {
                    // A response that fails validation goes to onFailed, and battleEntries is left
                    // unchanged.
                    if (ResponseValidator.isValidResponse(commandResponse, fragmentActivity)) {
                        BattleAnimationResult battleAnimationResult = new BattleAnimationResult(commandResponse.getReturnValue());
                        BattleSimulation.this.battleEntries = (List)battleAnimationResult.battleAnimations.get(BattleSimulation.this.playerBattle.battleId);
                        onBattlePreparedListener.onPrepared(BattleSimulation.this);
                        return;
                    }
                    onBattlePreparedListener.onFailed();
                }

                @Override
                public void onError(boolean flag, String message) {
                    // Runs the base error handling first, then reports failure to the listener.
                    super.onError(flag, message);
                    onBattlePreparedListener.onFailed();
                }

                @Override
                public void onResponse(Object response) {
                    this.handleResponse((CommandResponse)response);
                }
            });
            return;
        } else {
            // Tutorial path: the result already held in settings is read under key 1 and the
            // listener is called synchronously.
            this.battleEntries = (List)HCApplication.currentSettings().getBattleAnimationResult().battleAnimations.get(1);
            onBattlePreparedListener.onPrepared(this);
        }
    }

    /**
     * Returns null if it is called before prepare has produced entries.
     */
    public List getEntries() {
        return this.battleEntries;
    }

    public static interface OnBattlePreparedListener {
        public void onPrepared(BattleSimulation simulation);

        public void onFailed();
    }

}
