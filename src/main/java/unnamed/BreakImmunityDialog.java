/*
 * Dialog with a cancel and a continue button. A click on either records in continueClicked whether
 * continue was the one pressed, then dismisses the dialog, so a caller reads getContinueClicked
 * after dismissal to decide whether to go on.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.dialog.HCDialogFragment;

public class BreakImmunityDialog extends HCDialogFragment implements View.OnClickListener {
    public boolean continueClicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.break_immunity_dialog, container, false);

        v.findViewById(ViewIds2.cancel_button).setOnClickListener(this);
        v.findViewById(ViewIds2.continue_button).setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Any click other than continue, cancel included, stores false, so each click overwrites
        // the earlier answer.
        continueClicked = v.getId() == ViewIds2.continue_button;
        this.dismiss();
    }

    public boolean getContinueClicked() {
        return continueClicked;
    }
}
