/*
 * Lists the costs of a store item, one cell per RequirementItem, showing the player's current
 * amount against the required quantity times a multiplier. The cell layout defaults to
 * store_cost_cell and can be chosen in the constructor. setMultiplier changes the factor and then
 * refreshes, so cells bind again with the new totals. Tech costs also pass through the
 * research_cost_reduction buff.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class StoreCostAdapter extends ObjectListAdapter {
    /**
     * Starts at 1 in both constructors, so a new adapter shows the plain quantities.
     */
    public int multiplier;
    public final int layoutId;

    public StoreCostAdapter() {
        this.multiplier = 1;
        this.layoutId = LayoutIds.store_cost_cell;
    }

    public StoreCostAdapter(final int layoutId) {
        this.multiplier = 1;
        this.layoutId = layoutId;
    }

    public static int getMultiplier(StoreCostAdapter adapter) {
        return adapter.multiplier;
    }

    @Override
    public CostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CostViewHolder(view);
    }

    public class CostViewHolder extends BaseViewHolder {
        public final TextView amountView;
        public final TextView nameView;
        public final HCAsyncImageView iconView;

        public CostViewHolder(View itemView) {
            super(itemView);
            this.amountView = (TextView)itemView.findViewById(ViewIds2.cost_amount);
            this.nameView = (TextView)itemView.findViewById(ViewIds2.cost_name);
            this.iconView = (HCAsyncImageView)itemView.findViewById(ViewIds2.cost_icon);
            // The name is shown only when the layout has a cost_name view; layouts without one
            // skip it here and in bindRequirement.
            if (this.nameView != null) {
                this.nameView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bind(final Object item) {
            this.bindRequirement((RequirementItem)item);
        }

        public void bindRequirement(final RequirementItem requirementItem) {
            final Dependencies dependency = requirementItem.dependencies;
            // Example: quantity 50 with multiplier 3 gives 150. For a "tech" target, that 150 is
            // passed through the research_cost_reduction buff and rounded.
            final long cost = dependency.targetType.equals("tech") ? Math.round(BuffEffect.getEffectValue("research_cost_reduction", dependency.quantity * getMultiplier(StoreCostAdapter.this))) : (dependency.quantity * getMultiplier(StoreCostAdapter.this));
            ChatTextFormatter.setColoredQuantities(this.amountView, requirementItem.getCurrentAmount(), cost);
            this.iconView.loadImage(requirementItem.getImagePath());
            if (this.nameView != null) {
                this.nameView.setText(requirementItem.getName());
            }
        }
    }

    /**
     * refresh is called right after the assignment so the cells can be bound again with the new
     * factor.
     */
    public void setMultiplier(final int multiplier) {
        this.multiplier = multiplier;
        refresh();
    }
}
