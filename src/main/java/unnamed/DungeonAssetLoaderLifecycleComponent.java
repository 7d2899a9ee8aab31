package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Once the database is cached, loads the dungeons' static data (portals, dungeons, nodes, their
 * requirements and rewards) into the data store's DungeonManager, which then follows the world
 * events and tells the HUD that the dungeons' static data is there.
 */
public class DungeonAssetLoaderLifecycleComponent extends LifecycleComponent {

    @Override
    public void onCustomEvent(String action) {
        if ("DungeonAssetLoaderLifecycleComponent.actionLoadDungeonAssets".equals(action)) {
            final DungeonManager dungeons = HCApplication.getDataStore().payloadHandler;
            HCBaseApplication.databaseAgent.new VoidTask() {
                @Override
                public void execute(DatabaseAdapter database) {
                    dungeons.load(database);
                }

                @Override
                public void onSuccess() {
                    dungeons.registerEvents();
                    dungeons.onStaticDataLoaded();
                }
            }.run();
        }
    }
}
