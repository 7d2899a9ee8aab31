package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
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
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnitQueue;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;
import jp.talveren.warofnations.util.BuildingHelper;
import unnamed.BuildingActivationFragment;
import unnamed.BuildingTimerFragment;
import unnamed.BuildingUpgradeDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.MissileFactoryDialog;
import unnamed.MissileUnitsTab;
import unnamed.UnitQueueDialogFragment;
import unnamed.ViewIds2;

/**
 * A veteran without a launcher yet sets up the town center's missile factory, whose resource line reads the player's
 * iron: its launcher tab builds the launcher in the
 * town center (construct_building) and cancels it (cancel_construct_building), builds it again and
 * finishes it for gold; its missile units tab lists the missiles alone, locked before the launcher
 * stands; opened again, it trains a missile at the launcher (train_units, then its queue);
 * its shield tab builds the anti-missile shield and switches it on (set_building_activation_state).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TownMissileFactoryJobTest {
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
    public void theLauncherIsBuiltTrainsAndTheShieldIsSwitchedOn() throws Exception {
        server.noMissileSilo();
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;
        PlayerTown town = HCApplication.getDataStore().findTown(1);

        // The town center's menu: defense post, units, commanders, missiles, ...
        TownDemolishJobTest.tapHex(activity, scene, 4, 4).buttonContainer.getChildAt(3).performClick();
        MissileFactoryDialog factory = GameStart.waitFor(activity, MissileFactoryDialog.class);
        // Its resource line reads the player's iron: the stand-in's 20000
        TextView iron = factory.getView().findViewById(ViewIds2.iron_textview);
        GameStart.waitUntil("the factory reads no iron", () -> "20k".equals(iron.getText().toString()));

        // The missile units tab before a launcher stands: the missiles alone, locked; a cell's tap
        // turns to the launcher tab
        factory.setCurrentTab(1);
        RecyclerView missiles = (RecyclerView) tab(factory, MissileUnitsTab.class).getView();
        GameStart.waitUntil("no missiles", () -> missiles.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, missiles.getAdapter().getItemCount());
        View cruise = missiles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("CRUISE MISSILE", ((TextView) cruise.findViewById(R.id.name_textview)).getText().toString());
        assertEquals("Requires a launcher", ((TextView) cruise.findViewById(R.id.requirement_textview)).getText().toString());
        cruise.performClick();

        // The launcher tab: Build, then Cancel takes it down again
        BuildingUpgradeDialog launcher = tab(factory, BuildingUpgradeDialog.class);
        assertEquals(0, factory.tabs.getCurrentTab());
        click(launcher, R.id.construct_button);
        GameStart.waitUntil("the launcher was not started", () -> BuildingHelper.getSecondaryBuilding(town) != null);
        assertEquals("constructing", BuildingHelper.getSecondaryBuilding(town).state);
        click(launcher, R.id.cancel_speedup_button);
        GameStart.waitUntil("the launcher was not cancelled", () -> BuildingHelper.getSecondaryBuilding(town) == null);

        // Built again and finished at once for gold (the timer's instant row)
        click(launcher, R.id.construct_button);
        GameStart.waitUntil("the launcher was not started again", () -> BuildingHelper.getSecondaryBuilding(town) != null);
        finish(activity, launcher);
        GameStart.waitUntil("the launcher was not finished", () -> "idle".equals(BuildingHelper.getSecondaryBuilding(town).state));

        // Opened again, the factory's missile units tab trains missiles at the launcher: the
        // order queues there
        factory.close_button.performClick();
        GameStart.waitUntil("the factory stayed open", () -> GameStart.find(activity, MissileFactoryDialog.class) == null);
        TownDemolishJobTest.tapHex(activity, scene, 4, 4).buttonContainer.getChildAt(3).performClick();
        MissileFactoryDialog built = GameStart.waitFor(activity, MissileFactoryDialog.class);
        built.setCurrentTab(1);
        RecyclerView list = (RecyclerView) tab(built, MissileUnitsTab.class).getView();
        GameStart.waitUntil("no missiles", () -> list.findViewHolderForAdapterPosition(0) != null);
        // Unlocked, the cell shows what a missile costs: the game data's 20 iron
        assertEquals("20", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iron_cost)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        UnitTrainingConfirmDialogFragment order = TownDemolishJobTest.waitShown(activity, UnitTrainingConfirmDialogFragment.class);
        ((SeekBar) order.getView().findViewById(R.id.unit_quantity_seekbar)).setProgress(2);
        order.getView().findViewById(R.id.train_units_button).performClick();
        TownDemolishJobTest.waitShown(activity, UnitQueueDialogFragment.class);
        assertEquals(1, BuildingHelper.getSecondaryBuilding(town).unitProduction.size());
        PlayerUnitQueue queued = (PlayerUnitQueue) BuildingHelper.getSecondaryBuilding(town).unitProduction.get(0);
        assertEquals(3001, queued.unitId);
        assertEquals(3, queued.amount);

        // The order closed the factory; opened again, its shield tab: built, finished, switched on
        TownDemolishJobTest.shown(activity, UnitQueueDialogFragment.class).close_button.performClick();
        GameStart.waitUntil("the queue stayed open", () -> TownDemolishJobTest.shown(activity, UnitQueueDialogFragment.class) == null);
        TownDemolishJobTest.tapHex(activity, scene, 4, 4).buttonContainer.getChildAt(3).performClick();
        MissileFactoryDialog shielded = GameStart.waitFor(activity, MissileFactoryDialog.class);
        shielded.setCurrentTab(2);
        BuildingActivationFragment shield = tab(shielded, BuildingActivationFragment.class);
        click(shield, R.id.construct_button);
        GameStart.waitUntil("the shield was not started", () -> BuildingHelper.getTownHallBuilding(town) != null);
        finish(activity, shield);
        GameStart.waitUntil("the shield was not finished", () -> "idle".equals(BuildingHelper.getTownHallBuilding(town).state));
        GameStart.waitUntil("no switch", () -> shield.toggleImage.isShown());
        assertEquals("INACTIVE", shield.stateText.getText().toString());
        shield.toggleImage.performClick();
        GameStart.waitUntil("the shield was not switched on", () -> BuildingHelper.getTownHallBuilding(town).isActivated);
        GameStart.waitUntil("the switch shows off", () -> "ACTIVE".equals(shield.stateText.getText().toString()));
    }

    /** The factory's tab of the type, once its view is there. */
    private static <T extends Fragment> T tab(MissileFactoryDialog factory, Class<T> type) throws InterruptedException {
        GameStart.waitUntil("no tab " + type.getSimpleName(), () -> find(factory, type) != null);
        return find(factory, type);
    }

    private static <T extends Fragment> T find(MissileFactoryDialog factory, Class<T> type) {
        for (Fragment tab : factory.getChildFragmentManager().getFragments()) {
            if (tab.getClass() == type && tab.getView() != null) {
                return type.cast(tab);
            }
        }
        return null;
    }

    /** Clicks the tab's button once it shows, after the player's pause. */
    private static void click(Fragment tab, int button) throws InterruptedException {
        TownDemolishJobTest.pause();
        View view = tab.getView().findViewById(button);
        GameStart.waitUntil("no button " + tab.getResources().getResourceEntryName(button), view::isShown);
        view.performClick();
    }

    /** The tab's Speed Up, and the timer's instant finish for gold (after the row asking the alliance). */
    private static void finish(WoNActivity activity, Fragment tab) throws InterruptedException {
        click(tab, R.id.speedup_button);
        BuildingTimerFragment timer = TownDemolishJobTest.waitShown(activity, BuildingTimerFragment.class);
        AdapterView<?> rows = timer.getView().findViewById(R.id.speed_up_horizontal_listview);
        GameStart.waitUntil("no speed-ups", () -> rows.getAdapter().getCount() > 1);
        rows.getAdapter().getView(1, null, rows).performClick();
        TownDemolishJobTest.waitShown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the timer stayed", () -> TownDemolishJobTest.shown(activity, BuildingTimerFragment.class) == null);
    }
}
