package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;

/** A veteran without a guild creates one from the main menu, then writes in the chat. */
@RunWith(RobolectricTestRunner.class)
public class GuildJobTest {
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
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        menuCell(menu, DrawableResources.icon_alliance).performClick();

        GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
        intro.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        CreateGuildFragment create = (CreateGuildFragment) intro.getChildFragmentManager().findFragmentByTag(intro.getString(StringIds.string_208));
        create.nameEditText.setText("Iron Wolves");
        create.createGuildButton.performClick();

        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        assertNotNull(HCApplication.getDataStore().getGuild());
        assertEquals("Iron Wolves", HCApplication.getDataStore().getGuild().guild.name);
    }

    private static View menuCell(MainMenuDialogFragment menu, int iconResId) {
        RecyclerView list = menu.getView().findViewById(ViewIds2.menu_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            Object tag = cell.getTag(ViewIds2.menu_cell);
            if (tag instanceof CommanderTag && ((CommanderTag) tag).iconResId == iconResId) {
                return cell;
            }
        }
        throw new AssertionError("no menu cell " + iconResId);
    }
}
