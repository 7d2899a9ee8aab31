package jp.talveren.warofnations.dialog.commander;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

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
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBoostsDialog;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.CommanderActionDialog;
import unnamed.CommanderBatchTrainingDialog;
import unnamed.TrainConfirmDialog;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import unnamed.CommanderModel;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CommanderItemJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // A veteran's second commander, for batch training
        server.addCommander(3);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens the commanders from the main menu, picks one and raises its level with an
     * XP boost bought with gold; batch training spreads field manuals over both commanders; then
     * opens the inventory, goes on to the item store and buys one with gold. The commander's level
     * and progress, the items and the gold change on screen and in the data store.
     */
    @Test
    public void aCommanderLevelsUpWithAnXpBoostAndTheItemStoreSellsItemsForGold() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_commanders).performClick();
        CommanderInventoryDialogFragment inventory = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class);
        RecyclerView list = inventory.m_commandersList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The first commander leads the helicarrier's army; the second is labelled with its base
        int first = inventory.m_commanders.indexOf(HCApplication.getDataStore().unitManager.findCommander(1));
        assertEquals("HELICARRIER", baseLabel(list.getChildAt(first)));
        assertEquals("HOMEBASE", baseLabel(list.getChildAt(1 - first)));
        list.getChildAt(first).performClick();
        CommanderActionDialog action = GameStart.waitFor(activity, CommanderActionDialog.class);
        action.getView().findViewById(R.id.level_boost_button).performClick();
        CommanderBoostsDialog boosts = GameStart.waitFor(activity, CommanderBoostsDialog.class);
        assertEquals("1", boosts.levelIconTextView.getText().toString());
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();

        // The player has no field manual: its gold cost is confirmed, then the server buys and uses it.
        boosts.boostsListView.measure(0, 0);
        boosts.boostsListView.layout(0, 0, 1000, 300);
        clickable(boosts.boostsListView.getChildAt(0)).performClick();
        ConfirmDialogFragment confirm = GameStart.waitFor(activity, ConfirmDialogFragment.class);
        confirm.getView().findViewById(ViewIds2.confirm_button).performClick();
        // The answer changes the commander; the dialog shows it once the change's event reaches it.
        GameStart.waitUntil("the boosts dialog shows no new level", () -> !"1".equals(boosts.levelIconTextView.getText().toString()));
        CommanderModel commander = HCApplication.getDataStore().unitManager.findCommander(1);
        assertEquals(150, commander.playerCommander.xp);
        assertEquals(2, commander.playerCommander.level);
        assertEquals(gold - 10, HCBaseApplication.getInstance().getStorage().getHardCurrency());
        assertEquals("2", boosts.levelIconTextView.getText().toString());
        assertEquals("50/200", boosts.statTextView.getText().toString());

        // Batch training: both commanders picked, 30 Field Manuals (4500 XP; none held: bought for
        // their gold) fill the first in the grid up to its top (its max level's exp_total, 4500) and
        // give the rest (150) to the second; the grid's badges tell the levels they reach, and
        // batch_consume_xp leaves them there.
        inventory.m_batchTrainingButton.performClick();
        CommanderBatchTrainingDialog batch = GameStart.waitFor(activity, CommanderBatchTrainingDialog.class);
        batch.selectedCommandersIndicator.performClick();
        batch.purchaseSeekBar.setProgress(30);
        List<CommanderModel> picked = new ArrayList<CommanderModel>(batch.selectedCommanders);
        assertEquals(2, picked.size());
        assertEquals(1, picked.get(0).getId());
        int second = (int) picked.get(1).getId();
        batch.commanderRecycler.measure(0, 0);
        batch.commanderRecycler.layout(0, 0, 1000, 1000);
        assertEquals("+8", previewText(batch, 0, ViewIds2.level_increase_textview));
        assertEquals("10", previewText(batch, 0, ViewIds2.level_textview));
        assertEquals("+1", previewText(batch, 1, ViewIds2.level_increase_textview));
        assertEquals("2", previewText(batch, 1, ViewIds2.level_textview));
        assertEquals("50/200", previewText(batch, 1, ViewIds2.exp_textview));
        gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        batch.trainButton.performClick();
        GameStart.waitFor(activity, TrainConfirmDialog.class).confirmButton.performClick();
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the batch training's answer did not come", () -> HCApplication.getDataStore().unitManager.findCommander(second).playerCommander.xp > 0);
        assertEquals(4500, HCApplication.getDataStore().unitManager.findCommander(1).playerCommander.xp);
        assertEquals(10, HCApplication.getDataStore().unitManager.findCommander(1).playerCommander.level);
        assertEquals(150, HCApplication.getDataStore().unitManager.findCommander(second).playerCommander.xp);
        assertEquals(2, HCApplication.getDataStore().unitManager.findCommander(second).playerCommander.level);
        assertEquals(gold - 300, HCBaseApplication.getInstance().getStorage().getHardCurrency());
        assertEquals(0, HCApplication.getDataStore().getItemCount(6));

        // The inventory's store button opens the item store, where a field manual is bought with gold.
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        ItemStoreDialog items = GameStart.waitFor(activity, ItemStoreDialog.class);
        items.visitStoreButton.performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        GameStart.waitUntil("the item store lists nothing", () -> store.adapter.getItemCount() > 0);
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 500);
        store.list.getChildAt(0).performClick();
        StoreConfirmPurchaseDialog purchase = GameStart.waitFor(activity, StoreConfirmPurchaseDialog.class);
        purchase.getView().findViewById(ViewIds2.confirm_button).performClick();
        // The store asks once more before its gold is spent.
        GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the bought field manual is not kept", () -> HCApplication.getDataStore().getItemCount(6) > 0);
        assertEquals(1, HCApplication.getDataStore().getItemCount(6));
        assertEquals(gold - 310, HCBaseApplication.getInstance().getStorage().getHardCurrency());
    }

    private static String previewText(CommanderBatchTrainingDialog batch, int cell, int view) {
        return ((TextView) batch.commanderRecycler.getChildAt(cell).findViewById(view)).getText().toString();
    }

    private static String baseLabel(View cell) {
        return ((TextView) cell.findViewById(ViewIds2.base_textview)).getText().toString();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
