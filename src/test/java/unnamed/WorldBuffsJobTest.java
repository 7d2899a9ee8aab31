package unnamed;

import static org.junit.Assert.assertEquals;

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
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WorldBuffsJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // The player's world (Local, 1) won Frontline Spirit; Frontier (2) a day of the iron boost.
        server.winWorldBuff(1, 2101);
        server.winWorldBuff(2, 2102);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The main menu's World Buffs open the news dialog; its world buffs tab asks for every world's
     * buffs (get_all_world_buffs) and shows the player's world with its buff, and beside it the
     * other world that has one, under its name.
     */
    @Test
    public void theWorldBuffsTabShowsEachWorldsBuffs() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.mainmenu_worldbuff).performClick();
        NewsDialogFragment news = GameStart.waitFor(activity, NewsDialogFragment.class);
        news.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        String tab = news.getString(StringIds.string_1115);
        GameStart.waitUntil("the world buffs tab does not show", () -> news.getChildFragmentManager().findFragmentByTag(tab) != null);
        WorldBuffsFragment buffs = (WorldBuffsFragment) news.getChildFragmentManager().findFragmentByTag(tab);
        GameStart.waitUntil("the worlds' buffs do not come", () -> buffs.playerBuffsCell.getVisibility() == View.VISIBLE);

        assertEquals("Your world", text(buffs.playerBuffsCell, ViewIds2.title_textview));
        assertEquals("Frontline Spirit", buffNames(buffs.playerBuffsCell));
        RecyclerView others = buffs.getView().findViewById(ViewIds2.world_buffs_list);
        layOut(others);
        assertEquals(1, others.getChildCount());
        assertEquals("Frontier", text(others.getChildAt(0), ViewIds2.title_textview));
        assertEquals("Iron Boost", buffNames(others.getChildAt(0)));
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** The buffs a world's cell lists, one name a line. */
    private static String buffNames(View cell) {
        RecyclerView list = cell.findViewById(ViewIds2.buffs_list);
        layOut(list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? "\n" : "").append(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText());
        }
        return names.toString();
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
    }
}
