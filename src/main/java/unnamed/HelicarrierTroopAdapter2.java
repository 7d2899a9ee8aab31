/*
 * List adapter whose cells show unit stats and a progress bar of how many troops the helicarrier
 * holds against its maximum. onCreateViewHolder inflates the troop cell, and bind casts each list
 * item to BuffedPlayerUnitStats2 before filling the stats views and the bar.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;

public class HelicarrierTroopAdapter2 extends ObjectListAdapter {

    public static class HelicarrierTroopHolder extends ObjectListAdapter.BaseViewHolder {
        public final TextView progressText;
        public final StatsBinder helper;
        public final ProgressBar progressBar;

        public HelicarrierTroopHolder(View view) {
            super(view);
            helper = new StatsBinder(view);
            progressBar = view.findViewById(ViewIds2.amount_loaded_progress_bar);
            progressText = view.findViewById(ViewIds2.progress_bar_textview);
        }

        /**
         * The bar maximum and the label both use the helicarrier model's max units, e.g. a total
         * of 30 with a capacity of 50 sets the bar to 30 of 50 and formats the label with 30 and
         * 50.
         */
        public void bindStats(BuffedPlayerUnitStats2 value) {
            helper.bind(value, null);
            int troopCapacity = HCApplication.getDataStore().helicarrierModel.getMaxUnits();
            progressBar.setMax(troopCapacity);
            progressBar.setProgress(value.getTotalValue());
            String progressStr = HCApplication.getHCApplication().getString(StringIds.string_1007, value.getTotalValue() , troopCapacity);
            progressText.setText(progressStr);
        }

        @Override
        public void bind(Object listItem) {
            // Any other list item type throws ClassCastException here.
            BuffedPlayerUnitStats2 stats = (BuffedPlayerUnitStats2) listItem;
            bindStats(stats);
        }
    }

    @Override
    public HelicarrierTroopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.helicarrier_troop_cell, parent, false);
        return new HelicarrierTroopHolder(view);
    }
}
