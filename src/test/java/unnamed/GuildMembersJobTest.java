/*
 * Runs one test against a server started for each test and closed after it. Starting from the
 * guild dialog that GuildScreens.createWithMembers returns, the test finds a member's row by name
 * and opens its details. From there it changes the member's rank through the rank dialog and then
 * dismisses the member. Every result that depends on the server is awaited with
 * GameStart.waitUntil or waitFor before it is asserted. The private helpers position and member
 * look members up by name in the members adapter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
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
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildMembersRankDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildMembersTabFragment;
import jp.talveren.warofnations.dialog.guild.intro.GuildJoinFragment;

/**
 * A veteran forms a guild and accepts all who asked to join. A member's row in the members tab
 * opens the member's details; the leader makes the member an officer, then removes the member,
 * and at last leaves the guild, which brings the alliance intro back. Its alliance pass spent, it
 * joins Night Owls through the pass dialog's forced join.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildMembersJobTest {
    // Set in @Before for each test and closed in @After.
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
    public void aLeaderManagesMembersAndLeaves() throws Exception {
        WoNActivity activity = GameStart.launch();
        // Returns the guild dialog once the members who asked to join have been accepted.
        GuildDialogFragment guild = GuildScreens.createWithMembers(activity);

        guild.getTabHost().setCurrentTabByTag(guild.tabTags[1]);
        GuildMembersTabFragment members = (GuildMembersTabFragment) GuildScreens.tab(guild, guild.tabTags[1]);
        // The row is found by name because this test does not rely on the adapter's order.
        int drifter = position(members, "Drifter");
        GuildScreens.row(members.listView, drifter).performClick();
        GuildMemberDetailsDialog details = GuildScreens.shown(GuildMemberDetailsDialog.class);
        assertEquals("Drifter", details.nameTextView.getText().toString());
        // A member who was accepted shows the rank name Recruit.
        assertEquals("Recruit", details.rankTextView.getText().toString());
        assertEquals("1", details.basesTextView.getText().toString());

        details.changeRankButton.performClick();
        GuildMembersRankDialogFragment rank = GuildScreens.shown(GuildMembersRankDialogFragment.class);
        // btnRank2 is the Officer button, and rank id 2 is asserted below.
        View officer = rank.getView().findViewById(jp.talveren.warofnations.R.id.btnRank2);
        assertEquals("Officer", ((android.widget.TextView) officer).getText().toString());
        officer.performClick();
        // The dismiss button closes the rank dialog; the details text changes only after the
        // server applies the rank.
        rank.getView().findViewById(jp.talveren.warofnations.R.id.btnDismiss).performClick();
        GameStart.waitUntil("the new rank", () -> "Officer".equals(details.rankTextView.getText().toString()));
        // The adapter's item carries the new rank, 2 for Officer.
        assertEquals(2, member(members, "Drifter").rankId);

        details.dismissButton.performClick();
        // The store has one member fewer after Drifter is removed.
        GameStart.waitUntil("Drifter removed", () -> HCApplication.getDataStore().getGuild().members.size() == 3);
        // The details dialog for the removed member closes on its own.
        GameStart.waitUntil("the details closed", () -> HCDialogFragment.findByClass(GuildMemberDetailsDialog.class) == null);
        // The members list follows the store's count.
        assertEquals(3, members.listView.getAdapter().getCount());

        guild.getTabHost().setCurrentTabByTag(guild.tabTags[0]);
        GuildScreens.tab(guild, guild.tabTags[0]).getView().findViewById(ViewIds2.leave_guild_button).performClick();
        GuildScreens.shown(ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
        // After leaving, the store has no guild and the player's guildId is 0.
        assertNull(HCApplication.getDataStore().getGuild());
        assertEquals(0, HCApplication.getDataStore().player.guildId);

        // Its one alliance pass spent, the player joins Night Owls through the pass dialog's forced join
        GuildJoinFragment join = (GuildJoinFragment) GuildScreens.tab(intro, intro.getString(StringIds.string_343));
        // The test waits until two guilds are listed before choosing one.
        GameStart.waitUntil("the guild list", () -> join.guildListAdapter.getCount() == 2);
        // Night Owls is picked by name from the first two rows; if row 0 is not Night Owls, row 1
        // is taken.
        int owls = "Night Owls".equals(((Guild) join.guildListAdapter.getItem(0)).name) ? 0 : 1;
        GuildScreens.row((ListView) join.getView().findViewById(ViewIds2.guild_listview), owls).performClick();
        GuildScreens.shown(GuildDetailsDialogFragment.class).joinButton.performClick();
        // The pass was spent on creating the guild, so joining goes through the pass dialog's
        // force join.
        GuildScreens.shown(GuildPassDialog.class).forceJoinButton.performClick();
        GameStart.waitUntil("Night Owls did not take the player",
                () -> HCApplication.getDataStore().getGuild() != null && "Night Owls".equals(HCApplication.getDataStore().getGuild().guild.name));
        // The force join does not give back a pass.
        assertEquals(0, HCApplication.getDataStore().player.alliancePassCount);
    }

    // Linear scan of the adapter that returns the first row whose playerName matches. If no row
    // matches, it throws an AssertionError carrying the name, so the test fails with that member's
    // name.
    private static int position(GuildMembersTabFragment members, String name) {
        for (int i = 0; i < members.listView.getAdapter().getCount(); i++) {
            if (name.equals(((GuildMember) members.listView.getAdapter().getItem(i)).playerName)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    // Reads the adapter again on each call, so it sees rows updated after a server reply.
    private static GuildMember member(GuildMembersTabFragment members, String name) {
        return (GuildMember) members.listView.getAdapter().getItem(position(members, name));
    }
}
