package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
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
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.models.LocalEvent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LeaderboardRewardJobTest {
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
     * The Battle Points event ends (the server's week runs out) with the player first on its board,
     * and the server says so on the chat's system tab. The message's past event link opens the
     * events, whose board now carries the player's reward; back in the chat the player claims it
     * (claim_event_leaderboard_reward): the prize arrives and the button reads granted.
     */
    @Test
    public void theEndedEventsRewardIsClaimedFromTheChat() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        activity.requestSender.chatPanel.panelLayout.performClick();
        ChatDialogFragment chat = GameStart.waitFor(activity, ChatDialogFragment.class);
        // The server's messages show on the chat's system tab.
        chat.getTabHost().setCurrentTabByTag(chat.tabTitles[2]);
        shadowOf(Looper.getMainLooper()).idle();
        ChatHistoryFragment system = (ChatHistoryFragment) chat.findChildFragment(chat.tabTitles[2]);
        assertNotNull(system);

        // The tab holds the whispers too: Sentinel's comes with the whisper history, which replaces
        // the tab's list without its system messages, so the test lets it come first.
        GameStart.waitUntil("the whisper history did not come", () -> system.chatAdapter.getCount() == 1);

        // The stand-in runs each event of the game data for a week from its start.
        server.passTime(7 * 86400 + 3600);
        // Each event's board with prizes gets its message, Battle Points' first (the list's second row).
        GameStart.waitUntil("the reward message did not come", () -> system.chatAdapter.getCount() > 1);
        assertEquals("LB_REWARD", ((ChatMessage) system.chatAdapter.getItem(1)).messageSubType);
        TextView body = row(system).findViewById(ViewIds2.message_textview);
        Spanned text = (Spanned) body.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(body);
        EventTabsDialog events = GameStart.waitFor(activity, EventTabsDialog.class);
        // The Warlords tab comes first.
        events.getTabHost().setCurrentTabByTag("Battle Points");
        GameStart.waitUntil("the board's reward did not come", () -> LocalEvent.playerRewardsByLeaderboard.get(1) != null);
        events.getCloseButton().performClick();
        GameStart.waitUntil("the events did not close", () -> GameStart.find(activity, EventTabsDialog.class) == null);

        TextView claim = row(system).findViewById(ViewIds2.claim_event_reward_button);
        assertEquals(true, claim.isEnabled());
        assertEquals("Claim Reward", claim.getText().toString());
        // The board's prize (game data leaderboard_reward, reward group 1) is a Field Manual (item 6).
        long manuals = manuals();
        claim.performClick();
        GameStart.waitUntil("the prize did not come", () -> manuals() == manuals + 1);
        assertEquals(false, claim.isEnabled());
        assertEquals("Rewards Granted", claim.getText().toString());
    }

    private static long manuals() {
        PlayerItem item = HCApplication.getDataStore().getItem(6);
        return item == null ? 0 : item.quantity;
    }

    /** The reward message's row (after the whisper) as the adapter binds it now. */
    private static View row(ChatHistoryFragment history) {
        return history.chatAdapter.getView(1, null, (ViewGroup) history.getView());
    }
}
