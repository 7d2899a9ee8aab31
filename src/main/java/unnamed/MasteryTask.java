/*
 * Loads mastery data for a dialog through the database agent. onStart shows a loading indicator,
 * and runOnDatabase reads the goal mastery and its chain entries into one MasteryResult. onSuccess
 * then hands that result to the dialog and dismisses the indicator.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GoalMastery;
import jp.talveren.warofnations.data.json.CommanderMasteryBuff;

public class MasteryTask extends DatabaseAgent.ResultTask {
    public final CommanderMasteryBuff buff;
    public final MasteryDialog dialog;
    public final int masteryId;

    public MasteryTask(MasteryDialog masteryDialog, DatabaseAgent databaseAgent, int masteryId, CommanderMasteryBuff commanderMasteryBuff) {
        // ResultTask is an inner class of DatabaseAgent, so the outer instance is supplied through
        // this qualified super call.
        databaseAgent.super();
        this.dialog = masteryDialog;
        this.masteryId = masteryId;
        this.buff = commanderMasteryBuff;
    }

    @Override
    public void onSuccess(Object obj) {
        applyResult((MasteryDialog.MasteryResult) obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingIndicator.show(this.dialog.getContext());
    }

    @Override
    public MasteryDialog.MasteryResult runOnDatabase(DatabaseAdapter databaseAdapter) {
        GoalMastery mastery = MasteryDialog.loadGoalMastery(this.dialog, databaseAdapter, this.masteryId);
        // A chain id of 0 or below skips the chain query and passes an empty list to
        // loadMasteryEntries.
        List masteries = this.buff.chainId > 0 ? HCBaseApplication.currentComponentRegistry().getChainMasteries(databaseAdapter, this.buff.chainId) : Collections.EMPTY_LIST;
        List masteryEntries = MasteryDialog.loadMasteryEntries(this.dialog, databaseAdapter, masteries, this.masteryId);
        return new MasteryDialog.MasteryResult(mastery, masteryEntries);
    }

    public void applyResult(MasteryDialog.MasteryResult masteryResult) {
        MasteryDialog.showMasteryResult(this.dialog, this.buff, masteryResult);
        LoadingIndicator.dismiss();
    }
}
