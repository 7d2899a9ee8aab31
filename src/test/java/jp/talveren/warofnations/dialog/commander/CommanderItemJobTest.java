package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBoostsDialog;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.CommanderActionDialog;
import unnamed.CommanderModel;
import unnamed.CommanderTag;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class CommanderItemJobTest {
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
    public void commanderLevelsUpWithAnXpItem() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment inventory = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        RecyclerView list = inventory.m_commandersList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        CommanderActionDialog action = GameStart.waitFor(activity, CommanderActionDialog.class);
        action.getView().findViewById(jp.talveren.warofnations.R.id.level_boost_button).performClick();
        CommanderBoostsDialog boosts = GameStart.waitFor(activity, CommanderBoostsDialog.class);
        assertNotNull(boosts);
        assertEquals("1", boosts.levelIconTextView.getText().toString());
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();

        // The player has no field manual: its gold cost is confirmed, then the server buys and uses it.
        boosts.boostsListView.measure(0, 0);
        boosts.boostsListView.layout(0, 0, 1000, 300);
        clickable(boosts.boostsListView.getChildAt(0)).performClick();
        ConfirmDialogFragment confirm = GameStart.waitFor(activity, ConfirmDialogFragment.class);
        confirm.getView().findViewById(ViewIds2.confirm_button).performClick();
        CommanderModel commander = HCApplication.getDataStore().unitManager.findCommander(1);
        for (int i = 0; i < 200 && commander.playerCommander.xp == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            commander = HCApplication.getDataStore().unitManager.findCommander(1);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(150, commander.playerCommander.xp);
        assertEquals(2, commander.playerCommander.level);
        assertEquals(gold - 10, HCBaseApplication.getInstance().getStorage().getHardCurrency());
        assertEquals("2", boosts.levelIconTextView.getText().toString());
        assertEquals("50/200", boosts.statTextView.getText().toString());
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

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
