/*
 * List adapter whose rows each show one BuffedPlayerUnitStats from simple_unit_cell; each row
 * holder drives a unit panel and a quantity panel over the same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ObjectListAdapter for a list of raw "(unit) cells".
 */
public class UnitAdapter extends ObjectListAdapter {

    public UnitViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        // attachToRoot is false because the list attaches the row itself; the parent only resolves
        // layout parameters.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_unit_cell, viewGroup, false);
        return new UnitViewHolder(itemView);
    }

    public static class UnitViewHolder extends BaseViewHolder {
        public final unnamed.UnitViewHolder unitPanel;
        public final QuantityViewHolder2 cellPanel;

        public UnitViewHolder(View itemView) {
            super(itemView);
            this.unitPanel = new unnamed.UnitViewHolder(itemView);
            this.cellPanel = new QuantityViewHolder2(itemView);
        }

        @Override
        public void bind(Object o) {
            bindUnit((BuffedPlayerUnitStats) o);
        }

        public void bindUnit(BuffedPlayerUnitStats buffedPlayerUnitStats) {
            this.unitPanel.bindUnit(buffedPlayerUnitStats, null);
            this.cellPanel.bindQuantity(buffedPlayerUnitStats, null);
            // Tags the row with the bound stats so code holding only the view can retrieve them.
            this.itemView.setTag(buffedPlayerUnitStats);
        }
    }

}
