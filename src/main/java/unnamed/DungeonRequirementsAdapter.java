/*
 * Creates the cells of the dungeon requirement list. Every view holder inflates the same
 * dungeon_requirements_cell layout, whatever the view type. All holders share one click listener,
 * which wraps a RequirementClickListener bound to the given FragmentManager.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

public class DungeonRequirementsAdapter extends ObjectListAdapter {
    /**
     * Built once in the constructor and passed to every view holder, so no new listener is made
     * per row.
     */
    public final View.OnClickListener clickListener;

    public DungeonRequirementsAdapter(FragmentManager fragmentManager) {
        this.clickListener = new DebouncedClickListener(new RequirementClickListener(fragmentManager));
    }

    @Override
    public DungeonRequirementViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DungeonRequirementViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.dungeon_requirements_cell, viewGroup, false), this.clickListener);
    }
}
