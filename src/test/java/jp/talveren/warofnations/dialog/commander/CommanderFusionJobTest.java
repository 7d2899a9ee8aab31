/*
 * Plays through the commander fusion flow in Robolectric against a local game server that is
 * started before the test and closed after it. The test gives the player a second commander on the
 * server and opens the fusion dialog's merge tab from the main menu and the commander inventory.
 * It fills both merge slots through pick, checks the preview's points label and merges, then
 * checks the result dialog and the commander left in the data store. Every step polls with
 * GameStart.waitUntil, because the views and the data store change only once the server's answers
 * arrive.
 */
package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderFusionDialogFragment;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderFusionResultDialogFragment;
import jp.talveren.warofnations.dialog.commander.fusion.CommanderMergeTabFragment;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import unnamed.CommanderModel;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CommanderFusionJobTest {
    // Created fresh in startServer and closed in stopServer, so the test runs against its own
    // server.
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
     * A veteran holding two of the same commander opens the commanders' fusion, puts one in each
     * merge slot and merges them (fuse): one commander is left, a tier up with the bonus-point
     * maximum the preview showed, and the result dialog shows it.
     */
    @Test
    public void twoOfTheSameCommanderMergeIntoOneATierUp() throws Exception {
        // The commander added here and the player's own commander make the two copies that the
        // wait below expects to find in the data store.
        server.addCommander(1);
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment commanders = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        // The commander list arrives with a server answer after launch, so the fusion button is
        // tapped only once both commanders are known.
        GameStart.waitUntil("the two commanders are not listed", () -> HCApplication.getDataStore().unitManager.getCommanders().size() == 2);
        commanders.m_fusionButton.performClick();
        CommanderFusionDialogFragment fusion = GameStart.waitFor(activity, CommanderFusionDialogFragment.class);
        // The merge tab is a child fragment that attaches after the dialog shows. It is looked up
        // again on the next line because the lambda keeps no result.
        GameStart.waitUntil("the merge tab does not show", () -> GameStart.find(fusion, CommanderMergeTabFragment.class) != null);
        CommanderMergeTabFragment tab = GameStart.find(fusion, CommanderMergeTabFragment.class);
        View merge = tab.getView();

        // The first commander in the picker's list fills the primary slot and the second fills the
        // secondary slot, so each copy takes one slot.
        pick(tab, merge.findViewById(R.id.picker_primary_commander_wrapper).findViewById(R.id.merge_slot_image), 0);
        pick(tab, merge.findViewById(R.id.picker_secondary_commander_wrapper).findViewById(R.id.merge_slot_image), 1);
        // The preview: the higher maximum (1000) plus the new tier's headroom (1500 - 1000) by how
        // far both came, levels (1 x 1 of 10 x 10) and maximums (all), halved: 1252.5, up to 1260.
        TextView preview = merge.findViewById(R.id.merge_commander_wrapper).findViewById(R.id.merge_slot_label);
        // The label reads the current bonus points over the fused maximum. It is polled because it
        // updates only after both picks have been applied.
        GameStart.waitUntil("the preview shows no fused points", () -> "0/1260".equals(preview.getText().toString()));
        merge.findViewById(R.id.fusion_merge_button).performClick();

        // The result dialog is found under the fusion dialog, so the lookup searches from the
        // fusion fragment rather than from the activity.
        GameStart.waitUntil("the result does not show", () -> GameStart.find(fusion, CommanderFusionResultDialogFragment.class) != null);
        TextView level = GameStart.find(fusion, CommanderFusionResultDialogFragment.class).getView().findViewById(R.id.commander_level);
        GameStart.waitUntil("the result does not show the next tier's levels", () -> "Level 1/20".equals(level.getText().toString()));
        // A merge leaves one commander, and the count drops to one only after the merge's answer
        // is applied.
        GameStart.waitUntil("the merged commander is still held", () -> HCApplication.getDataStore().unitManager.getCommanders().size() == 1);
        CommanderModel fused = HCApplication.getDataStore().unitManager.getCommanders().get(0);
        assertEquals(2, fused.playerCommander.tier);
        // This is the same maximum that the preview showed before the merge.
        assertEquals(1260, fused.playerCommander.maxBonusPoints);
    }

    /** Taps a merge slot and picks the commander at that place of the picker's list. */
    private static void pick(Fragment tab, View slot, int place) throws Exception {
        // Tapping the slot opens the commander picker.
        slot.performClick();
        // The tab shows the picker in its own fragment manager, the fusion dialog's.
        GameStart.waitUntil("the picker does not show", () -> GameStart.find(tab.getParentFragment(), CommanderSelectDialogFragment.class) != null);
        CommanderSelectDialogFragment select = GameStart.find(tab.getParentFragment(), CommanderSelectDialogFragment.class);
        RecyclerView list = select.recyclerView;
        GameStart.waitUntil("the picker lists no commander", () -> {
            // The list is measured and laid out on each poll so its adapter's rows become child
            // views. getChildAt sees only laid-out rows, so place must stay below that count.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            return list.getChildCount() > place;
        });
        list.getChildAt(place).performClick();
        // Waiting for the picker to close keeps the next pick from finding this picker before its
        // own picker opens.
        GameStart.waitUntil("the picker stays open", () -> GameStart.find(tab.getParentFragment(), CommanderSelectDialogFragment.class) == null);
    }
}
