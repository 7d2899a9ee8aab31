package unnamed;

import static org.junit.Assert.assertEquals;
import android.view.View;
import android.view.ViewGroup;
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
import jp.talveren.warofnations.dialog.tos.TosLeagueDialog;
import jp.talveren.warofnations.dialog.tos.TosRewardDialog;
import jp.talveren.warofnations.dialog.tos.TosRoundRewardFragment;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TowerOfStrengthJobTest {
    /** The league's first tower: nine hexes east of the world's centre. */
    private static final HexCoord TOWER = new HexCoord(9, 0);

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
     * The Tower of Strength has begun (a day after the other events): its hub looks the player's
     * league up (get_player_league_info) and opens the towers, whose league filter learns the
     * event's leagues (get_league_info). Opened again, the towers show the league's ranking tab,
     * which asks for the running round (get_round_info): round 1, by which the towers are open, and
     * whose prizes list the towers' round rewards; the events' boards gain the tower's tab. An
     * alliance's army takes a tower from the locations tab's Go (the tower's menu then opens its
     * allies) and holds it to the round's end, when its reward shows as the round's win, whose
     * button opens the towers again.
     */
    @Test
    public void theTowersRoundIsAskedForAndOpensTheTowersBoard() throws Exception {
        server.passTime(86400 + 60);
        WoNActivity activity = GameStart.launch();
        GuildScreens.createAndClose(activity, "Tower Guards");
        EventHubs.open(activity, "Tower of Strength");
        TosLeagueDialog towers = GameStart.waitFor(activity, TosLeagueDialog.class);
        GameStart.waitUntil("the leagues did not come", () -> HCApplication.getDataStore().currentSession().size() == 1);
        assertEquals(false, WarRules.isEnabled());
        close(activity, towers);

        EventHubs.open(activity, "Tower of Strength");
        TosLeagueDialog again = GameStart.waitFor(activity, TosLeagueDialog.class);
        GameStart.waitUntil("the league tab did not show", () -> again.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_league_rank, 1)) != null);
        TosLeaderboardFragment league = (TosLeaderboardFragment) again.childFragmentManager.findFragmentByTag(
                activity.getString(StringIds.string_league_rank, 1));
        GameStart.waitUntil("the round did not come", () -> league.roundTextView != null && ": ROUND 1".equals(league.roundTextView.getText().toString()));
        // The board's title line: the event's title, then its round
        assertEquals("Tower of Strength: ROUND 1", league.titleTextView.getText().toString() + league.roundTextView.getText());
        assertEquals(true, WarRules.isTowerEnabled());
        // The board's prizes are what a tower gives at a round's end, by tier (game data
        // tower_template): tier 1, two Field Manuals.
        league.getView().findViewById(ViewIds2.prizes_button).performClick();
        TosRoundRewardFragment rewards = GameStart.waitFor(activity, TosRoundRewardFragment.class);
        assertEquals(1, rewards.adapter.getCount());
        View tier = rewards.adapter.getView(0, null, rewards.listView);
        assertEquals("TOWER OF STRENGTH : TIER 1", ((TextView) tier.findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals("Rewards include x2 Field Manual.", ((TextView) tier.findViewById(ViewIds2.pct_extra_textview)).getText().toString());
        rewards.getCloseButton().performClick();
        close(activity, again);

        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_ranking).performClick();
        EventTabsDialog boards = GameStart.waitFor(activity, EventTabsDialog.class);
        boards.getTabHost().setCurrentTabByTag("Tower of Strength");
        GameStart.waitUntil("the tower's board did not come", () -> boards.findChildFragment("Tower of Strength") instanceof TosLeaderboardFragment);
        boards.getCloseButton().performClick();
        GameStart.waitUntil("the boards did not close", () -> GameStart.find(activity, EventTabsDialog.class) == null);

        // The locations tab lists the league's towers (get_towers: tower_allocation's two of tier
        // 1, nine hexes out from the world's centre); a tower's Go takes the map there
        EventHubs.open(activity, "Tower of Strength");
        TosLeagueDialog third = GameStart.waitFor(activity, TosLeagueDialog.class);
        String locationsTab = activity.getString(StringIds.string_375);
        GameStart.waitUntil("the towers did not load", () -> third.rootView != null);
        ((TabHost) third.rootView.findViewById(android.R.id.tabhost)).setCurrentTabByTag(locationsTab);
        GameStart.waitUntil("the towers are not listed", () -> third.childFragmentManager.findFragmentByTag(locationsTab) != null
                && ((LocationsFragment) third.childFragmentManager.findFragmentByTag(locationsTab)).locationsList.getCount() == 2);
        ListView towerList = ((LocationsFragment) third.childFragmentManager.findFragmentByTag(locationsTab)).locationsList;
        GuildScreens.row(towerList, 0).findViewById(ViewIds2.go_to_location_button).performClick();
        GameStart.waitUntil("the dialogs did not close", () -> GameStart.find(activity, TosLeagueDialog.class) == null
                && GameStart.find(activity, NewsDialogFragment.class) == null);

        // The tower's menu offers Attack; the army (send_army_to_attack_event_entity) takes the
        // tower for the alliance once there and holds it
        WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
        GameStart.waitUntil("the map does not hold the tower", () -> scene.getTileType(TOWER.column, TOWER.row) == MapLayer.TileType.TYPE_TOS_TOWER);
        OutpostJobTest.tileMenu(activity, TOWER).getAttackButton().performClick();
        OutpostJobTest.sendArmyFromHome(activity);
        GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
        server.passTime(HCApplication.getDataStore().armyModel.getArmies().get(0).deltaTotalTimeToDestination);
        GameStart.waitUntil("the army did not reach the tower", () -> HCApplication.getDataStore().armyModel.getArmies().get(0).hasReachedDestination);
        // The map drops what it held (MAP_SYNC) and, looked at again, loads the tower anew: the
        // alliance's, and its menu's Event opens the towers on the allies tab, which lists the
        // army holding it
        GameStart.waitUntil("the map did not drop the tower", () -> HCApplication.getDataStore().worldMap.getHex(TOWER.column, TOWER.row) == null);
        activity.moveToHex(OutpostJobTest.NPC_HEX, true);
        GameStart.waitUntil("the map did not move", () -> HCApplication.getDataStore().worldMap.getHex(OutpostJobTest.NPC_HEX.column, OutpostJobTest.NPC_HEX.row) != null);
        activity.moveToHex(TOWER, true);
        long guildId = HCApplication.getDataStore().getGuild().guild.id;
        GameStart.waitUntil("the tower is not the alliance's", () -> HCApplication.getDataStore().worldMap.getHex(TOWER.column, TOWER.row) != null
                && HCApplication.getDataStore().worldMap.getHex(TOWER.column, TOWER.row).eventOccupyingGuildId == guildId);
        LinearLayout buttons = OutpostJobTest.tileMenu(activity, TOWER).buttonContainer;
        GameStart.waitUntil("the tower's menu offers no event", () -> buttons.getChildCount() > 0);
        assertEquals(activity.getString(StringIds.string_681), ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        TosLeagueDialog held = OutpostJobTest.shown(activity, TosLeagueDialog.class);
        GameStart.waitUntil("the allies tab did not show", () -> GameStart.find(held, HoldoutAlliesFragment.class) != null
                && GameStart.find(held, HoldoutAlliesFragment.class).getView() != null);
        assertEquals(1, GameStart.find(held, HoldoutAlliesFragment.class).adapter.getCount());
        held.getCloseButton().performClick();
        GameStart.waitUntil("the towers did not close", () -> GameStart.find(activity, TosLeagueDialog.class) == null);

        // At the round's end the tower gives its holder tier 1's reward (tower_template: two Field
        // Manuals), which the round's win shows (uplink tos_rewards); its button opens the towers
        server.passTime(86400);
        TosRewardDialog won = OutpostJobTest.shown(activity, TosRewardDialog.class);
        GameStart.waitUntil("the round's win did not show", () -> won.getView() != null);
        assertEquals("Your reward for round 1.", won.descriptionView.getText().toString());
        View item = ((ViewGroup) won.rewardAdapter.getView(0, null, (ViewGroup) won.getView())).getChildAt(0);
        assertEquals("x2", ((TextView) item.findViewById(ViewIds2.quantity_textview)).getText().toString());
        assertEquals("Field Manual", ((TextView) item.findViewById(ViewIds2.name_textview)).getText().toString());
        won.leaderboardButton.performClick();
        GameStart.waitFor(activity, TosLeagueDialog.class);
    }

    /** Closes the towers and the events list under them. */
    private static void close(WoNActivity activity, TosLeagueDialog towers) throws InterruptedException {
        towers.getCloseButton().performClick();
        GameStart.waitFor(activity, NewsDialogFragment.class).getCloseButton().performClick();
        GameStart.waitUntil("the events did not close", () -> GameStart.find(activity, NewsDialogFragment.class) == null);
    }
}
