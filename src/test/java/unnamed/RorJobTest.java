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
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RorJobTest {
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
     * The running RoR event opens from the events list on its rounds: the current round's board
     * (the server's board of the event, its round "cur") ranks the player first with the items
     * held; its rewards tab lists the board's prizes.
     */
    @Test
    public void theCurrentRoundsBoardShowsThePlayer() throws Exception {
        WoNActivity activity = GameStart.launch();
        EventHubs.open(activity, "RoR");
        RorRankingDialogFragment ror = GameStart.waitFor(activity, RorRankingDialogFragment.class);
        assertEquals("RoR", ror.titleView.getText().toString());
        GameStart.waitUntil("the rounds tab did not show", () -> ror.childFragmentManager.findFragmentByTag(activity.getString(StringIds.rounds)) != null);
        LeaderboardDialog rounds = (LeaderboardDialog) ror.childFragmentManager.findFragmentByTag(activity.getString(StringIds.rounds));
        GameStart.waitUntil("the round's board did not come", () -> rounds.leaderboardList.getAdapter() != null && rounds.leaderboardList.getCount() > 0);
        assertEquals(View.VISIBLE, rounds.leaderboardList.getVisibility());
        View row = GuildScreens.row(rounds.leaderboardList, 0);
        assertEquals("1", ((TextView) row.findViewById(ViewIds2.rank_textview)).getText().toString());
        assertEquals("0.0", ((TextView) row.findViewById(ViewIds2.items)).getText().toString());

        // Its rewards tab: the game data's prize for the board's first ten, a Supply Crate.
        assertEquals("Supply Crate", ((RewardEntry) EventHubs.rewards(activity, ror).playerPrizes.getItem(1)).reward.rewardName);
    }
}
