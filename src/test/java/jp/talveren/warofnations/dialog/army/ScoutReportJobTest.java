/*
 * Sends the town's scouts alone from the NPC hex's Attack. The chain is: tap the hex, choose the
 * first town, create a new army, pick the first commander, and drag the scout slot's slider to its
 * maximum. After the full march time, the reports must list one entry, and its scout dialog's
 * units and location tabs must show the hex's guards and building. Moving the clock forward again
 * brings the army home, and the town's scout count must grow by exactly the number sent. The scout
 * unit id and the sent amount are captured during army creation and reused in the final check.
 */
package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.ArmySelectDialog;
import unnamed.BattleReportsDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.ReportsDialogFragment;
import unnamed.ScoutDetailDialog;
import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * Scouting: an army of the town's scouts only, sent from the NPC hex's Attack, scouts the hex
 * (the deployed army's behaviour is a scout's); it fights nobody and the report lists the hex's
 * guards and building: the reports' row opens the scout report (ScoutDetailDialog) with its
 * overview, units and location tabs. The scouts come home whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ScoutReportJobTest {

    @Test
    public void scoutsReportTheHexsGuardsAndBuildingAndComeHome() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            // The main menu is collapsed first, before the test works with the map.
            GameStart.waitFor(activity, MainMenuDialogFragment.class).getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            activity.moveToHex(ArmyAttackJobTest.NPC_HEX, true);
            WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
            // Tapping before the map data marks the tile as an enemy building would not open the
            // bottom menu the next wait expects.
            GameStart.waitUntil("the map data did not bring the NPC hex",
                    () -> scene.getTileType(ArmyAttackJobTest.NPC_HEX.column, ArmyAttackJobTest.NPC_HEX.row) == MapLayer.TileType.TYPE_ENEMY_BUILDING);
            // The tap goes to the hex's world-space center, so it lands on that tile and not on a
            // neighbour.
            scene.onTileTapped(HexUtil.worldPosCenterOfHex(ArmyAttackJobTest.NPC_HEX));
            GameStart.waitFor(activity, BottomMenuDialogFragment.class).getAttackButton().performClick();
            TownSelectDialogFragment towns = GameStart.waitFor(activity, TownSelectDialogFragment.class);
            ((View) towns.townListView.findViewById(ViewIds2.name_textview).getParent()).performClick();
            GameStart.waitFor(activity, ArmySelectDialog.class).createNewButton.performClick();

            // All the town's scouts and nothing else, led by a commander
            ArmyCreateDialogFragment create = GameStart.waitFor(activity, ArmyCreateDialogFragment.class);
            // The first commander the unit manager iterates is used, since an army needs one
            // before it can be sent.
            create.onCommanderSelected(HCApplication.getDataStore().unitManager.getCommanders().iterator().next());
            RecyclerView units = create.getView().findViewById(ViewIds2.create_army_recycler_view);
            GameStart.waitUntil("the town's units are not offered", () -> create.adapter.unitSlots != null && !create.adapter.unitSlots.isEmpty());
            // This is a linear search for the first scout slot; if no slot is a scout, get throws
            // IndexOutOfBoundsException and the test fails.
            int scouts = 0;
            while (!create.adapter.unitSlots.get(scouts).unitData.isScout) {
                scouts++;
            }
            // The list is laid out 10000 px tall so the scout row is given a view holder;
            // findViewHolderForAdapterPosition returns null for positions that are not laid out.
            units.measure(0, 0);
            units.layout(0, 0, 1000, 10000);
            // Slot indexes are shifted by the header rows, so with one header and scouts in slot 2
            // the row sits at position 3.
            SeekBar slider = ((ArmyCreateAdapter.UnitViewHolder) units.findViewHolderForAdapterPosition(create.adapter.getHeaderCount() + scouts)).amountSeekBar;
            // Robolectric's shadow exposes the slider's listener, and bracketing setProgress with
            // start and stop tracking plays out a full user drag.
            SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(slider);
            slider.setProgress(slider.getMax());
            drag.onStopTrackingTouch(slider);
            // The slider's progress is read back as the number actually taken, and later compared
            // with the count at home.
            int sent = slider.getProgress();
            // The unit id is kept so the town's scout count can be read after the return.
            int scout = create.adapter.unitSlots.get(scouts).unitData.id;
            assertTrue("no scouts taken", sent > 0);
            create.getSendButton().performClick();
            GameStart.waitUntil("no army marches", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            DeployedArmy army = HCApplication.getDataStore().armyModel.getArmies().get(0);
            // The deployed army's behavior field is what marks this march as scouting.
            assertEquals("the army does not scout", 8, army.behavior);

            // The whole march time brings the scouts to the hex, where the scout report is
            // produced.
            server.passTime(army.deltaTotalTimeToDestination);
            GameStart.waitUntil("no scout report", () -> !HCApplication.getDataStore().getFilteredBattles().isEmpty());
            activity.showHudFragment();
            GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_reports).performClick();
            ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
            GameStart.waitUntil("the battle tab does not show",
                    () -> reports.findChildFragment(activity.getString(StringIds.string_737)) instanceof BattleReportsDialogFragment);
            BattleReportsDialogFragment battles = (BattleReportsDialogFragment) reports.findChildFragment(activity.getString(StringIds.string_737));
            ListView list = battles.getView().findViewById(ViewIds2.battle_history_listview);
            // Exactly one entry is expected, because this session fights no other battle.
            GameStart.waitUntil("the scouting is not listed", () -> list.getAdapter().getCount() == 1);
            list.getAdapter().getView(0, null, list).performClick();

            ScoutDetailDialog report = GameStart.waitFor(activity, ScoutDetailDialog.class);
            // The tabs are indexed 0 to 2, so all three must exist before index 2 is clicked.
            GameStart.waitUntil("the scout report's tabs do not show", () -> report.getView().findViewById(android.R.id.tabs) != null
                    && ((android.widget.TabWidget) report.getView().findViewById(android.R.id.tabs)).getTabCount() == 3);
            android.widget.TabWidget tabs = report.getView().findViewById(android.R.id.tabs);
            tabs.getChildTabViewAt(1).performClick();
            // The tab's fragment is looked up by a tag equal to its title string, and it stays
            // null until the click adds it.
            GameStart.waitUntil("the units tab does not show", () -> tab(report, activity.getString(StringIds.string_650)) != null);
            GridView guards = tab(report, activity.getString(StringIds.string_650)).getView().findViewById(jp.talveren.warofnations.R.id.scoutPlayerUnits);
            // The raiders' guards: ten Riflemen
            assertEquals(1, guards.getAdapter().getCount());
            View guard = guards.getAdapter().getView(0, null, guards);
            assertEquals("Rifleman", ((TextView) guard.findViewById(jp.talveren.warofnations.R.id.nameTextView)).getText().toString());
            assertEquals("10", ((TextView) guard.findViewById(jp.talveren.warofnations.R.id.quantityTextView)).getText().toString());
            // Index 2 is the location tab, which shows the hex's building.
            tabs.getChildTabViewAt(2).performClick();
            GameStart.waitUntil("the location tab does not show", () -> tab(report, activity.getString(StringIds.string_375)) != null);
            View location = tab(report, activity.getString(StringIds.string_375)).getView();
            assertEquals("Raider Town", ((TextView) location.findViewById(ViewIds2.building_name_textview)).getText().toString());
            assertEquals("Stealable: 3000", ((TextView) location.findViewById(ViewIds2.building_amount_textview)).getText().toString());

            // The scouts come home whole
            int home = HCApplication.getDataStore().getUnitCount(1, scout);
            // The return trip is advanced by the same delta stored on the army object read before
            // the outbound march.
            server.passTime(army.deltaTotalTimeToDestination);
            GameStart.waitUntil("the scouts are not home", () -> HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            // Any loss would make the count smaller than home + sent, so this checks that every
            // scout came back.
            assertEquals(home + sent, HCApplication.getDataStore().getUnitCount(1, scout));
        }
    }

    // This returns null until the child fragment manager has added that tab, which is what the tab
    // waits poll for.
    private static Fragment tab(ScoutDetailDialog report, String tag) {
        return report.getChildFragmentManager().findFragmentByTag(tag);
    }
}
