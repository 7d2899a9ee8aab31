/*
 * Finishes a store purchase. runOnDatabase looks up the local record id for the bought item's id,
 * and onSuccess passes that id to onPurchaseResult. That method hides the loading indicator and
 * tries to open the item in the inventory dialog. If that fails it hands the new items to the
 * callback, then runs the base success handling and dismisses the callback's dialog.
 */
package jp.talveren.warofnations.dialog.store;

import java.util.ArrayList;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.result.StoreBuyResult;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;

import unnamed.LoadingIndicator;

public class PurchaseResultTask extends DatabaseAgent.ResultTask {
    public final PurchaseCallback callback;
    public final MapViewActivity activity;
    public final ArrayList items;
    public final StoreBuyResult result;

    public PurchaseResultTask(PurchaseCallback callback, DatabaseAgent agent, StoreBuyResult result, MapViewActivity activity, ArrayList items) {
        // ResultTask is an inner class of DatabaseAgent, so the agent is supplied as its enclosing
        // instance.
        agent.super();
        this.callback = callback;
        this.result = result;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onSuccess(Object record) {
        onPurchaseResult((Integer) record);
    }

    @Override
    public Integer runOnDatabase(DatabaseAdapter db) {
        return HCBaseApplication.currentComponentRegistry().lookupRecordId(db, this.result.playerItem.itemId);
    }

    public void onPurchaseResult(Integer index) {
        LoadingIndicator.hide();
        if (!InventoryDialogHelper.tryOpenItem(this.activity, this.result.playerItem.itemId, index)) {
            // Reached only when the item could not be opened directly.
            this.callback.handleNewItems(this.result.playerItem, this.items);
        }
        super.onSuccess(index);
        // The dialog is dismissed last, after the inventory step and the base success handling
        // have both run.
        this.callback.dialog.dismiss();
    }
}
