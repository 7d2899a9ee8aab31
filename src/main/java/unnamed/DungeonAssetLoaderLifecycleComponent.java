package unnamed;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Tells the HUD that the dungeons' static data is there once the database is cached.
 */
public class DungeonAssetLoaderLifecycleComponent extends LifecycleComponent {

    @Override
    public void onCustomEvent(String action) {
        if ("DungeonAssetLoaderLifecycleComponent.actionLoadDungeonAssets".equals(action)) {
            EventManager.getInstance().sendEvent("onDungeonStaticDataLoaded");
        }
    }
}
