/*
 * Binds ResourceCell values to cells inflated from a chosen layout. Each cell shows its resource's
 * drawable, looked up by type id, and its amount in compact form. Both the layout and the list are
 * replaced through setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.util.ResourceHelper;

/**
 * The cells of a ResourcesBar: each shows its resource's icon and the amount held.
 */
public class ResourceCellAdapter extends RecyclerView.Adapter<ResourceCellAdapter.CellViewHolder> {
    public int cellLayout = LayoutIds.resource_cell_small;
    public List<ResourceCell> items = new ArrayList<>();

    /**
     * Only holders created after this call use the new layout; existing ones keep the view they
     * already inflated.
     */
    public void setCellLayout(int cellLayout) {
        this.cellLayout = cellLayout;
    }

    /**
     * The list is kept by reference, so the caller's later changes to it appear at the next bind.
     */
    public void setItems(List<ResourceCell> items) {
        this.items = items;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(cellLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        ResourceCell cell = items.get(position);
        holder.iconView.setImageDrawable(ResourceHelper.getResourceDrawable(holder.itemView.getResources(), cell.resourceType.id));
        holder.amountView.setText(NumberUtils.formatCompact(cell.amount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView amountView;

        public CellViewHolder(View view) {
            super(view);
            // Any layout passed to setCellLayout must hold views with both of these ids for
            // binding to work.
            iconView = view.findViewById(ViewIds2.iv_icon);
            amountView = view.findViewById(ViewIds2.tv_quantity);
        }
    }
}
