package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.chat.ChatDialogFragment;
import jp.talveren.warofnations.dialog.guild.GuildRequestsFragment;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpAdapter;
import unnamed.BuildingTimerFragment;
import unnamed.BuildingUpgradeDialog2;
import unnamed.ChatHistoryFragment;
import unnamed.ConfirmDialogFragment;
import unnamed.CreateGuildFragment;
import unnamed.DrawableResources;
import unnamed.GuildDialogFragment;
import unnamed.GuildIntroDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.PlayerBuildings;
import unnamed.StringIds;

/**
 * A veteran in an alliance speeds up the command center's upgrade: its timer (the menu's Speed Up)
 * first asks the alliance for help (request_allied_speedup, the walkie-talkie row), which its three
 * members give, then takes the speed-up store's items, bought with gold as they are used (speedup
 * with the store's sku): five minutes off, then an hour, which finishes the upgrade. A member's
 * request in the guild's chat is then helped through its link (help_allied_speedup) for a reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TownSpeedUpJobTest {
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
    public void anUpgradeIsHelpedAndSpedUpWithItems() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment mainMenu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;

        // An alliance of the player's own
        GameStart.menuCell(mainMenu, DrawableResources.icon_alliance).performClick();
        GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
        intro.setCurrentTab(1);
        GameStart.waitUntil("no create tab", () -> intro.findChildFragment(intro.getString(StringIds.string_208)) != null);
        CreateGuildFragment create = (CreateGuildFragment) intro.findChildFragment(intro.getString(StringIds.string_208));
        create.nameEditText.setText("Iron Wolves");
        create.createGuildButton.performClick();
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        // The world's players without a guild asked to join it: all are taken
        guild.getTabHost().setCurrentTabByTag(guild.tabTags[2]);
        GameStart.waitUntil("no requests tab", () -> guild.findChildFragment(guild.tabTags[2]) != null);
        ((GuildRequestsFragment) guild.findChildFragment(guild.tabTags[2])).acceptAllButton.performClick();
        GameStart.waitUntil("the requests were not accepted", () -> HCApplication.getDataStore().getGuild().members.size() == 4);
        guild.close_button.performClick();
        GameStart.waitUntil("the alliance stayed open", () -> GameStart.find(activity, GuildDialogFragment.class) == null);

        // The command center's upgrade
        TownDemolishJobTest.tapHex(activity, scene, 4, 5).upgradeButton.performClick();
        BuildingUpgradeDialog2 upgrade = GameStart.waitFor(activity, BuildingUpgradeDialog2.class);
        GameStart.waitUntil("no upgrade button", () -> upgrade.getView().findViewById(R.id.button_layout).isShown());
        upgrade.getView().findViewById(R.id.upgrade_button).performClick();
        GameStart.waitUntil("no upgrade", () -> "upgrading".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));

        TownDemolishJobTest.tapHex(activity, scene, 4, 5).speedUpButton.performClick();
        BuildingTimerFragment timer = GameStart.waitFor(activity, BuildingTimerFragment.class);
        AdapterView<?> rows = timer.getView().findViewById(R.id.speed_up_horizontal_listview);
        SpeedUpAdapter adapter = (SpeedUpAdapter) rows.getAdapter();
        GameStart.waitUntil("no speed-up items", () -> adapter.getCount() == 4);

        // The first row, the walkie-talkie, asks the alliance; once asked it goes
        View askRow = adapter.getView(0, null, rows);
        assertEquals("Ask Alliance for Help", ((TextView) askRow.findViewById(R.id.name_textview)).getText().toString());
        // While the server is down the ask fails: the spinner goes and the row stays
        server.setMaintenance("Back in five minutes");
        Dialog before = ShadowDialog.getLatestDialog();
        adapter.getView(0, null, rows).performClick();
        GameStart.waitUntil("the spinner stayed after the failed ask",
                () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        server.setMaintenance(null);
        assertEquals(4, adapter.getCount());
        askRow.performClick();
        GameStart.waitUntil("the alliance was not asked", () -> adapter.getCount() == 3);
        // The three members each help once: a minute off the timer each
        long asked = PlayerBuildings.getInstance().findBuildingAt(4, 5).timeActionComplete.getTime();
        server.alliesHelp();
        GameStart.waitUntil("the allies' help did not come",
                () -> PlayerBuildings.getInstance().findBuildingAt(4, 5).timeActionComplete.getTime() == asked - 180000L);

        // After the instant finish come the store's items: five minutes, bought for 5 gold (asked first)
        long gold = HCApplication.getDataStore().getHardCurrency();
        long end = PlayerBuildings.getInstance().findBuildingAt(4, 5).timeActionComplete.getTime();
        adapter.getView(1, null, rows).performClick();
        confirm(activity);
        GameStart.waitUntil("the five minutes were not taken off",
                () -> PlayerBuildings.getInstance().findBuildingAt(4, 5).timeActionComplete.getTime() <= end - 300000L);
        assertEquals(gold - 5, HCApplication.getDataStore().getHardCurrency());

        // An hour finishes the upgrade
        adapter.getView(2, null, rows).performClick();
        confirm(activity);
        GameStart.waitUntil("the upgrade did not finish", () -> "idle".equals(PlayerBuildings.getInstance().findBuildingAt(4, 5).state));
        PlayerBuilding done = PlayerBuildings.getInstance().findBuildingAt(4, 5);
        assertEquals(2, done.upgradeRank);
        assertEquals(gold - 15, HCApplication.getDataStore().getHardCurrency());
        assertTrue(GameStart.find(activity, BuildingTimerFragment.class) == null);

        // A member asks in the guild's chat; the player's help (the request's link, help_allied_speedup) earns its reward
        server.allyAsksForHelp();
        activity.requestSender.chatPanel.panelLayout.performClick();
        ChatDialogFragment chat = GameStart.waitFor(activity, ChatDialogFragment.class);
        chat.setCurrentTab(1);
        GameStart.waitUntil("no guild chat", () -> chat.findChildFragment(chat.tabTitles[1]) != null);
        ChatHistoryFragment guildChat = (ChatHistoryFragment) chat.findChildFragment(chat.tabTitles[1]);
        GameStart.waitUntil("the member's request is not in the guild chat", () -> guildChat.chatAdapter.getCount() == 2);
        int request = ((ChatMessage) guildChat.chatAdapter.getItem(0)).senderId == HCApplication.getDataStore().player.playerId ? 1 : 0;
        Spanned body = (Spanned) ((TextView) guildChat.chatAdapter.getView(request, null, guildChat.chatListView)
                .findViewById(R.id.message_textview)).getText();
        double iron = HCApplication.getDataStore().player.resources.getIron();
        body.getSpans(0, body.length(), ClickableSpan.class)[0].onClick(guildChat.chatListView);
        GameStart.waitUntil("the help's reward did not come", () -> HCApplication.getDataStore().player.resources.getIron() == iron + 100);
    }

    /** Confirms the gold the row asks for. */
    private static void confirm(WoNActivity activity) throws InterruptedException {
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the confirmation stayed", () -> GameStart.find(activity, ConfirmDialogFragment.class) == null);
    }
}
