/*
 * Handles taps on the refill purchase button. It either asks for confirmation first or switches
 * the button to the fragment's purchase listener and fires it at once.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.view.View;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.util.ConfirmDialogHelper;

import unnamed.BaseAppConfig;

public class SpeedupClickListener implements View.OnClickListener {

    public final AddResourceForDeployDialogFragment fragment;
    public final View view;

    public SpeedupClickListener(AddResourceForDeployDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Confirmation is only asked for when BaseAppConfig is not initialized and the
        // "confirmSpeedup" setting, which defaults to true, holds.
        boolean confirm = !BaseAppConfig.initialized && HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true);
        if (confirm) {
            ConfirmDialogHelper.show(fragment.getContext(), fragment.getFragmentManager(), fragment.refillItemId, new SpeedupConfirmListener(this));
        } else {
            // Replacing the listener means later taps on this button go straight to purchasing.
            view.setOnClickListener(fragment.purchaseClickListener);
            view.performClick();
        }
    }
}
