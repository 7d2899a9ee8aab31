package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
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
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class RandomRewardJobTest {
    /** What the level's random timed reward brings besides its resources: a Field Manual. */
    private static final int FIELD_MANUAL = 6;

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
     * The veteran's random timed reward is ready (the login's player_random_timed_reward): the
     * HUD's reward button claims it (claim_random_timed_reward), its iron, oil and money and its
     * loot come, the loot shows, and the button counts down to the next one, which is not ready yet.
     */
    @Test
    public void theHudsReadyRewardIsClaimedAndCountsDownToTheNext() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        View reward = activity.findViewById(ViewIds2.random_award_relativelayout);
        View claim = activity.findViewById(ViewIds2.random_award_open_textview);
        View countdown = activity.findViewById(ViewIds2.random_award_closed_timertextview);
        GameStart.waitUntil("the reward is not ready", () -> reward.getVisibility() == View.VISIBLE && claim.getVisibility() == View.VISIBLE);
        double money = HCApplication.getDataStore().player.resources.getMoney();
        claim.performClick();

        LootDialogFragment loot = GameStart.waitFor(activity, LootDialogFragment.class);
        assertEquals(1, ((LinearLayout) loot.getView().findViewById(R.id.reward_linearlayout)).getChildCount());
        GameStart.waitUntil("the loot did not come", () -> HCApplication.getDataStore().getItemCount(FIELD_MANUAL) == 1);
        assertEquals(money + 1000, HCApplication.getDataStore().player.resources.getMoney(), 0);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, claim.getVisibility());

        // The countdown tells that the next is not ready (the game data's message for its code),
        // once the tap's debounce (500 ms of the wall clock, shared with the claim) is over
        DebouncedClickListener taps = (DebouncedClickListener) shadowOf(countdown).getOnClickListener();
        GameStart.waitUntil("the countdown takes no tap", () -> System.currentTimeMillis() > taps.blockedUntil);
        countdown.performClick();
        ErrorPopupDialogFragment notReady = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("Your reward is not ready yet. Come back when its timer runs out.",
                ((TextView) notReady.getView().findViewById(R.id.description_text)).getText().toString());
    }
}
