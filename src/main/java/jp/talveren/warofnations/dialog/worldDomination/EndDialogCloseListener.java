/*
 * Passes a tap on the end dialog's close button to the fragment's close handler; the fragment sets
 * it on its button.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.view.View;

class EndDialogCloseListener
        implements View.OnClickListener {
    final WorldDominationWarEndDialogFragment fragment;

    EndDialogCloseListener(WorldDominationWarEndDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.onCloseButtonClicked();
    }
}
