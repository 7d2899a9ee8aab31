package unnamed;

import android.view.View;

/**
 * A dungeon's unlock requirement row: the store requirement row, tapped to open where the
 * requirement is met (RequirementClickListener).
 */
public class DungeonRequirementViewHolder extends StoreRequirementAdapter.RequirementViewHolder {

    public DungeonRequirementViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        itemView.setOnClickListener(clickListener);
    }

    @Override
    public void bindRequirement(RequirementItem item) {
        super.bindRequirement(item);
        itemView.setTag(item);
    }
}
