package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import unnamed.BoostsTabFragment;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ProfileDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;

/**
 * A veteran looks at the profile's boosts: the player's section says there are none; its store
 * button opens the item store, where an Iron Boost is bought; used from the inventory
 * (grant_buff), it shows in the boosts tab's player section (BoostPanelAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TownBoostsJobTest {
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
    public void aBoughtBoostShowsInTheProfilesBoosts() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);

        // The profile's boosts tab: no player boosts yet
        BoostsTabFragment boosts = openBoosts(activity, menu);
        View player = boosts.getView().findViewById(R.id.player_boost_layout);
        assertTrue(player.findViewById(R.id.empty_textview).isShown());

        // Its store button: the item store, whose Iron Boost is bought with gold
        player.findViewById(R.id.buy_button).performClick();
        StoreDialog store = TownDemolishJobTest.waitShown(activity, StoreDialog.class);
        GameStart.waitUntil("no store items", () -> store.adapter.getItemCount() >= 2);
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 500);
        store.list.getChildAt(1).performClick();
        TownDemolishJobTest.waitShown(activity, StoreConfirmPurchaseDialog.class).getView().findViewById(R.id.confirm_button).performClick();
        // The store asks once more before its gold is spent.
        TownDemolishJobTest.waitShown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the boost was not bought", () -> HCApplication.getDataStore().getItemCount(7) == 1);
        store.close_button.performClick();
        ((ProfileDialogFragment) GameStart.find(activity, ProfileDialogFragment.class)).close_button.performClick();
        GameStart.waitUntil("the profile stayed", () -> GameStart.find(activity, ProfileDialogFragment.class) == null);

        // Used from the inventory's items tab
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        ItemStoreDialog inventory = GameStart.waitFor(activity, ItemStoreDialog.class);
        inventory.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        GameStart.waitUntil("no items tab", () -> itemsTab(inventory) != null);
        ItemStoreDialog.ItemsTab items = itemsTab(inventory);
        items.recyclerView.measure(0, 0);
        items.recyclerView.layout(0, 0, 1000, 500);
        items.recyclerView.getChildAt(0).findViewById(R.id.open_button).performClick();
        GameStart.waitUntil("the boost did not start", () -> !HCApplication.getDataStore().getAllBuffs().isEmpty());
        inventory.close_button.performClick();
        GameStart.waitUntil("the inventory stayed", () -> GameStart.find(activity, ItemStoreDialog.class) == null);

        // The boosts tab lists it in the player's section
        BoostsTabFragment shown = openBoosts(activity, menu);
        GameStart.waitUntil("the boost is not listed", () -> shown.playerAdapter.getCount() == 1);
        View row = shown.playerAdapter.getView(0, null, (android.view.ViewGroup) shown.getView());
        // Its row names what the Iron Boost raises: the game data's output
        assertEquals("Output:", ((TextView) row.findViewById(R.id.boost_name_textview)).getText().toString());
        assertTrue(!shown.getView().findViewById(R.id.player_boost_layout).findViewById(R.id.empty_textview).isShown());
    }

    private static BoostsTabFragment openBoosts(WoNActivity activity, MainMenuDialogFragment menu) throws InterruptedException {
        TownDemolishJobTest.pause();
        GameStart.menuCell(menu, DrawableResources.icon_profile).performClick();
        ProfileDialogFragment profile = GameStart.waitFor(activity, ProfileDialogFragment.class);
        profile.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
        GameStart.waitUntil("no boosts tab", () -> boostsTab(profile) != null);
        return boostsTab(profile);
    }

    private static BoostsTabFragment boostsTab(ProfileDialogFragment profile) {
        for (Fragment tab : profile.getChildFragmentManager().getFragments()) {
            if (tab instanceof BoostsTabFragment && tab.getView() != null) {
                return (BoostsTabFragment) tab;
            }
        }
        return null;
    }

    private static ItemStoreDialog.ItemsTab itemsTab(ItemStoreDialog inventory) {
        for (Fragment tab : inventory.getChildFragmentManager().getFragments()) {
            if (tab instanceof ItemStoreDialog.ItemsTab && tab.getView() != null) {
                return (ItemStoreDialog.ItemsTab) tab;
            }
        }
        return null;
    }
}
