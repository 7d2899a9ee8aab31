/*
 * RecyclerView adapter that shows a list of resource costs, one cell per DependencyInfo with an
 * amount and an icon. Each bind reads the player's current resource totals from the application
 * data store, so a cell's colour reflects the amounts at the time it was last bound rather than
 * live changes.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class CostAdapter extends RecyclerView.Adapter<CostAdapter.CostViewHolder> {

    public List<DependencyInfo> costs;

    @Override
    public CostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View costCell = inflater.inflate(LayoutIds.cost_cell, parent, false);
        return new CostViewHolder(costCell);
    }

    /**
     * It's the responsibility of the caller to call notifyDataSetChanged when the data has changed.
     */
    public void setCosts(List<DependencyInfo> costs) {
        this.costs = costs;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setCosts is called.
        if (costs == null) {
            return 0;
        } else {
            return costs.size();
        }
    }

    @Override
    public void onBindViewHolder(CostViewHolder holder, int position) {
        bindCostAt(holder, position);
    }

    public void bindCostAt(CostViewHolder viewHolder, int position) {
        // Assumes costs is non-null; that holds whenever RecyclerView asks for a position, since
        // getItemCount reports 0 for a null list.
        viewHolder.bind(costs.get(position));
    }

    public static class CostViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountView;
        public final HCAsyncImageView iconView;

        public CostViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(ViewIds2.cost_amount);
            iconView = itemView.findViewById(ViewIds2.cost_icon);
        }

        public void bind(DependencyInfo dependencyInfo) {
            final long cost = dependencyInfo.getCost();
            final double collectedAmount = HCApplication.getDataStore().player.resources.getAmountOrZero(dependencyInfo.resourceType.id);
            // Red marks a cost the player can't cover yet: a cost of 500 against 499.5 collected
            // is red, against exactly 500 it is white.
            if (cost > collectedAmount) {
                amountView.setTextColor(Color.RED);
            } else {
                amountView.setTextColor(Color.WHITE);
            }
            amountView.setText(NumberUtils.formatCompact((double) cost));
            iconView.loadImage(ImagePaths.getItemImagePath(dependencyInfo.resourceType.name));
        }
    }
}
