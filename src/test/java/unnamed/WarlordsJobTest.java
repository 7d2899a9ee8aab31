/*
 * Runs the game against a local game server and checks the Warlords event: opened from the events
 * list, its dialog waits for the rankings tab's fragment, then for the board's rows, then reads
 * the first row and the header. The rewards tab is read last. Each test gets a fresh server that
 * is opened before it and closed after it.
 */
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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WarlordsJobTest {
    // Set by startServer before each test and closed by stopServer after it.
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
     * The running Warlords event (attack_win) opens from the events list on its rankings: the
     * server's board (get_leaderboard_infos_by_ids) ranks the player first by battles won; its
     * rewards tab lists the board's prizes.
     */
    @Test
    public void theWarlordsRankingsShowThePlayer() throws Exception {
        WoNActivity activity = GameStart.launch();
        EventHubs.open(activity, "Warlords");
        AttackWinDialog warlords = GameStart.waitFor(activity, AttackWinDialog.class);
        assertEquals("Warlords", warlords.titleView.getText().toString());
        assertEquals(View.GONE, warlords.tutorialButton.getVisibility());
        // The rankings fragment is looked up by its tab's tag, the text of string_489, so the wait
        // covers the time before the tab host adds it.
        GameStart.waitUntil("the rankings tab did not show", () -> warlords.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_489)) != null);
        LeaderboardFragment board = (LeaderboardFragment) warlords.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_489));
        // Rows are read only once an adapter is set, it has rows, and row 0 has view type 0, the
        // layout whose rank and name fields are read next.
        GameStart.waitUntil("the board did not come", () -> board.listView.getAdapter() != null && board.listView.getCount() > 0 && board.listView.getAdapter().getItemViewType(0) == 0);
        View row = GuildScreens.row(board.listView, 0);
        assertEquals("1", ((TextView) row.findViewById(ViewIds2.rank_textview)).getText().toString());
        assertEquals(HCApplication.getDataStore().player.playerName, ((TextView) row.findViewById(ViewIds2.name_textview)).getText().toString());
        // The header names the metric the board ranks by, so "Battles" shows it ranks by battles
        // won.
        assertEquals("Battles", ((TextView) board.headerLayout.findViewById(ViewIds2.metric_header)).getText().toString());

        // Its rewards tab: the game data's prize for the board's first ten, an Assault Doctrine.
        assertEquals("Assault Doctrine", ((RewardEntry) EventHubs.rewards(activity, warlords).playerPrizes.getItem(1)).reward.rewardName);
    }
}
