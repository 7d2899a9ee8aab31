package jp.talveren.warofnations.town;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import unnamed.BreakImmunityDialog;
import unnamed.BuildOutpostDialogFragment;
import unnamed.MainMenuDialogFragment;

/**
 * A veteran under a new player's immunity (its level's immunity hours, GameServer.newPlayerImmunity)
 * would build an outpost on a free world hex: the menu's Build Outpost warns first
 * (BreakImmunityDialog), and its cancel leaves the outpost unbuilt. (Its continue opens the outpost
 * dialog, BuildOutpostDialogFragment, whose layout is the armies area's.)
 */
@RunWith(RobolectricTestRunner.class)
public class TownBreakImmunityJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void anOutpostWarnsBeforeItEndsImmunity() throws Exception {
        server.newPlayerImmunity();
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;

        BottomMenuDialogFragment menu = TownDemolishJobTest.tapHex(activity, scene, 8, 8);
        for (int i = 0; i < menu.buttonContainer.getChildCount(); i++) {
            View button = menu.buttonContainer.getChildAt(i);
            if (activity.getString(R.string.string_151).equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        GameStart.waitFor(activity, BreakImmunityDialog.class).getView().findViewById(R.id.cancel_button).performClick();
        GameStart.waitUntil("the warning stayed", () -> GameStart.find(activity, BreakImmunityDialog.class) == null);
        assertNull(GameStart.find(activity, BuildOutpostDialogFragment.class));
    }
}
