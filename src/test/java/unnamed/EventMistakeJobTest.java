/*
 * Checks that an event which has not yet begun refuses entry. The test walks the main menu to the
 * running-events list as EventHubs.open does, but inline: the tower's row must show "Starts in" on
 * its time label. Tapping the row's hub button must then bring an error popup with the tower's
 * not-begun message in place of the hub. A fresh server is started before each test and closed
 * after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class EventMistakeJobTest {
    // Set in startServer and closed in stopServer, so each test gets its own server.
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
     * The Tower of Strength event has not begun (the stand-in starts it a day after the others): its
     * row in the events list shows when it starts, and going to it is refused with the game data's
     * message for a tower whose leagues are still being allocated.
     */
    @Test
    public void aTowerEventThatHasNotBegunIsRefusedWithItsMessage() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.mainmenu_worldbuff).performClick();
        NewsDialogFragment news = GameStart.waitFor(activity, NewsDialogFragment.class);
        // Runs the pending main-looper work so the running tab's fragment and its view exist,
        // since the next line reads them with no wait and a null would throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) news.findChildFragment(activity.getString(R.string.world_events_running_tab)).getView();
        TextView[] hub = new TextView[1];
        GameStart.waitUntil("the tower's row did not come", () -> {
            list.measure(0, 0);
            // Only rows that fit in this 4000-pixel height are attached, so the tower's row has to
            // fall within it to be found.
            list.layout(0, 0, 1000, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Tower of Strength".equals(((TextView) list.getChildAt(i).findViewById(ViewIds2.title)).getText().toString())) {
                    hub[0] = list.getChildAt(i).findViewById(ViewIds2.go_to_event_hub_button);
                    // The label is checked on the same row whose hub button is kept.
                    assertEquals("Starts in", ((TextView) list.getChildAt(i).findViewById(ViewIds2.end_time_label)).getText().toString());
                }
            }
            return hub[0] != null;
        });
        hub[0].performClick();
        ErrorPopupDialogFragment error = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        // The popup can be found before its view is built, so getView() is tested for null before
        // its description text is read.
        GameStart.waitUntil("the message did not come", () -> error.getView() != null
                && "The Tower of Strength has not begun: its leagues are still being drawn up.".equals(
                ((TextView) error.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString()));
    }
}
