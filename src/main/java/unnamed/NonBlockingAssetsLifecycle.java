package unnamed;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.warofnations.gamestart.components.GuildTownViewAssetLoader;

/**
 * Loads the assets the game can start without, once the database is cached: the guild town's
 * building atlases download in the background, and opening the guild town waits for them.
 */
public class NonBlockingAssetsLifecycle extends LifecycleComponent {
    public final MapViewActivity activity;

    public NonBlockingAssetsLifecycle(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomEvent(String action) {
        if ("LoadNonBlockingAssetsLifeCycle.loadGuildTownViewAssets".equals(action)) {
            new GuildTownViewAssetLoader().startLoading();
        }
    }
}
