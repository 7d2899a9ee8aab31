package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.GoalRequirement;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerUnitQueue;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import jp.talveren.warofnations.dialog.building.info.BuildingInfoDialogFragment;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import jp.talveren.warofnations.util.GoalManager;
import jp.talveren.warofnations.town.TownSensorTowerJobTest;
import unnamed.BuildingUpgradeDialog2;
import unnamed.MainMenuDialogFragment;
import unnamed.ConfirmDialogFragment;
import unnamed.PlayerBuildings;
import unnamed.ProductDialogFragment;
import unnamed.UnitQueueDialogFragment;

/**
 * A veteran builds in the town: a tap on a free hex of the town brings the tile menu up at the
 * bottom, its Build button opens the building store, a store cell the purchase dialog, whose buy
 * button sends construct_building for that hex; the server's new building lands in the data store.
 * Then the home's command center, tapped, offers its Train button, which opens the training dialog;
 * a unit's cell there opens the order, whose Train queues it at the factory (the queue dialog), and
 * the order's gold speed-up lands the unit in the town's reserves. Once the mine stands, the
 * server tells the game its goal is met.
 */
@RunWith(RobolectricTestRunner.class)
public class TownBuildingJobTest {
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
    public void aTappedFreeHexBuildsTheBuildingPickedInTheStore() throws Exception {
        // No player sync in the test's time: only the server's word brings the goals again.
        server.setPlayerSyncInterval(3600);
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;
        assertNull(PlayerBuildings.getInstance().findBuildingAt(4, 6));

        // The map's own tap handler, at the centre of the free hex (4,6) beside the home (4,5)
        BottomMenuDialogFragment menu = TownDemolishJobTest.tapHex(activity, scene, 4, 6);
        assertTrue(activity.findViewById(R.id.bottom_content).isShown());
        assertFalse(activity.findViewById(R.id.resources_panel).isShown());

        menu.buildButton.performClick();
        BuildingStoreDialogFragment store = GameStart.waitFor(activity, BuildingStoreDialogFragment.class);
        HorizontalListView list = store.getView().findViewById(R.id.building_store_category_listview);
        GameStart.waitUntil("the building store lists nothing", () -> list.getAdapter() != null);
        Building mine = (Building) ((AbstractNTileAdapter) list.getAdapter()).getData().get(1);
        assertEquals("Iron Mine", mine.name);
        // Row 0 holds the first two buildings: the command center (the player has its one) and the mine
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertFalse(row.getChildAt(0).isEnabled());
        row.getChildAt(1).performClick();

        BuildingPurchaseDialogFragment purchase = GameStart.waitFor(activity, BuildingPurchaseDialogFragment.class);
        purchase.getView().findViewById(R.id.buy_button).performClick();
        GameStart.waitUntil("the construct_building answer did not come", () -> PlayerBuildings.getInstance().findBuildingAt(4, 6) != null);

        PlayerBuilding built = PlayerBuildings.getInstance().findBuildingAt(4, 6);
        assertEquals(mine.id, built.buildingId);
        assertEquals("constructing", built.state);
        assertNotNull(built.timeActionComplete);
        assertNull(GameStart.find(activity, BuildingPurchaseDialogFragment.class));

        // An Oil Derrick on (3,6), built at once by the purchase's Instant for the game data's 1 gold
        // (its six minutes, instant_speedup_cost); its upgrade dialog shows what its levels produce
        long gold = HCApplication.getDataStore().getHardCurrency();
        TownDemolishJobTest.tapHex(activity, scene, 3, 6).buildButton.performClick();
        HorizontalListView stores = GameStart.waitFor(activity, BuildingStoreDialogFragment.class).getView().findViewById(R.id.building_store_category_listview);
        GameStart.waitUntil("the building store lists nothing", () -> stores.getAdapter() != null);
        ((ViewGroup) stores.getAdapter().getView(1, null, stores)).getChildAt(0).performClick();
        View instant = GameStart.waitFor(activity, BuildingPurchaseDialogFragment.class).getView().findViewById(R.id.instant_build_button);
        GameStart.waitUntil("the purchase offers no instant build", instant::isShown);
        instant.performClick();
        GameStart.waitUntil("the derrick was not built at once", () -> PlayerBuildings.getInstance().findBuildingAt(3, 6) != null);
        assertEquals(gold - 1, HCApplication.getDataStore().getHardCurrency());
        // The derrick's Status shows its name, its level, its harvest and the reservoir
        TownSensorTowerJobTest.button(TownDemolishJobTest.tapHex(activity, scene, 3, 6), R.string.string_686).performClick();
        BuildingInfoDialogFragment status = GameStart.waitFor(activity, BuildingInfoDialogFragment.class);
        assertEquals("Oil Derrick", ((TextView) status.getView().findViewById(R.id.building_title)).getText().toString());
        assertEquals("Level 1", ((TextView) status.getView().findViewById(R.id.title)).getText().toString());
        assertTrue(status.getView().findViewById(R.id.harvest_rate).isShown());
        assertEquals("Harvest: 100/h", ((TextView) status.getView().findViewById(R.id.info_text)).getText().toString());
        assertTrue(status.getView().findViewById(R.id.reservoir_size).isShown());
        status.dismiss();
        TownDemolishJobTest.tapHex(activity, scene, 3, 6).upgradeButton.performClick();
        BuildingUpgradeDialog2 upgrade = GameStart.waitFor(activity, BuildingUpgradeDialog2.class);
        TextView output = upgrade.getView().findViewById(R.id.next_relativelayout).findViewById(R.id.benefit_amount_textview);
        GameStart.waitUntil("the next level's output did not show", () -> "200 per hour".equals(output.getText().toString()));
        upgrade.dismiss();

        // The home's command center trains units: its menu's Train button opens the training dialog
        TownDemolishJobTest.tapHex(activity, scene, 4, 5).trainButton.performClick();
        UnitTrainingDialogFragment training = GameStart.waitFor(activity, UnitTrainingDialogFragment.class);

        // Train one of the first unit: its cell opens the order, whose seek bar picks how many
        RecyclerView units = training.getView().findViewById(R.id.units_recyclerview);
        GameStart.waitUntil("the training dialog lists no unit", () -> units.findViewHolderForAdapterPosition(0) != null);
        units.findViewHolderForAdapterPosition(0).itemView.performClick();
        UnitTrainingConfirmDialogFragment order = GameStart.waitFor(activity, UnitTrainingConfirmDialogFragment.class);
        ((SeekBar) order.getView().findViewById(R.id.unit_quantity_seekbar)).setProgress(0);
        order.getView().findViewById(R.id.train_units_button).performClick();

        // The order is queued at the factory, whose queue dialog shows it
        UnitQueueDialogFragment queue = GameStart.waitFor(activity, UnitQueueDialogFragment.class);
        assertNull(GameStart.find(activity, UnitTrainingDialogFragment.class));
        PlayerUnitQueue queued = (PlayerUnitQueue) PlayerBuildings.getInstance().findBuildingAt(4, 5).unitProduction.get(0);
        assertEquals(1, queued.amount);
        ListView rows = queue.getView().findViewById(R.id.unit_queue_listview);
        View ordered = rows.getAdapter().getView(0, null, rows);
        assertEquals("Rifleman x1", ((TextView) ordered.findViewById(R.id.name_textview)).getText().toString());
        int reserves = HCApplication.getDataStore().getUnitCount(1, queued.unitId);

        // The order's Speed Up opens its timer; its gold row (after the one asking the alliance)
        // lands the unit in the town's reserves
        ordered.findViewById(R.id.speed_up_button).performClick();
        ProductDialogFragment timer = GameStart.waitFor(activity, ProductDialogFragment.class);
        AdapterView<?> speedUps = timer.getView().findViewById(R.id.speed_up_horizontal_listview);
        GameStart.waitUntil("the timer offers no speed-up", () -> speedUps.getAdapter().getCount() > 0);
        speedUps.getAdapter().getView(1, null, speedUps).performClick();
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the speed-up did not land the unit", () -> HCApplication.getDataStore().getUnitCount(1, queued.unitId) == reserves + 1);
        assertTrue(PlayerBuildings.getInstance().findBuildingAt(4, 5).unitProduction.isEmpty());

        // The mine stands once its construction is over: the goal to build one is met, and the
        // server tells the game (UPDATE_GOALS), which asks for its goals again (get_goals).
        assertFalse(mineGoalMet());
        server.passTime(Math.max(0, (built.timeActionComplete.getTime() - HCBaseApplication.currentResourceManager().getServerTimeMillis()) / 1000 + 1));
        GameStart.waitUntil("the goals do not learn of the mine", TownBuildingJobTest::mineGoalMet);
    }

    /** Whether the goals the game holds say the Iron Mine goal (goal 2) is met. */
    private static boolean mineGoalMet() {
        for (Object goal : GoalManager.getInstance().getActiveGoals()) {
            if (((ClientActiveGoal) goal).goalId == 2) {
                return ((GoalRequirement) ((ClientActiveGoal) goal).requirements.get(0)).claimReward;
            }
        }
        return false;
    }
}
