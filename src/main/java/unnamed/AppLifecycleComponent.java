package unnamed;

import com.adjust.sdk.Adjust;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Tells the attribution SDK when the game comes to the front and when it leaves it.
 */
public class AppLifecycleComponent extends LifecycleComponent {
    public final MapViewActivity activity;

    public AppLifecycleComponent(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }
}
