/*
 * Timer task that startResetTimer fires every second. Timer threads are not the UI thread, so it
 * posts a ResetCheckRunnable onto the UI thread of the dialog's activity.
 */
package jp.talveren.warofnations.dialog;

import java.util.TimerTask;

import jp.talveren.warofnations.data.databaserow.CommerceBundle;

import unnamed.UiThreadHelper;

public class ResetCheckTask extends TimerTask {
    public final BuyBundleDialog dialog;
    public final BuyBundleDialog.BundleViewHolder holder;
    public final CommerceBundle bundle;

    public ResetCheckTask(BuyBundleDialog dialog, BuyBundleDialog.BundleViewHolder holder, CommerceBundle bundle) {
        this.dialog = dialog;
        this.holder = holder;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        UiThreadHelper.runOnUiThread(dialog.activity, new ResetCheckRunnable(this));
    }
}
