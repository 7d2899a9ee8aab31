package jp.talveren.warofnations.dialog.factory.trainUnits;

import android.view.View;

/* Closes the dialog when the unit cannot be trained yet */
class UnitInfoDialogFragment$2 implements View.OnClickListener {
    final UnitInfoDialogFragment fragment;

    UnitInfoDialogFragment$2(UnitInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // For a locked unit, the train button only closes the dialog.
        this.fragment.onCloseButtonClicked();
    }
}
