/*
 * Tests dismissing a commander. Before each test the server gets a MUTANT commander beside the
 * veteran's first one. The test checks that the mutant's row opens its info dialog, then dismisses
 * Major Vance through the action and dismiss dialogs. It waits until the store no longer finds
 * commander 1 and the list's adapter holds one row. The row helper links laid-out rows to
 * commander names through their adapter positions.
 */
package jp.talveren.warofnations.dialog.commander;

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

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.info.CommanderInfoDialogFragment;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.CommanderActionDialog;
import unnamed.CommanderDismissDialog;
import unnamed.CommanderModel;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class CommanderDismissJobTest {
    /**
     * The commander kind added as the veteran's second commander; it is listed as "Mutant Grol".
     */
    private static final int MUTANT = 3901;
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.addCommander(MUTANT);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran with a mutant commander beside the first: the mutant's row opens the mutant info;
     * the first commander, picked and dismissed: the warning names it, the server lets it go
     * (dismiss) and the commanders' list holds the mutant alone.
     */
    @Test
    public void aDismissedCommanderLeavesTheList() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment commanders = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        // Measured and laid out once with fixed bounds, so both rows exist as child views for
        // row() to search.
        commanders.m_commandersList.measure(0, 0);
        commanders.m_commandersList.layout(0, 0, 1000, 1000);
        // A mutant commander's row carries the mutant info, which opens
        row(commanders, "Mutant Grol").findViewById(ViewIds2.mutant_matrix_info).performClick();
        // The info dialog is closed before Major Vance's row is clicked, so the next waitFor finds
        // the action dialog.
        GameStart.waitFor(activity, CommanderInfoDialogFragment.class).dismiss();
        row(commanders, "Major Vance").performClick();
        CommanderActionDialog action = GameStart.waitFor(activity, CommanderActionDialog.class);
        action.getView().findViewById(R.id.dismiss_commander_button).performClick();

        CommanderDismissDialog dismiss = GameStart.waitFor(activity, CommanderDismissDialog.class);
        assertEquals("Major Vance", ((TextView) dismiss.getView().findViewById(ViewIds2.name_textview)).getText().toString());
        dismiss.getView().findViewById(ViewIds2.dismiss_button).performClick();
        // Major Vance has id 1 here, and findCommander returns null once the server's dismiss
        // answer is applied.
        GameStart.waitUntil("the commander was not dismissed", () -> HCApplication.getDataStore().unitManager.findCommander(1) == null);

        // Once the dismiss is done, the dismiss dialog is gone.
        assertNull(GameStart.find(activity, CommanderDismissDialog.class));
        // The list's adapter refreshes later than the store, so the test waits for it to drop to
        // the one mutant row.
        GameStart.waitUntil("the list still shows the commander", () -> commanders.m_commandersList.getAdapter().getItemCount() == 1);
    }

    /** The list's row of the commander of that name. */
    private static View row(CommanderInventoryDialogFragment commanders, String name) {
        for (int i = 0; i < commanders.m_commandersList.getChildCount(); i++) {
            View row = commanders.m_commandersList.getChildAt(i);
            // getChildAdapterPosition maps the row view to its index in m_commanders; only rows
            // already laid out are searched.
            if (name.equals(((CommanderModel) commanders.m_commanders.get(commanders.m_commandersList.getChildAdapterPosition(row))).getName())) {
                return row;
            }
        }
        // Fails the test with the missing name when no laid-out row matches.
        throw new AssertionError("no row of " + name);
    }
}
