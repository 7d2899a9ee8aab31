/*
 * Runs one long test against a server started fresh for each test and closed afterwards. The test
 * walks the guild dialog's tabs by index: overview 0, members 1, achievements 4 and wall 3. It
 * then moves to the chat dialog's world and guild tabs. Each step that waits on the server polls
 * with GameStart.waitFor or waitUntil before it asserts. Tab fragments are looked up with
 * GuildScreens.tab, and visible text is read through the local text helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.GuildScreens.tab;

import android.view.View;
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
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.GuildWall;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildMembersTabFragment;
import jp.talveren.warofnations.dialog.guild.GuildMessagesFragment;

/**
 * A veteran without a guild opens the alliance from the main menu, creates a guild, sees it (its
 * overview, members and wall, where it posts and deletes the post), then recruits in the world chat and writes in the
 * guild chat; the messages come back over the uplink into the chat's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildJobTest {
    // Set in @Before and closed in @After, so each test gets its own server.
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
    public void aPlayerCreatesAGuildSeesItAndChatsInIt() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildScreens.create(activity, "Iron Wolves");

        // waitFor returns the guild dialog only once the create request has brought it up, so the
        // store checks below see the new guild.
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        assertEquals("Iron Wolves", HCApplication.getDataStore().getGuild().guild.name);
        // Creating spent the player's one alliance pass.
        assertEquals(0, HCApplication.getDataStore().player.alliancePassCount);
        // Index 0 is the overview tab, which shows the guild's name in name_textview.
        assertEquals("Iron Wolves", text(tab(guild, guild.tabTags[0]).getView(), ViewIds2.name_textview));

        guild.getTabHost().setCurrentTabByTag(guild.tabTags[1]);
        GuildMembersTabFragment members = (GuildMembersTabFragment) tab(guild, guild.tabTags[1]);
        // Only the creator is in a newly created guild.
        assertEquals(1, members.listView.getAdapter().getCount());

        // The achievements tab (login optional_guild_tab_enabled) lists the alliance's founding
        // (get_guild_achievements)
        guild.getTabHost().setCurrentTabByTag(guild.tabTags[4]);
        GuildOptionalTabFragment achievements = (GuildOptionalTabFragment) tab(guild, guild.tabTags[4]);
        // The achievements arrive asynchronously, so the test waits on the adapter's count before
        // reading rows.
        GameStart.waitUntil("the achievements did not come", () -> achievements.adapter.getItemCount() == 1);
        RecyclerView earned = (RecyclerView) achievements.getView();
        // A RecyclerView has no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null. The 1000×1000 box is big enough for the single
        // row.
        earned.measure(0, 0);
        earned.layout(0, 0, 1000, 1000);
        assertEquals("Alliance Founded", text(earned.getChildAt(0), ViewIds2.name_textview));

        guild.getTabHost().setCurrentTabByTag(guild.tabTags[3]);
        GuildMessagesFragment wall = (GuildMessagesFragment) tab(guild, guild.tabTags[3]);
        wall.messageEditText.setText("Welcome, wolves");
        wall.postButton.performClick();
        // The post goes to the server and back before the adapter lists it.
        GameStart.waitUntil("the wall post is not listed", () -> wall.messagesAdapter.getCount() == 1);
        assertEquals("Welcome, wolves", ((GuildWall) wall.messagesAdapter.getItem(0)).message);
        // The leader's rank may delete posts: the row's delete button and its confirmation (delete_guild_wall_post)
        View delete = wall.messagesAdapter.getView(0, null, wall.messageListView).findViewById(ViewIds2.delete_button);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The post is deleted only after the confirmation dialog's button is pressed.
        GuildScreens.shown(ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the wall post was not deleted", () -> wall.messagesAdapter.getCount() == 0);

        // The recruit button opens the chat with the recruiting text already filled in, as the
        // next assertion shows.
        guild.getView().findViewById(ViewIds2.recruit_members_button).performClick();
        ChatDialogFragment recruit = GameStart.waitFor(activity, ChatDialogFragment.class);
        assertEquals("Our alliance is recruiting! Come and join us.", recruit.messageEditText.getText().toString());
        recruit.sendButton.performClick();
        ChatHistoryFragment recruitWorld = (ChatHistoryFragment) tab(recruit, recruit.tabTitles[0]);
        // Tab 0 is the world chat; the sent message appears only once it comes back from the
        // server.
        GameStart.waitUntil("the recruiting message is not in the world chat", () -> recruitWorld.chatAdapter.getCount() == 1);
        recruit.getView().findViewById(ViewIds2.close_button).performClick();
        // Waiting for the close keeps the next waitFor from finding the dialog that is still
        // closing.
        GameStart.waitUntil("the chat did not close", () -> GameStart.find(activity, ChatDialogFragment.class) == null);

        // The HUD's chat panel opens the chat again, on the world tab, which keeps the message.
        activity.requestSender.chatPanel.panelLayout.performClick();
        ChatDialogFragment chat = GameStart.waitFor(activity, ChatDialogFragment.class);
        ChatHistoryFragment world = (ChatHistoryFragment) tab(chat, chat.tabTitles[0]);
        // This is a new chat dialog, so the count shows the world history kept the earlier
        // message.
        assertEquals(1, world.chatAdapter.getCount());
        assertEquals("Our alliance is recruiting! Come and join us.", ((ChatMessage) world.chatAdapter.getItem(0)).body);

        // Switching to tab 1 first makes the send below go to the guild channel.
        chat.setCurrentTab(1);
        ChatHistoryFragment guildChat = (ChatHistoryFragment) tab(chat, chat.tabTitles[1]);
        chat.messageEditText.setText("Attack at dawn");
        chat.sendButton.performClick();
        GameStart.waitUntil("the message is not in the guild chat", () -> guildChat.chatAdapter.getCount() == 1);
        assertEquals("Attack at dawn", ((ChatMessage) guildChat.chatAdapter.getItem(0)).body);
        // The world count is still 1, so the guild message did not also land in the world chat.
        assertEquals(1, world.chatAdapter.getCount());
    }

    // Casts the found view to TextView. An id that is not a TextView throws ClassCastException; an
    // id that is absent gives null and throws NullPointerException.
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
