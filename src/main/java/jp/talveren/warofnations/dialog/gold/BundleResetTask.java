/*
 * Fires every second from a GoldCellHolder's countdown Timer once startResetTimer begins a
 * bundle's new limit window. Because Timer runs on a background thread, each tick hands a
 * BundleResetRunnable to the UI thread.
 */
package jp.talveren.warofnations.dialog.gold;

import java.util.TimerTask;

import jp.talveren.warofnations.data.databaserow.CommerceBundle;

import unnamed.UiThreadHelper;

public class BundleResetTask extends TimerTask {
    final AddGoldAdapter.GoldCellHolder holder;
    final CommerceBundle bundle;
    final AddGoldAdapter adapter;

    public BundleResetTask(AddGoldAdapter adapter, AddGoldAdapter.GoldCellHolder holder, CommerceBundle bundle) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        UiThreadHelper.runOnUiThread(adapter.activity, new BundleResetRunnable(this));
    }
}
