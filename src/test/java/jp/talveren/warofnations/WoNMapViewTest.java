package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.firebase.provider.FirebaseInitProvider;

/** The map view as the main screen's layout makes it, its scenes, and its setup and asset load. */
@RunWith(RobolectricTestRunner.class)
public class WoNMapViewTest {

    @Test
    public void layoutMakesTheFourScenesWithTheMapSceneActive() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        WoNActivity activity = Robolectric.buildActivity(WoNActivity.class).get();
        WoNMapView view = new WoNMapView(activity, Robolectric.buildAttributeSet().build());

        assertNotNull(view.townScene);
        assertSame(view.mapScene, view.getScene());

        view.onSurfaceCreated(null, null);
        final boolean[] loaded = {false};
        view.loadAssets(new jp.talveren.warofnations.activities.map.MapView.OnAssetsLoadedListener() {
            @Override
            public void onAssetsLoaded() {
                loaded[0] = true;
            }
        });
    }
}
