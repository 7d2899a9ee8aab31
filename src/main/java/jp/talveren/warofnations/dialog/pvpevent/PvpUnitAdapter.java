/*
 * Abstract RecyclerView adapter for editing how many of each player unit are used; subclasses
 * supply the header count and the concrete holders. setUnits sorts the rows, records each unit's
 * adapter position, and stores the summed amounts as both the starting total and the running
 * total. An AmountViewHolder changes a row's PlayerUnit amount through a seek bar, or through a
 * number picker dialog opened from the amount text. Each change is applied to the shared running
 * total as a delta and reported to the optional count listener. Adapter positions are offset by
 * the header count, and getUnit maps a unit id back to its row through those positions.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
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
import unnamed.UnitDisplayRow;
import unnamed.ViewEffectList;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

public abstract class PvpUnitAdapter extends RecyclerView.Adapter {

    /**
     * Rows in sorted order; a row's index is its adapter position minus the header count.
     */
    public final List units = new ArrayList();
    // Maps a unit id to its adapter position (header rows included).
    public final SparseIntArray unitPositions = new SparseIntArray();
    public final OnUnitCountChangedListener countListener;
    public final FragmentManager fragmentManager;
    /**
     * The total as of the last setUnits call; later edits change only unitCount.
     */
    public int initialUnitCount;
    /**
     * Running total of all row amounts, kept in step with edits through changeUnitCount.
     */
    public int unitCount;

    public PvpUnitAdapter(FragmentManager fragmentManager, OnUnitCountChangedListener countListener) {
        this.fragmentManager = fragmentManager;
        this.countListener = countListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UnitViewHolder) holder, position);
    }

    public void bindHolder(UnitViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Adds the delta and reports the new total; for example, a total of 10 with a delta of -3
     * reports 7. No report is made when there is no listener.
     */
    public void changeUnitCount(int delta) {
        int num = this.unitCount += delta;
        if (this.countListener != null) {
            this.countListener.onUnitCountChanged(num);
        }
    }

    /**
     * Sorts the caller's list in place, and every element must be a UnitDisplayRow. With a header
     * count of 1, three rows get positions 1, 2 and 3. If a unit id appears twice, the later row's
     * position replaces the earlier one.
     */
    public void setUnits(List units) {
        Collections.sort(units, new EventComparator());
        int amount = 0;
        this.units.clear();
        this.unitPositions.clear();
        // Starting at the header count makes the stored values real adapter positions, not list
        // indexes.
        int position = getHeaderCount();
        for (Object unit : units) {
            UnitDisplayRow row = (UnitDisplayRow) unit;
            this.unitPositions.put(row.unitInfo.getUnitId(), position);
            this.units.add(row);
            amount += row.playerUnit.amount;
            position++;
        }
        this.unitCount = amount;
        this.initialUnitCount = amount;
    }

    @Override
    public int getItemCount() {
        return this.units.size();
    }

    public abstract int getHeaderCount();

    /**
     * Returns null when the id is unknown (the lookup default of -1) or when the position falls
     * outside the rows. For example, with a header count of 1, position 2 gives row index 1.
     */
    public PlayerUnit getUnit(int itemCode) {
        int position = this.unitPositions.get(itemCode, -1);
        PlayerUnit unit = null;
        int index = position - getHeaderCount();
        if ((position >= 0) && (index >= 0) && (index < this.units.size())) {
            UnitDisplayRow row = (UnitDisplayRow) this.units.get(index);
            if (row != null) {
                unit = row.playerUnit;
            }
        }
        return unit;
    }

    public interface OnUnitCountChangedListener {

        void onUnitCountChanged(int unitCount);
    }

    /**
     * Each holder is its own listener for the seek bar, for clicks on the amount text, and for the
     * picker dialog's result.
     */
    public abstract class AmountViewHolder extends UnitViewHolder implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, NumberPickerDialogFragment.NumberPickerDialogHandler {

        public final View infoButton;
        public final ViewEffectList unitInfoView;
        public final TextView sourceAmountView;
        public final TextView unitAmountView;
        public final SeekBar amountSeekBar;
        public UnitDisplayRow item;

        public AmountViewHolder(View itemView) {
            super(itemView);
            this.unitInfoView = new ViewEffectList(itemView);
            this.unitAmountView = itemView.findViewById(ViewIds2.unit_amount_textview);
            this.sourceAmountView = itemView.findViewById(ViewIds2.source_amount_textview);
            this.amountSeekBar = itemView.findViewById(ViewIds2.unit_amount_seekbar);
            this.amountSeekBar.setOnSeekBarChangeListener(this);
            this.unitAmountView.setOnClickListener(this);
            this.infoButton = itemView.findViewById(ViewIds2.info_button);
        }

        public abstract int getMaxAmount(UnitDisplayRow row);

        public abstract ViewHolderGroup getUnitCommand();

        public abstract void onAmountChanged(UnitDisplayRow row);

        /**
         * After the unit info and the source total are shown, onAmountChanged lets the subclass
         * refresh its amount display.
         */
        public void showUnit(UnitDisplayRow formation) {
            getUnitCommand().bindModel(formation.unitInfo, null);
            TextView sourceAmountView = this.sourceAmountView;
            HCApplication context = HCApplication.getHCApplication();
            sourceAmountView.setText(context.getString(StringIds.string_1079, new Object[]{formation.getTotalValue()}));
            onAmountChanged(formation);
        }

        /**
         * The picker opens only for a click on the amount text, with a row bound and a positive
         * maximum. It allows whole numbers from 0 to that maximum, with no sign or decimal input.
         */
        public void onClick(View view) {
            int max = 0;
            if (view == this.unitAmountView) {
                if (this.item != null) {
                    max = getMaxAmount(this.item);
                }
            }
            if (max > 0) {
                NumberPickerBuilder builder = new NumberPickerBuilder();
                builder.setFragmentManager(PvpUnitAdapter.this.fragmentManager);
                builder.setStyleResId(StyleResources2.BetterPickersDialogFragment);

                builder.setPlusMinusVisibility(View.GONE);
                builder.setDecimalVisibility(View.GONE);
                builder.setMinNumber(0);
                builder.setMaxNumber(max);
                builder.addNumberPickerDialogHandler(this);
                builder.show();
            }
        }

        /**
         * This runs for user drags and for programmatic setProgress calls, including the one from
         * the picker dialog. Comparing against the stored amount means setting the same value adds
         * no delta; a change from 5 to 8 adds +3 to the running total.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (this.item != null) {
                int oldAmount = this.item.playerUnit.amount;
                if (oldAmount != progress) {
                    this.item.playerUnit.amount = progress;
                    PvpUnitAdapter.this.changeUnitCount(progress - oldAmount);
                    onAmountChanged(this.item);
                }
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        /**
         * This may only be called for row positions; a position inside the header range gives a
         * negative index and get throws.
         */
        public void bind(int position) {
            this.item = ((UnitDisplayRow) PvpUnitAdapter.this.units.get(position - getHeaderCount()));
            if (this.item != null) {
                showUnit(this.item);
            }
        }

        /**
         * The chosen number goes through the seek bar, so the amount update and the total change
         * both take the onProgressChanged path. SeekBar clamps the value to its own range.
         */
        @Override
        public void onDialogNumberSet(int reference, long newNumber, double newDecimal, boolean EEE, double result) {
            this.amountSeekBar.setProgress((int) newNumber);
        }
    }

    /**
     * Base holder that finds the name and image views; subclasses decide how a position is bound.
     */
    public abstract static class UnitViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final HCAsyncImageView imageView;

        public UnitViewHolder(View itemView) {
            super(itemView);
            this.nameView = ((TextView) itemView.findViewById(ViewIds2.name_textview));
            this.imageView = ((HCAsyncImageView) itemView.findViewById(ViewIds2.image_asyncimageview));
        }

        public abstract void bind(int position);
    }
}
