package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.CommanderActionDialog;
import unnamed.CommanderDismissDialog;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class CommanderDismissJobTest {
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
     * A veteran picks the one commander in the commanders' list and dismisses it: the warning names
     * it, the server lets it go (dismiss) and the commanders' list is empty.
     */
    @Test
    public void aDismissedCommanderLeavesTheList() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment commanders = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        commanders.m_commandersList.measure(0, 0);
        commanders.m_commandersList.layout(0, 0, 1000, 1000);
        commanders.m_commandersList.getChildAt(0).performClick();
        CommanderActionDialog action = GameStart.waitFor(activity, CommanderActionDialog.class);
        String name = HCApplication.getDataStore().unitManager.findCommander(1).getName();
        action.getView().findViewById(R.id.dismiss_commander_button).performClick();

        CommanderDismissDialog dismiss = GameStart.waitFor(activity, CommanderDismissDialog.class);
        assertEquals(name, ((TextView) dismiss.getView().findViewById(ViewIds2.name_textview)).getText().toString());
        dismiss.getView().findViewById(ViewIds2.dismiss_button).performClick();
        GameStart.waitUntil("the commander was not dismissed", () -> HCApplication.getDataStore().unitManager.findCommander(1) == null);

        assertNull(GameStart.find(activity, CommanderDismissDialog.class));
        GameStart.waitUntil("the list still shows the commander", () -> commanders.m_commandersList.getAdapter().getItemCount() == 0);
    }
}
