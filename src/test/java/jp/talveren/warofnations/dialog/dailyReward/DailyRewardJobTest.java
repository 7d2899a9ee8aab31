package jp.talveren.warofnations.dialog.dailyReward;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardJobTest {
    private static final int GEAR_PARTS = 2001;
    private static final int EXPERIMENT_KITS = 2002;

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
     * A veteran who claimed yesterday's reward comes back a day later: the login brings the daily
     * reward, which is claimed as it opens (claim_daily_reward); the second day's two items are
     * the player's and the reward days are listed from that day.
     */
    @Test
    public void theNextDaysRewardIsClaimedAtTheLogin() throws Exception {
        server.passTime(86400);
        WoNActivity activity = GameStart.launch();
        DailyRewardDialog daily = GameStart.waitFor(activity, DailyRewardDialog.class);
        GameStart.waitUntil("the claimed items did not come", () -> HCApplication.getDataStore().getItemCount(EXPERIMENT_KITS) == 2);
        assertEquals(1, HCApplication.getDataStore().getItemCount(GEAR_PARTS));
        // Days 2 and 3 of the game data's rewards.
        GameStart.waitUntil("the reward days are not listed", () -> daily.rewardListView.getAdapter() != null && daily.rewardListView.getAdapter().getCount() == 2);
        // Day 3's row says it comes tomorrow
        View dayThree = daily.rewardListView.getAdapter().getView(1, null, daily.rewardListView);
        assertEquals("Tomorrow", ((TextView) dayThree.findViewById(R.id.single_remaining_day_textview)).getText().toString());
    }
}
