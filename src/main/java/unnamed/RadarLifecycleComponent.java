/*
 * Reacts to a single named custom event from the map activity's lifecycle by starting the radar
 * service through an explicit intent. Every other action is ignored.
 */
package unnamed;

import android.content.Intent;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;
import jp.talveren.warofnations.gamestart.RadarServiceWrapper;

/**
 * Starts the network radar service once the database is cached.
 */
public class RadarLifecycleComponent extends LifecycleComponent {
    public final MapViewActivity activity;

    public RadarLifecycleComponent(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomEvent(String action) {
        if ("RadarLifecycleComponent.startRadar".equals(action)) {
            // A repeat event starts the already running service again rather than a second
            // instance.
            this.activity.startService(new Intent(this.activity, RadarServiceWrapper.class));
        }
    }
}
