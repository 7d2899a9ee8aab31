package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.tos.TosLeagueDialog;
import jp.talveren.warofnations.dialog.tos.TosRoundRewardFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TowerOfStrengthJobTest {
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
     * whose prizes list the towers' round rewards; the events' boards gain the tower's tab.
     */
    @Test
    public void theTowersRoundIsAskedForAndOpensTheTowersBoard() throws Exception {
        server.passTime(86400 + 60);
        WoNActivity activity = GameStart.launch();
        EventHubs.open(activity, "Tower of Strength");
        TosLeagueDialog towers = GameStart.waitFor(activity, TosLeagueDialog.class);
        GameStart.waitUntil("the leagues did not come", () -> HCApplication.getDataStore().currentSession().size() == 1);
        assertEquals(false, WarRules.isEnabled());
        towers.getCloseButton().performClick();
        GameStart.waitFor(activity, NewsDialogFragment.class).getCloseButton().performClick();
        GameStart.waitUntil("the events did not close", () -> GameStart.find(activity, NewsDialogFragment.class) == null);

        EventHubs.open(activity, "Tower of Strength");
        TosLeagueDialog again = GameStart.waitFor(activity, TosLeagueDialog.class);
        GameStart.waitUntil("the league tab did not show", () -> again.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_league_rank, 1)) != null);
        TosLeaderboardFragment league = (TosLeaderboardFragment) again.childFragmentManager.findFragmentByTag(
                activity.getString(StringIds.string_league_rank, 1));
        GameStart.waitUntil("the round did not come", () -> league.roundTextView != null && ": ROUND 1".equals(league.roundTextView.getText().toString()));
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
        again.getCloseButton().performClick();
        GameStart.waitFor(activity, NewsDialogFragment.class).getCloseButton().performClick();
        GameStart.waitUntil("the events did not close", () -> GameStart.find(activity, NewsDialogFragment.class) == null);

        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_ranking).performClick();
        EventTabsDialog boards = GameStart.waitFor(activity, EventTabsDialog.class);
        boards.getTabHost().setCurrentTabByTag("Tower of Strength");
        GameStart.waitUntil("the tower's board did not come", () -> boards.findChildFragment("Tower of Strength") instanceof TosLeaderboardFragment);
    }
}
