/*
 * Adapts the shared helicarrier unit grid for loading troops. Each entry is a TroopTransferEntry
 * whose maximum is the helicarrier's remaining room for that unit type. Each cell's seek bar is
 * bounded by both that room and the entry's source count. Cells show the total the helicarrier
 * would hold against its maximum, and getUnitsToLoad turns the chosen amounts into the list sent
 * to the confirm dialog.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerUnit;

import unnamed.BuffedPlayerUnitStats2;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.UnitDisplayItem;
import unnamed.UnitStatsInfoDialogFragment;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

public class LoadTroopsUnitAdapter extends HelicarrierUnitAdapter {

    public LoadTroopsUnitAdapter(FragmentManager fragmentManager, OnUnitCountChangedListener loadTroopsDialogFragment) {
        super(fragmentManager, loadTroopsDialogFragment);
    }

    @Override
    public int getItemOffset() {
        return 0;
    }

    /**
     * Reads the unitCount kept by HelicarrierUnitAdapter.
     */
    public boolean hasUnits() {
        return this.unitCount > 0;
    }

    /**
     * Copies each entry with a positive amount into a new PlayerUnit and skips zeros, so with
     * nothing chosen the list is empty. An ArrayList is returned so it can go into a Bundle as a
     * Serializable.
     */
    public ArrayList getUnitsToLoad() {
        ArrayList list = new ArrayList();
        for (UnitDisplayItem next : (List<UnitDisplayItem>) this.units) {
            PlayerUnit playerUnit = next.playerUnit;
            int i = playerUnit.amount;
            if (i > 0) {
                list.add(new PlayerUnit(playerUnit.unitId, i));
            }
        }
        return list;
    }

    @Override
    public HelicarrierUnitAdapter.UnitViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LoadTroopsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.load_troops_unit_cell, viewGroup, false));
    }

    public class LoadTroopsViewHolder extends HelicarrierUnitAdapter.UnitAmountViewHolder {
        public final TextView amountTextView;

        public LoadTroopsViewHolder(View view) {
            super(view);
            this.amountTextView = view.findViewById(ViewIds2.helicarrier_amount_textview);
        }

        @Override
        public int getMaxAmount(UnitDisplayItem unitDisplayItem) {
            // Takes the smaller bound: with a source count of 100 and 180 free places, the bar
            // stops at 100.
            return Math.min(unitDisplayItem.getSourceCount(), unitDisplayItem.getMaxCount());
        }

        @Override
        public ViewHolderGroup getUnitView() {
            return this.unitView;
        }

        @Override
        public void onAmountChanged(final UnitDisplayItem unitDisplayItem) {
            // Shows the total after loading, base plus chosen: 320 already aboard and 50 chosen
            // give 370 against the maximum.
            int v = ((BuffedPlayerUnitStats2) unitDisplayItem.source).getBaseValue() + unitDisplayItem.playerUnit.amount;
            int p = HCApplication.getDataStore().helicarrierModel.getMaxUnits();
            this.amountTextView.setText(HCApplication.getAppContext().getString(StringIds.string_1007, new Object[]{Integer.valueOf(v), Integer.valueOf(p)}));
            this.amountSeekBar.setProgress(unitDisplayItem.playerUnit.amount);
            this.amountView.setText(String.valueOf(unitDisplayItem.playerUnit.amount));
            // Re-bound on every change so the info button opens the stats for the unit this cell
            // currently holds.
            this.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnitStatsInfoDialogFragment.showForUnit(LoadTroopsUnitAdapter.this.fragmentManager, ((BuffedPlayerUnitStats2) unitDisplayItem.source).getUnitId());
                }
            });
        }

        @Override
        public void bindUnit(UnitDisplayItem unitDisplayItem) {
            super.bindUnit(unitDisplayItem);
            // The maximum is set before onAmountChanged sets the progress, because a SeekBar
            // clamps progress to its current maximum.
            this.amountSeekBar.setMax(getMaxAmount(unitDisplayItem));
            onAmountChanged(unitDisplayItem);
        }
    }

    public static class TroopTransferEntry extends UnitDisplayItem {
        public TroopTransferEntry(BuffedPlayerUnitStats2 buffedPlayerUnitStats) {
            super(buffedPlayerUnitStats);
        }

        // Remaining free helicarrier capacity for this unit type
        @Override
        public int getMaxCount() {
            // With a maximum of 500 and 320 aboard this gives 180. loadReserveUnits only adds
            // entries whose base is below the maximum, so the value is positive when the entry is
            // created.
            return HCApplication.getDataStore().helicarrierModel.getMaxUnits() - ((BuffedPlayerUnitStats2) this.source).getBaseValue();
        }
    }
}
