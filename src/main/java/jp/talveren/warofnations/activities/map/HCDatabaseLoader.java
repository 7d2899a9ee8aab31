package jp.talveren.warofnations.activities.map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;

/**
 * Caches the game data of the open database: the tables are read on the database agent's pool
 * thread, and the listener is told on the main thread once they are held.
 */
public class HCDatabaseLoader {

    final HCDatabaseLoaderListener listener;

    public HCDatabaseLoader(HCDatabaseLoaderListener listener) {
        this.listener = listener;
    }

    public void load() {
        DatabaseAgent agent = HCBaseApplication.databaseAgent;
        new CacheTask(agent).run();
    }

    public interface HCDatabaseLoaderListener {
        public void onDatabaseLoaded();
    }

    class CacheTask extends DatabaseAgent.VoidTask {

        CacheTask(DatabaseAgent agent) {
            agent.super();
        }

        @Override
        public void execute(DatabaseAdapter database) {
            HCBaseApplication.currentComponentRegistry().cacheData(database);
            // The research trees (techs, nodes, tabs) the research dialogs read
            HCApplication.getDataStore().reservesModel.loadAll(database);
            // The helicarrier's levels and army slots, which its armies' capacities read
            HCApplication.getDataStore().helicarrierModel.load(database);
        }

        @Override
        public void onSuccess() {
            HCDatabaseLoader.this.listener.onDatabaseLoaded();
        }
    }
}
