/*
 * Cost list adapter that inflates cost_cell rows. It binds each cost by colouring the required
 * amount against how much of that resource the player holds, and by loading the resource's icon.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;

/**
 * A CellAdapter configured for cost views.
 */
public class CostCellAdapter extends CostAdapter {

    @Override
    public CostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.cost_cell, parent, false);
        return new CostCellViewHolder(v);
    }

    public static class CostCellViewHolder extends CostAdapter.CostViewHolder {

        public CostCellViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DependencyInfo cost) {
            // A resource the player lacks counts as zero, so the cost is compared against 0 rather
            // than failing.
            long available = (long) HCApplication.getDataStore().player.resources.getAmountOrZero(cost.resourceType.id);
            ChatTextFormatter.setColoredQuantities(amountView, available, cost.cost);
            iconView.loadImage(ImagePaths.getItemImagePath(cost.resourceType.baseCacheKey));
        }
    }

}
