package jp.talveren.warofnations.dialog.lockbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.DebouncedClickListener;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.LockboxOpenDialog;
import unnamed.LockboxResultDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LockboxJobTest {
    private static final int LOCKBOX = 2003;
    private static final int TOKEN = 2004;
    /** What the lockbox holds: three one-hour speed-ups. */
    private static final int SPEED_UP = 2;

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
     * A veteran buys a supply lockbox in the item store and opens it from the inventory's items
     * tab with the master lockpick (open_lockbox, gold): it opens, its loot and a token are the
     * player's and the result shows; the lockpicks cool down, and the cooldown is finished for gold
     * (reset_lockbox_cooldown). First, the HUD's Lockbox button shows the event's time left (it ends
     * seven days from the server's start), and a player sync, whose answer names no lockbox events,
     * leaves the dialog its name and costs.
     */
    @Test
    public void aLockboxOpensWithTheMasterLockpickAndItsCooldownIsFinished() throws Exception {
        server.setPlayerSyncInterval(1);
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        GameStart.waitUntil("no lockbox button", () -> activity.findViewById(ViewIds2.lockbox_button).getVisibility() == View.VISIBLE);
        activity.findViewById(ViewIds2.lockbox_button).performClick();
        LockboxOpenDialog event = GameStart.waitFor(activity, LockboxOpenDialog.class);
        TextView timer = (TextView) event.getView().findViewById(ViewIds2.event_timer_timertextview);
        GameStart.waitUntil("the event timer does not tick", () -> timer.getText().length() > 0);
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("6d 23h "));
        event.dismiss();
        // The player syncs every second here: the commander the server gives shows a sync's answer applied.
        int held = HCApplication.getDataStore().unitManager.getCommanders().size();
        server.addCommander(3);
        GameStart.waitUntil("no player sync came", () -> HCApplication.getDataStore().unitManager.getCommanders().size() == held + 1);
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        GameStart.waitFor(activity, ItemStoreDialog.class).visitStoreButton.performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        GameStart.waitUntil("the store lists no lockbox", () -> store.adapter.getItemCount() == 6);
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 1000);
        store.list.getChildAt(2).performClick();
        GameStart.waitFor(activity, StoreConfirmPurchaseDialog.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        // The store asks once more before its gold is spent.
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the lockbox was not bought", () -> HCApplication.getDataStore().getItemCount(LOCKBOX) == 1);
        store.close_button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The inventory's items tab: the lockbox's open button opens the lockbox event.
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        ItemStoreDialog inventory = GameStart.waitFor(activity, ItemStoreDialog.class);
        inventory.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ItemStoreDialog.ItemsTab tab = null;
        for (Fragment fragment : inventory.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ItemStoreDialog.ItemsTab) {
                tab = (ItemStoreDialog.ItemsTab) fragment;
            }
        }
        ItemStoreDialog.ItemsTab items = tab;
        GameStart.waitUntil("the items tab does not list the lockbox", () -> {
            items.recyclerView.measure(0, 0);
            items.recyclerView.layout(0, 0, 1000, 500);
            return items.recyclerView.getChildCount() == 1;
        });
        tab.recyclerView.getChildAt(0).findViewById(ViewIds2.open_button).performClick();
        // The tab shows it in its own fragment manager, the inventory's.
        GameStart.waitUntil("the lockbox event does not show", () -> GameStart.find(inventory, LockboxOpenDialog.class) != null);
        LockboxOpenDialog lockbox = GameStart.find(inventory, LockboxOpenDialog.class);
        assertEquals("SUPPLY LOCKBOX", ((TextView) lockbox.getView().findViewById(ViewIds2.name_textview)).getText().toString());
        assertEquals(View.VISIBLE, lockbox.highChanceButton.getVisibility());
        assertEquals("Low Chance", ((TextView) lockbox.lowChanceButton.findViewById(ViewIds2.buy_textview)).getText().toString());
        assertEquals("50", ((TextView) lockbox.lowChanceButton.findViewById(ViewIds2.gold_cost_textview)).getText().toString());

        lockbox.highChanceButton.performClick();
        GameStart.waitUntil("the lockbox's loot does not show", () -> GameStart.find(inventory, LockboxResultDialog.class) != null);
        assertEquals(3, HCApplication.getDataStore().getItemCount(SPEED_UP));
        assertEquals(1, HCApplication.getDataStore().getItemCount(TOKEN));
        assertEquals(0, HCApplication.getDataStore().getItemCount(LOCKBOX));
        assertEquals(gold - 20 - 10, HCBaseApplication.getInstance().getStorage().getHardCurrency());

        // The lockpicks cool down an hour; finishing the cooldown costs 5 gold.
        assertEquals(View.VISIBLE, lockbox.cooldownLayout.getVisibility());
        // The dialog's buttons drop a tap within 500 ms of the last: the player taps once that is over.
        DebouncedClickListener taps = (DebouncedClickListener) shadowOf(lockbox.finishButton).getOnClickListener();
        GameStart.waitUntil("the finish button takes no tap", () -> System.currentTimeMillis() > taps.blockedUntil);
        lockbox.finishButton.performClick();
        GameStart.waitUntil("the cooldown did not end", () -> lockbox.cooldownLayout.getVisibility() == View.GONE);
        assertEquals(gold - 20 - 10 - 5, HCBaseApplication.getInstance().getStorage().getHardCurrency());
    }
}
