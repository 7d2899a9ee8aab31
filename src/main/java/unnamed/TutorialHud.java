package unnamed;

import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapView;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Watches the map view: reports scenesCreated once the map's scenes exist, and, once the game is up
 * and running, shows the tutorial's overlay while the tutorial runs (and ends it at once where the
 * build is configured to skip it).
 */
public class TutorialHud extends LifecycleComponent implements MapView.OnScenesCreatedListener {
    public final MapViewActivity activity;

    public TutorialHud(MapViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Create runs before the activity looks its map view up, so the view is found here.
     */
    @Override
    public void onCreate() {
        MapView mapView = this.activity.findViewById(ViewIds2.mapview);
        if (mapView != null) {
            mapView.setOnScenesCreatedListener(this);
        }
    }

    @Override
    public void onScenesCreated() {
        // The scenes are made on the render thread; the report goes out on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyListener("MapViewLifecycleComponent.scenesCreated");
            }
        });
    }

    /**
     * A reload (a world switch) starts the start-up's completions afresh; the scenes made at the
     * first start still stand, so they are reported again.
     */
    @Override
    public void onReset() {
        if (this.activity.mapView != null && this.activity.mapView.isSurfaceReady()) {
            notifyListener("MapViewLifecycleComponent.scenesCreated");
        }
    }

    @Override
    public void onCustomEvent(String action) {
        if ("MapViewLifecycleComponent.gameUpAndRunning".equals(action)) {
            refresh();
            // A build configured to skip the tutorial ends it here, once the map is up.
            if (HCBaseApplication.currentConfig().isTutorialSkipped() && !HCApplication.currentSettings().isTutorialDisabled()) {
                HCApplication.currentSettings().onMapReady(this.activity);
            }
        }
    }

    /**
     * The tutorial's overlay shows only while the tutorial runs. A build that skips the tutorial
     * never shows it: the end asked for at gameUpAndRunning comes with the server's answer, after
     * the refresh there.
     */
    public void refresh() {
        View overlay = this.activity.findViewById(ViewIds2.tutorial_overlay);
        if (overlay != null) {
            overlay.setVisibility(HCApplication.currentSettings().isTutorialDisabled()
                    || HCBaseApplication.currentConfig().isTutorialSkipped() ? View.GONE : View.VISIBLE);
        }
    }
}
