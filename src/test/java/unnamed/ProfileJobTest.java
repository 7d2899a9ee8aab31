package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.profile.ProfileMessagesFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ProfileJobTest {
    private static final int VIP_POINTS_100 = 3901;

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
     * A veteran opens the profile from the main menu: the personal tab shows the player's name;
     * the name change sends the new name, and the tab shows what the server kept; the bases tab
     * lists the player's town; the messages tab shows Sentinel's whisper and sends the answer; the
     * Discord button opens the community page the login names; a VIP points item from the boosts
     * tab raises the VIP level.
     */
    @Test
    public void theProfileShowsThePlayerAndChangesTheName() throws Exception {
        server.addItem(VIP_POINTS_100, 1);
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
        ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        PlayerProfileFragment personal = (PlayerProfileFragment) profile.getChildFragmentManager().getFragments().get(0);
        View panel = personal.getView().findViewById(ViewIds2.player_panel);
        TextView name = panel.findViewById(ViewIds2.name_textview);
        assertEquals("Commander", name.getText().toString());
        // The iron row reads the town's storage, its buildings' levels' (the stand-in's town: 60k)
        TextView ironStorage = personal.getView().findViewById(ViewIds2.resource_iron_relativelayout).findViewById(ViewIds2.production_max_value_textview);
        GameStart.waitUntil("the profile reads no iron storage", () -> "60k".equals(ironStorage.getText().toString()));
        // The last tab (login enable_achievements) is named for the achievements it lists
        assertEquals("Achievements", ((TextView) profile.getTabHost().getTabWidget().getChildTabViewAt(4).findViewById(ViewIds2.tab_button_tv)).getText().toString());

        panel.findViewById(ViewIds2.edit_name_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChangeNameDialog change = (ChangeNameDialog) HCDialogFragment.findByClass(ChangeNameDialog.class);
        // Its arguments, with the name listener, are written with the state saved in the background.
        Parcel saved = Parcel.obtain();
        change.getArguments().writeToParcel(saved, 0);
        assertTrue(saved.dataSize() > 0);
        saved.recycle();
        change.nameEditText.setText("  Marshal Vey ");
        change.changeButton.performClick();
        // The update_name answer closes the dialog.
        GameStart.waitUntil("the update_name answer did not come", () -> HCDialogFragment.findByClass(ChangeNameDialog.class) == null);
        assertNull(HCDialogFragment.findByClass(ChangeNameDialog.class));
        assertEquals("Marshal Vey", HCApplication.getGameState().player.playerName);
        assertEquals("Marshal Vey", name.getText().toString());

        // The bases tab lists the player's town.
        profile.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView bases = profile.getView().findViewById(ViewIds2.bases_listview);
        bases.measure(0, 0);
        bases.layout(0, 0, 1000, 1000);
        assertEquals("Homebase", ((TextView) bases.getChildAt(0).findViewById(ViewIds2.name_textview)).getText().toString());
        // Its row shown again for the town once it has no reserves record shows no units.
        View row = bases.getChildAt(0);
        assertTrue(((TextView) row.findViewById(ViewIds2.units_textview)).getText().toString().startsWith("Units: "));
        HCApplication.getDataStore().townReserves.clear();
        bases.getAdapter().getView(0, row, bases);
        assertEquals("", ((TextView) row.findViewById(ViewIds2.units_textview)).getText().toString());

        // The messages tab lists the whispers' conversations: Sentinel's, with his message; the
        // answer typed there goes to him (whispers_by_name) and joins the conversation.
        profile.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileMessagesFragment messages = (ProfileMessagesFragment) profile.findChildFragment(activity.getString(StringIds.string_399));
        GameStart.waitUntil("Sentinel's conversation did not show", () -> messages.playerAdapter.getCount() == 1);
        View conversation = messages.playerAdapter.getView(0, null, messages.playerListView);
        assertEquals("Sentinel", ((TextView) conversation.findViewById(ViewIds2.name_textview)).getText().toString());
        // Sent before a conversation is picked, it gets the game data's message for NO_CHAT_CHANNEL_SPECIFIED
        messages.messageInput.setText("Hello?");
        messages.getView().findViewById(ViewIds2.send_button).performClick();
        ErrorPopupDialogFragment noChannel = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("Pick a conversation to send your message to.",
                ((TextView) noChannel.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString());
        noChannel.getView().findViewById(jp.talveren.warofnations.R.id.dialog_button).performClick();
        GameStart.waitUntil("the error did not close", () -> GameStart.find(activity, ErrorPopupDialogFragment.class) == null);
        conversation.performClick();
        assertEquals(1, messages.messageAdapter.getCount());
        assertEquals("@guild:4000:\"Night Owls\" take members at once. Join us at 5,8!", ((ChatMessage) messages.messageAdapter.getItem(0)).body);
        messages.messageInput.setText("Glad to join.");
        messages.getView().findViewById(ViewIds2.send_button).performClick();
        GameStart.waitUntil("the answer did not join the conversation", () -> messages.messageAdapter.getCount() == 2);

        // The Discord button warns that it leaves the game; its OK opens the login's community page.
        profile.getView().findViewById(ViewIds2.opendiscord_button).performClick();
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the confirmation stayed", () -> GameStart.find(activity, ConfirmDialogFragment.class) == null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost:" + server.port() + "/community", page.getDataString());

        // The boosts tab's VIP button lists the VIP points items and the player's VIP level; an
        // item used from it adds its points (consume_item): the game data's next VIP level
        profile.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.getView().findViewById(ViewIds2.vip_boost_layout).findViewById(ViewIds2.buy_button).performClick();
        GameStart.waitUntil("the VIP points did not show", () -> GameStart.find(profile, VipAddPointsDialog.class) != null);
        VipAddPointsDialog vip = GameStart.find(profile, VipAddPointsDialog.class);
        assertEquals("VIP 1: 0 points", vip.progressView.currentLevelInfoView.getText().toString());
        RecyclerView items = vip.getView().findViewById(ViewIds2.items_recycler_view);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 300);
        assertEquals("VIP Points 100", ((TextView) items.getChildAt(0).findViewById(ViewIds2.name_textview)).getText().toString());

        items.getChildAt(0).findViewById(ViewIds2.use_button).performClick();
        GameStart.waitFor(activity, VipPointsFragment.class).confirmButton.performClick();
        GameStart.waitUntil("the points were not added", () -> HCApplication.getGameState().player.vipPoints == 100);
        assertEquals(2, HCApplication.getGameState().player.vipLevel);
        GameStart.waitUntil("the VIP level shown did not rise", () -> "VIP 2: 100 points".equals(vip.progressView.currentLevelInfoView.getText().toString()));
        assertEquals(0, HCApplication.getDataStore().getItemCount(VIP_POINTS_100));
    }
}
