package jp.talveren.warofnations.dialog.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import unnamed.DrawableResources;
import unnamed.ItemStoreDialog;
import unnamed.MainMenuDialogFragment;
import unnamed.StringResources;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GoldStoreJobTest {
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
     * A veteran with 500 gold picks the item store's chest of 100 experiment kits (1000 gold): the
     * store refuses with the game data's not-enough-gold message, whose button opens the gold
     * store; its pack of gold is bought through billing, which answers unpaid: the purchase ends
     * with the game's failed-purchase message and the gold is as it was.
     */
    @Test
    public void tooLittleGoldLeadsToTheGoldStoreWhosePackEndsUnpaid() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        GameStart.menuCell(menu, DrawableResources.icon_inventory).performClick();
        GameStart.waitFor(activity, ItemStoreDialog.class).visitStoreButton.performClick();
        StoreDialog store = GameStart.waitFor(activity, StoreDialog.class);
        GameStart.waitUntil("the store lists no chest", () -> store.adapter.getItemCount() == 6);
        store.list.measure(0, 0);
        store.list.layout(0, 0, 1000, 1000);
        store.list.getChildAt(3).performClick();

        ErrorPopupDialogFragment refused = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("You need more gold for that.", ((TextView) refused.getView().findViewById(R.id.description_text)).getText().toString());
        assertEquals(null, GameStart.find(activity, StoreConfirmPurchaseDialog.class));
        refused.getView().findViewById(R.id.dialog_button).performClick();

        GoldStoreDialog goldStore = GameStart.waitFor(activity, GoldStoreDialog.class);
        ListView packs = goldStore.listView;
        GameStart.waitUntil("the gold store lists no pack", () -> {
            packs.measure(0, 0);
            packs.layout(0, 0, 1000, 1000);
            return packs.getChildCount() > 0 && packs.getChildAt(0).hasOnClickListeners();
        });
        packs.getChildAt(0).performClick();
        String unpaid = activity.getString(StringResources.failed_to_complete_purchase_flow);
        GameStart.waitUntil("the purchase did not end unpaid", () -> ShadowLog.getLogs().stream().anyMatch(log -> unpaid.equals(log.msg)));
        assertFalse(HCBaseApplication.currentPurchaser().isPurchaseInProgress());
        assertEquals(gold, HCBaseApplication.getInstance().getStorage().getHardCurrency());
        assertEquals(0, HCApplication.getDataStore().getItemCount(2002));
    }
}
