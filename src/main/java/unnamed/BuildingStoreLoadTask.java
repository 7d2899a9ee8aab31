/*
 * Runs the store query through the database agent and passes the result to the dialog if it
 * succeeds.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment;

/**
 * Loads the buildings the store sells, in display order, and hands them to the building store
 * dialog.
 */
public class BuildingStoreLoadTask extends DatabaseAgent.ResultTask<List<Building>> {
    public final BuildingStoreDialogFragment dialog;

    public BuildingStoreLoadTask(BuildingStoreDialogFragment dialog) {
        // ResultTask is an inner class of DatabaseAgent, so this qualified super call binds the
        // task to the application's agent.
        HCBaseApplication.databaseAgent.super();
        this.dialog = dialog;
    }

    @Override
    public List<Building> runOnDatabase(DatabaseAdapter database) {
        return HCBaseApplication.currentComponentRegistry().getBuildingsInStore(database);
    }

    @Override
    public void onSuccess(List<Building> buildings) {
        // The list goes to the dialog given at construction.
        this.dialog.showBuildings(buildings);
    }
}
