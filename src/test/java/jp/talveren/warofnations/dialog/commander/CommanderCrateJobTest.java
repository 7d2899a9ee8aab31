package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.crate.CommanderCrateDialogFragment;
import jp.talveren.warofnations.dialog.item.store.ItemPurchaseDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import unnamed.CommanderTierDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.ItemOpenDialogFragment;
import unnamed.ItemStoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CommanderCrateJobTest {
    /** A commander crate: it holds Colonel Reyes, a rare commander. */
    private static final int RECRUIT_CRATE = 3401;

    /**
     * A commander crate the player holds opens from the inventory's items tab in its own dialog,
     * which opens it at once (commanders' open_crate): the crate is used, its commander is the
     * player's and the dialog shows it. Its Buy buys crates for the most the gold allows. The store
     * sells the commander with his stats.
     */
    @Test
    public void aCommanderCrateOpensToItsCommander() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.addItem(RECRUIT_CRATE, 1);
            WoNActivity activity = GameStart.launch();
            MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
            int commanders = HCApplication.getDataStore().unitManager.getCommanders().size();
            GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
            ItemStoreDialog inventory = GameStart.waitFor(activity, ItemStoreDialog.class);
            inventory.getTabHost().getTabWidget().getChildTabViewAt(3).performClick();
            GameStart.waitUntil("the items tab lists no crate", () -> {
                ItemStoreDialog.ItemsTab tab = GameStart.find(inventory, ItemStoreDialog.ItemsTab.class);
                tab.recyclerView.measure(0, 0);
                tab.recyclerView.layout(0, 0, 1000, 500);
                return tab.recyclerView.getChildCount() == 1;
            });
            GameStart.find(inventory, ItemStoreDialog.ItemsTab.class).recyclerView.getChildAt(0).findViewById(ViewIds2.open_button).performClick();

            View crate = GameStart.waitFor(activity, CommanderCrateDialogFragment.class).getView();
            TextView name = crate.findViewById(R.id.cmdr_name);
            GameStart.waitUntil("the crate's commander is not shown", () -> "COLONEL REYES".contentEquals(name.getText()));
            assertEquals("RARE", ((TextView) crate.findViewById(R.id.cmdr_rarity)).getText().toString());
            GameStart.waitUntil("the commander is not the player's", () -> HCApplication.getDataStore().unitManager.getCommanders().size() == commanders + 1);
            assertEquals(0, HCApplication.getDataStore().getItemCount(RECRUIT_CRATE));
            assertEquals(View.GONE, crate.findViewById(R.id.open_crate).getVisibility());

            // The store sells the crate at 150: its Buy weighs the player's 500 gold against the
            // price (at most 3), and the purchase of 2 (items' buy) takes twice the price
            long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
            assertEquals("150", ((TextView) crate.findViewById(R.id.cost)).getText().toString());
            crate.findViewById(R.id.purchase_button).performClick();
            ItemPurchaseDialogFragment buy = GameStart.waitFor(activity, ItemPurchaseDialogFragment.class);
            assertEquals("Recruit Crate", ((TextView) buy.getView().findViewById(R.id.store_dialog_item_name)).getText().toString());
            TextView total = buy.getView().findViewById(R.id.store_dialog_item_gold_cost);
            assertEquals("150", total.getText().toString());
            assertEquals(3, buy.getArguments().getInt("max"));
            SeekBar count = buy.getView().findViewById(R.id.purchase_seekbar);
            assertEquals(2, count.getMax());
            count.setProgress(1);
            assertEquals("300", total.getText().toString());
            buy.getView().findViewById(R.id.purchase_item_button).performClick();
            GameStart.waitUntil("the crates were not bought", () -> HCApplication.getDataStore().getItemCount(RECRUIT_CRATE) == 2
                    && HCBaseApplication.getInstance().getStorage().getHardCurrency() == gold - 300);
            View bought = GameStart.waitFor(activity, ItemOpenDialogFragment.class).getView();

            // The item store's Commanders tab sells him too: the purchase's info shows him at his
            // starting stats, and the purchase (store buy) makes another of him the player's
            GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
            GameStart.waitFor(activity, ItemStoreDialog.class).visitStoreButton.performClick();
            StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
            // The tab is picked once the store's items have brought its tabs (StoreDialog.addTabs)
            GameStart.waitUntil("the store lists no commander", () -> {
                store.pager.setCurrentTabByTag("item_commanders");
                return "item_commanders".equals(store.pager.getCurrentTabTag()) && store.adapter.getItemCount() == 1;
            });
            store.list.measure(0, 0);
            store.list.layout(0, 0, 1000, 500);
            store.list.getChildAt(0).performClick();
            StoreConfirmPurchaseDialog purchase = GameStart.waitFor(activity, StoreConfirmPurchaseDialog.class);
            purchase.getView().findViewById(ViewIds2.info_button).performClick();
            View tier = GameStart.waitFor(activity, CommanderTierDialog.class).getView();
            TextView tierName = tier.findViewById(R.id.name_textview);
            GameStart.waitUntil("the commander's stats did not show", () -> tierName.getText().length() > 0);
            assertEquals("Colonel Reyes", tierName.getText().toString());
            GameStart.find(activity, CommanderTierDialog.class).dismiss();

            purchase.getView().findViewById(ViewIds2.confirm_button).performClick();
            GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
            GameStart.waitUntil("the commander is not the player's", () -> HCApplication.getDataStore().unitManager.getCommanders().size() == commanders + 2);

            // The bought crates open in the crate dialog, one at once and one on its Open; with less
            // gold left than a crate (100), its Buy offers none
            bought.findViewById(ViewIds2.open_button).performClick();
            View again = GameStart.waitFor(activity, CommanderCrateDialogFragment.class).getView();
            GameStart.waitUntil("the first bought crate did not open", () -> HCApplication.getDataStore().getItemCount(RECRUIT_CRATE) == 1
                    && HCApplication.getDataStore().unitManager.getCommanders().size() == commanders + 3);
            long tapped = System.currentTimeMillis();
            again.findViewById(R.id.open_crate).performClick();
            // The dialog's buttons take a tap 500 ms after the last (FilteredOnClickListener)
            GameStart.waitUntil("the second bought crate did not open", () -> again.findViewById(R.id.purchase_button).getVisibility() == View.VISIBLE
                    && System.currentTimeMillis() > tapped + 500);
            assertEquals(commanders + 4, HCApplication.getDataStore().unitManager.getCommanders().size());
            again.findViewById(R.id.purchase_button).performClick();
            assertEquals(0, GameStart.waitFor(activity, ItemPurchaseDialogFragment.class).getArguments().getInt("max"));
        }
    }
}
