package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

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
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * A player's mistake: a guild formed under the name another guild has is refused, and the error
 * popup shows the game data's message for the server's reason; the pass is not spent. Renaming
 * the guild formed after to that name is refused the same way; a free name is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildNameTakenJobTest {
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
    public void aGuildNameInUseIsRefusedWithItsMessage() throws Exception {
        WoNActivity activity = GameStart.launch();
        GuildScreens.create(activity, "night owls");
        ErrorPopupDialogFragment error = GuildScreens.shown(ErrorPopupDialogFragment.class);
        assertEquals("Another alliance already has that name.",
                ((TextView) error.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString());
        assertNull(HCApplication.getDataStore().getGuild());
        assertEquals(1, HCApplication.getDataStore().player.alliancePassCount);

        // Formed as Iron Wolves, the alliance's overview renames it (update_guild_name): Night Owls
        // is refused the same way, Grey Wolves is kept and shown
        error.getView().findViewById(jp.talveren.warofnations.R.id.dialog_button).performClick();
        GameStart.waitUntil("the error did not close", () -> GameStart.find(activity, ErrorPopupDialogFragment.class) == null);
        GuildScreens.create(activity, "Iron Wolves");
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        View overview = GuildScreens.tab(guild, guild.tabTags[0]).getView();
        overview.findViewById(ViewIds2.edit_alliance_name_button).performClick();
        AllianceNameDialog rename = GuildScreens.shown(AllianceNameDialog.class);
        rename.nameEditText.setText("Night Owls");
        rename.changeButton.performClick();
        ErrorPopupDialogFragment taken = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("Another alliance already has that name.",
                ((TextView) taken.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString());
        taken.getView().findViewById(jp.talveren.warofnations.R.id.dialog_button).performClick();
        assertEquals("Iron Wolves", HCApplication.getDataStore().getGuild().guild.name);
        rename.nameEditText.setText("Grey Wolves");
        rename.changeButton.performClick();
        GameStart.waitUntil("the new name is not shown", () -> HCDialogFragment.findByClass(AllianceNameDialog.class) == null
                && "Grey Wolves".equals(((TextView) overview.findViewById(ViewIds2.name_textview)).getText().toString()));
        assertEquals("Grey Wolves", HCApplication.getDataStore().getGuild().guild.name);
    }
}
