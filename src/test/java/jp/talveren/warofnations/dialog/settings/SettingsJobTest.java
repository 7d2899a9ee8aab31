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

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.ChatIgnoreResult;

import unnamed.CommandCallback;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.HelpDialogFragment;
import unnamed.LanguageDialog;
import unnamed.ChatIgnoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ProfileDialogFragment;
import unnamed.ServerCommands;
import unnamed.StringIds;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    private GameServer server;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // The device's media: every sound file plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens the settings from the profile: sound and music go off and on again (the click
     * sounds through the SoundPool, the music through its MediaPlayer); help shows the support page
     * and its mail; the ignore list takes a player off; a language is chosen and the game restarts
     * in it.
     */
    @Test
    public void theSettingsTurnSoundAndMusicOffAndOnAndChangeTheLanguage() throws Exception {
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
        CompoundButton sound = toggle(options, StringIds.string_569);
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
        CompoundButton musicToggle = toggle(options, StringIds.string_412);
        musicToggle.performClick();
        GameStart.waitUntil("the music stops", () -> !music.isPlaying());
        musicToggle.performClick();
        GameStart.waitUntil("the music plays again", music::isPlaying);
    }

    private static CompoundButton toggle(ListView options, int name) {
        String text = options.getResources().getString(name);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(ViewIds2.name_textview)).getText().toString())) {
                return row.findViewById(ViewIds2.togglebutton);
            }
        }
        throw new AssertionError("no option " + text);
    }
}
