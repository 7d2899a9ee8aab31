/*
 * Lists SaleItemQty entries in a RecyclerView, with one warroom_item_store_cell view per entry.
 * Each view holder wraps its cell in CellBehaviors once, when it is created. On each bind, the row
 * gets the shared TrainButtonListener as its click handler, the cell is bound with a new
 * ItemUtils.ItemInfoClickListener for that item, and the item is stored as the row's tag. The list
 * comes in through setItems and may be null, which shows no rows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.util.ItemUtils;

public class StoreAdapter extends RecyclerView.Adapter {

    /**
     * One listener, built from the activity, is shared by every row.
     */
    public final TrainButtonListener clickListener;
    public final FragmentManager fragmentManager;
    public List<SaleItemQty> items;

    public static class StoreCellViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public CellBehaviors cellView;

        public StoreCellViewHolder(View itemView) {
            super(itemView);
            this.cellView = new CellBehaviors(itemView);
            this.itemView = itemView;
        }
    }

    public StoreAdapter(FragmentActivity activity) {
        this.clickListener = new TrainButtonListener(activity);
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public StoreCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.warroom_item_store_cell, parent, false);
        return new StoreCellViewHolder(itemView);
    }

    public void setItems(List<SaleItemQty> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return (items == null)? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StoreCellViewHolder instances.
        bindItem((StoreCellViewHolder) holder, position);
    }

    public void bindItem(StoreCellViewHolder holder, int position){

        // This uses the field; the local variable of the same name declared below shadows it only
        // from that declaration onward.
        holder.itemView.setOnClickListener(clickListener);

        SaleItemQty item = items.get(position);
        ItemUtils.ItemInfoClickListener clickListener = new ItemUtils.ItemInfoClickListener(fragmentManager, item.getItem());


        holder.cellView.bindModel(item, clickListener);

        // Reset on every bind, so a recycled row's tag always points at the item it currently
        // shows.
        holder.itemView.setTag(item);
    }
}
