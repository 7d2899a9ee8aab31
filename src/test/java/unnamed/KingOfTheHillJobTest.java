package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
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
public class KingOfTheHillJobTest {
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
     * An alliance's player opens the running King of the Hill event from the events list: its
     * locations tab lists the hills the server places (get_towers: the game data's koh_hill, two of
     * tier 1 six hexes out from the world's centre), and a hill's Go closes the dialogs and takes
     * the map there. The hub's tutorial and rewards tab open on the way.
     */
    @Test
    public void theHillsAreListedAndGoneTo() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildScreens.create(activity, "Hill Kings");
        GameStart.waitFor(activity, GuildDialogFragment.class).getCloseButton().performClick();
        GameStart.waitUntil("the alliance did not close", () -> GameStart.find(activity, GuildDialogFragment.class) == null);

        EventHubs.open(activity, "King of the Hill");
        HoldoutDialogFragment hill = GameStart.waitFor(activity, HoldoutDialogFragment.class);
        // It opens on its rankings; the locations are its first tab.
        ((TabHost) hill.rootView.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        GameStart.waitUntil("the locations tab did not show", () -> hill.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_375)) != null);
        LocationsFragment locations = (LocationsFragment) hill.childFragmentManager.findFragmentByTag(activity.getString(StringIds.string_375));
        ListView list = locations.locationsList;
        GameStart.waitUntil("the hills did not come", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, locations.noEventTile.getVisibility());
        View row = GuildScreens.row(list, 0);
        assertEquals(activity.getString(StringIds.string_505), ((TextView) row.findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(ViewIds2.tier_textview)).getText().toString());

        // The hub's tutorial shows its picture, without OK; its close button closes it.
        hill.tutorialButton.performClick();
        GameStart.waitUntil("the tutorial did not show", () -> GameStart.find(hill, CommanderHelpDialog.class) != null
                && GameStart.find(hill, CommanderHelpDialog.class).getView() != null);
        CommanderHelpDialog tutorial = GameStart.find(hill, CommanderHelpDialog.class);
        assertEquals(View.GONE, tutorial.okayButton.getVisibility());
        tutorial.getCloseButton().performClick();
        GameStart.waitUntil("the tutorial did not close", () -> GameStart.find(hill, CommanderHelpDialog.class) == null);

        // The rewards tab: the game data gives the hill's board no prizes.
        assertEquals(null, EventHubs.rewards(activity, hill).playerPrizes);
        ((TabHost) hill.rootView.findViewById(android.R.id.tabhost)).setCurrentTab(0);

        row.findViewById(ViewIds2.go_to_location_button).performClick();
        GameStart.waitUntil("the dialogs did not close", () -> GameStart.find(activity, HoldoutDialogFragment.class) == null
                && GameStart.find(activity, NewsDialogFragment.class) == null);
        assertFalse(activity.isInTownMode());
    }
}
