/*
 * A database task that loads data from the current component registry with the supplied adapter
 * and merges it into the gold store dialog's data map.
 */
package jp.talveren.warofnations.dialog.gold;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

public class ResearchDataAgent extends DatabaseAgent.VoidTask {

    public final GoldStoreDialog dialog;

    public ResearchDataAgent(GoldStoreDialog dialog, DatabaseAgent agent) {
        // VoidTask is an inner class of DatabaseAgent, so this qualified super call ties each task
        // to the given agent.
        agent.super();
        this.dialog = dialog;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        GoldStoreDialog.getDataMap(this.dialog).putAll(HCBaseApplication.currentComponentRegistry().loadData(adapter));
    }
}
