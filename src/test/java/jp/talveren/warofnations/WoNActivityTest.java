package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.provider.FirebaseInitProvider;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.SplashDialogFragment;
import unnamed.MainMenuDialogFragment;

/**
 * The main activity as the launcher reaches it: the consent gate, then WoNActivity, whose
 * lifecycle components log in, load the game data and the map view's assets and show the main
 * menu over the town, all against the server stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WoNActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        HCBaseApplication.currentConfig().setOverrideName("http://localhost:" + server.port() + "/hc/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Android starts the manifest's content providers with the app; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * One start, as the app's services are made once per process: the server is down for
     * maintenance first, so its message shows behind the splash and its button retries; then the
     * start goes through to the main menu, the splash gone.
     */
    @Test
    public void theStartShowsMaintenanceThenLogsInLoadsTheGameDataAndAssetsAndShowsTheMainMenu() throws Exception {
        server.setMaintenance("Back in five minutes");
        WoNActivity activity = launch();

        ErrorPopupDialogFragment popup = waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("Back in five minutes", ((TextView) popup.getView().findViewById(R.id.description_text)).getText().toString());
        assertNotNull(find(activity, SplashDialogFragment.class));

        server.setMaintenance(null);
        popup.getView().findViewById(R.id.dialog_button).performClick();

        assertNotNull(waitFor(activity, MainMenuDialogFragment.class));
        assertNull(find(activity, SplashDialogFragment.class));
        assertTrue(activity.mapView instanceof WoNMapView);
        assertTrue(((WoNMapView) activity.mapView).mapScene.assetsLoaded);
        assertNotNull(HCApplication.getDataStore().getLoginResult());
        assertTrue(HCBaseApplication.isDatabaseLoaded());
    }

    /** PermissionActivity's continue button, then the WoNActivity it starts. */
    private static WoNActivity launch() {
        Activity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(StartMain.CONFIRM_BUTTON).performClick();
        Intent next = shadowOf(permission).getNextStartedActivity();
        assertEquals(WoNActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WoNActivity.class, next).setup().get();
    }

    /** Runs the main looper until a fragment of the type shows, for at most a minute. */
    private static <T extends Fragment> T waitFor(WoNActivity activity, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T fragment = find(activity, type);
            if (fragment != null) {
                return fragment;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    private static <T extends Fragment> T find(WoNActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
