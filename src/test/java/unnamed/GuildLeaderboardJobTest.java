/*
 * Runs one test against a server started for each test and closed after it. The main menu's
 * ranking cell opens the event tabs, and the test switches to the Battle Points tab. In that tab's
 * LeaderboardFragment it finds the sub-tab button whose metric is "guild" by scanning
 * tabsByButton. After clicking it, the test waits for the alliance adapter to hold one entry, then
 * opens that row's guild detail and checks it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;

/**
 * A veteran without a guild opens the events from the main menu; the running event's alliance
 * board lists the world's guilds, and a guild's row opens that guild's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildLeaderboardJobTest {
    // Set in @Before for each test and closed in @After.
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
    public void theAllianceBoardListsTheGuildsAndOpensOne() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_ranking).performClick();
        EventTabsDialog events = GameStart.waitFor(activity, EventTabsDialog.class);
        // The Warlords tab comes first; the alliance board is Battle Points'.
        events.getTabHost().setCurrentTabByTag("Battle Points");
        // The child fragment is created asynchronously after the tab switch, so the test waits for
        // it before casting.
        GameStart.waitUntil("the event's leaderboard", () -> events.findChildFragment("Battle Points") != null);
        LeaderboardFragment board = (LeaderboardFragment) events.findChildFragment("Battle Points");
        View allianceButton = null;
        // Each entry is checked, and the last button whose metric is "guild" is kept; if none
        // matches, allianceButton stays null and the click below throws.
        for (Map.Entry<View, LeaderboardFragment.LeaderboardTab> tab : board.tabsByButton.entrySet()) {
            if ("guild".equals(tab.getValue().metric)) {
                allianceButton = tab.getKey();
            }
        }
        allianceButton.performClick();
        // The list swaps its adapter when the metric changes and the entries load later, so both
        // the adapter type and the entry count are checked.
        GameStart.waitUntil("the alliance board", () -> board.listView.getAdapter() instanceof LocalAllianceLeaderboardAdapter
                && ((LocalAllianceLeaderboardAdapter) board.listView.getAdapter()).getEntryCount() == 1);

        // GuildScreens.row gets the row's view at position 0 so its text views can be read
        // directly.
        View row = GuildScreens.row(board.listView, 0);
        assertEquals("Night Owls", ((TextView) row.findViewById(ViewIds2.alliance_name_textview)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(ViewIds2.members_textview)).getText().toString());
        row.performClick();
        GuildDetailsDialogFragment details = GuildScreens.shown(GuildDetailsDialogFragment.class);
        assertEquals("Night Owls", details.nameView.getText().toString());
        assertEquals("2", details.membersView.getText().toString());
        // Label and value are joined with one space, so a single expected string checks both
        // views.
        assertEquals("World 1", details.leaderLabel.getText() + " " + details.leaderView.getText());
        // The player has no guild in this test, so the detail offers to join.
        assertEquals(View.VISIBLE, details.joinButton.getVisibility());
    }
}
