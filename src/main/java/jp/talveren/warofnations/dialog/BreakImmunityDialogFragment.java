/*
 * Shows a two-button confirmation and records which button was pressed. Both buttons share one
 * click handler, which stores the choice and dismisses, so callers read isBreakImmunity after
 * dismissal.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.R;

/**
 * Dialog used to initiate confirmation of breaking immunity.
 */
public class BreakImmunityDialogFragment extends HCDialogFragment implements View.OnClickListener {
    /**
     * Stays false if the dialog closes without a button click.
     */
    private boolean breakImmunity = false;

    public boolean isBreakImmunity() {
        return breakImmunity;
    }

    /**
     * Handle both button clicks.
     */
    @Override
    public void onClick(View v) {
        // Pressing cancel, or any other view, sets false.
        breakImmunity = v.getId() == R.id.break_immunity;
        dismiss();
    }

    /**
     * Inflate the appropriate layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.break_immunity, container, false);

        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.break_immunity).setOnClickListener(this);
        return view;
    }
}
