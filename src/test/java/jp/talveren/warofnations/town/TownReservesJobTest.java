/*
 * Drives the reserves flow end to end against a game server that is started before each test and
 * closed after it. The test launches the game, taps the home town's center at hex 4,4, opens its
 * units list, dismisses 100 of 500 riflemen through the seek bar, then empties the reserves with
 * Dismiss All. After each step it waits on both the client's data store and the shown views. The
 * two helpers poll the reserves dialog's child fragments, returning null until the wanted fragment
 * exists so that waitUntil can retry.
 */
package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.reserves.DismissAllUnitDialogFragment;
import jp.talveren.warofnations.dialog.reserves.TownReservesDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.UnitDismissDialog;
import unnamed.UnitListFragment;

/**
 * A veteran thins out the town's reserves: the town center's menu shows its units (the reserves
 * dialog's home tab), a unit's Dismiss lets the player pick how many to send away
 * (dismiss_units), and the dialog's Dismiss All empties the reserves (dismiss_all_units).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TownReservesJobTest {
    // Shared between the setup and teardown methods, so each test runs against its own server.
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so a failed run still closes its server.
        server.close();
    }

    @Test
    public void someUnitsAndThenAllAreDismissed() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;

        // The town center's menu: its defense post, units (the reserves), commanders, ... buttons
        BottomMenuDialogFragment menu = TownDemolishJobTest.tapHex(activity, scene, 4, 4);
        // The home town's center is the main base's command center HQ
        assertEquals("Headquarters", menu.nameText.getText().toString());
        // Index 1 is the units button, following the menu order noted above: defense post, then
        // units.
        menu.buttonContainer.getChildAt(1).performClick();
        TownReservesDialog reserves = GameStart.waitFor(activity, TownReservesDialog.class);
        // The list's tab fragment and its adapter appear only after the dialog sets up its tabs,
        // so reading them earlier would yield null.
        GameStart.waitUntil("no unit list", () -> unitList(reserves) != null && unitList(reserves).adapter != null);
        UnitListFragment home = unitList(reserves);
        HorizontalListView list = home.getView().findViewById(R.id.list);
        ListAdapter rows = list.getAdapter();
        // getView builds a fresh row from the adapter, and child 0 of that row is the first unit's
        // cell.
        View cell = ((ViewGroup) rows.getView(0, null, list)).getChildAt(0);
        assertEquals("x500", ((TextView) cell.findViewById(R.id.quantity_textview)).getText().toString());

        // A hundred of the 500 go: the seek bar counts from one
        // The unit's Dismiss opens its dialog over the list (in the reserves dialog's fragments)
        cell.findViewById(R.id.dismiss_button).performClick();
        GameStart.waitUntil("no dismiss dialog", () -> dismissDialog(reserves) != null && dismissDialog(reserves).getView() != null);
        UnitDismissDialog dismiss = dismissDialog(reserves);
        ((SeekBar) dismiss.getView().findViewById(R.id.dismiss_amount_seekbar)).setProgress(99);
        dismiss.getView().findViewById(R.id.dismiss_button).performClick();
        // The data store is checked first because the server's answer arrives asynchronously; the
        // view is checked only after it.
        GameStart.waitUntil("the units were not dismissed", () -> HCApplication.getDataStore().getUnitCount(1, dismiss.unit.unitId) == 400);
        GameStart.waitUntil("the dismiss dialog stayed", () -> dismissDialog(reserves) == null);
        // The row is rebuilt rather than reusing the old cell, so the text reflects the adapter's
        // new count.
        View refreshed = ((ViewGroup) rows.getView(0, null, list)).getChildAt(0);
        assertEquals("x400", ((TextView) refreshed.findViewById(R.id.quantity_textview)).getText().toString());

        // Dismiss All, confirmed, leaves none
        reserves.getView().findViewById(R.id.dismiss_all_button).performClick();
        DismissAllUnitDialogFragment all = GameStart.waitFor(activity, DismissAllUnitDialogFragment.class);
        all.getView().findViewById(R.id.dismiss_button).performClick();
        // Only this one unit type's count is checked after the confirmation.
        GameStart.waitUntil("the reserves were not emptied", () -> HCApplication.getDataStore().getUnitCount(1, dismiss.unit.unitId) == 0);
        assertNull(GameStart.find(activity, DismissAllUnitDialogFragment.class));
    }

    // Skips a matching tab whose view is not yet created, so a non-null result can be searched for
    // views straight away.
    private static UnitListFragment unitList(TownReservesDialog reserves) {
        for (Fragment tab : reserves.getChildFragmentManager().getFragments()) {
            if (tab instanceof UnitListFragment && tab.getView() != null) {
                return (UnitListFragment) tab;
            }
        }
        return null;
    }

    // Unlike unitList, this helper does not require a view, so the check at 86 passes only once
    // the dialog has left the child fragments entirely.
    private static UnitDismissDialog dismissDialog(TownReservesDialog reserves) {
        for (Fragment shown : reserves.getChildFragmentManager().getFragments()) {
            if (shown instanceof UnitDismissDialog) {
                return (UnitDismissDialog) shown;
            }
        }
        return null;
    }
}
