package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * This is a generic adapter used to display cost info for store items.
 */
public class StoreCostInfoAdapter extends ObjectListAdapter {
    /**
     * Multiplier applied to every base cost; it defaults to 1.
     */
    public int level = 1;
    public final int cellLayoutId = LayoutIds.store_cost_info_cell;

    /**
     * Returns the level of the costs used in the given adapter.
     */
    public static int getLevel(StoreCostInfoAdapter adapter) {
        return adapter.level;
    }

    @Override
    public CostInfoHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
        Context context = parentViewGroup.getContext();
        View cellView = LayoutInflater.from(context).inflate(cellLayoutId, parentViewGroup, false);
        return new CostInfoHolder(cellView);
    }


    /**
     * The basic view holder for displaying store cost info.
     */
    public class CostInfoHolder extends BaseViewHolder {
        public final TextView amountText;
        public final TextView nameText;
        public final HCAsyncImageView iconView;

        public CostInfoHolder(View itemView) {
            super(itemView);
            this.amountText = (TextView) itemView.findViewById(ViewIds2.cost_amount);
            this.nameText = (TextView) itemView.findViewById(ViewIds2.cost_name);
            this.iconView = (HCAsyncImageView) itemView.findViewById(ViewIds2.cost_icon);
        }

        @Override
        public void bind(Object item) {
            bindCostItem((RequirementItem) item);
        }

        public void bindCostItem(RequirementItem costItem) {
            // Only tech costs get the research cost reduction
            long cost = costItem.dependencies.targetType.equals("tech")
                    ? Math.round(BuffEffect.getEffectValue("research_cost_reduction", costItem.dependencies.quantity * getLevel(StoreCostInfoAdapter.this)))
                    : costItem.dependencies.quantity * getLevel(StoreCostInfoAdapter.this);
            // The amount held and the computed cost go to the formatter together.
            ChatTextFormatter.setColoredQuantities(amountText, costItem.getCurrentAmount(), cost);
            nameText.setText(costItem.getName());
            iconView.loadImage(costItem.getImagePath());
        }
    }
}
