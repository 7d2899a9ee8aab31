/*
 * Each holder inflates general_loot_cell, wraps it once in a ViewBehaviorList, and on every bind
 * casts the item to LocalModel and binds it through that list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.models.LocalModel;

/**
 * The generals a general crate can give (LootInfo), one general_loot_cell each.
 */
public class GeneralLootAdapter extends ObjectListAdapter {

    @Override
    public GeneralLootHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.general_loot_cell, parent, false);
        return new GeneralLootHolder(v);
    }

    public static class GeneralLootHolder extends ObjectListAdapter.BaseViewHolder {
        /**
         * Built once per holder and reused for each item the holder is bound to.
         */
        public final ViewBehaviorList viewHolder;

        public GeneralLootHolder(View view) {
            super(view);
            this.viewHolder = new ViewBehaviorList(view);
        }

        @Override
        public void bind(Object model) {
            // The cast throws ClassCastException if the list holds an item that is not a
            // LocalModel.
            this.viewHolder.bindModel((LocalModel) model, null);
        }
    }
}
