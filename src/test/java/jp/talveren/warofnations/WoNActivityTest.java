package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.SplashDialogFragment;
import unnamed.GuildIntroDialogFragment;
import unnamed.LockboxOpenDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ProfileDialogFragment;
import unnamed.VipAddPointsDialog;

/**
 * The main activity as the launcher reaches it: the consent gate, then WoNActivity, whose
 * lifecycle components log in, load the game data and the map view's assets and show the main
 * menu over the town, all against the server stand-in on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WoNActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * One start, as the app's services are made once per process: the server is down for
     * maintenance first, so its message shows behind the splash with one OK, which retries: while
     * the server stays down the message shows again; once it is back the start goes through to the
     * main menu, the splash gone.
     */
    @Test
    public void theStartShowsMaintenanceThenLogsInLoadsTheGameDataAndAssetsAndShowsTheMainMenu() throws Exception {
        server.setMaintenance("Back in five minutes");
        WoNActivity activity = GameStart.launch();

        ErrorPopupDialogFragment first = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("Back in five minutes", ((TextView) first.getView().findViewById(R.id.description_text)).getText().toString());
        assertNotNull(GameStart.find(activity, SplashDialogFragment.class));
        assertEquals(1, oks(first.getView()));

        // OK while the server is still down retries, and the answer shows the message again.
        first.getView().findViewById(R.id.dialog_button).performClick();
        GameStart.waitUntil("the second maintenance answer shows no popup", () -> {
            ErrorPopupDialogFragment shown = GameStart.find(activity, ErrorPopupDialogFragment.class);
            return shown != null && shown != first && shown.getView() != null;
        });
        ErrorPopupDialogFragment popup = GameStart.find(activity, ErrorPopupDialogFragment.class);

        server.setMaintenance(null);
        popup.getView().findViewById(R.id.dialog_button).performClick();

        assertNotNull(GameStart.waitFor(activity, MainMenuDialogFragment.class));
        assertNull(GameStart.find(activity, SplashDialogFragment.class));
        assertTrue(activity.mapView instanceof WoNMapView);
        assertTrue(((WoNMapView) activity.mapView).mapScene.assetsLoaded);
        assertNotNull(HCApplication.getDataStore().getLoginResult());
        assertTrue(HCBaseApplication.isDatabaseLoaded());

        // The HUD's buttons: the profile picture opens the profile, Base its bases tab, Alliance the
        // alliance (the intro, for a player without one), VIP the VIP points, and Lockbox, shown once
        // the server names the player's lockbox event, that event
        assertEquals(0, tap(activity, R.id.profile_hud_image, ProfileDialogFragment.class).getTabHost().getCurrentTab());
        assertEquals(2, tap(activity, R.id.base_imagebutton, ProfileDialogFragment.class).getTabHost().getCurrentTab());
        tap(activity, R.id.alliance_group, GuildIntroDialogFragment.class);
        tap(activity, R.id.hud_vip_button, VipAddPointsDialog.class);
        GameStart.waitUntil("no lockbox button", () -> activity.findViewById(R.id.lockbox_button).getVisibility() == View.VISIBLE);
        tap(activity, R.id.lockbox_button, LockboxOpenDialog.class);
    }

    /** Taps the HUD's button and returns the screen it opens, then closes it (as its close button does). */
    private static <T extends DialogFragment> T tap(WoNActivity activity, int button, Class<T> screen) throws InterruptedException {
        activity.findViewById(button).performClick();
        T shown = GameStart.waitFor(activity, screen);
        shown.dismiss();
        GameStart.waitUntil(screen.getSimpleName() + " stayed", () -> GameStart.find(activity, screen) == null);
        return shown;
    }

    /** How many OK labels the view shows. */
    private static int oks(View view) {
        int count = view instanceof TextView && "OK".contentEquals(((TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += oks(((ViewGroup) view).getChildAt(i));
        }
        return view.getVisibility() == View.VISIBLE ? count : 0;
    }
}
