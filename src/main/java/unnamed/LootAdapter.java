/*
 * Maps each loot model's type string to a view type, then inflates the cell layout and inner
 * holder for that type. The inner holder is wrapped in one outer view holder that hands binding to
 * it. Type 4 and unknown types share the crate info cell.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LootAdapter extends ObjectListAdapter {
    @Override
    public LootViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        ViewHolderGroup holder;
        switch (viewType) {
            case (1):
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.commander_loot_cell, parent, false);
                holder = new ActionGroupHolder(v);
                break;
            case (2):
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.general_loot_cell, parent, false);
                holder = new ViewBehaviorList(v);
                break;
            case (3):
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.augment_loot_cell, parent, false);
                holder = new AugmentLootViewHolder(v);
                break;
            case (4):
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_crate_info_cell, parent, false);
                holder = new CrateInfoViewHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_crate_info_cell, parent, false);
                holder = new CrateInfoViewHolder(v);
                break;
        }
        // No click listener is passed, so the inner holder's bindModel always receives null.
        return new LootViewHolder(v, holder, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a CommanderOwnerModel or the cast throws; a null or unrecognised loot
        // type falls through to 5.
        CommanderOwnerModel model = (CommanderOwnerModel) getItem(position);
        if ("loot_type_commander".equals(model.getLootType())) {
            return 1;
        } else if ("loot_type_general".equals(model.getLootType())) {
            return 2;
        } else if ("loot_type_augment".equals(model.getLootType())) {
            return 3;
        } else if ("loot_type_item".equals(model.getLootType())) {
            return 4;
        }
        return 5;
    }

    public static class LootViewHolder extends ObjectListAdapter.BaseViewHolder {
        /**
         * The inner holder does the real binding, so one outer class serves all five view types.
         */
        public final ViewHolderGroup viewHolder;
        public final View.OnClickListener clickListener;

        public LootViewHolder(View view, ViewHolderGroup viewHolder, View.OnClickListener clickListener) {
            super(view);
            this.viewHolder = viewHolder;
            this.clickListener = clickListener;
        }

        @Override
        public void bind(Object model) {
            // The model is cast here, so bind needs the same model type that getItemViewType
            // expects.
            this.bindLootItem((CommanderOwnerModel) model);
        }

        public void bindLootItem(CommanderOwnerModel item) {
            this.viewHolder.bindModel(item, this.clickListener);
        }
    }
}
