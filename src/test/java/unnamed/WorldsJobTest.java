package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.dialog.ChooseWorldForDeltaDialog;
import jp.talveren.warofnations.dialog.ConfirmPrimaryWorldForDeltaDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.settings.SettingsDialog;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import jp.talveren.warofnations.town.TownSensorTowerJobTest;

@RunWith(RobolectricTestRunner.class)
public class WorldsJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.makeDeltaWorld(2);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran lists the server's worlds from the settings, joins the one it has not played
     * (join_world), the game starts again in it (a delta world, whose building menus upgrade to the
     * top level at once), and it switches back to its first world (switch_world). The worlds merge:
     * it keeps one of them (merges_world_selection).
     */
    @Test
    public void aVeteranJoinsAWorldAndSwitchesBack() throws Exception {
        WoNActivity activity = GameStart.launch();
        ListView worlds = openWorlds(activity);
        assertEquals("Local", name(worlds, 0));
        assertEquals(View.VISIBLE, worlds.getChildAt(0).findViewById(ViewIds2.current_world_textview).getVisibility());
        assertEquals("Frontier", name(worlds, 1));
        // The map draws what the login brought (one frame a second under the dialogs) as the player
        // reads the list; then the player joins.
        activity.mapView.requestRender();
        MainMenuDialogFragment firstWorld = GameStart.find(activity, MainMenuDialogFragment.class);
        worlds.getChildAt(1).findViewById(ViewIds2.join_button).performClick();
        // Frontier is a delta world (the login's delta_worlds, which excluded_worlds_json keeps from
        // being a primary world): the player first names its primary world, Local, and confirms it
        // (choose_primary_player_id), then joins
        RecyclerView primary = GameStart.waitFor(activity, ChooseWorldForDeltaDialog.class).worldList;
        GameStart.waitUntil("the worlds are not offered as primary", () -> primary.getAdapter() != null);
        primary.measure(0, 0);
        primary.layout(0, 0, 1000, 1000);
        ((Switch) primary.getChildAt(0).findViewById(ViewIds2.select_primaryworld_for_delta)).setChecked(true);
        GameStart.find(activity, ChooseWorldForDeltaDialog.class).saveButton.performClick();
        GameStart.waitFor(activity, ConfirmPrimaryWorldForDeltaDialogFragment.class).confirmButton.performClick();
        // The new start shows its own main menu (GameStarterLifecycleComponent.finishStartup)
        GameStart.waitUntil("the game starts in the new world", () -> inWorld(2)
                && GameStart.find(activity, MainMenuDialogFragment.class) != null && GameStart.find(activity, MainMenuDialogFragment.class) != firstWorld);
        // The player closes the world list, the settings and the profile it left open.
        closeAll(activity);

        // In the delta world the command center's menu offers Upgrade to Max, which raises it at
        // once to its top level (upgrade_building_max), each level's costs paid
        double iron = HCApplication.getDataStore().player.resources.getAmountOrZero(1);
        TownSensorTowerJobTest.button(TownDemolishJobTest.tapHex(activity, ((WoNMapView) activity.mapView).mapScene, 4, 5),
                StringIds.upgrade_max).performClick();
        GameStart.waitUntil("the command center is not at its top level", () -> PlayerBuildings.getInstance().findBuildingAt(4, 5).upgradeRank == 3);
        assertEquals(iron - 400 - 600, HCApplication.getDataStore().player.resources.getAmountOrZero(1), 0);
        if (GameStart.find(activity, MainMenuDialogFragment.class) == null) {
            activity.findViewById(ViewIds2.main_menu_imagebutton).performClick();
        }

        worlds = openWorlds(activity);
        assertEquals("Frontier", name(worlds, 0));
        assertEquals(View.VISIBLE, worlds.getChildAt(1).findViewById(ViewIds2.resume_button).getVisibility());
        // The profile opened in the delta world (its alliances not turned off) shows the alliance panel
        PlayerProfileFragment personal = (PlayerProfileFragment) GameStart.find(activity, ProfileDialogFragment.class).getChildFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, personal.getView().findViewById(ViewIds2.guild_panel).getVisibility());
        activity.mapView.requestRender();
        MainMenuDialogFragment secondWorld = GameStart.find(activity, MainMenuDialogFragment.class);
        worlds.getChildAt(1).findViewById(ViewIds2.resume_button).performClick();
        GameStart.waitUntil("the game starts in the first world again", () -> inWorld(1)
                && GameStart.find(activity, MainMenuDialogFragment.class) != null && GameStart.find(activity, MainMenuDialogFragment.class) != secondWorld);
        closeAll(activity);

        // The two worlds merge into Heartland: the settings' World Merge lists both, the player
        // keeps Frontier, and closing sends the choice (merges_world_selection), listed again chosen.
        ListView merge = openMerge(activity);
        assertEquals("Heartland", ((TextView) merge.getChildAt(1).findViewById(ViewIds2.newworld_name_textview)).getText().toString());
        assertEquals("Frontier", name(merge, 1));
        merge.getChildAt(1).findViewById(ViewIds2.select_world_for_merge).performClick();
        GameStart.find(activity, WorldMergeDialogFragment.class).getView().findViewById(ViewIds2.close_button).performClick();
        GameStart.waitUntil("the merge list closes", () -> GameStart.find(activity, WorldMergeDialogFragment.class) == null);
        View worldMerge = GameStart.waitFor(activity, SettingsDialog.class).getView().findViewById(ViewIds2.world_merge_button);
        GameStart.waitUntil("the merge list opens again", () -> worldMerge.performClick() && GameStart.find(activity, WorldMergeDialogFragment.class) != null);
        ListView again = mergeList(activity);
        GameStart.waitUntil("Frontier is not kept", () -> ((Switch) again.getChildAt(1).findViewById(ViewIds2.select_world_for_merge)).isChecked());
    }

    private static void closeAll(WoNActivity activity) throws InterruptedException {
        for (Class<? extends HCDialogFragment> open : List.of(ChooseWorldDialog.class, SettingsDialog.class, ProfileDialogFragment.class)) {
            GameStart.find(activity, open).getView().findViewById(ViewIds2.close_button).performClick();
            GameStart.waitUntil("the dialog closes", () -> GameStart.find(activity, open) == null);
        }
    }

    /** The merge's worlds (the first merge's list), from the settings' World Merge. */
    private static ListView openMerge(WoNActivity activity) throws InterruptedException {
        tapSettings(activity, ViewIds2.world_merge_button);
        return mergeList(activity);
    }

    private static ListView mergeList(WoNActivity activity) throws InterruptedException {
        WorldMergeDialogFragment dialog = GameStart.waitFor(activity, WorldMergeDialogFragment.class);
        GameStart.waitUntil("the merges are listed", () -> dialog.adapter != null);
        ViewGroup merges = dialog.getView().findViewById(ViewIds2.world_merge_selection_listview);
        View group = dialog.adapter.getView(0, null, merges);
        ListView worlds = group.findViewById(ViewIds2.world_merge_listview);
        worlds.measure(0, 0);
        worlds.layout(0, 0, 1000, 1000);
        return worlds;
    }

    /** The worlds from the main menu's profile and its settings, the game running (the map drawing) as the player taps. */
    private static ListView openWorlds(WoNActivity activity) throws InterruptedException {
        tapSettings(activity, ViewIds2.change_world_button);
        ChooseWorldDialog dialog = GameStart.waitFor(activity, ChooseWorldDialog.class);
        ListView worlds = dialog.getView().findViewById(ViewIds2.world_listview);
        GameStart.waitUntil("the worlds are listed", () -> worlds.getAdapter() != null);
        worlds.measure(0, 0);
        worlds.layout(0, 0, 1000, 1000);
        return worlds;
    }

    /** The settings' button, from the main menu's profile. */
    static void tapSettings(WoNActivity activity, int button) throws InterruptedException {
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_profile).performClick();
        GameStart.waitFor(activity, ProfileDialogFragment.class).getView().findViewById(ViewIds2.settings_button).performClick();
        GameStart.waitFor(activity, SettingsDialog.class).getView().findViewById(button).performClick();
    }

    private static boolean inWorld(int id) {
        return HCApplication.getDataStore().worldInfo != null && HCApplication.getDataStore().worldInfo.id == id;
    }

    private static String name(ListView worlds, int row) {
        return ((TextView) worlds.getChildAt(row).findViewById(ViewIds2.name_textview)).getText().toString();
    }
}
