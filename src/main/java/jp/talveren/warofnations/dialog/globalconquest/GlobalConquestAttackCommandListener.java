/*
 * Finishes a successful global conquest attack command. The base helicarrier listener handles the
 * response first. Then the attack result, the new-node-screen flag, the player's conquest record
 * and any earned points go into the shared GlobalConquestModel, the attack start and end times are
 * reset, and the gained commander XP is passed to the optional callback.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GlobalConquestPointTotalEarned;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.models.globalconquest.LocalGlobalConquestNode;
import jp.talveren.warofnations.network.listeners.HelicarrierAttackCommandListener;

import org.json.JSONObject;

public class GlobalConquestAttackCommandListener extends HelicarrierAttackCommandListener {
    public final LocalGlobalConquestNode node;
    public final AttackCallback callback;

    public GlobalConquestAttackCommandListener(FragmentActivity contextActivity, LocalGlobalConquestNode node, AttackCallback callback) {
        super(contextActivity);
        this.node = node;
        this.callback = callback;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // attackResult is an inherited field, copied into the model only after the base handling
        // has returned.
        super.onCommandSuccess(response);

        GlobalConquestModel model = HCApplication.getDataStore().globalConquestModel;
        model.attackResponse = this.attackResult;

        JSONObject returnObj = response.getReturnValue();
        model.setNewNodeScreen(JsonParser.optBoolean(returnObj, "new_node_screen"));
        model.putGlobalConquest((PlayerGlobalConquest) JsonParser.optObject(returnObj, "player_global_conquest", PlayerGlobalConquest.class));

        int pointTotal = JsonParser.optInt(returnObj, "point_total");

        // A point total of zero or less adds no earned-points entry.
        if (pointTotal > 0) {
            model.addPointsEarned(new GlobalConquestPointTotalEarned(pointTotal));
        }

        // Both times are set to zero once the result has been stored.
        model.attackStartTime = 0;
        model.attackEndTime = 0;

        // The callback is optional; with null, the XP value is never read from the response.
        if (this.callback != null) {
            this.callback.onXpGained(JsonParser.optLong(returnObj, "total_commander_xp_gained"));
        }
    }

    public interface AttackCallback {
        void onXpGained(long xp);
    }
}
