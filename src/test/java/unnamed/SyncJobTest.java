package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

/**
 * The syncs on their schedules: the player sync (SchedulerTask, started with the map's
 * schedulers, every player_sync_interval seconds of the login) brings, with no tap, a commander the
 * server gave; the map sync brings the player's new name (the profile's rename) to the home hex's
 * map data once its segment, stale, is in view again (get_map_data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SyncJobTest {
    private static final HexCoord HOME = new HexCoord(4, 4);
    /** The NPC's hex, in the home hex's map segment. */
    private static final HexCoord NPC_HEX = new HexCoord(7, 4);
    /** A hex beside the home hex, in the same map segment. */
    private static final HexCoord NEAR_HOME = new HexCoord(5, 4);

    @Test
    public void thePlayerAndTheMapSyncOnTheirSchedules() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.setPlayerSyncInterval(1);
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            int held = HCApplication.getDataStore().unitManager.getCommanders().size();
            server.addCommander(3);
            GameStart.waitUntil("the player sync does not bring the commander",
                    () -> HCApplication.getDataStore().unitManager.getCommanders().size() == held + 1);

            menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(NPC_HEX, true);
            GameStart.waitUntil("the map does not load", () -> homeName() != null);
            assertEquals("Commander", homeName());
            activity.showHudFragment();
            GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_profile).performClick();
            ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
            GameStart.waitUntil("the personal tab shows", () -> !profile.getChildFragmentManager().getFragments().isEmpty());
            PlayerProfileFragment personal = (PlayerProfileFragment) profile.getChildFragmentManager().getFragments().get(0);
            personal.getView().findViewById(ViewIds2.player_panel).findViewById(ViewIds2.edit_name_button).performClick();
            GameStart.waitUntil("the name dialog shows", () -> HCDialogFragment.findByClass(ChangeNameDialog.class) != null);
            ChangeNameDialog change = (ChangeNameDialog) HCDialogFragment.findByClass(ChangeNameDialog.class);
            change.nameEditText.setText("Vey");
            change.changeButton.performClick();
            GameStart.waitUntil("the name is not changed", () -> HCDialogFragment.findByClass(ChangeNameDialog.class) == null);

            // Time passes on the device's clock past the segment's freshness (15 seconds after its
            // load); the player looks at the map again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            GameStart.waitFor(activity, MainMenuDialogFragment.class).getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(NEAR_HOME, true);
            GameStart.waitUntil("the map sync does not bring the new name", () -> "Vey".equals(homeName()));
        }
    }

    /** The player's name on the home hex, as the map's segment holding it last loaded it (get_map_data). */
    private static String homeName() {
        TerrainGrid grid = HCApplication.getDataStore().worldMap.terrainGrid;
        DynamicMapSegment segment = grid.segments.get(HexCoord.packCoords(Math.floorDiv(HOME.column, grid.getSegmentSize()),
                Math.floorDiv(HOME.row, grid.getSegmentSize())));
        JSONArray hexes = segment == null || segment.pendingMapJson == null ? null : segment.pendingMapJson.optJSONArray("hexes");
        for (int i = 0; hexes != null && i < hexes.length(); i++) {
            JSONObject hex = hexes.optJSONObject(i);
            if (hex.optInt("hex_x") == HOME.column && hex.optInt("hex_y") == HOME.row) {
                return hex.optString("player_name");
            }
        }
        return null;
    }
}
