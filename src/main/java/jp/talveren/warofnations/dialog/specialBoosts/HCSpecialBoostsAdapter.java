/*
 * Shows the player's boosts in a RecyclerView and inserts one empty-slot cell after the boosts the
 * comparator reports as equippable. The list is expected to arrive sorted with equippable boosts
 * first. Positions before the slot map straight to the list, the slot itself has view type 0 and
 * no item, and later positions shift back by one. Equippable boosts get an active equip button
 * wired to the listener, while the rest are drawn half transparent and disabled. The equippable
 * count is cached and refreshed at construction and on each full data-set change.
 */
package jp.talveren.warofnations.dialog.specialBoosts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.ui.HCAsyncImageView;

import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.PlayerItemQty;
import unnamed.ViewIds2;

public class HCSpecialBoostsAdapter extends RecyclerView.Adapter {
    /**
     * Callbacks raised by the cells: one from the empty slot's equip button and one from an
     * equippable boost's equip button.
     */
    public static interface SpecialBoostItemSelectedListener {
        public abstract void onEmptySlotClicked();
        public abstract void onBoostSelected(PlayerItemQty boost);
    }

    /**
     * A common parent lets onCreateViewHolder return either cell type and onBindViewHolder branch
     * on the concrete class.
     */
    public static abstract class BaseBoostViewHolder extends RecyclerView.ViewHolder {
        public BaseBoostViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class EmptyBoostViewHolder extends BaseBoostViewHolder {
        public final View rootView;
        public final TextView equipButton;

        public EmptyBoostViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            equipButton = itemView.findViewById(ViewIds2.equip_button);
        }
    }

    public static class BoostViewHolder extends BaseBoostViewHolder {
        public final View rootView;
        public final TextView nameTextView, descriptionTextView, levelTextView, quantityTextView, equipButton;
        public final HCAsyncImageView imageView;

        public BoostViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameTextView = itemView.findViewById(ViewIds2.name_textview);
            nameTextView.setSelected(true); // enable scrolling
            descriptionTextView = itemView.findViewById(ViewIds2.description_textview);
            levelTextView = itemView.findViewById(ViewIds2.level_textview);
            quantityTextView = itemView.findViewById(ViewIds2.quantity_textview);
            imageView = itemView.findViewById(ViewIds2.image_asyncimageview);
            equipButton = itemView.findViewById(ViewIds2.equip_button);
        }
    }

    public final LayoutInflater           inflater;
    public final List<PlayerItemQty>      boosts;
    public final SpecialBoostItemSelectedListener listener;
    public final SpecialBoostsDialog.BoostComparator comparator;
    public final Context                  context;
    /**
     * Counts the boosts the comparator calls equippable, which is also the adapter position of the
     * empty slot. It stays 0 when comparator is null, which puts the slot first.
     */
    public int                            equippedCount = 0;

    public HCSpecialBoostsAdapter(Context context, SpecialBoostItemSelectedListener listener, List<PlayerItemQty> specialBoosts, SpecialBoostsDialog.BoostComparator comparator) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.boosts = specialBoosts;
        this.listener = listener;
        this.comparator = comparator;
        this.context = context;
        updateEquippedCount();
        // Only onChanged is overridden, so notifyDataSetChanged refreshes the count. Range
        // notifications such as notifyItemInserted leave it stale.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEquippedCount(); // Listener for when the dataset gets changed
            }
        });
    }

    public final int getEquippedCount() {
        return equippedCount;
    }

    public final void updateEquippedCount() {
        int count = 0;
        for (PlayerItemQty boost : boosts) {
            if (comparator != null && comparator.isEquippable(boost)) {
                count++;
            }
        }
        this.equippedCount = count;
    }

    /**
     * Example with 3 boosts of which 2 are equippable: positions 0 and 1 return boosts 0 and 1,
     * position 2 is the empty slot and returns null, and position 3 returns boost 2. An index past
     * getItemCount() - 1 throws from List.get.
     */
    public final PlayerItemQty getBoostAt(int position) {
        PlayerItemQty itemAt = null;
        int equippedCount = getEquippedCount();
        if (position < equippedCount) {
            itemAt = boosts.get(position);
        } else if (position > equippedCount) {
            itemAt = boosts.get(position - 1);
        }
        return itemAt;
    }

    public final void bindEmptyViewHolder(EmptyBoostViewHolder viewHolder) {
        // A new debounced listener is set on every bind, which replaces whatever a recycled holder
        // carried.
        viewHolder.equipButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                listener.onEmptySlotClicked();
            }
        }));
    }

    public final void bindBoostViewHolder(BoostViewHolder viewHolder, int position) {
        PlayerItemQty boost = getBoostAt(position);
        if (boost != null) {
            viewHolder.nameTextView.setText(boost.getName());
            viewHolder.descriptionTextView.setText(boost.getDescription());
            viewHolder.quantityTextView.setText("x" + boost.getQuantity());
            viewHolder.imageView.loadImage(boost.getImagePath());
            // Both branches set the enabled state, alpha and click listener because holders are
            // recycled. Clearing the listener in the else branch stops a disabled cell from
            // keeping an earlier boost's callback.
            if (comparator != null && comparator.isEquippable(boost)) {
                viewHolder.equipButton.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                    public void onClick(View clickedView) {
                        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                        listener.onBoostSelected(boost);
                    }
                }));
                viewHolder.equipButton.setEnabled(true);
                viewHolder.rootView.setEnabled(true);
                viewHolder.rootView.setAlpha(1f);
            } else {
                viewHolder.equipButton.setEnabled(false);
                viewHolder.equipButton.setOnClickListener(null);
                viewHolder.rootView.setEnabled(false);
                viewHolder.rootView.setAlpha(0.5f);
            }
        } else {
            // getBoostAt returns null only at the empty-slot position, and getItemViewType maps
            // that position to the empty holder. This branch is therefore reached only if the view
            // types and the cached count disagree.
            Log.e("SplBoostsAdapter", "At this Position item is null. there should be empty special boost cell!");
        }
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BaseBoostViewHolder baseViewHolder = (BaseBoostViewHolder) holder;
        if (baseViewHolder instanceof EmptyBoostViewHolder) {
            bindEmptyViewHolder((EmptyBoostViewHolder) baseViewHolder);
        } else if (baseViewHolder instanceof BoostViewHolder) {
            bindBoostViewHolder((BoostViewHolder) baseViewHolder, position);
        } else {
            Log.e("SplBoostsAdapter", "ViewHolder of class " + baseViewHolder.getClass().getSimpleName());
        }
    }

    /**
     * viewType 0 is the empty slot and any other value is a boost cell, matching getItemViewType.
     */
    public BaseBoostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View itemView = inflater.inflate(LayoutIds.empty_special_boost_cell,
                    parent, false);
            holder = new EmptyBoostViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(LayoutIds.special_boost_cell,
                    parent, false);
            holder = new BoostViewHolder(itemView);
        }
        return (BaseBoostViewHolder) holder;
    }

    @Override
    public int getItemCount() {
        // Returns one more than the list size to make room for the empty slot, so an empty list
        // still shows a single empty cell.
        return boosts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getEquippedCount() ? 0 : 1;
    }
}
