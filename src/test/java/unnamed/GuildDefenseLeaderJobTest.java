/*
 * Drives one end-to-end Robolectric test against a local game server that is started before each
 * test and closed after it. Setup turns on world domination before the test launches the activity,
 * and the test first asserts that the defence leaders button is visible. The test then reaches the
 * guild dialog through the shared GuildScreens helper, ticks two rows in the leaders list and
 * confirms. It checks the result in the application's data store, not on screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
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
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * On a world with world domination, a veteran forms a guild and takes in all who asked; the guild
 * dialog's defence leaders button lists the members, and the two picked become the guild's
 * defence leaders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildDefenseLeaderJobTest {
    // Shared by setup, the test and teardown; @Before makes a new server for each test.
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // This runs in @Before, so it always comes before GameStart.launch in the test body.
        server.enableWorldDomination();
    }

    @After
    public void stopServer() {
        // @After runs even when an assertion fails, so no server is left running.
        server.close();
    }

    @Test
    public void aLeaderPicksDefenseLeaders() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildDialogFragment guild = GuildScreens.createWithMembers(activity);

        assertEquals(View.VISIBLE, guild.defenseLeadersButton.getVisibility());
        guild.defenseLeadersButton.performClick();
        GuildDefenseLeaderDialog leaders = GuildScreens.shown(GuildDefenseLeaderDialog.class);
        ListView list = leaders.getView().findViewById(ViewIds2.player_listview);
        // One row per guild member that createWithMembers leaves in the guild.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = ((GuildMember) list.getAdapter().getItem(i)).playerName;
            // Rows are picked by name, not position, because this test does not rely on the
            // adapter's order.
            if (name.equals("Drifter") || name.equals("Nomad")) {
                ((CheckBox) GuildScreens.row(list, i).findViewById(ViewIds2.checkbox)).setChecked(true);
            }
        }
        leaders.getView().findViewById(ViewIds2.okay_button).performClick();
        // The leaders dialog closing is the sign that OK was handled; the store is read only after
        // that.
        GameStart.waitUntil("the leaders picked", () -> HCDialogFragment.findByClass(GuildDefenseLeaderDialog.class) == null);
        for (GuildMember member : HCApplication.getDataStore().getGuild().members) {
            // The member's name is the failure message. True is expected only for the two ticked
            // names, so every other member must be false.
            assertEquals(member.playerName, member.playerName.equals("Drifter") || member.playerName.equals("Nomad"), member.isWdDefenseLeader);
        }
    }
}
