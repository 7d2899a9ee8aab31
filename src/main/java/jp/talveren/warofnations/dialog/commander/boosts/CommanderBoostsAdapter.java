/*
 * Binds boost item tiles in a single-row horizontal list and reports a tapped item with its gold
 * cost. Each tile reuses a BoostCellViewHolder stored in its tag, binds the ItemWrapper into it
 * and gets a click listener for that wrapper's item. On a tap a pickUpItem sound plays and the
 * cost is worked out, then the item and cost go to the ItemSelectedListener. The cost is the
 * item's goldCost when the data store shows fewer than one in stock, and 0 otherwise.
 */
package jp.talveren.warofnations.dialog.commander.boosts;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;

import unnamed.BoostCellViewHolder;
import unnamed.GameSound;
import unnamed.ItemWrapper;
import unnamed.LayoutIds;
import unnamed.ViewHolderGroup;

public class CommanderBoostsAdapter extends AbstractNTileAdapter {

    public final ItemSelectedListener listener;

    public CommanderBoostsAdapter(Context context, ItemSelectedListener listener) {
        super(context, LayoutIds.boosts_cell, 1, Orientation.HORIZONTAL);
        this.listener = listener;
    }

    @Override
    public void bindItem(int index, boolean auto, View itemView, Object data) {
        bindBoost(index, auto, itemView, (ItemWrapper) data);
    }

    @Override
    public void setData(List data) {
        super.setData(data);
    }

    public void bindBoost(int index, boolean auto, View view, ItemWrapper itemWrapper) {
        // Use cached view holder.
        ViewHolderGroup viewHolder;
        if (view.getTag() == null) {
            viewHolder = new BoostCellViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (BoostCellViewHolder) view.getTag();
        }

        // A null wrapper leaves the recycled tile showing its earlier item and click listener.
        if (itemWrapper != null) {
            viewHolder.bindModel(itemWrapper, null);
            // A fresh listener on every bind keeps a recycled tile tied to the item it now shows.
            view.setOnClickListener(new ItemClickListener(itemWrapper.getItem()));
        }
    }

    public interface ItemSelectedListener {

        void onItemSelected(Item item, long goldCost);
    }

    public final class ItemClickListener implements View.OnClickListener {

        public final Item item;

        public ItemClickListener(Item item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Read when tapped: a count of 0 gives item.goldCost, while a count of 3 gives 0.
            long goldCost;

            // Determine the cost of this item.
            if (HCApplication.getDataStore().getItemCount(item.id) < 1) {
                goldCost = item.goldCost;
            }
            else {
                goldCost = 0;
            }
            CommanderBoostsAdapter.this.listener.onItemSelected(this.item, goldCost);
        }
    }
}
