/*
 * Database task that asks the data store's visibility query whether something is visible, then on
 * success queues a VisibilityUpdater on the building so the answer is applied through its event
 * queue.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;

public class VisibilityQueryAgent extends DatabaseAgent.ResultTask {

    public final BuildingDisplayBase building;

    public VisibilityQueryAgent(BuildingDisplayBase buildingDisplayBase, DatabaseAgent databaseAgent) {
        // Qualified super call, needed because ResultTask is an inner class of DatabaseAgent.
        databaseAgent.super();
        this.building = buildingDisplayBase;
    }

    @Override
    public Boolean runOnDatabase(DatabaseAdapter databaseAdapter) {
        return HCApplication.getDataStore().visibilityQuery.isVisible(databaseAdapter);
    }

    @Override
    public void onSuccess(Object result) {
        postVisibility((Boolean) result);
    }

    public void postVisibility(Boolean bool) {
        this.building.queueEvent(new VisibilityUpdater(this, bool));
    }
}
