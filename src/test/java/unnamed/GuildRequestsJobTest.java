/*
 * Runs a guild join-request test with a game server started before each test and closed after it.
 * The test launches the activity and creates a guild through GuildScreens. It then opens the guild
 * dialog's third tab and clicks buttons on rows that the request list's adapter builds. After each
 * click it waits until the list shrinks before checking the data store's guild and the
 * notification count, and finally it waits for auto-accept to be kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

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
import jp.talveren.warofnations.data.json.GuildJoinRequest;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.dialog.guild.GuildRequestsFragment;

/**
 * A veteran forms a guild; the world's three players without a guild ask to join it. The leader's
 * join requests tab accepts one (a member now), rejects one, and rejects all that are left; its
 * auto-accept is switched on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildRequestsJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aLeaderAnswersJoinRequests() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildScreens.create(activity, "Iron Wolves");
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        // The count starts at 3, one for each player who asked to join, and is checked again once
        // every request has been answered.
        assertEquals("3", guild.notificationTv.getText().toString());
        guild.getTabHost().setCurrentTabByTag(guild.tabTags[2]);
        GuildRequestsFragment requests = (GuildRequestsFragment) GuildScreens.tab(guild, guild.tabTags[2]);
        ListView list = requests.getView().findViewById(ViewIds2.request_listview);
        assertEquals("Drifter", ((GuildJoinRequest) list.getAdapter().getItem(0)).playerName);

        // GuildScreens.row asks the adapter for a new row view, so the click runs the adapter's
        // own accept handler; Drifter leaves the list (3 to 2) and joins, which makes 2 members
        // counting the leader.
        GuildScreens.row(list, 0).findViewById(ViewIds2.accept_button).performClick();
        GameStart.waitUntil("Drifter accepted", () -> list.getAdapter().getCount() == 2);
        PlayerGuild ours = HCApplication.getDataStore().getGuild();
        assertEquals(2, ours.members.size());
        assertEquals("Nomad", ((GuildJoinRequest) list.getAdapter().getItem(0)).playerName);

        // Rejecting Nomad drops the list from 2 to 1 without changing the members, so Rookie moves
        // up to row 0.
        GuildScreens.row(list, 0).findViewById(ViewIds2.reject_button).performClick();
        GameStart.waitUntil("Nomad rejected", () -> list.getAdapter().getCount() == 1);
        assertEquals("Rookie", ((GuildJoinRequest) list.getAdapter().getItem(0)).playerName);

        // Reject-all empties the list, and the member count stays at 2 because it adds nobody.
        requests.rejectAllButton.performClick();
        GameStart.waitUntil("the rest rejected", () -> list.getAdapter().getCount() == 0);
        assertEquals(2, HCApplication.getDataStore().getGuild().members.size());
        assertFalse(requests.acceptAllButton.isEnabled());
        assertEquals("0", guild.notificationTv.getText().toString());

        // Auto-accept switched on (update_guild_auto_join, its flag sent as 1): the guild keeps it
        requests.getView().findViewById(ViewIds2.auto_accept_button).performClick();
        // The test polls the data store's guild until its autoJoin flag turns true.
        GameStart.waitUntil("the guild did not keep auto-accept", () -> HCApplication.getDataStore().getGuild().guild.autoJoin);
    }
}
