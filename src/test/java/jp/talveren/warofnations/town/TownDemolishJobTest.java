package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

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
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.BuildingDemolishDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.PlayerBuildings;

/**
 * A veteran demolishes the command center beside the town center and thinks better of it: the
 * tile menu's Demolish opens the demolition dialog, whose button asks first and then sends
 * demolish_building; the building's menu then offers Cancel, which sends cancel_demolish_building
 * and leaves it standing.
 */
@RunWith(RobolectricTestRunner.class)
public class TownDemolishJobTest {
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
    public void aDemolitionIsStartedAndCancelled() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;

        BottomMenuDialogFragment menu = tapHex(activity, scene, 4, 5);
        menu.demolishButton.performClick();
        BuildingDemolishDialog demolish = GameStart.waitFor(activity, BuildingDemolishDialog.class);
        demolish.getView().findViewById(R.id.demolish_button).performClick();
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the demolition did not start", () -> "demolishing".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        assertNull(GameStart.find(activity, BuildingDemolishDialog.class));

        // The demolishing building's menu: Cancel stops it
        tapHex(activity, scene, 4, 5).cancelButton.performClick();
        GameStart.waitUntil("the demolition was not cancelled", () -> "idle".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        assertEquals(1, PlayerBuildings.getInstance().findBuildingAt(4, 5).upgradeRank);
    }

    /**
     * Taps the hex and waits for its tile menu. A tap on the hex whose menu is open closes it, as on
     * the device; then the hex is tapped again.
     */
    public static BottomMenuDialogFragment tapHex(WoNActivity activity, WoNMapScene scene, int x, int y) throws InterruptedException {
        BottomMenuDialogFragment open = GameStart.find(activity, BottomMenuDialogFragment.class);
        scene.onTileTapped(HexUtil.worldPosCenterOfHex(x, y));
        GameStart.waitUntil("the tile menu stayed", () -> GameStart.find(activity, BottomMenuDialogFragment.class) != open);
        if (GameStart.find(activity, BottomMenuDialogFragment.class) == null) {
            scene.onTileTapped(HexUtil.worldPosCenterOfHex(x, y));
            GameStart.waitUntil("no tile menu", () -> GameStart.find(activity, BottomMenuDialogFragment.class) != null);
        }
        return GameStart.find(activity, BottomMenuDialogFragment.class);
    }

    /**
     * The button of the hex's menu that shows the label, once the map holds the hex as the type. The
     * map empties and refills the hexes it holds as segments load (WorldHexCache.loadHexesIn), so a
     * tap meanwhile finds the hex empty and its menu lacks the hex's buttons; the player taps again.
     */
    public static View tapHexFor(WoNActivity activity, WoNMapScene scene, int x, int y, MapLayer.TileType type, String label) throws InterruptedException {
        for (int tap = 0; tap < 3; tap++) {
            GameStart.waitUntil("the map does not hold the hex as " + type, () -> scene.getTileType(x, y) == type);
            BottomMenuDialogFragment menu = tapHex(activity, scene, x, y);
            GameStart.waitUntil("the tile menu shows nothing", () -> menu.getView() != null);
            for (int i = 0; i < menu.buttonContainer.getChildCount(); i++) {
                View child = menu.buttonContainer.getChildAt(i);
                if (child instanceof TextView && label.contentEquals(((TextView) child).getText())) {
                    return child;
                }
            }
        }
        throw new AssertionError("the hex's menu offers no " + label);
    }

    /**
     * A player's pause before the next tap on the same screen, whose buttons (DebouncedClickListener,
     * FilteredOnClickListener) drop the taps of the half second after one.
     */
    static void pause() throws InterruptedException {
        long tapped = SystemClock.uptimeMillis();
        GameStart.waitUntil("the clock stood still", () -> SystemClock.uptimeMillis() > tapped + 500);
    }

    /** A shown fragment of the type, in the activity or inside another fragment (a tab's dialogs). */
    static <T extends Fragment> T shown(WoNActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            T inside = fragment.isAdded() ? shown(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** Waits until a fragment of the type shows anywhere (see shown). */
    public static <T extends Fragment> T waitShown(WoNActivity activity, Class<T> type) throws InterruptedException {
        GameStart.waitUntil(type.getSimpleName() + " did not show", () -> shown(activity, type) != null);
        return shown(activity, type);
    }
}
