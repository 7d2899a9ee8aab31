/*
 * Shared steps for the event job tests. open goes from the main menu's World Buffs cell to the
 * news dialog, waits for its running-events child fragment and then for a row whose title matches,
 * and taps that row's hub button. rewards switches an open hub's tab host to the rewards tab,
 * waits for that tab's fragment and its view, and checks the local-player section title before
 * returning the prizes dialog. Both wait by polling with GameStart.waitUntil, so neither reads a
 * view before it exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.WoNActivity;

/** What the event job tests do on the world's events list. */
final class EventHubs {
    private EventHubs() {
    }

    /** The main menu's World Buffs, then the hub button of the running event with that title. */
    static void open(WoNActivity activity, String title) throws InterruptedException {
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.mainmenu_worldbuff).performClick();
        NewsDialogFragment news = GameStart.waitFor(activity, NewsDialogFragment.class);
        // A child fragment can be found before its view is created, and getView() is null until
        // then, so both conditions are needed before the cast below.
        GameStart.waitUntil("the running events tab did not show", () -> news.findChildFragment(activity.getString(R.string.world_events_running_tab)) != null
                && news.findChildFragment(activity.getString(R.string.world_events_running_tab)).getView() != null);
        RecyclerView list = (RecyclerView) news.findChildFragment(activity.getString(R.string.world_events_running_tab)).getView();
        // A one-slot array lets the lambda store the button, since a lambda cannot assign a
        // captured local.
        TextView[] hub = new TextView[1];
        // Each poll measures and lays the list out at 1000 by 8000 so rows get attached; if
        // several rows share the title, the last one's button is kept.
        GameStart.waitUntil("no row of " + title, () -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (title.equals(((TextView) list.getChildAt(i).findViewById(ViewIds2.title)).getText().toString())) {
                    hub[0] = list.getChildAt(i).findViewById(ViewIds2.go_to_event_hub_button);
                }
            }
            return hub[0] != null;
        });
        hub[0].performClick();
    }

    /**
     * The hub's rewards tab: the event's prizes by board type; a board with none has its section
     * titled and hidden.
     */
    static GlobalConquestPrizesDialog rewards(WoNActivity activity, HoldoutDialogFragment hub) throws InterruptedException {
        // The same string serves as the tab host's tag and as the child fragment's tag, so the tab
        // switch and the lookup below must agree.
        String tab = activity.getString(StringIds.string_540);
        ((TabHost) hub.rootView.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        GameStart.waitUntil("the rewards tab did not show", () -> hub.childFragmentManager.findFragmentByTag(tab) != null
                && hub.childFragmentManager.findFragmentByTag(tab).getView() != null);
        GlobalConquestPrizesDialog rewards = (GlobalConquestPrizesDialog) hub.childFragmentManager.findFragmentByTag(tab);
        View players = rewards.getView().findViewById(ViewIds2.prizes_local_player);
        assertEquals(activity.getString(StringIds.prizes_local_player), ((TextView) players.findViewById(ViewIds2.prize_title)).getText().toString());
        return rewards;
    }
}
