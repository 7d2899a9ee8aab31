/*
 * Recycler-style adapter whose rows show a troop cell plus a progress bar and a loaded-of-capacity
 * text. Each bind asks the data store's helicarrier manager for the troop's capacity and shows the
 * troop's total value against it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;

public class HelicarrierTroopAdapter
extends ObjectListAdapter {
    @Override
    public HelicarrierTroopViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return new HelicarrierTroopViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.helicarrier_troop_cell, viewGroup, false));
    }

    public static class HelicarrierTroopViewHolder
    extends ObjectListAdapter.BaseViewHolder {
        public final TroopCellBinder troopCell;
        public final ProgressBar progressBar;
        public final TextView progressText;

        public HelicarrierTroopViewHolder(View view) {
            super(view);
            this.troopCell = new TroopCellBinder(view);
            this.progressBar = (ProgressBar)view.findViewById(ViewIds2.amount_loaded_progress_bar);
            this.progressText = (TextView)view.findViewById(ViewIds2.progress_bar_textview);
        }

        @Override
        public void bind(Object object) {
            // Items must be BuffedPlayerUnitWrapper; any other type throws ClassCastException.
            this.bindTroop((BuffedPlayerUnitWrapper)object);
        }

        public void bindTroop(BuffedPlayerUnitWrapper buffedPlayerUnitWrapper) {
            this.troopCell.bind(buffedPlayerUnitWrapper, null);
            int capacity = HCApplication.getDataStore().helicarrierManager.getCapacity(buffedPlayerUnitWrapper);
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // e.g. a total of 30 with capacity 50 shows 30 of 50.
            this.progressBar.setMax(capacity);
            this.progressBar.setProgress(buffedPlayerUnitWrapper.getTotalValue());
            // Formats string_1007 with the total value first and the capacity second, e.g. 30 and
            // 50.
            this.progressText.setText(HCApplication.getHCApplication().getString(StringIds.string_1007, new Object[]{buffedPlayerUnitWrapper.getTotalValue(), capacity}));
        }
    }

}
