package unnamed;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Keeps the world's state in step while the activity runs: a refresh asks the server for the
 * world buffs and tells the listeners the world events changed.
 */
public class WorldRadar extends LifecycleComponent {
    public final MapViewActivity activity;

    public WorldRadar(MapViewActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        ServerCommands.getAllWorldBuffs(new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                EventManager.getInstance().sendEvent("onWorldEventsChanged");
            }
        });
    }
}
