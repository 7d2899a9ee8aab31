/*
 * Binds boost item tiles in a single-row horizontal list and tracks one selected tile, drawing its
 * panel with the selected background and every other panel with the plain one. A tap plays a sound
 * and sets the cost to 0 when the player already holds at least one of the item, or to the item's
 * goldCost otherwise. It then records the item id as selectedId, requests a rebind of all tiles
 * and reports the item, the cost and an amount of 1 to the listener. setSelectedId lets the owner
 * set the selection from outside.
 */
package jp.talveren.warofnations.dialog.commander.boosts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;

import unnamed.BoostCellViewHolder;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.ItemWrapper;
import unnamed.LayoutIds;
import unnamed.ViewHolderGroup;
import unnamed.ViewIds2;

public class CommanderBatchTrainingBoostsAdapter extends AbstractNTileAdapter {

    public final ItemSelectedListener listener;
    public final Context context2;
    /**
     * Starts at -1 for no selection; ItemClickListener sets it to the tapped item's id.
     */
    public int selectedId = -1;
    /**
     * Refers to the panel of the tile most recently bound; bindBoost looks it up again at the
     * start of every call before using it.
     */
    public ImageView panelImage;

    public CommanderBatchTrainingBoostsAdapter(Context context, ItemSelectedListener listener) {
        super(context, LayoutIds.commanderbatchtraining_boosts_cell, 1, Orientation.HORIZONTAL);
        this.listener = listener;
        context2 = context;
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
        this.panelImage = view.findViewById(ViewIds2.parentView);

        ViewHolderGroup viewHolder;
        // The BoostCellViewHolder is created on first bind and stored as the view tag, so recycled
        // tiles reuse it.
        if (view.getTag() == null) {
            viewHolder = new BoostCellViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BoostCellViewHolder) view.getTag();
        }

        // A null wrapper leaves the tile's earlier content, click listener and panel drawable as
        // they were.
        if (itemWrapper != null) {
            viewHolder.bindModel(itemWrapper, null);
            view.setOnClickListener(new ItemClickListener(itemWrapper.getItem()));

            if (selectedId == itemWrapper.getCount()) {
                this.panelImage.setImageDrawable(
                        ResourcesCompat.getDrawable(context2.getResources(), DrawableResources.panel_boosts_selected, null));
            } else {
                this.panelImage.setImageDrawable(
                        ResourcesCompat.getDrawable(context2.getResources(), DrawableResources.panel_boosts, null));
            }
        }
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public interface ItemSelectedListener {

        void onItemSelected(Item item, long goldCost, int amount);
    }

    public final class ItemClickListener implements View.OnClickListener {

        public final Item item;

        public ItemClickListener(Item item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // The count is read at tap time, not bind time; for example, a count of 0 gives
            // item.goldCost and a count of 2 gives 0.
            long goldCost;

            // Determine the cost of this item.
            if (HCApplication.getDataStore().getItemCount(item.id) < 1) {
                goldCost = item.goldCost;
            }
            else {
                goldCost = 0;
            }
            selectedId = item.id;
            // Requests a rebind so the panel backgrounds pick up the new selectedId; the listener
            // is called after the request.
            notifyDataSetChanged();
            CommanderBatchTrainingBoostsAdapter.this.listener.onItemSelected(this.item, goldCost, 1);
        }
    }
}
