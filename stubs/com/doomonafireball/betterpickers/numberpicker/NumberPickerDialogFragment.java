/*
 * Stand-in for the betterpickers number picker dialog (see NumberPickerBuilder): a number field
 * and a set button. A number outside the builder's range is refused with an error on the field;
 * one inside it goes to every handler and closes the dialog.
 */
package com.doomonafireball.betterpickers.numberpicker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerDialogFragment extends DialogFragment {
    int reference;
    long minNumber;
    long maxNumber;
    boolean signed;
    boolean decimal;
    List<NumberPickerDialogHandler> handlers = new ArrayList<>();

    public interface NumberPickerDialogHandler {
        void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative, double fullNumber);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText field = new EditText(getActivity());
        field.setInputType(InputType.TYPE_CLASS_NUMBER
                | (signed ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0)
                | (decimal ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
        Button set = new Button(getActivity());
        set.setText(android.R.string.ok);
        set.setOnClickListener(view -> onSet(field));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(field);
        layout.addView(set);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(layout);
        return dialog;
    }

    void onSet(EditText field) {
        double fullNumber;
        try {
            fullNumber = Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            field.setError(field.getText());
            return;
        }
        long number = (long) fullNumber;
        if (fullNumber < minNumber || fullNumber > maxNumber) {
            field.setError(minNumber + " - " + maxNumber);
            return;
        }
        // Only the builder's handlers are told here, while the library's dialog also tells an
        // activity or target fragment that implements the handler.
        for (NumberPickerDialogHandler handler : handlers) {
            handler.onDialogNumberSet(reference, number, Math.abs(fullNumber - number), fullNumber < 0, fullNumber);
        }
        dismiss();
    }
}
