package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.models.LocalEvent;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class EventsJobTest {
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
     * A veteran opens the events from the main menu: the running Battle Points event has its tab,
     * whose leaderboard the server answers with the player ranked first, and its prizes, and its
     * boards of every world and of the worlds; RoR's board has its columns; the menu's event store
     * lists the event's item and what it costs.
     */
    @Test
    public void theEventsListShowsTheRunningEventsLeaderboardAndItsStore() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_ranking).performClick();
        EventTabsDialog events = GameStart.waitFor(activity, EventTabsDialog.class);
        // A tab per running event of a type with a board, by type: Warlords, Battle Points, RoR, King of the Hill.
        assertEquals(4, events.getTabHost().getTabWidget().getTabCount());
        LocalEvent event = HCApplication.getDataStore().chatModel.getEvent(1);
        assertEquals(LocalEvent.EventState.DURING_EVENT, event.getState());

        events.getTabHost().setCurrentTabByTag("Battle Points");
        shadowOf(Looper.getMainLooper()).idle();
        LeaderboardFragment board = (LeaderboardFragment) events.findChildFragment("Battle Points");
        GameStart.waitUntil("the leaderboard did not come",
                () -> board.listView.getAdapter() != null && board.listView.getCount() > 0 && board.listView.getAdapter().getItemViewType(0) == 0);
        board.listView.measure(0, 0);
        board.listView.layout(0, 0, 1000, 1000);
        View row = board.listView.getChildAt(0);
        assertEquals("1", text(row, ViewIds2.rank_textview));
        assertEquals(HCApplication.getDataStore().player.playerName, text(row, ViewIds2.name_textview));
        assertEquals("0", text(row, ViewIds2.total_points_textview));
        assertEquals("Battle Points", text(board.getView(), ViewIds2.title_textview));

        // The board's prizes: the first ten places win the game data's reward group 1, a Field
        // Manual, whose description a tap shows in a tooltip.
        board.getView().findViewById(ViewIds2.prizes_button).performClick();
        GlobalConquestPrizesDialog prizes = GameStart.waitFor(activity, GlobalConquestPrizesDialog.class);
        assertEquals(activity.getString(StringIds.x_to_x_place, "1st", "10th"), ((RewardEntry) prizes.playerPrizes.getItem(0)).getText());
        View prize = prizes.playerPrizes.getView(1, null, null);
        prize.performClick();
        assertEquals(prizes.loadingDialog, TooltipPopup.currentPopup);
        assertEquals("Gives a commander 150 experience.", prizes.loadingDialog.textView.getText().toString());
        prizes.dismiss();

        // Its boards of every world and of the worlds: the player, the alliances (Night Owls
        // first, none fighting), the player's world.
        assertEquals(HCApplication.getDataStore().player.playerName, firstName(board, StringIds.prizes_global_player));
        assertEquals("Night Owls", firstName(board, StringIds.prizes_global_alliance));
        assertEquals("Local", firstName(board, StringIds.prizes_world_vs_world));

        // RoR's players board in the events has its own column titles: the items held.
        events.getTabHost().setCurrentTabByTag("RoR");
        shadowOf(Looper.getMainLooper()).idle();
        LeaderboardFragment ror = (LeaderboardFragment) events.findChildFragment("RoR");
        assertEquals(activity.getString(StringIds.item_holding), text(ror.headerLayout, ViewIds2.metric_header));

        // The menu's Event Store entry shows while an event store tab is active.
        GameStart.menuCell(menu, DrawableResources.icon_event_store).performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        GameStart.waitUntil("the event store lists nothing", () -> store.adapter.getItemCount() > 0);
        assertEquals(1, store.adapter.getItemCount());
        // The item's info lists what it costs in a tooltip.
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 1000);
        store.list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds2.item_info).performClick();
        TooltipPopup costs = TooltipPopup.currentPopup;
        assertEquals(store.adapter.getItem(0).getCostList().size(), costs.adapter.getItemCount());
        assertTrue(costs.adapter.getItemCount() > 0);
    }

    /** Taps the board's tab of that label and gives the name in its first row. */
    private static String firstName(LeaderboardFragment board, int label) {
        String wanted = board.getString(label);
        for (int i = 0; i < board.bottomButtonLayout.getChildCount(); i++) {
            TextView button = (TextView) board.bottomButtonLayout.getChildAt(i);
            if (wanted.contentEquals(button.getText())) {
                button.performClick();
            }
        }
        board.listView.measure(0, 0);
        board.listView.layout(0, 0, 1000, 1000);
        return text(board.listView.getChildAt(0), ViewIds2.name_textview);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
