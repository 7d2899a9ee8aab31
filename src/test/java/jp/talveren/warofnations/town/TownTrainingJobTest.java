package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import unnamed.MainMenuDialogFragment;
import unnamed.PlayerBuildings;
import unnamed.UnitInfoDialogFragment;
import unnamed.UnitQueueDialogFragment;

/**
 * A veteran trains at the command center: the training list's info button shows a unit's figures,
 * whose Train opens the order; the order's instant button trains at once for gold
 * (train_units_instant); a second order queues ten (train_units), and the queue's cancel button
 * takes the order back with its costs (cancel_units_training). Each order shows the riflemen the
 * town holds; raided, the command center trains them twice as slowly.
 */
@RunWith(RobolectricTestRunner.class)
public class TownTrainingJobTest {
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
    public void aUnitIsLookedAtTrainedAtOnceQueuedAndCancelled() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;

        TownDemolishJobTest.tapHex(activity, scene, 4, 5).trainButton.performClick();
        UnitTrainingDialogFragment training = GameStart.waitFor(activity, UnitTrainingDialogFragment.class);
        RecyclerView units = training.getView().findViewById(R.id.units_recyclerview);
        GameStart.waitUntil("no units", () -> units.findViewHolderForAdapterPosition(0) != null);
        // Its cell names the unit's type (the game data's unit_type 5)
        assertEquals("Mech", ((TextView) units.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unit_type_name_textview)).getText().toString());

        // The first unit's info: its name and figures, and its Train
        units.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info_button).performClick();
        UnitInfoDialogFragment info = GameStart.waitFor(activity, UnitInfoDialogFragment.class);
        assertEquals("RIFLEMAN", ((TextView) info.getView().findViewById(R.id.title_textview)).getText().toString());
        assertTrue(info.getView().findViewById(R.id.iron_cost).isShown());
        info.getView().findViewById(R.id.train_button).performClick();
        UnitTrainingConfirmDialogFragment order = GameStart.waitFor(activity, UnitTrainingConfirmDialogFragment.class);
        // The order shows the riflemen the town holds (the veteran's 500)
        TextView owned = order.getView().findViewById(R.id.owned_text);
        assertTrue(owned.isShown());
        assertEquals("x500", owned.getText().toString());

        // Ten at once for gold: they join the reserves, the order stays open; their five minutes'
        // training costs the game data's 1 gold (instant_speedup_cost, up to an hour)
        int unitId = 1003;
        int reserves = HCApplication.getDataStore().getUnitCount(1, unitId);
        long gold = HCApplication.getDataStore().getHardCurrency();
        ((SeekBar) order.getView().findViewById(R.id.unit_quantity_seekbar)).setProgress(9);
        GameStart.waitUntil("no instant cost", () -> !((TextView) order.getView().findViewById(R.id.instant_cost_text)).getText().toString().isEmpty());
        order.getView().findViewById(R.id.instant_button).performClick();
        GameStart.waitUntil("the units were not trained", () -> HCApplication.getDataStore().getUnitCount(1, unitId) == reserves + 10);
        assertEquals(gold - 1, HCApplication.getDataStore().getHardCurrency());
        GameStart.waitUntil("the order does not show the ten trained", () -> "x510".equals(owned.getText().toString()));

        // The order closed, the unit's cell orders ten more: the queue shows the order, whose
        // cancel gives the iron back
        order.close_button.performClick();
        GameStart.waitUntil("the order stayed open", () -> GameStart.find(activity, UnitTrainingConfirmDialogFragment.class) == null);
        units.findViewHolderForAdapterPosition(0).itemView.performClick();
        UnitTrainingConfirmDialogFragment queued = GameStart.waitFor(activity, UnitTrainingConfirmDialogFragment.class);
        double iron = HCApplication.getDataStore().player.resources.getAmountOrZero(1);
        ((SeekBar) queued.getView().findViewById(R.id.unit_quantity_seekbar)).setProgress(9);
        assertEquals("Training time: 5:00", ((TextView) queued.getView().findViewById(R.id.time_text)).getText().toString());
        queued.getView().findViewById(R.id.train_units_button).performClick();
        UnitQueueDialogFragment queue = GameStart.waitFor(activity, UnitQueueDialogFragment.class);
        GameStart.waitUntil("the iron was not paid", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron - 200);
        ListView rows = queue.getView().findViewById(R.id.unit_queue_listview);
        assertEquals("Rifleman x10", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.name_textview)).getText().toString());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancel_button).performClick();
        GameStart.waitUntil("the order was not cancelled", () -> PlayerBuildings.getInstance().findBuildingAt(4, 5).unitProduction.isEmpty());
        GameStart.waitUntil("the iron was not given back", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron);

        // Raided, the command center trains ten riflemen in twice their five minutes (the server's
        // destroyed_building_training_time_scale)
        server.raid(4, 5);
        GameStart.waitUntil("the raid did not destroy the command center", () -> PlayerBuildings.getInstance().findBuildingAt(4, 5).destroyed);
        queue.close_button.performClick();
        TownDemolishJobTest.tapHex(activity, scene, 4, 5).trainButton.performClick();
        RecyclerView raided = GameStart.waitFor(activity, UnitTrainingDialogFragment.class).getView().findViewById(R.id.units_recyclerview);
        GameStart.waitUntil("no units", () -> raided.findViewHolderForAdapterPosition(0) != null);
        raided.findViewHolderForAdapterPosition(0).itemView.performClick();
        UnitTrainingConfirmDialogFragment slow = GameStart.waitFor(activity, UnitTrainingConfirmDialogFragment.class);
        ((SeekBar) slow.getView().findViewById(R.id.unit_quantity_seekbar)).setProgress(9);
        assertEquals("Training time: 10:00", ((TextView) slow.getView().findViewById(R.id.time_text)).getText().toString());
    }
}
