/*
 * Runs the commander fusion's absorb flow end to end in the Robolectric-run app, against a game
 * server started before each test and closed after it. The test first seeds a second commander
 * holding 200 bonus points. It then narrows the inventory's name filter to Colonel Reyes and
 * clears it again. Next it opens the fusion dialog's absorb tab, picks the kept commander in the
 * picker, picks the other from the offered strip and absorbs. Each step waits on the UI or the
 * data store before the next, because the server's answers arrive later.
 */
package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderAbsorbFragment;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderFusionDialogFragment;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderFusionResultDialogFragment;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import unnamed.CommanderModel;
import unnamed.DrawableResources;
import unnamed.FilterGeneralDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

/**
 * Tab hosts and their specs are shadowed by RealTabHost, so the ABSORB_TAB click below goes
 * through that shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CommanderAbsorbJobTest {
    // Shared by the setup, the teardown and the test, which seeds it with addCommander before the
    // app launches.
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        // Runs after every test, whether it passed or failed, because @After always runs.
        server.close();
    }

    /**
     * A veteran opens the fusion's absorb tab, picks a commander and the other one to absorb into
     * it (enhance_commander): the absorbed commander is gone and the result dialog shows.
     */
    @Test
    public void aCommanderAbsorbsAnother() throws Exception {
        // A veteran's second commander, of another kind (one of the same kind is merged, not absorbed),
        // holding 200 bonus points from an absorb before.
        server.addCommander(3, 200);
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment commanders = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        // Filtering before both commanders are in the store would give the name filter fewer rows
        // and break the count of 2 asserted below.
        GameStart.waitUntil("the two commanders are not listed", () -> HCApplication.getDataStore().unitManager.getCommanders().size() == 2);
        // The name filter offers the commanders' names: Colonel Reyes picked, the list holds him alone
        commanders.m_filterNameButton.performClick();
        FilterGeneralDialogFragment names = GameStart.waitFor(activity, FilterGeneralDialogFragment.class);
        // A RecyclerView makes no child views until it is measured and laid out, so getChildCount
        // stays 0 without these two calls.
        names.recyclerView.measure(0, 0);
        names.recyclerView.layout(0, 0, 1000, 1000);
        assertEquals(2, names.recyclerView.getChildCount());
        View reyes = names.recyclerView.getChildAt(0);
        assertEquals("Colonel Reyes", ((TextView) reyes.findViewById(ViewIds2.filtername_textview)).getText().toString());
        reyes.findViewById(ViewIds2.checkbox).performClick();
        names.leftButton.performClick();
        // The filter is applied after the dialog's button returns, so the test waits on the
        // adapter's count rather than asserting at once.
        GameStart.waitUntil("the list is not filtered", () -> commanders.m_adapter.getItemCount() == 1);
        assertEquals("Colonel Reyes", ((CommanderModel) commanders.m_commanders.get(0)).getName());
        // Cleared, it lists both again
        GameStart.waitUntil("the filter closed", () -> GameStart.find(activity, FilterGeneralDialogFragment.class) == null);
        commanders.m_filterNameButton.performClick();
        FilterGeneralDialogFragment cleared = GameStart.waitFor(activity, FilterGeneralDialogFragment.class);
        // The right button clears the checked names and the left one applies the cleared filter,
        // which brings both commanders back.
        cleared.rightButton.performClick();
        cleared.leftButton.performClick();
        GameStart.waitUntil("the filter was not cleared", () -> commanders.m_adapter.getItemCount() == 2);
        commanders.m_fusionButton.performClick();
        CommanderFusionDialogFragment fusion = GameStart.waitFor(activity, CommanderFusionDialogFragment.class);
        ((TabHost) fusion.getView().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(CommanderFusionDialogFragment.ABSORB_TAB).performClick();
        // The tab's fragment is added to the fusion dialog after the click, so it is looked up
        // through the fusion dialog and not the activity.
        GameStart.waitUntil("the absorb tab does not show", () -> GameStart.find(fusion, CommanderAbsorbFragment.class) != null);
        CommanderAbsorbFragment tab = GameStart.find(fusion, CommanderAbsorbFragment.class);

        // The panel's image opens the picker (in the fusion dialog's fragment manager).
        tab.getView().findViewById(ViewIds2.image_asyncimageview).performClick();
        GameStart.waitUntil("the picker does not show", () -> GameStart.find(fusion, CommanderSelectDialogFragment.class) != null);
        RecyclerView picker = GameStart.find(fusion, CommanderSelectDialogFragment.class).recyclerView;
        // The picker's rows come after its adapter is filled, so each pass lays the list out again
        // before counting children.
        GameStart.waitUntil("the picker lists no commander", () -> {
            picker.measure(0, 0);
            picker.layout(0, 0, 1000, 1000);
            return picker.getChildCount() > 0;
        });
        // A row shows its commander's health beside the health bonus
        CommanderModel first = ((CommanderSelectAdapter.SelectionItem) ((CommanderSelectAdapter) picker.getAdapter()).items.get(0)).commander;
        // The row's health text is String.valueOf(getHealth()) of the adapter's first item, so a
        // health of 350 would show as "350".
        assertEquals(String.valueOf(first.getHealth()), ((TextView) picker.getChildAt(0).findViewById(ViewIds2.health_textview)).getText().toString());
        picker.getChildAt(0).performClick();
        // The id of the commander picked to be kept; after the absorb it must be the only one left
        // in the store.
        int kept = tab.selectedCommander.playerCommander.id;

        // The other commander is offered to absorb; picked, it is sent.
        HorizontalListView offered = tab.getView().findViewById(ViewIds2.commander_horizontalListView);
        // Exactly one row is expected: with two commanders held and one already picked to keep,
        // only the other can be offered.
        GameStart.waitUntil("no commander is offered", () -> {
            offered.measure(0, 0);
            offered.layout(0, 0, 1000, 200);
            return offered.getChildCount() == 1;
        });
        offered.getChildAt(0).performClick();
        // The other brings no bonus points: the kept one's own 200 preview no gain
        assertEquals(200, tab.selectedCommander.playerCommander.bonusPoints);
        assertEquals("", ((TextView) tab.getView().findViewById(ViewIds2.damage_bonus_textview)).getText().toString());
        View absorb = tab.getView().findViewById(ViewIds2.absorb_button);
        assertEquals(true, absorb.isEnabled());
        absorb.performClick();

        GameStart.waitUntil("the result does not show", () -> GameStart.find(fusion, CommanderFusionResultDialogFragment.class) != null);
        TextView level = GameStart.find(fusion, CommanderFusionResultDialogFragment.class).getView().findViewById(ViewIds2.commander_level);
        // The result's level text must match "Level n/m", for example "Level 3/10"; it is filled
        // after the dialog first shows, so the test waits for it.
        GameStart.waitUntil("the result shows no level and maximum", () -> level.getText().toString().matches("Level \\d+/\\d+"));
        GameStart.waitUntil("the absorbed commander is still held", () -> HCApplication.getDataStore().unitManager.getCommanders().size() == 1);
        assertEquals(kept, HCApplication.getDataStore().unitManager.getCommanders().get(0).playerCommander.id);
    }
}
