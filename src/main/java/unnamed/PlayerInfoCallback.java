/*
 * Handles a player-info command result by opening a ChatInfoDialog for one player. The activity is
 * held through a weak reference, so a pending command does not keep a closed activity alive; if it
 * is gone, nothing is shown. On success, showPlayerInfo adds each stat that passes its check. On
 * an error or an unsuccessful response, the dialog still opens with only the player id, the name
 * and hideLeftButtons.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.GetPlayerInfoResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class PlayerInfoCallback extends CommandCallback {

    public final WeakReference activityRef;
    public final long playerId;
    public final String playerName;


    public PlayerInfoCallback(FragmentActivity activity, long playerId, String playerName) {
        activityRef = new WeakReference(activity);
        this.playerId = playerId;
        this.playerName = playerName;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast requires the response to be a CommandResponse.
        showPlayerInfo((CommandResponse) response);
    }

    @Override
    public void onError(boolean retryable, String errorCode) {
        FragmentActivity activity = (FragmentActivity) activityRef.get();
        if (activity != null) {
            Bundle args = new Bundle();
            args.putLong("playerId", playerId);
            args.putString("playerName", playerName);
            args.putBoolean("hideLeftButtons", true);
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new ChatInfoDialog(), args);
        }
    }

    public void showPlayerInfo(CommandResponse response) {
        FragmentActivity activity = (FragmentActivity) activityRef.get();
        if (activity != null) {
            Bundle args = new Bundle();
            // When the response is not a success, the stats are skipped but the dialog still opens
            // with the basic fields.
            if (ServerCommands.hasSuccess(response)) {
                GetPlayerInfoResult result = new GetPlayerInfoResult(response.getReturnValue());
                // Level, kills and towns are added only when positive, so a value of 0 is absent
                // from the arguments rather than shown as zero.
                if (result.level > 0) {
                    args.putString("playerLevel", String.valueOf(result.level));
                }
                if (result.statsTotalUnitValueKilled > 0) {
                    args.putString("attackPoints", NumberUtils.formatGroupedLong(result.statsTotalUnitValueKilled));
                }
                // Glory points are added at 0 and above; for example, 0 is stored as "0".
                if (result.gloryPoints >= 0) {
                    args.putString("power", NumberUtils.formatGroupedLong(result.gloryPoints));
                }
                // Null and empty guild names are both left out.
                if (result.guildName != null && result.guildName.length() > 0) {
                    args.putString("guildName", result.guildName);
                }
                if (result.statsNumberOfTowns > 0) {
                    args.putString("bases", String.valueOf(result.statsNumberOfTowns));
                }
                // Added on every successful response, even when the value is zero or negative.
                args.putLong("achievement_points", result.achievementPoints);
            }
            // These three are set on every path, so the dialog always has a player id and a name.
            args.putLong("playerId", playerId);
            args.putString("playerName", playerName);
            args.putBoolean("hideLeftButtons", true);
            HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new ChatInfoDialog(), args);
        }
    }
}
