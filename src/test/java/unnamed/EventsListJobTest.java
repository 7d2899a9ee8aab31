package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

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
import jp.talveren.warofnations.data.json.PlayerItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class EventsListJobTest {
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
     * The main menu's World Buffs open the world's events: the running Battle Points event's row
     * goes to its board. After the week each event is on the tab its times put it on: the past
     * events tab lists the ended ones, and Battle Points' claim button claims the board's reward
     * (claim_event_leaderboard_reward): a Field Manual; its Final standings open the ended board,
     * which closes when the event's day of final standings has passed.
     */
    @Test
    public void theEventsListOpensARunningEventAndClaimsAnEndedOnesReward() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.mainmenu_worldbuff).performClick();
        NewsDialogFragment news = GameStart.waitFor(activity, NewsDialogFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        EventListFragment running = (EventListFragment) news.findChildFragment(activity.getString(R.string.world_events_running_tab));
        View battlePoints = row(running, "Battle Points");
        battlePoints.findViewById(ViewIds2.go_to_event_hub_button).performClick();
        EventTabsDialog board = GameStart.waitFor(activity, EventTabsDialog.class);
        assertEquals(1, board.selectedEventId);
        board.getCloseButton().performClick();

        // The stand-in runs each event of the game data for a week from its start, and lists it a
        // day more (post_event_hours): ten minutes of that day are left.
        server.passTime(8 * 86400 - 600);
        news.getCloseButton().performClick();
        GameStart.waitUntil("the events did not close", () -> GameStart.find(activity, NewsDialogFragment.class) == null);
        GameStart.menuCell(menu, DrawableResources.mainmenu_worldbuff).performClick();
        NewsDialogFragment again = GameStart.waitFor(activity, NewsDialogFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        EventListFragment runningNow = (EventListFragment) again.findChildFragment(activity.getString(R.string.world_events_running_tab));
        // Its rows, bound with the time before, refresh the events: the boards' answers bring the
        // server's time, by which every event has ended but the tower event, begun a day later.
        GameStart.waitUntil("the events did not end", () -> titles(runningNow).equals(List.of("Tower of Strength")));
        again.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        EventListFragment past = (EventListFragment) again.findChildFragment(activity.getString(R.string.world_events_past_tab));
        GameStart.waitUntil("the ended events are not past", () -> new HashSet<>(titles(past)).equals(Set.of("Battle Points",
                "Campaigns", "King of the Hill", "RoR", "Warlords", "World Domination")));
        GameStart.waitUntil("the reward did not come", () -> {
            View row = laidOutRow(past, "Battle Points");
            TextView claim = row == null ? null : row.findViewById(ViewIds2.claim_event_reward_button);
            return claim != null && claim.isEnabled() && "Claim Reward".equals(claim.getText().toString());
        });
        long manuals = manuals();
        row(past, "Battle Points").findViewById(ViewIds2.claim_event_reward_button).performClick();
        GameStart.waitUntil("the prize did not come", () -> manuals() == manuals + 1);
        TextView claimed = row(past, "Battle Points").findViewById(ViewIds2.claim_event_reward_button);
        assertEquals(false, claimed.isEnabled());
        assertEquals("Rewards Granted", claimed.getText().toString());

        // Its Final standings open the ended event's board on its ranking
        TextView standings = row(past, "Battle Points").findViewById(ViewIds2.go_to_event_hub_button);
        assertEquals("Final Standings", standings.getText().toString());
        // The row's buttons share one debounced listener: a tap right after the claim's is dropped
        GameStart.waitUntil("the standings did not open", () -> {
            if (GameStart.find(activity, EventTabDialog.class) == null) {
                standings.performClick();
            }
            return GameStart.find(activity, EventTabDialog.class) != null;
        });
        EventTabDialog ended = GameStart.find(activity, EventTabDialog.class);
        GameStart.waitUntil("the standings did not show", () -> ended.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_838)) != null);
        LeaderboardFragment finalBoard = (LeaderboardFragment) ended.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_838));
        GameStart.waitUntil("the board did not come", () -> finalBoard.listView.getAdapter() != null && finalBoard.listView.getCount() > 0 && finalBoard.listView.getAdapter().getItemViewType(0) == 0);
        assertEquals("Battle Points", ((TextView) finalBoard.getView().findViewById(ViewIds2.title_textview)).getText().toString());
        // The event's details head the board: its board's description
        assertTrue(finalBoard instanceof EventDetailsPanel);
        assertEquals("Players by battles fought", ((TextView) finalBoard.getView().findViewById(ViewIds2.description_textview)).getText().toString());
        assertEquals(HCApplication.getDataStore().player.playerName,
                ((TextView) GuildScreens.row(finalBoard.listView, 0).findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals(ended, GameStart.find(activity, EventTabDialog.class));

        // The standings close when the day passes, and past it they close as soon as they open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        GameStart.waitUntil("the standings did not close", () -> GameStart.find(activity, EventTabDialog.class) == null);
        List<Fragment> started = new ArrayList<>();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fragments, Fragment fragment) {
                started.add(fragment);
            }
        }, false);
        TextView late = row(past, "Battle Points").findViewById(ViewIds2.go_to_event_hub_button);
        GameStart.waitUntil("the standings did not open", () -> {
            if (started.stream().noneMatch(EventTabDialog.class::isInstance)) {
                late.performClick();
            }
            return started.stream().anyMatch(EventTabDialog.class::isInstance);
        });
        GameStart.waitUntil("the standings stayed open", () -> GameStart.find(activity, EventTabDialog.class) == null);
    }

    private static long manuals() {
        PlayerItem item = HCApplication.getDataStore().getItem(6);
        return item == null ? 0 : item.quantity;
    }

    /** The tab's row of the event with that title, once the list shows it. */
    private static View row(EventListFragment tab, String title) throws InterruptedException {
        GameStart.waitUntil("no row of " + title, () -> laidOutRow(tab, title) != null);
        return laidOutRow(tab, title);
    }

    /** The titles of the events the tab lists. */
    private static List<String> titles(EventListFragment tab) {
        List<String> titles = new ArrayList<>();
        for (Object entry : new ArrayList<>(tab.adapter.items)) {
            titles.add(((SeenEventsTabAdapter.EventEntry) entry).getTitle());
        }
        return titles;
    }

    /** The row of the event with that title as the list lays it out now, or null. */
    private static View laidOutRow(EventListFragment tab, String title) {
        RecyclerView list = (RecyclerView) tab.getView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds2.title);
            if (title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
