/*
 * Shows a list of guild materials, each row with its name, icon and the guild's current stock, and
 * opens a combine dialog when a row is tapped. The adapter holds only the item list and the
 * building. Each view holder receives the activity and the building when it is created, fills its
 * row from the item at bind time, and handles its own clicks. A tap checks the player's guild
 * permission and looks up fusion recipes for the item, then shows either a message or the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

public class MaterialCombineAdapter extends RecyclerView.Adapter {
    /**
     * Null until setItems is called; until then the adapter reports no rows.
     */
    public List items;
    public final GuildBuilding guildBuilding;
    public final FragmentActivity activity;

    public MaterialCombineAdapter(FragmentActivity activity, GuildBuilding guildBuilding) {
        this.guildBuilding = guildBuilding;
        this.activity = activity;
    }

    @Override
    public MaterialCombineViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.guild_town_material_combine_cell, viewGroup, false);
        return new MaterialCombineViewHolder(itemView, activity, guildBuilding);
    }

    /**
     * Sends no change notification, so rows already on screen keep their old content until they
     * are notified or rebound.
     */
    public void setItems(List list) {
        items = list;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((MaterialCombineViewHolder)viewHolder, position);
    }

    public void bindItem(MaterialCombineViewHolder materialCombineViewHolder, int position) {
        // Each element must be an Item, or the cast fails.
        materialCombineViewHolder.bind((Item) items.get(position));
    }

    public static class MaterialCombineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final FragmentActivity activity;
        public final GuildBuilding guildBuilding;
        public Item item;
        public final TextView nameView;
        public final HCAsyncImageView iconView;
        public final TextView quantityView;

        public MaterialCombineViewHolder(View view, FragmentActivity activity, GuildBuilding guildBuilding) {
            super(view);
            this.activity = activity;
            this.guildBuilding = guildBuilding;
            this.nameView = view.findViewById(ViewIds2.tv_title);
            this.iconView = view.findViewById(ViewIds2.iv_icon);
            this.quantityView = view.findViewById(ViewIds2.tv_quantity);
            view.setOnClickListener(new DebouncedClickListener(this));
        }

        public void bind(Item item) {
            this.item = item;
            // The count is read from the guild's bank at bind time, so the quantity shown stays as
            // of the last bind.
            long count = HCApplication.getDataStore().getGuild().resources.getAmount(this.item.id);
            this.nameView.setText(item.displayName);
            this.iconView.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            TextView tvQuantity = this.quantityView;
            // The count is passed as a string argument to the formatted quantity text.
            tvQuantity.setText(tvQuantity.getResources().getString(StringIds.string_728, new Object[]{String.valueOf(count)}));
        }

        @Override
        public void onClick(View view) {
            // The sound plays on every tap, before the permission and item checks.
            HCApplication.currentContextManager().play(GameSound.pickUpItem);
            if (PlayerGuildHelper.getPermissions().contains("construct_guild_material")) {
                // A holder that has not been bound yet does nothing after the sound.
                if (this.item != null) {
                    List guildItemFusionRecipesForItemId = HCBaseApplication.currentComponentRegistry().getCraftingRecipes("guild_item_fusion", this.item.id);
                    if (guildItemFusionRecipesForItemId.isEmpty()) {
                        DialogHelper.showMessage(this.activity, "CANNOT_COMBINE_MATERIAL_ANY_FURTHER");
                        return;
                    }
                    // Only the first fusion recipe is used, even when several exist.
                    CraftingRecipeCost costObj = (CraftingRecipeCost) guildItemFusionRecipesForItemId.get(0);
                    MaterialCombineDialog materialCombineDialog = new MaterialCombineDialog();
                    Bundle args = new Bundle();
                    // Both arguments are keyed by the simple name of their class.
                    args.putSerializable(CraftingRecipeCost.class.getSimpleName(), costObj);
                    args.putSerializable(GuildBuilding.class.getSimpleName(), this.guildBuilding);
                    materialCombineDialog.setArguments(args);
                    HCDialogFragment.showDialog(this.activity.getSupportFragmentManager(), materialCombineDialog);
                    return;
                }
                return;
            }
            // Shown whenever the permission list lacks construct_guild_material, whatever the
            // item.
            DialogHelper.showMessage(this.activity, "NOT_QUALIFIED_TO_START_MATERIAL_PRODUCTIONS");
        }
    }
}
