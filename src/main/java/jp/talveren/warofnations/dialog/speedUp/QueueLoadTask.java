/*
 * Gathers the speed-up items for one map key, and also the building's queued count when a building
 * is given. It then sorts the items and reports both values to the owning SpeedUpDataAgent.
 * execute fills items and queuedCount and onSuccess reads them, so onSuccess relies on execute
 * having run first.
 */
package jp.talveren.warofnations.dialog.speedUp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;

public class QueueLoadTask extends DatabaseAgent.VoidTask {

    public final String query;
    public final String mapKey;
    public final long buildingId;

    public List items;
    public int queuedCount = 0;

    public final SpeedUpDataAgent outer;

    public QueueLoadTask(SpeedUpDataAgent outer, DatabaseAgent agent, long buildingId, String query, String mapKey) {
        // This qualified superclass call is needed because VoidTask is an inner class of
        // DatabaseAgent, so agent becomes its enclosing instance.
        agent.super();
        this.outer = outer;
        this.buildingId = buildingId;
        this.query = query;
        this.mapKey = mapKey;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        // A buildingId of zero or below skips the count and leaves queuedCount at 0.
        if (buildingId > 0) {
            queuedCount = SpeedUpDataAgent.queryQueuedCount(outer, adapter, buildingId);
        }

        Map<String,List> componentMap = HCBaseApplication.currentComponentRegistry().queryItemMap(adapter, query);
        if (componentMap.containsKey(mapKey)) {
            items = componentMap.get(mapKey);
        }
        else {
            // A missing key yields an empty list, so the sort and the callback never see null.
            items = new ArrayList();
        }
    }

    @Override
    public void onSuccess() {
        Collections.sort(items, new FinishTimeComparator(QueueLoadTask.this));
        outer.onItemsLoaded(items, queuedCount);
    }
}
