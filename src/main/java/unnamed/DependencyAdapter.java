/*
 * Shows a list of requirement items in a RecyclerView, one text row per item, colored by whether
 * the requirement is met. The adapter keeps the caller's list and creates rows from the
 * dependencies_item layout. Each view holder writes the name and picks green or red through
 * RequirementUtils when bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.util.RequirementUtils;

public class DependencyAdapter extends RecyclerView.Adapter<DependencyAdapter.DependencyViewHolder> {
    public final List<RequirementItem> items;

    public DependencyAdapter(List<RequirementItem> items) {
        // Stored by reference, so later changes to the list appear only after the adapter is
        // notified.
        this.items = items;
    }

    @Override
    public DependencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.dependencies_item, parent, false);
        return new DependencyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DependencyViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public static class DependencyViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public DependencyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per row here, not on every bind.
            this.nameView = itemView.findViewById(ViewIds.tv_name);
        }

        public void bind(RequirementItem dependency) {
            this.nameView.setText(dependency.getName());
            // Both branches set a color, so a recycled row never keeps the color of its previous
            // item.
            if (RequirementUtils.isRequirementMet(dependency)) {
                nameView.setTextColor(ResourcesCompat.getColor(nameView.getResources(), ColorRes.green_primary, null));
            } else {
                nameView.setTextColor(ResourcesCompat.getColor(nameView.getResources(), ColorRes.red_primary, null));
            }
        }
    }
}
