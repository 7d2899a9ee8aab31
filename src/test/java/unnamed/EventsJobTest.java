package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class EventsJobTest {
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
    public void theEventsListShowsTheRunningEvent() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        System.out.println("EVENTS " + HCApplication.getDataStore().chatModel.getAll());
        menuCell(menu, DrawableResources.icon_ranking).performClick();
        EventTabsDialog events = GameStart.waitFor(activity, EventTabsDialog.class);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("TABS " + events.getTabHost().getTabWidget().getTabCount());
        LeaderboardFragment board = (LeaderboardFragment) events.getChildFragmentManager().getFragments().get(0);
        for (int i = 0; i < 100 && board.listView.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        board.listView.measure(0, 0);
        board.listView.layout(0, 0, 1000, 1000);
        View row = board.listView.getChildAt(0);
        System.out.println("ROW " + board.listView.getCount() + " " + ((android.widget.TextView) row.findViewById(ViewIds2.rank_textview)).getText() + " " + ((android.widget.TextView) row.findViewById(ViewIds2.name_textview)).getText()+ " " + ((android.widget.TextView) row.findViewById(ViewIds2.total_points_textview)).getText());
    }

    private static View menuCell(MainMenuDialogFragment menu, int icon) {
        RecyclerView grid = menu.getView().findViewById(ViewIds2.menu_recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 2000, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = find(grid.getChildAt(i), icon);
            if (cell != null) {
                return cell;
            }
        }
        throw new AssertionError("no menu cell " + icon);
    }

    private static View find(View view, int icon) {
        Object tag = view.getTag(ViewIds2.menu_cell);
        if (tag instanceof CommanderTag && ((CommanderTag) tag).iconResId == icon) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), icon);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
