package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class KingOfTheHillJobTest {
    /** The first hill: six hexes east of the world's centre. */
    private static final HexCoord HILL = new HexCoord(6, 0);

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
     * An alliance's player opens the running King of the Hill event from the events list: its
     * locations tab lists the hills the server places (get_towers: the game data's koh_hill, two of
     * tier 1 six hexes out from the world's centre), and a hill's Go closes the dialogs and takes
     * the map there. The hub's tutorial and rewards tab open on the way. An army takes the hill for
     * the alliance, and the hill's menu opens the hub on its allies tab.
     */
    @Test
    public void theHillsAreListedAndGoneTo() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildScreens.createAndClose(activity, "Hill Kings");

        EventHubs.open(activity, "King of the Hill");
        HoldoutDialogFragment hill = GameStart.waitFor(activity, HoldoutDialogFragment.class);
        // It opens on its rankings; the locations are its first tab.
        ((TabHost) hill.rootView.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        GameStart.waitUntil("the locations tab did not show", () -> hill.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_375)) != null);
        LocationsFragment locations = (LocationsFragment) hill.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_375));
        ListView list = locations.locationsList;
        GameStart.waitUntil("the hills did not come", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, locations.noEventTile.getVisibility());
        View row = GuildScreens.row(list, 0);
        assertEquals(activity.getString(StringIds.string_505), ((TextView) row.findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(ViewIds2.tier_textview)).getText().toString());

        // The hub's tutorial shows its picture, without OK; its close button closes it.
        hill.tutorialButton.performClick();
        GameStart.waitUntil("the tutorial did not show", () -> GameStart.find(hill, CommanderHelpDialog.class) != null
                && GameStart.find(hill, CommanderHelpDialog.class).getView() != null);
        CommanderHelpDialog tutorial = GameStart.find(hill, CommanderHelpDialog.class);
        assertEquals(View.GONE, tutorial.okayButton.getVisibility());
        tutorial.getCloseButton().performClick();
        GameStart.waitUntil("the tutorial did not close", () -> GameStart.find(hill, CommanderHelpDialog.class) == null);

        // The rewards tab: the game data's prize for the board's first ten, two Morale Boosts.
        assertEquals("Morale Boost", ((RewardEntry) EventHubs.rewards(activity, hill).playerPrizes.getItem(1)).reward.rewardName);
        ((TabHost) hill.rootView.findViewById(android.R.id.tabhost)).setCurrentTab(0);

        row.findViewById(ViewIds2.go_to_location_button).performClick();
        GameStart.waitUntil("the dialogs did not close", () -> GameStart.find(activity, HoldoutDialogFragment.class) == null
                && GameStart.find(activity, NewsDialogFragment.class) == null);
        assertFalse(activity.isInTownMode());

        // The hill, attacked by an army of the player's (send_army_to_attack_hill), is the
        // alliance's once the army is there; its menu's Event opens the hub on its allies tab,
        // which lists the army holding it
        WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
        GameStart.waitUntil("the map does not hold the hill", () -> scene.getTileType(HILL.column, HILL.row) == MapLayer.TileType.TYPE_ENEMY_BUILDING);
        BottomMenuDialogFragment hillMenu = OutpostJobTest.tileMenu(activity, HILL);
        // Its title goes on with its level, the hill's tier
        assertEquals("Holdout - Level 1", hillMenu.nameText.getText() + " " + hillMenu.levelText.getText());
        hillMenu.getAttackButton().performClick();
        OutpostJobTest.sendArmyFromHome(activity);
        GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
        DynamicMapSegment loaded = CaptureJobTest.segmentOf(HILL);
        server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
        GameStart.waitUntil("the army did not reach the hill", () -> HCApplication.getDataStore().armyModel.getArmies().get(0).hasReachedDestination);
        // The hill changed hands: the server tells the map (MAP_SYNC), which lets the hill's segment
        // go; looked at again (the camera moves away and back), the map loads the hill anew.
        WorldHexCache map = HCApplication.getDataStore().worldMap;
        GameStart.waitUntil("the map kept the hill's segment", () -> CaptureJobTest.segmentOf(HILL) != loaded);
        activity.moveToHex(OutpostJobTest.NPC_HEX, true);
        GameStart.waitUntil("the map did not move away", () -> map.getHex(OutpostJobTest.NPC_HEX.column, OutpostJobTest.NPC_HEX.row) != null);
        activity.moveToHex(HILL, true);
        long guildId = HCApplication.getDataStore().getGuild().guild.id;
        GameStart.waitUntil("the hill is not the alliance's", () -> map.getHex(HILL.column, HILL.row) != null
                && map.getHex(HILL.column, HILL.row).kohOccupyingGuildId == guildId);
        // (its Event button keeps its own listener, no tag)
        LinearLayout buttons = OutpostJobTest.tileMenu(activity, HILL).buttonContainer;
        GameStart.waitUntil("the hill's menu offers no event", () -> buttons.getChildCount() > 0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (activity.getString(StringIds.string_681).contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
            }
        }
        HoldoutDialogFragment held = OutpostJobTest.shown(activity, HoldoutDialogFragment.class);
        GameStart.waitUntil("the allies tab did not show", () -> GameStart.find(held, HoldoutAlliesFragment.class) != null
                && GameStart.find(held, HoldoutAlliesFragment.class).getView() != null);
        HoldoutAlliesFragment allies = GameStart.find(held, HoldoutAlliesFragment.class);
        assertEquals(1, allies.adapter.getCount());
        assertEquals(View.VISIBLE, allies.armiesList.getVisibility());
    }
}
