package jp.talveren.warofnations.dialog.gold;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

/**
 * Does the same as ResearchDataAgent: loaded entries are merged into the dialog's map, replacing
 * any with equal keys.
 */
public class BuildingDataAgent extends DatabaseAgent.VoidTask {

    public final GoldDialog dialog;

    public BuildingDataAgent(GoldDialog dialog, DatabaseAgent agent) {
        agent.super();
        this.dialog = dialog;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        GoldDialog.getDataMap(this.dialog).putAll(HCBaseApplication.currentComponentRegistry().loadData(adapter));
    }
}
