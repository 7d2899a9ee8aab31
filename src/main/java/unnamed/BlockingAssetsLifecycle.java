/*
 * Holds a start-up step until two kinds of loading finish: files downloaded through the user
 * prefs' async loader, and the map view's own assets. The loader callbacks add a URL to
 * pendingAssets when a download starts and remove it on success or failure. The map view's
 * callback sets mapAssetsLoaded. After each completion, checkAllAssetsLoaded notifies the listener
 * once both are satisfied. Custom events naming the battle or map-view step start the loading, so
 * callers decide the order.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapView;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

/**
 * Lifecycle component that loads blocking assets and reports when all of them are loaded.
 */
public class BlockingAssetsLifecycle extends LifecycleComponent implements LoaderListener {
    public static final String TAG = "";
    /**
     * URLs whose downloads have started but not finished. Because it is a set, a URL requested
     * twice is tracked once and cleared by its first completion.
     */
    public final Set pendingAssets = new HashSet();
    /**
     * Set only by the map view's completion callback and cleared by onReset; checkAllAssetsLoaded
     * requires it to be true.
     */
    public boolean mapAssetsLoaded;
    public final MapViewActivity mapViewActivity;

    public BlockingAssetsLifecycle(MapViewActivity mapViewActivity) {
        this.mapViewActivity = mapViewActivity;
    }

    @Override
    public void onStart(String url, Object params) {
        // requestAsset passes null params, so the cast to Void succeeds; a non-null value would
        // throw ClassCastException.
        this.onAssetStarted(url, (Void) params);
    }

    public void onAssetStarted(String url, Void params) {
        pendingAssets.add(url);
    }

    public void onAssetProgress(String url, Void params, Integer progress) {
    }

    @Override
    public void onLoadProgress(String url, Object params, Integer progress) {
        this.onAssetProgress(url, (Void) params, progress);
    }

    @Override
    public void onLoaded(String url, Object params, Object file) {
        this.onAssetLoaded(url, (Void) params, (File) file);
    }

    public void onAssetLoaded(String url, Void params, File file) {
        // The removal must come before the check, because the check reads the set and the last
        // finished download would otherwise not trigger notification.
        pendingAssets.remove(url);
        checkAllAssetsLoaded();
    }

    public void onAssetNotFound(String url, Void params, int failureCode) {
        // A failed download still counts as finished, so one missing file does not stall the step;
        // the failure is only logged.
        pendingAssets.remove(url);
        Log.w(TAG, "Could not find asset files for path " + url);
        checkAllAssetsLoaded();
    }

    @Override
    public void onLoadFailed(String url, Object params, int failureCode) {
        this.onAssetNotFound(url, (Void) params, failureCode);
    }

    @Override
    public void onCustomEvent(String payload) {
        if ("LoadBlockingAssetsLifeCycle.loadBattleAssets".equals(payload)) {
            loadBattleAssets();
        } else if ("LoadBlockingAssetsLifeCycle.loadMapViewAssets".equals(payload)) {
            loadMapViewAssets();
        }
    }

    @Override
    public void onReset() {
        // Only the map flag is cleared; URLs still in pendingAssets stay tracked.
        mapAssetsLoaded = false;
    }

    public void loadBattleAssets() {
        String server = HCBaseApplication.currentConfig().getServerUrl();
        this.requestAsset(server, ImagePaths.getBattleDetailsAnimationPath(false));
        this.requestAsset(server, ImagePaths.getBattleDetailsAnimationPath(true));
        this.requestAsset(server, ImagePaths.getBattleEffectsAnimationPath(false));
        this.requestAsset(server, ImagePaths.getBattleEffectsAnimationPath(true));
        this.requestAsset(server, ImagePaths.getMissileAnimationPath(false));
        this.requestAsset(server, ImagePaths.getMissileAnimationPath(true));
        this.requestAsset(server, ImagePaths.getUnitAnimationJsonPath("animations"));
        this.requestAsset(server, ImagePaths.getUnitAnimationJsonPath("projectiles"));
    }

    public final void loadMapViewAssets() {
        MapView mapView = this.mapViewActivity.mapView;
        // With no map view nothing is requested and mapAssetsLoaded stays false, so no
        // notification can fire until this runs again with a view present.
        if (mapView != null) {
            mapView.loadAssets(new MapView.OnAssetsLoadedListener() {
                @Override
                public void onAssetsLoaded() {
                    mapAssetsLoaded = true;
                    checkAllAssetsLoaded();
                }
            });
        }
    }

    public final void checkAllAssetsLoaded() {
        // Sends the event each time both conditions hold, so every later completion that empties
        // the set again sends it again.
        if (this.pendingAssets.isEmpty() && this.mapAssetsLoaded) {
            this.notifyListener("LoadBlockingAssetsLifeCycle.onAssetsLoaded");
        }
    }

    public final void requestAsset(String server, String assetPath) {
        // Passes this object as the LoaderListener, so its onStart, onLoaded and onLoadFailed
        // receive this request's events.
        HCBaseApplication.currentUserPrefs().loadAsync(File.class, server, assetPath, null, this);
    }
}
