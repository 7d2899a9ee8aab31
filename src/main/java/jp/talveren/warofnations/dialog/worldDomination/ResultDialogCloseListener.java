/*
 * Passes a tap on the result dialog's close button to the fragment's close handler; the fragment
 * sets it on its button.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.view.View;

class ResultDialogCloseListener
        implements View.OnClickListener {
    final WorldDominationWarResultDialogFragment fragment;

    ResultDialogCloseListener(WorldDominationWarResultDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.onCloseButtonClicked();
    }
}
