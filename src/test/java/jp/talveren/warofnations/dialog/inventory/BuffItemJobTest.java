package jp.talveren.warofnations.dialog.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gameserver.GameServer;

import java.util.List;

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
import jp.talveren.warofnations.dialog.boosts.BoostsTemporaryInfoDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import unnamed.ActiveBuffBoost;
import unnamed.BoostPanelAdapter;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ProfileDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BuffItemJobTest {
    private static final int IRON_BOOST_ITEM = 7;
    private static final int IRON_BOOST_BUFF = 1;
    private static final int SPEED_UP_1H = 2;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.addItem(SPEED_UP_1H, 2);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran with no boosts (the profile's boosts tab says so) buys a boost item in the store its
     * store button opens (its purchase dialog then weighs the gold left), then uses it from the
     * inventory's items tab: the item is spent and its buff runs, on the server and in the data
     * store. The Speed Up tab lists the speed-ups held and visits the store's; the profile's boosts
     * tab lists the buff with its output.
     */
    @Test
    public void aBoostItemFromTheInventoryStartsItsBuff() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        // The profile's boosts tab says the player has no boosts; its store button opens the item store
        ProfileDialogFragment boostless = openBoosts(activity, menu);
        View player = boostless.getView().findViewById(ViewIds2.player_boost_layout);
        assertTrue(player.findViewById(ViewIds2.empty_textview).isShown());
        player.findViewById(ViewIds2.buy_button).performClick();
        StoreDialog store = TownDemolishJobTest.waitShown(activity, StoreDialog.class);
        GameStart.waitUntil("the item store lists less than two items", () -> store.adapter.getItemCount() >= 2);
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 500);
        store.list.getChildAt(1).performClick();
        StoreConfirmPurchaseDialog purchase = TownDemolishJobTest.waitShown(activity, StoreConfirmPurchaseDialog.class);
        long gold = HCApplication.getDataStore().getHardCurrency();
        purchase.getView().findViewById(ViewIds2.confirm_button).performClick();
        // The store asks once more before its gold is spent.
        TownDemolishJobTest.waitShown(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the bought boost is not kept", () -> HCApplication.getDataStore().getItemCount(IRON_BOOST_ITEM) > 0
                && HCApplication.getDataStore().getHardCurrency() < gold);
        assertEquals(1, HCApplication.getDataStore().getItemCount(IRON_BOOST_ITEM));
        // Its purchase dialog, opened again (once the first is gone), weighs its cost against the gold left
        GameStart.waitUntil("the purchase dialog stayed", () -> GameStart.find(activity, StoreConfirmPurchaseDialog.class) == null);
        store.list.getChildAt(1).performClick();
        StoreConfirmPurchaseDialog again = TownDemolishJobTest.waitShown(activity, StoreConfirmPurchaseDialog.class);
        again.costRecyclerView.measure(0, 0);
        again.costRecyclerView.layout(0, 0, 1000, 200);
        String goldLeft = ((TextView) again.costRecyclerView.getChildAt(0).findViewById(ViewIds2.cost_amount)).getText().toString();
        assertEquals("495/5", goldLeft);
        again.dismiss();
        store.close_button.performClick();
        boostless.close_button.performClick();
        GameStart.waitUntil("the profile stayed", () -> GameStart.find(activity, ProfileDialogFragment.class) == null);

        // The inventory's items tab lists the boost; its use button starts the buff.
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
        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 1000, 500);
        assertEquals(1, tab.recyclerView.getChildCount());
        tab.recyclerView.getChildAt(0).findViewById(ViewIds2.open_button).performClick();
        GameStart.waitUntil("the grant_buff answer did not come", () -> !HCApplication.getDataStore().getAllBuffs().isEmpty());
        List<ActiveBuffBoost> buffs = HCApplication.getDataStore().getAllBuffs();
        assertEquals(1, buffs.size());
        assertEquals(IRON_BOOST_BUFF, buffs.get(0).buff.buffId);
        assertEquals(0, HCApplication.getDataStore().getItemCount(IRON_BOOST_ITEM));

        // The Speed Up tab lists the speed-ups held, and its Visit Store opens the store's speed-ups
        inventory.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ItemStoreDialog.SpeedupTab speedups = GameStart.find(inventory, ItemStoreDialog.SpeedupTab.class);
        speedups.recyclerView.measure(0, 0);
        speedups.recyclerView.layout(0, 0, 1000, 500);
        assertEquals(1, speedups.recyclerView.getChildCount());
        inventory.visitStoreButton.performClick();
        StoreDialog speedupStore = GameStart.waitFor(activity, StoreDialog.class);
        GameStart.waitUntil("the store lists no speed-ups", () -> speedupStore.adapter.getItemCount() == 2);
        assertEquals("item_speedup", speedupStore.pager.getCurrentTabTag());

        // The profile's boosts tab lists the player's boost in its player section (BoostPanelAdapter):
        // the game data's 10% more output
        speedupStore.dismiss();
        inventory.dismiss();
        ProfileDialogFragment profile = openBoosts(activity, menu);
        ListView boosts = profile.getView().findViewById(ViewIds2.player_boost_layout).findViewById(ViewIds2.boost_listview);
        GameStart.waitUntil("the boost is not listed", () -> boosts.getAdapter().getCount() == 1);
        View output = boosts.getAdapter().getView(0, null, boosts);
        assertEquals("Output:", ((TextView) output.findViewById(ViewIds2.boost_name_textview)).getText().toString());
        assertEquals("+10%", ((TextView) output.findViewById(ViewIds2.temporary_boost_textview)).getText().toString());
        assertFalse(profile.getView().findViewById(ViewIds2.player_boost_layout).findViewById(ViewIds2.empty_textview).isShown());
        // Cleared, the section's adapter tells its list.
        boolean[] told = {false};
        boosts.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        ((BoostPanelAdapter) boosts.getAdapter()).setItems(null);
        assertTrue(told[0]);
        assertEquals(0, boosts.getAdapter().getCount());

        // Its info lists the running boost with the time it has left
        profile.getView().findViewById(ViewIds2.player_boost_layout).findViewById(ViewIds2.info_button).performClick();
        // (a dialog of the profile's, as the tab shows it)
        GameStart.waitUntil("the boosts' info did not show", () -> GameStart.find(profile, BoostsTemporaryInfoDialogFragment.class) != null);
        BoostsTemporaryInfoDialogFragment info = GameStart.find(profile, BoostsTemporaryInfoDialogFragment.class);
        ListView running = info.getView().findViewById(R.id.boost_list);
        View row = running.getAdapter().getView(0, null, running);
        assertEquals("IRON BOOST", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("+10%", ((TextView) row.findViewById(R.id.boost_attribute_temp_percent_increase)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.boost_temporary_timer).getVisibility());
    }

    /** The main menu's profile on its boosts tab, once the tab shows. */
    private static ProfileDialogFragment openBoosts(WoNActivity activity, MainMenuDialogFragment menu) throws InterruptedException {
        GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
        ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
        profile.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        GameStart.waitUntil("no boosts tab", () -> profile.getView().findViewById(ViewIds2.player_boost_layout) != null);
        return profile;
    }
}
