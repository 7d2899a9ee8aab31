/*
 * Base RecyclerView adapter for a grid of player units whose amounts the player adjusts. setUnits
 * sorts the display items, records each unit id's adapter position shifted by the subclass's
 * getItemOffset, and totals the starting amounts into unitCount and initialUnitCount. In
 * UnitAmountViewHolder both the number picker and dragging move the seek bar. onProgressChanged
 * then writes the new amount and passes the difference to addUnitCount, which notifies the count
 * listener. Subclasses supply the offset, the cell view, the maximum amount and the redraw after a
 * change.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.EventComparator;
import unnamed.StringIds;
import unnamed.StyleResources2;
import unnamed.UnitDisplayItem;
import unnamed.ViewEffectList;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

/**
 * Simple adapter for a grid of player units.
 */
public abstract class HelicarrierUnitAdapter extends RecyclerView.Adapter {
    public final List units = new ArrayList();
    /**
     * Unit id to adapter position, meaning list index plus getItemOffset; getUnit subtracts the
     * offset again.
     */
    public final SparseIntArray slotIndexes = new SparseIntArray();
    public final FragmentManager fragmentManager;
    public final OnUnitCountChangedListener countListener;
    public int unitCount;
    /**
     * Total as of the last setUnits; only setUnits resets both this and unitCount, while amount
     * changes move only unitCount.
     */
    public int initialUnitCount;

    public HelicarrierUnitAdapter(FragmentManager fragmentManager, OnUnitCountChangedListener countListener) {
        this.fragmentManager = fragmentManager;
        this.countListener = countListener;
    }

    public void bindItem(HelicarrierUnitAdapter.UnitViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    /**
     * Takes a signed difference, not an absolute count, and reports the new total.
     */
    public void addUnitCount(int addToUnitCount) {
        unitCount += addToUnitCount;
        if (countListener != null) {
            countListener.onUnitCountChanged(unitCount);
        }
    }

    public void setUnits(List units) {
        // Sorts the caller's list in place before copying it.
        Collections.sort(units, new EventComparator());
        this.units.clear();
        slotIndexes.clear();

        // Example: with offset 1 and sorted items for unit ids 40 and 12 with amounts 2 and 5,
        // slotIndexes becomes 40→1 and 12→2, and both counts start at 7.
        int numUnits = 0;
        int index = getItemOffset();
        for (Object object : units) {
            UnitDisplayItem displayItem = (UnitDisplayItem) object;
            slotIndexes.put(displayItem.source.getUnitId(), index);
            this.units.add(displayItem);
            numUnits += displayItem.playerUnit.amount;
            ++index;
        }

        this.unitCount = numUnits;
        this.initialUnitCount = numUnits;
    }

    public abstract int getItemOffset();

    @Override
    public int getItemCount() {
        return units.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HelicarrierUnitAdapter.UnitViewHolder) holder, position);
    }

    public PlayerUnit getUnit(int slotId) {
        // A missing id yields -1 minus the offset, which fails the range check and returns null;
        // with offset 1, id 12 above gives index 1.
        int index = slotIndexes.get(slotId, -1) - getItemOffset();
        if (index >= 0 && index < units.size()) {
            UnitDisplayItem displayItem = (UnitDisplayItem) units.get(index);
            if (displayItem != null) {
                return displayItem.playerUnit;
            }
        }

        return null;
    }

    public interface OnUnitCountChangedListener {
        void onUnitCountChanged(int unitCount);
    }

    public static abstract class UnitViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final HCAsyncImageView imageView;

        public UnitViewHolder(View root) {
            super(root);
            nameView = root.findViewById(ViewIds2.name_textview);
            imageView = root.findViewById(ViewIds2.image_asyncimageview);
        }

        public abstract void bindPosition(int position);
    }

    public abstract class UnitAmountViewHolder extends HelicarrierUnitAdapter.UnitViewHolder implements
            SeekBar.OnSeekBarChangeListener,
            View.OnClickListener,
            NumberPickerDialogFragment.NumberPickerDialogHandler {

        public final ViewEffectList unitView;
        public final TextView amountView;
        public final TextView sourceAmountView;
        public final SeekBar amountSeekBar;
        public final View infoButton;
        public UnitDisplayItem unitEntry;

        public UnitAmountViewHolder(View root) {
            super(root);

            unitView = new ViewEffectList(root);
            amountView = root.findViewById(ViewIds2.unit_amount_textview);
            sourceAmountView = root.findViewById(ViewIds2.source_amount_textview);
            amountSeekBar = root.findViewById(ViewIds2.unit_amount_seekbar);
            amountSeekBar.setOnSeekBarChangeListener(this);
            amountView.setOnClickListener(this);
            infoButton = root.findViewById(ViewIds2.info_button);
        }

        /**
         * Sets the amount of units to assign the player unit.
         */
        @Override
        public void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative, double fullNumber) {
            // Only the seek bar is set here. Its change callback then updates the amount and the
            // total, so the picker and a drag take the same path.
            amountSeekBar.setProgress((int) number);
        }

        @Override
        public void bindPosition(int position) {
            // Adapter positions are shifted by getItemOffset, so the position equal to the offset
            // maps to units index 0.
            int displayItemPosition = position - getItemOffset();
            UnitDisplayItem displayItem = (UnitDisplayItem) units.get(displayItemPosition);
            unitEntry = displayItem;

            if (unitEntry != null) {
                bindUnit(unitEntry);
            }
        }

        public void bindUnit(UnitDisplayItem unitEntry) {
            getUnitView().bindModel(unitEntry.source, null);

            int sourceCount = unitEntry.getSourceCount();
            // Shows the source count, then lets the subclass redraw its amount views through
            // onAmountChanged.
            sourceAmountView.setText(HCApplication.getHCApplication().getString(StringIds.string_1079, sourceCount));
            onAmountChanged(unitEntry);
        }

        public abstract ViewHolderGroup getUnitView();

        public abstract int getMaxAmount(UnitDisplayItem unitEntry);

        public abstract void onAmountChanged(UnitDisplayItem unitEntry);

        @Override
        public void onClick(View v) {
            // Opens the picker only for taps on the amount text with a bound unit and a positive
            // maximum. The picker is limited to 0..max with no sign or decimal input, and its
            // result comes back through onDialogNumberSet.
            int maxUnits = 0;
            if (v == amountView && unitEntry != null) {
                maxUnits = getMaxAmount(unitEntry);
            }

            if (maxUnits > 0) {
                com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder npb =
                        new com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder();
                npb.setFragmentManager(fragmentManager);
                npb.setStyleResId(StyleResources2.BetterPickersDialogFragment);
                npb.setPlusMinusVisibility(View.GONE);
                npb.setDecimalVisibility(View.GONE);
                npb.setMinNumber(0);
                npb.setMaxNumber(maxUnits);
                npb.addNumberPickerDialogHandler(this);
                npb.show();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Example: amount 3 and progress 7 set the amount to 7 and add 4 to the total; an
            // unchanged value does nothing.
            if (unitEntry != null) {
                PlayerUnit playerUnit = unitEntry.playerUnit;
                int oldAmount = playerUnit.amount;
                if (oldAmount != progress) {
                    playerUnit.amount = progress;
                    addUnitCount(progress - oldAmount);
                    onAmountChanged(unitEntry);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // do nothing
        }
    }
}
