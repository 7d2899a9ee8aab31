/*
 * Confirmation dialog for combining one guild material into another. onCreateView reads the recipe
 * cost and the guild building from the arguments, then fills in the title, the instructions and
 * two material rows showing required and owned amounts. Tapping combine plays a sound. If the
 * recipe reports any entries, it shows a shortfall message for the first one; otherwise it shows a
 * loading indicator and sends the fuse command. A valid response removes the building from the
 * guild model and closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class MaterialCombineDialog extends HCDialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateView from the arguments, and read later by onClick. It stays null when no
     * arguments were supplied.
     */
    public CraftingRecipeCost combineRequest;
    public GuildBuilding guildBuilding;
    /**
     * The listener attached to the combine button, built around this dialog.
     */
    public final DebouncedClickListener clickHandler = new DebouncedClickListener(this);

    public class CombineResponseHandler extends CommandCallback {
        public CombineResponseHandler() {
        }

        @Override
        public void onResponse(Object returnObject) {
            handleCombineResponse((CommandResponse) returnObject);
        }

        public void handleCombineResponse(CommandResponse response) {
            // Hidden before validation, so the indicator from onClick clears on both valid and
            // invalid responses.
            LoadingIndicator.hide();
            if (ResponseValidator.isValid(response, MaterialCombineDialog.this.getActivity())) {
                // A successful combine removes this building from the locally stored guild model.
                HCApplication.getDataStore().guildModel.removeBuilding(MaterialCombineDialog.this.guildBuilding);

                // Skips dismissing when the fragment is no longer attached by the time the
                // response arrives.
                if (MaterialCombineDialog.this.isAdded()) {
                    MaterialCombineDialog.this.dismiss();
                }
            }
        }
    }

    /**
     * Fills one material row. It shows the compact required count and the guild's owned amount for
     * the item. Only colour instruction 1 colours the owned count: green when it covers the
     * requirement, red otherwise. For example, needing 50 while owning 30 gives red. Any other
     * value leaves the default colour.
     */
    public final void bindMaterialRow(View row_info_view, Item item, long item_count, int quantity_color_instruction) {
        TextView title = row_info_view.findViewById(ViewIds2.tv_title);
        HCAsyncImageView icon = row_info_view.findViewById(ViewIds2.iv_icon);
        TextView itemCount = row_info_view.findViewById(ViewIds2.tv_quantity);
        TextView recipe_count = row_info_view.findViewById(ViewIds2.tv_recipe_quantity);
        title.setText(item.displayName);
        icon.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
        recipe_count.setText(getString(StringIds.quantity_x, NumberUtils.formatCompact(item_count)));
        long owned_amount = HCApplication.getDataStore().getGuild().resources.getAmount(item.id);
        itemCount.setText(getString(StringIds.string_728, Long.valueOf(owned_amount)));
        if (quantity_color_instruction == 1) {
            itemCount.setTextColor(ResourcesCompat.getColor(getResources(), owned_amount >= item_count ? ColorIds2.green_primary : ColorIds2.red_primary, null));
        }
    }

    /**
     * Reports the shortfall as required minus owned; needing 100 while owning 40 puts 60 into the
     * message, with the item name and the recipe's result quantity.
     */
    public void showInsufficientMaterialsDialog(CraftingRecipeCost materialsRequired, RequirementItem insufficientItem) {
        Item item = HCBaseApplication.currentComponentRegistry().getItem(insufficientItem.dependencies.dependencyId);
        long amountOwned = HCApplication.getDataStore().getGuild().resources.getAmount(insufficientItem.dependencies.dependencyId);
        int msgResId = StringIds.material_building_combine_insufficient_material;
        Object[] objArr = new Object[3];
        objArr[0] = Long.valueOf(insufficientItem.dependencies.quantity - amountOwned);
        objArr[1] = item.displayName;
        objArr[2] = materialsRequired.recipe.resultQuantity;
        String errorMessage = getString(msgResId, objArr);
        DialogHelper.showMessageDialog(getActivity(), getString(StringIds.string_1132), errorMessage);
    }

    @Override
    public void onClick(View view) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        // Only the combine button triggers any action; other views just play the sound.
        if (view.getId() == ViewIds2.combine_button) {
            List<RequirementItem> unfulfilledMaterials = combineRequest.getSortedItems();
            // Any entry blocks the command, and only the first entry is reported to the player.
            if (unfulfilledMaterials.size() > 0) {
                showInsufficientMaterialsDialog(combineRequest, unfulfilledMaterials.get(0));
                return;
            }
            // Shown before the command is sent; CombineResponseHandler hides it.
            LoadingIndicator.show(getActivity());
            GuildTownCommands.fuseGuildMaterials(guildBuilding.uniqueId, combineRequest.recipe.id, true, new CombineResponseHandler());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.material_combine_confirmation, container);
        Bundle args_bundle = getArguments();
        if (args_bundle != null) {
            // Both objects are read under their class simple names, so the caller must store them
            // under those same keys.
            CraftingRecipeCost craftingRecipeCost = (CraftingRecipeCost) args_bundle.getSerializable(CraftingRecipeCost.class.getSimpleName());
            guildBuilding = (GuildBuilding) getArguments().getSerializable(GuildBuilding.class.getSimpleName());
            combineRequest = (CraftingRecipeCost) getArguments().getSerializable(CraftingRecipeCost.class.getSimpleName());
            ((TextView) rootView.findViewById(ViewIds2.title_textview)).setText(getString(StringIds.ac_combine_material_title));
            if (craftingRecipeCost != null) {
                // The recipe's first item is taken as the source material, and its quantity fills
                // the instruction text.
                RequirementItem item_into = craftingRecipeCost.items.get(0);
                Item sourceMaterial = HCBaseApplication.currentComponentRegistry().getItem(item_into.dependencies.dependencyId);
                Item resultMaterial = HCBaseApplication.currentComponentRegistry().getItem(craftingRecipeCost.recipe.resultId);
                long sourceMaterialAmount = item_into.dependencies.quantity;
                long resultMaterialAmount = craftingRecipeCost.recipe.resultQuantity;
                ((TextView) rootView.findViewById(ViewIds2.description_textview)).setText(Html.fromHtml(getString(StringIds.combine_instructions, item_into.dependencies.quantity), 0));
                // The source row uses colour instruction 1, so the owned amount is coloured; the
                // result row uses 2 and stays uncoloured.
                bindMaterialRow(rootView.findViewById(ViewIds2.material_from), sourceMaterial, sourceMaterialAmount, 1);
                bindMaterialRow(rootView.findViewById(ViewIds2.material_into), resultMaterial, resultMaterialAmount, 2);
            }
            // The click listener is attached only when arguments exist, so onClick never runs with
            // combineRequest unset.
            rootView.findViewById(ViewIds2.combine_button).setOnClickListener(this.clickHandler);
            return rootView;
        }
        return rootView;
    }
}
