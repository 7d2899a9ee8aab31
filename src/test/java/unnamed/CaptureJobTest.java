package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.capture.CaptureInProgressDialogFragment;
import jp.talveren.warofnations.dialog.morale.AddMoraleDialogFragment;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.util.PlayerMinimalBattleHelper;
import jp.talveren.warofnations.models.map.HexCoord;

/**
 * A capture in progress: the raiders occupy the player's new outpost; its hex's menu shows the
 * capture panel ("Your base is occupied."), whose info opens the capture in progress
 * (CaptureInProgressDialogFragment): the time to the next battle and both sides' forces from the
 * server's capture report (get_capture_details). The server tells the map of the new outpost
 * (MAP_SYNC) and the player of the occupation (SEND_GROWL). Its battle costs the outpost morale,
 * which the profile's bases tab adds back. Another player's outpost, a command center, is captured
 * from its menu's Capture as the player's third town, its items bought in the capture choice; at
 * the most towns, Nomad's next outpost's capture choice destroys it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CaptureJobTest {
    private static final int MORALE_BOOST = 3902;
    private static final HexCoord NOMAD_CAMP = new HexCoord(2, 1);
    private static final HexCoord NOMAD_NEW_CAMP = new HexCoord(0, 2);

    @Test
    public void anOccupiedOutpostShowsItsCaptureInProgress() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(OutpostJobTest.NPC_HEX, true);
            GameStart.waitUntil("the map does not load",
                    () -> HCApplication.getDataStore().worldMap.getHex(OutpostJobTest.NPC_HEX.column, OutpostJobTest.NPC_HEX.row) != null);

            // An outpost founded on the free hex (as OutpostJobTest founds it)
            OutpostJobTest.button(OutpostJobTest.tileMenu(activity, OutpostJobTest.SITE), StringIds.string_151).performClick();
            BuildOutpostDialogFragment build = OutpostJobTest.shown(activity, BuildOutpostDialogFragment.class);
            build.buyLayout.performClick();
            OutpostJobTest.shown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
            GameStart.waitUntil("the item is not bought", () -> build.establishButton.getVisibility() == View.VISIBLE);
            OutpostJobTest.afterDebounce(build.establishButton);
            build.establishButton.performClick();
            DynamicMapSegment site = segmentOf(OutpostJobTest.SITE);
            OutpostJobTest.sendArmyFromHome(activity);
            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
            GameStart.waitUntil("no outpost is founded", () -> HCApplication.getDataStore().getTownCount() == 2);
            // The server tells the map of the new town (MAP_SYNC): the map drops what it held there
            // and, looked at again, loads the hex anew.
            activity.moveToHex(OutpostJobTest.NPC_HEX, true);
            activity.moveToHex(OutpostJobTest.SITE, true);
            GameStart.waitUntil("the map does not show the outpost", () -> segmentOf(OutpostJobTest.SITE) != site
                    && "Outpost".equals(townAt(OutpostJobTest.SITE)));

            server.occupyOutpost();
            GameStart.waitUntil("the outpost is not occupied", () -> OutpostJobTest.outpost().occupiedPlayerId != 0);
            // The server's growl (SEND_GROWL): its toast tells the player, and its voice line plays.
            GameStart.waitUntil("no growl", () -> activity.toast != null && toastText(activity.toast.getView()).contains("occupied by the Raiders"));
            OutpostJobTest.tileMenu(activity, OutpostJobTest.NPC_HEX);
            BottomMenuDialogFragment tile = OutpostJobTest.tileMenu(activity, OutpostJobTest.SITE);
            GameStart.waitUntil("the capture panel does not show", () -> tile.capturePanel.panel.getVisibility() == View.VISIBLE);
            assertEquals("Your base is occupied.", tile.capturePanel.descriptionText.getText().toString());
            tile.capturePanel.infoButton.performClick();

            CaptureInProgressDialogFragment capture = OutpostJobTest.shown(activity, CaptureInProgressDialogFragment.class);
            GridView forces = capture.getView().findViewById(R.id.equipment_list);
            // A row for the outpost's commander, then rows of units: the raiders' beside the outpost's
            GameStart.waitUntil("the capture report does not come", () -> forces.getAdapter().getCount() > 2);
            assertTrue(((TextView) capture.getView().findViewById(R.id.item_name)).getText().toString().startsWith("Capture in progress"));
            assertTrue(((TextView) capture.getView().findViewById(R.id.time_text)).getText().toString().startsWith("Next battle in"));

            // The occupation's first battle costs the outpost morale; the profile's bases tab adds
            // morale to it: a Morale Boost bought for gold (towns' consume_item)
            server.passTime(1800);
            GameStart.waitUntil("the battle cost no morale", () -> OutpostJobTest.outpost().morale == 90);
            // (the HUD's Base button opens the profile on its bases tab)
            capture.dismiss();
            activity.findViewById(R.id.base_imagebutton).performClick();
            ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
            GameStart.waitUntil("the bases tab did not show", () -> profile.getView() != null && profile.getView().findViewById(ViewIds2.bases_listview) != null);
            ListView bases = profile.getView().findViewById(ViewIds2.bases_listview);
            GuildScreens.row(bases, 1).findViewById(ViewIds2.add_morale_button).performClick();
            AddMoraleDialogFragment morale = OutpostJobTest.shown(activity, AddMoraleDialogFragment.class);
            TextView score = morale.getView().findViewById(R.id.txt_morale_score);
            assertEquals("90/100", score.getText().toString());
            HorizontalListView items = morale.getView().findViewById(R.id.list);
            int boost = 0;
            while (((ItemWrapper) items.getAdapter().getItem(boost)).item.id != MORALE_BOOST) {
                boost++;
            }
            ((ViewGroup) items.getAdapter().getView(boost, null, items)).getChildAt(0).performClick();
            GameStart.waitUntil("the morale did not rise", () -> "100/100".equals(score.getText().toString()));
            assertEquals(100, OutpostJobTest.outpost().morale);

            // Nomad's outpost, another player's command center: its menu offers Capture. A third base
            // takes the game data's third town expansion's items, two Repair Kits the player lacks:
            // the capture choice shows them, their gold and Destroy. Closed, it drops the capture
            // (the hex's menu stays open under it); asked again, its Buy buys them and sends the
            // home town's army (send_army_to_attack), which fights the outpost's guards and captures
            // it: the report tells of the capture, and the outpost is the player's third town.
            jp.talveren.warofnations.dialog.HCDialogFragment.dismissAll();
            activity.clearBackStack();
            activity.moveToHex(NOMAD_CAMP, true);
            GameStart.waitUntil("the map does not load Nomad's outpost", () -> buildingAt(NOMAD_CAMP) != 0);
            OutpostJobTest.button(OutpostJobTest.tileMenu(activity, NOMAD_CAMP), StringIds.string_168).performClick();
            DestroyOutpostDialogFragment choice = OutpostJobTest.shown(activity, DestroyOutpostDialogFragment.class);
            assertEquals("Requires 2 Repair Kit", ((TextView) choice.getView().findViewById(ViewIds2.requirements_textview)).getText().toString());
            assertEquals("In inventory: 0/2", ((TextView) choice.getView().findViewById(ViewIds2.inventory_textview)).getText().toString());
            assertEquals("40", ((TextView) choice.getView().findViewById(ViewIds2.cost_textview)).getText().toString());
            assertEquals(View.VISIBLE, choice.buyButton.getVisibility());
            choice.close_button.performClick();
            GameStart.waitUntil("the capture choice stays", () -> GameStart.find(activity, DestroyOutpostDialogFragment.class) == null);
            // (a tap on the hex now closes its menu, as a tap on a selected hex does, and the next one opens it)
            BottomMenuDialogFragment camp = GameStart.find(activity, BottomMenuDialogFragment.class);
            assertTrue(camp.isAdded() && NOMAD_CAMP.equals(camp.hexCoord));
            OutpostJobTest.button(camp, StringIds.string_168).performClick();
            DestroyOutpostDialogFragment again = OutpostJobTest.shown(activity, DestroyOutpostDialogFragment.class);
            OutpostJobTest.afterDebounce(again.buyButton);
            again.buyButton.performClick();
            OutpostJobTest.shown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
            OutpostJobTest.sendArmyFromHome(activity);
            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            DynamicMapSegment loaded = segmentOf(NOMAD_CAMP);
            server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
            GameStart.waitUntil("the outpost is not captured", () -> ((List<PlayerMinimalBattle>) HCApplication.getDataStore().getFilteredBattles())
                    .stream().anyMatch(battle -> PlayerMinimalBattleHelper.getBattleType(battle) == PlayerMinimalBattleHelper.BattleType.BASE_CAPTURED));
            GameStart.waitUntil("the outpost is not the player's", () -> HCApplication.getDataStore().findTownAt(NOMAD_CAMP) != null);
            activity.moveToHex(OutpostJobTest.SITE, true);
            activity.moveToHex(NOMAD_CAMP, true);
            GameStart.waitUntil("the map does not show the player's town there", () -> segmentOf(NOMAD_CAMP) != loaded && segmentOf(NOMAD_CAMP) != null
                    && "Outpost".equals(townAt(NOMAD_CAMP)));

            // Nomad pitches a new outpost. The player holds three towns, where the game data's
            // expansions end: its capture choice is the max-bases one (Cancel and Destroy), whose
            // Destroy sends the army without items: the report tells of the capture, and the
            // outpost, destroyed, leaves the map.
            jp.talveren.warofnations.dialog.HCDialogFragment.dismissAll();
            activity.clearBackStack();
            server.nomadMoves(NOMAD_NEW_CAMP.column, NOMAD_NEW_CAMP.row);
            activity.moveToHex(NOMAD_NEW_CAMP, true);
            GameStart.waitUntil("the map does not load Nomad's new outpost", () -> buildingAt(NOMAD_NEW_CAMP) != 0);
            OutpostJobTest.button(OutpostJobTest.tileMenu(activity, NOMAD_NEW_CAMP), StringIds.string_168).performClick();
            DestroyOutpostDialogFragment maxBases = OutpostJobTest.shown(activity, DestroyOutpostDialogFragment.class);
            assertTrue(maxBases.getView().findViewById(ViewIds2.cancel_button) != null && maxBases.getView().findViewById(ViewIds2.requirements_textview) == null);
            maxBases.getView().findViewById(ViewIds2.destroy_button).performClick();
            OutpostJobTest.sendArmyFromHome(activity);
            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            DynamicMapSegment pitched = segmentOf(NOMAD_NEW_CAMP);
            server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
            GameStart.waitUntil("the new outpost is not captured", () -> ((List<PlayerMinimalBattle>) HCApplication.getDataStore().getFilteredBattles())
                    .stream().anyMatch(battle -> NOMAD_NEW_CAMP.equals(battle.location) && PlayerMinimalBattleHelper.getBattleType(battle) == PlayerMinimalBattleHelper.BattleType.BASE_CAPTURED));
            activity.moveToHex(OutpostJobTest.SITE, true);
            activity.moveToHex(NOMAD_NEW_CAMP, true);
            GameStart.waitUntil("the outpost stays on the map", () -> segmentOf(NOMAD_NEW_CAMP) != pitched && segmentOf(NOMAD_NEW_CAMP) != null
                    && segmentOf(NOMAD_NEW_CAMP).pendingMapJson != null && townAt(NOMAD_NEW_CAMP) == null);
        }
    }

    /** The building on the hex, as the map holds it (0 for none). */
    private static int buildingAt(HexCoord hex) {
        jp.talveren.warofnations.data.json.WorldHex shown = HCApplication.getDataStore().worldMap.getHex(hex.column, hex.row);
        return shown == null ? 0 : shown.buildingId;
    }

    /** The town's name on the hex, as the map's segment holding it last loaded it (get_map_data). */
    private static String townAt(HexCoord hex) {
        DynamicMapSegment segment = segmentOf(hex);
        JSONArray hexes = segment == null || segment.pendingMapJson == null ? null : segment.pendingMapJson.optJSONArray("hexes");
        for (int i = 0; hexes != null && i < hexes.length(); i++) {
            JSONObject shown = hexes.optJSONObject(i);
            if (shown.optInt("hex_x") == hex.column && shown.optInt("hex_y") == hex.row) {
                return shown.optString("town_name");
            }
        }
        return null;
    }

    /** The map's segment holding the hex (null before the map asks for it). */
    static DynamicMapSegment segmentOf(HexCoord hex) {
        TerrainGrid grid = HCApplication.getDataStore().worldMap.terrainGrid;
        return grid.segments.get(HexCoord.packCoords(Math.floorDiv(hex.column, grid.getSegmentSize()),
                Math.floorDiv(hex.row, grid.getSegmentSize())));
    }

    private static String toastText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(toastText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
