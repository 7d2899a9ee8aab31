package jp.talveren.warofnations;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.MainMenuDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class TownBuildingJobTest {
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
    public void build() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;
        for (int x = 1; x <= 7; x++) {
            for (int y = 2; y <= 8; y++) {
                System.out.println("TILE " + x + "," + y + " " + scene.mapLayer.getTileType(x, y));
            }
        }
        scene.onTileTapped(HexUtil.worldPosCenterOfHex(4, 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameStart.waitFor(activity, BottomMenuDialogFragment.class));
    }
}
