package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.activities.map.ChatPanelController;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import jp.talveren.warofnations.util.HexUtil;

/**
 * A veteran whom another player (Sentinel) has whispered: the whisper history brings it to the
 * HUD's chat line and the chat's whispers tab; the world chat's link to an achievement opens its
 * details. The whisper's links open his guild's detail and take the map to his town, whose menu's
 * Message starts a whisper to him, as his guild's base's does; the sender's name opens the sender's
 * info, whose whisper button starts the answer, which the uplink brings back to the tab and the
 * HUD's line. Blocking the sender reloads the chat: the channel history comes back without the
 * sender's whisper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.announceAchievement();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aPlayerAnswersAWhisperAndBlocksItsSender() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        ChatPanelController hud = activity.requestSender.chatPanel;
        GameStart.waitUntil("the whisper on the HUD", () -> hudLine(hud).contains("Night Owls take members at once. Join us at 5,8!"));

        hud.panelLayout.performClick();
        ChatDialogFragment chat = GameStart.waitFor(activity, ChatDialogFragment.class);
        chat.messageEditText.setText("Hello world");
        chat.sendButton.performClick();
        ChatHistoryFragment world = (ChatHistoryFragment) GuildScreens.tab(chat, chat.tabTitles[0]);
        GameStart.waitUntil("the world message", () -> world.chatAdapter.getCount() == 2);
        // Before it, the world chat's announcement links the achievement Sentinel earned first: its
        // details show it earned, at his rank
        GuildScreens.tapLink(world, 0, "showachievement/3901/1");
        AchievementDetailDialog achievement = GuildScreens.shown(AchievementDetailDialog.class);
        assertEquals("Alliance Founded", ((android.widget.TextView) achievement.getView().findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals("1", ((android.widget.TextView) achievement.getView().findViewById(ViewIds2.rank_textview)).getText().toString());
        achievement.dismiss();
        chat.setCurrentTab(2);
        ChatHistoryFragment whispers = (ChatHistoryFragment) GuildScreens.tab(chat, chat.tabTitles[2]);
        assertEquals(1, whispers.chatAdapter.getCount());
        assertEquals("Sentinel", ((ChatMessage) whispers.chatAdapter.getItem(0)).senderName);

        // The whisper's links: Night Owls opens the guild's detail (load_guild_by_guild_id); the
        // coordinates take the map to Sentinel's town, whose menu's Message starts a whisper to him
        GuildScreens.tapLink(whispers, 0, "guild/4000");
        GuildDetailsDialogFragment owls = GuildScreens.shown(GuildDetailsDialogFragment.class);
        GameStart.waitUntil("the guild's detail", () -> "Night Owls".equals(owls.nameView.getText().toString()));
        owls.dismiss();
        GuildScreens.tapLink(whispers, 0, "location/5,8");
        GameStart.waitUntil("the map is not at Sentinel's town",
                () -> ReinforceJobTest.ALLY_TOWN.equals(HexUtil.hexCoordFromWorldPoint(activity.getMapRenderer().getCamera().getPosition())));
        chat.dismiss();
        chat = whisperFromMenu(activity, 1, 8, MapLayer.TileType.TYPE_ENEMY_BUILDING);
        // Night Owls' base beside it: its menu's Message asks for the guild (load_guild_by_guild_id)
        // and starts a whisper to its leader
        chat.dismiss();
        activity.moveToHex(new HexCoord(-2, 12), true);
        // The base's menu names the guild that holds it
        TownDemolishJobTest.tapHexFor(activity, (WoNMapScene) activity.getMapRenderer(), -2, 12, MapLayer.TileType.TYPE_OTHER_GUILD_TOWN, activity.getString(StringIds.string_398));
        assertEquals("Owner: Night Owls", GameStart.find(activity, BottomMenuDialogFragment.class).topRightText.getText().toString());
        chat = whisperFromMenu(activity, -2, 12, MapLayer.TileType.TYPE_OTHER_GUILD_TOWN);
        chat.messageEditText.setText("");
        chat.setCurrentTab(2);
        whispers = (ChatHistoryFragment) GuildScreens.tab(chat, chat.tabTitles[2]);

        ChatInfoDialog info = senderInfo(whispers, 0);
        assertEquals("Sentinel", info.getView().<android.widget.TextView>findViewById(ViewIds2.name_textview).getText().toString());
        assertTrue(info.getView().<android.widget.TextView>findViewById(ViewIds2.alliance_name_textview).getText().toString().contains("Night Owls"));
        info.whisperButton.performClick();
        GameStart.waitUntil("the answer started", () -> GameStart.find(activity, ChatDialogFragment.class) != null
                && GameStart.find(activity, ChatDialogFragment.class).messageEditText.getText().toString().equals("/w Sentinel "));
        ChatDialogFragment answer = GameStart.find(activity, ChatDialogFragment.class);
        // Sent with no words, the whisper is refused as empty (the game data's EMPTY_MESSAGE)
        answer.sendButton.performClick();
        ErrorPopupDialogFragment empty = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("Your message is empty. Type something to send.",
                ((android.widget.TextView) empty.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString());
        empty.getView().findViewById(jp.talveren.warofnations.R.id.dialog_button).performClick();
        GameStart.waitUntil("the error did not close", () -> GameStart.find(activity, ErrorPopupDialogFragment.class) == null);
        answer.messageEditText.setText("/w Sentinel On my way");
        // (the send button drops a tap within 500 ms of the empty one)
        OutpostJobTest.afterDebounce(answer.sendButton);
        answer.sendButton.performClick();
        ChatHistoryFragment answered = (ChatHistoryFragment) GuildScreens.tab(answer, answer.tabTitles[2]);
        GameStart.waitUntil("the answer in the whispers", () -> answered.chatAdapter.getCount() == 2);
        GameStart.waitUntil("the answer on the HUD", () -> hud.labels[1].messageView.getText().toString().equals("On my way"));

        int position = "Sentinel".equals(((ChatMessage) answered.chatAdapter.getItem(0)).senderName) ? 0 : 1;
        long sentinel = ((ChatMessage) answered.chatAdapter.getItem(position)).senderId;
        senderInfo(answered, position).blockButton.performClick();
        GameStart.waitUntil("the sender blocked", () -> HCApplication.getDataStore().isChatIgnored(sentinel)
                && answered.chatAdapter.getCount() == 1);
        assertEquals("On my way", ((ChatMessage) answered.chatAdapter.getItem(0)).body);
        ChatHistoryFragment worldAgain = (ChatHistoryFragment) GuildScreens.tab(answer, answer.tabTitles[0]);
        GameStart.waitUntil("the world history", () -> worldAgain.chatAdapter.getCount() == 2);

        // An image that comes in after its row has moved on to another message stays off that row
        android.view.View row = GuildScreens.row(worldAgain.chatListView, 0);
        android.widget.ImageView image = row.findViewById(ViewIds2.vip_image);
        ChatMessageAdapter.ImageLoadTask late = new ChatMessageAdapter.ImageLoadTask(image);
        image.setTag(late);
        android.graphics.drawable.Drawable shown = image.getDrawable();
        worldAgain.chatAdapter.getView(1, row, worldAgain.chatListView);
        late.showBitmap(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        assertSame(shown, image.getDrawable());
    }

    /** The hex's menu once the map data brings the hex, its Message, and the chat that opens to whisper Sentinel. */
    private static ChatDialogFragment whisperFromMenu(WoNActivity activity, int x, int y, MapLayer.TileType type) throws InterruptedException {
        WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
        TownDemolishJobTest.tapHexFor(activity, scene, x, y, type, activity.getString(StringIds.string_398)).performClick();
        GameStart.waitUntil("the whisper to Sentinel did not start", () -> GameStart.find(activity, ChatDialogFragment.class) != null
                && GameStart.find(activity, ChatDialogFragment.class).messageEditText.getText().toString().equals("/w Sentinel "));
        return GameStart.find(activity, ChatDialogFragment.class);
    }

    /** The HUD's two chat lines (the older above the newer). */
    private static String hudLine(ChatPanelController hud) {
        return hud.labels[0].messageView.getText() + "\n" + hud.labels[1].messageView.getText();
    }

    /** The sender's name on a chat row, tapped: the sender's info. */
    private static ChatInfoDialog senderInfo(ChatHistoryFragment tab, int position) throws InterruptedException {
        GuildScreens.row(tab.chatListView, position).findViewById(ViewIds2.name_textview).performClick();
        return GuildScreens.shown(ChatInfoDialog.class);
    }
}
