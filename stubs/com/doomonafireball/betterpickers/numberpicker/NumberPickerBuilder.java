/*
 * Stand-in for the betterpickers number picker (com.doomonafireball.betterpickers). The served
 * 1.5.4 takes the support-v4 FragmentManager and int numbers; the game's code hands it androidx
 * fragment managers and takes long numbers, as the later build it was written against did.
 * Builds and shows NumberPickerDialogFragment.
 */
package com.doomonafireball.betterpickers.numberpicker;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerBuilder {
    private FragmentManager manager;
    private int reference = -1;
    private long minNumber = Long.MIN_VALUE;
    private long maxNumber = Long.MAX_VALUE;
    private int plusMinusVisibility;
    private int decimalVisibility;
    private final List<NumberPickerDialogFragment.NumberPickerDialogHandler> handlers = new ArrayList<>();

    public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
        this.manager = manager;
        return this;
    }

    /** The library's own styles are not part of this stand-in; the dialog keeps the app theme. */
    public NumberPickerBuilder setStyleResId(int styleResId) {
        return this;
    }

    public NumberPickerBuilder setReference(int reference) {
        this.reference = reference;
        return this;
    }

    public NumberPickerBuilder setMinNumber(long minNumber) {
        this.minNumber = minNumber;
        return this;
    }

    public NumberPickerBuilder setMaxNumber(long maxNumber) {
        this.maxNumber = maxNumber;
        return this;
    }

    public NumberPickerBuilder setPlusMinusVisibility(int visibility) {
        this.plusMinusVisibility = visibility;
        return this;
    }

    public NumberPickerBuilder setDecimalVisibility(int visibility) {
        this.decimalVisibility = visibility;
        return this;
    }

    public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandler handler) {
        handlers.add(handler);
        return this;
    }

    public void show() {
        if (manager == null) {
            return;
        }
        NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();
        dialog.reference = reference;
        dialog.minNumber = minNumber;
        dialog.maxNumber = maxNumber;
        dialog.signed = plusMinusVisibility == android.view.View.VISIBLE;
        dialog.decimal = decimalVisibility == android.view.View.VISIBLE;
        dialog.handlers = new ArrayList<>(handlers);
        dialog.show(manager, "number_dialog");
    }
}
