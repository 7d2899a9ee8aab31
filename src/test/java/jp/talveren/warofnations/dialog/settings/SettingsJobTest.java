package jp.talveren.warofnations.dialog.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.ChatIgnoreResult;
import jp.talveren.warofnations.dialog.AccountDeletionDialog;

import unnamed.CommandCallback;
import unnamed.DebouncedClickListener;
import unnamed.DrawableResources;
import unnamed.ConfirmDialogFragment;
import unnamed.EmailDeleteDialog;
import unnamed.GdprConsumer;
import unnamed.GameSound;
import unnamed.HelpDialogFragment;
import unnamed.LanguageDialog;
import unnamed.LocaleManager;
import unnamed.ChatIgnoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.PrivacySettingsDialog;
import unnamed.ProfileDialogFragment;
import unnamed.ServerCommands;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private GameServer server;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // The device's media: every sound file plays for ten minutes (the start's theme, which does
        // not loop, still plays when the settings open, however long the start took).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens the settings from the profile: sound and music go off and on again (the click
     * sounds through the SoundPool, the music through its MediaPlayer); help shows the support page
     * and its mail; the ignore list takes a player off; the privacy settings refuse a malformed
     * email, and a good one's data deletion is requested and cancelled; a language is chosen and
     * the game restarts in it.
     */
    @Test
    public void aVeteranChangesTheSettings() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
        ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
        profile.getView().findViewById(ViewIds2.settings_button).performClick();
        SettingsDialog settings = GameStart.waitFor(activity, SettingsDialog.class);
        ListView options = settings.getView().findViewById(ViewIds2.settings_listview);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);

        // Sound: off, then on; a tap is heard again.
        CompoundButton sound = toggle(options, "Sound");
        sound.performClick();
        assertFalse(HCApplication.currentContextManager().enabled);
        assertFalse(HCApplication.preferences().isSoundEnabled());
        sound.performClick();
        assertTrue(HCApplication.currentContextManager().enabled);
        shadowOf(HCApplication.currentContextManager().soundPool).clearPlayed();
        settings.getView().findViewById(ViewIds2.about_button).performClick();
        GameStart.waitUntil("the tap is heard", () ->
                shadowOf(HCApplication.currentContextManager().soundPool).wasResourcePlayed(GameSound.pickUpItem.getResourceId()));

        // Music: the theme plays; off pauses it, on plays it again.
        MediaPlayer music = players.get(players.size() - 1);
        assertTrue(music.isPlaying());
        CompoundButton musicToggle = toggle(options, "Music");
        musicToggle.performClick();
        GameStart.waitUntil("the music stops", () -> !music.isPlaying());
        musicToggle.performClick();
        GameStart.waitUntil("the music plays again", music::isPlaying);

        // Help: the server's support page, and a mail to support with the player's words.
        tap(settings.getView().findViewById(ViewIds2.info_button));
        HelpDialogFragment help = GameStart.waitFor(activity, HelpDialogFragment.class);
        assertEquals("http://localhost:" + server.port() + "/help/contact?lang=en-us",
                shadowOf((WebView) help.getView().findViewById(ViewIds2.help_webview)).getLastLoadedUrl());
        help.getView().findViewById(ViewIds2.contact_support_button).performClick();
        ContactSupportDialogFragment support = GameStart.waitFor(activity, ContactSupportDialogFragment.class);
        ((EditText) support.getView().findViewById(jp.talveren.warofnations.R.id.messageInput)).setText("My army is lost");
        support.getView().findViewById(jp.talveren.warofnations.R.id.sendButton).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("War of Nations Issue Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("My army is lost\n"));

        // The ignore list: the raiders' leader, ignored as the chat's block button does (no other
        // player writes in the stand-in's chat), is taken off it.
        CommandResponse[] ignored = new CommandResponse[1];
        ServerCommands.addToChatIgnoreList(9000L, new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                ignored[0] = (CommandResponse) response;
                HCApplication.getDataStore().setChatIgnores(new ChatIgnoreResult(ignored[0].getReturnValue()).chatIgnoreList);
            }
        });
        GameStart.waitUntil("the player is ignored", () -> ignored[0] != null);
        GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
        GameStart.waitFor(activity, ProfileDialogFragment.class).getView().findViewById(ViewIds2.settings_button).performClick();
        settings = GameStart.waitFor(activity, SettingsDialog.class);
        tap(settings.getView().findViewById(ViewIds2.ignore_list_button));
        ChatIgnoreDialog ignoreList = GameStart.waitFor(activity, ChatIgnoreDialog.class);
        ListView ignores = ignoreList.getView().findViewById(ViewIds2.ignore_listview);
        ignores.measure(0, 0);
        ignores.layout(0, 0, 1000, 1000);
        assertEquals("Raiders", ((TextView) ignores.getChildAt(0).findViewById(jp.talveren.warofnations.R.id.chatMessageSender)).getText().toString());
        ignores.getChildAt(0).findViewById(jp.talveren.warofnations.R.id.btn_removeIgnore).performClick();
        GameStart.waitUntil("the player is off the ignore list", () -> ignores.getAdapter().getCount() == 0);
        assertFalse(HCApplication.getDataStore().isChatIgnored(9000L));

        // Privacy Settings: the data deletion asks for the player's email and name; a malformed
        // email is refused before anything is sent.
        tap(settings.getView().findViewById(ViewIds2.privacy_setting));
        EmailDeleteDialog privacy = GameStart.waitFor(activity, EmailDeleteDialog.class);
        assertEquals("Warning", ((TextView) privacy.getView().findViewById(ViewIds2.title_text)).getText().toString());
        privacy.emailField.setText("commander at home");
        privacy.nameField.setText("Commander");
        privacy.getView().findViewById(ViewIds2.delete_data_btn).performClick();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        assertEquals(null, GameStart.find(activity, AccountDeletionDialog.class));
        // A good one opens the account deletion: its three agreements and the confirmation send the
        // request (gdpr_action_delete), whose state names the server's ticket and offers a cancel,
        // which withdraws it (gdpr_cancel_delete_request).
        privacy.emailField.setText("commander@example.com");
        privacy.getView().findViewById(ViewIds2.delete_data_btn).performClick();
        AccountDeletionDialog deletion = GameStart.waitFor(activity, AccountDeletionDialog.class);
        assertFalse("Delete is offered before the agreements", deletion.deleteButton.isEnabled());
        deletion.mandatoryBox1.performClick();
        deletion.mandatoryBox2.performClick();
        deletion.mandatoryBox3.performClick();
        deletion.deleteButton.performClick();
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        PrivacySettingsDialog request = GameStart.waitFor(activity, PrivacySettingsDialog.class);
        String ticket = ((GdprConsumer) request.clickConsumer).data.getData();
        assertEquals("Your data deletion request (ticket #" + ticket + ") is in progress.",
                ((TextView) request.getView().findViewById(ViewIds2.data_textview)).getText().toString());
        request.getView().findViewById(ViewIds2.delete_data_btn).performClick();
        GameStart.waitUntil("the request is not cancelled", () -> GameStart.find(activity, PrivacySettingsDialog.class) != request);
        assertEquals("Your data deletion request (ticket #" + ticket + ") was cancelled.", ((TextView)
                GameStart.find(activity, PrivacySettingsDialog.class).getView().findViewById(ViewIds2.data_textview)).getText().toString());
        // The request's answer closed every dialog: the settings open again from the main menu.
        activity.showHudFragment();
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_profile).performClick();
        GameStart.waitFor(activity, ProfileDialogFragment.class).getView().findViewById(ViewIds2.settings_button).performClick();
        settings = GameStart.waitFor(activity, SettingsDialog.class);

        // Language: the server's languages are offered; French is chosen and the game restarts.
        settings.getView().findViewById(ViewIds2.change_language_button).performClick();
        LanguageDialog languages = GameStart.waitFor(activity, LanguageDialog.class);
        ListView list = languages.getView().findViewById(ViewIds2.language_listview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(ViewIds2.name_textview);
            // The language the game runs in is offered without its button
            assertEquals(name.getText().toString().startsWith("English") ? View.GONE : View.VISIBLE,
                    list.getChildAt(i).findViewById(ViewIds2.settings_button).getVisibility());
            if (name.getText().toString().startsWith("French")) {
                list.getChildAt(i).findViewById(ViewIds2.settings_button).performClick();
            }
        }
        assertEquals("fr", LocaleManager.getCurrentLanguage());
        assertTrue(activity.isFinishing());
    }

    /** Taps a button as a player does: once its last tap's debounce window is over. */
    private static void tap(View button) throws InterruptedException {
        DebouncedClickListener listener = (DebouncedClickListener) shadowOf(button).getOnClickListener();
        GameStart.waitUntil("the button takes taps", () -> System.currentTimeMillis() > listener.blockedUntil);
        button.performClick();
    }

    private static CompoundButton toggle(ListView options, String text) {
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(ViewIds2.name_textview)).getText().toString())) {
                return row.findViewById(ViewIds2.togglebutton);
            }
        }
        throw new AssertionError("no option " + text);
    }
}
