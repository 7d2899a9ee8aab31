/*
 * Lists the crafting recipes a guild building can produce, one cell per CraftingRecipeCost, and
 * lets the player pick a quantity and start production. Binding works out how many units the
 * guild's resources allow from up to two ingredient costs, caps that by the shared maximum
 * production days, and sizes both the seek bar and a number picker to it. Seek bar changes
 * re-render the ingredient totals and the timer. A tap checks permission, any active production
 * and getSortedItems, then either opens a dependency prompt or sends constructGuildMaterial, whose
 * ProduceCommandCallback updates the stored building and shows rewards.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.io.Serializable;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.CraftingRecipe;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.town.TownPlot;
import jp.talveren.warofnations.models.town.TownSection;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

import org.json.JSONObject;
import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.data.json.helper.PlayerGuildHelper;

public class MaterialProduceAdapter extends RecyclerView.Adapter<MaterialProduceAdapter.ProduceViewHolder> {

    public final FragmentActivity activity;
    public GuildBuilding guildBuilding;
    /**
     * Null until setItems is called, and getItemCount, getItemId and onBindViewHolder all
     * dereference it, so the list must be set before the adapter is attached or notified.
     */
    public List<CraftingRecipeCost> items;
    public int spanCount = 1;

    public MaterialProduceAdapter(FragmentActivity activity, GuildBuilding guildBuilding) {
        this.activity = activity;
        this.guildBuilding = guildBuilding;
    }

    @Override
    public void onBindViewHolder(ProduceViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ProduceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.guild_town_material_produce_cell, parent, false);
        // Each holder gets its own formatter and the adapter's activity, which it needs for the
        // fragment manager and the error dialogs.
        return new ProduceViewHolder(view, new DurationFormatter(3, false), activity);
    }

    /**
     * Only swaps the reference: cells already bound keep their enabled state until they are bound
     * again, though taps read the new building at once.
     */
    public void setGuildBuilding(GuildBuilding guildBuilding) {
        this.guildBuilding = guildBuilding;
    }

    public void setItems(List<CraftingRecipeCost> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the recipe id, so two entries for the same recipe would report the same id.
        return items.get(position).recipe.id;
    }

    /**
     * Non-static so bind and onClick can read the adapter's current guildBuilding; the holder is
     * also the seek bar listener.
     */
    public class ProduceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        public final DebouncedClickListener clickHandler;
        public final HCAsyncImageView icon1View;
        public final HCAsyncImageView icon2View;
        public final HCAsyncImageView iconView;
        public final TextView quantity1View;
        public final TextView quantity2View;
        public final TextView quantityView;
        public final HCTimerTextView timerView;
        public final TimeFormatterBase timeFormatter;
        public final TextView titleView;
        /**
         * Set on every bind and read by onProgressChanged; null before the first bind.
         */
        public CraftingRecipeCost item;
        public final FragmentActivity activity;
        public final SeekBar amountSeekBar;
        public final CustomTextView selectedAmountView;
        public final HCAsyncImageView itemIconView;
        public final TextView ownedQuantityView;

        public ProduceViewHolder(View view, TimeFormatterBase timeFormatter, FragmentActivity activity) {

            super(view);
            this.titleView = view.findViewById(ViewIds2.tv_title);
            this.iconView = view.findViewById(ViewIds2.iv_icon);
            this.quantityView = view.findViewById(ViewIds2.tv_quantity);
            this.timerView = view.findViewById(ViewIds2.tv_timer);
            this.icon1View = view.findViewById(ViewIds2.iv_icon_1);
            this.quantity1View = view.findViewById(ViewIds2.tv_quantity_1);
            this.icon2View = view.findViewById(ViewIds2.iv_icon_2);
            this.quantity2View = view.findViewById(ViewIds2.tv_quantity_2);
            this.amountSeekBar = view.findViewById(ViewIds2.item_amount_seekbar);
            this.selectedAmountView = view.findViewById(ViewIds2.selected_amount_textview);
            this.itemIconView = view.findViewById(ViewIds2.item_icon);
            this.ownedQuantityView = view.findViewById(ViewIds2.tv_owned_quantity);

            this.timeFormatter = timeFormatter;
            this.activity = activity;
            this.clickHandler = new DebouncedClickListener(this);
        }

        public void bind(CraftingRecipeCost item) {
            Resources res = itemView.getResources();
            CraftingRecipe recipe = item.recipe;

            // Assigned before setProgress below: on a recycled holder this object is already the
            // seek bar listener and onProgressChanged reads item, so setting it later would render
            // the previous recipe's ingredients.
            this.item = item;

            this.titleView.setText(recipe.name);
            // Resets the quantity to one on every bind, so buildTime below is the craft time of a
            // single unit.
            this.amountSeekBar.setProgress(1);

            this.quantityView.setText(res.getString(StringIds.quantity_x, item.getBonus()));
            // Resource results use a local drawable; other result types are looked up in the
            // registry, and if the item is missing both icons keep whatever image the recycled
            // cell had.
            if (recipe.resultType.equals("resource")) {
                this.iconView.setImageDrawable(ResourceHelper.getResourceDrawable(res, recipe.resultId));
                this.itemIconView.setImageDrawable(ResourceHelper.getResourceDrawable(res, recipe.resultId));
            } else {
                Item resultItem = HCBaseApplication.currentComponentRegistry().getItem(item.recipe.resultId);
                if (resultItem != null) {
                    this.iconView.loadImage(ImagePaths.getItemImagePath(resultItem.baseCacheKey));
                    this.itemIconView.loadImage(ImagePaths.getItemImagePath(resultItem.baseCacheKey));
                }
            }

            // Shows the duration for one unit; onProgressChanged replaces it with the duration
            // times the chosen quantity.
            this.timerView.setText(res.getString(StringIds.alliance_base_resource_build_time, timeFormatter.format(item.getDurationMillis())));
            int buildable;
            // These starting values make the later minimum work: with no ingredients max1 stays 0
            // and the bar's max is 0, and with one ingredient max2 stays Integer.MAX_VALUE so max1
            // wins.
            int max1 = 0;
            int max2 = Integer.MAX_VALUE;
            double buildTime = (double) recipe.craftTime * this.amountSeekBar.getProgress();

            if (item.items.size() >= 1) {
                bindIngredient(item, icon1View, quantity1View, item.items.get(0), amountSeekBar.getProgress());
                long cost1 = item.getCostFor(item.items.get(0));
                // Units affordable for the first ingredient, truncated: 1000 owned at 30 per unit
                // gives 33. The per-unit cost must be nonzero, since long division by zero throws.
                max1 = (int) (HCApplication.getDataStore().getGuild().resources.getAmount(item.items.get(0).dependencies.dependencyId) / cost1);
            } else {
                this.icon1View.setImageDrawable(null);
                this.quantity1View.setText("");
            }
            if (item.items.size() >= 2) {
                bindIngredient(item, icon2View, quantity2View, item.items.get(1), amountSeekBar.getProgress());
                long cost2 = item.getCostFor(item.items.get(1));
                max2 = (int) (HCApplication.getDataStore().getGuild().resources.getAmount(item.items.get(1).dependencies.dependencyId) / cost2);
            } else {
                this.icon2View.setImageDrawable(null);
                this.quantity2View.setText("");
            }

            // The total production time is capped at the configured number of days (in seconds).
            if ( max1 > max2 ) {
                amountSeekBar.setMax(max2);
                buildable = max2;
                if((double) max2 * buildTime > HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L) {
                    buildable = (int) (HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L  / buildTime);
                    amountSeekBar.setMax(buildable);
                }
            } else {
                amountSeekBar.setMax(max1);
                buildable = max1;
                if((double) max1 * buildTime > HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L) {
                    buildable = (int) (HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L  / buildTime);
                    amountSeekBar.setMax(buildable);
                }
            }

            // The tag carries the cost to onClick, which reads it back from the clicked view
            // rather than from the holder's field.
            this.itemView.setTag(item);

            // When the building reports production ready, the cell is passed false through
            // ViewUtil.enableView but its root view is re-enabled, so taps still reach onClick and
            // show the active-production error.
            if (guildBuilding.isProductionReady(guildBuilding.production.resourceAmount)) {
                ViewUtil.enableView(itemView, false);
                this.itemView.setEnabled(true);
            } else {
                ViewUtil.enableView(itemView, true);
            }

            this.itemView.setOnClickListener(clickHandler);

            // The owned amount is looked up with the recipe's result id among the guild's
            // resources and shown in compact form.
            this.ownedQuantityView.setText(this.ownedQuantityView.getContext().getString(StringIds.string_728, NumberUtils.formatCompact(HCApplication.getDataStore().getGuild().resources.getAmount(recipe.resultId))));

            // A new picker is built on every bind, limited to 1 through buildable, and captured by
            // the click and number handlers below.
            final NumberPickerBuilder picker = new NumberPickerBuilder()
                    .setFragmentManager(activity.getSupportFragmentManager())
                    .setStyleResId(StyleIds.BetterPickersDialogFragment)
                    .setPlusMinusVisibility(View.GONE)
                    .setDecimalVisibility(View.GONE)
                    .setMinNumber(1);

            picker.setMaxNumber(buildable);
            picker.setMinNumber(1);


            selectedAmountView.setText(String.valueOf(1));
            // The bar's lower bound matches the picker's, so the quantity sent to the server is at
            // least one.
            amountSeekBar.setMin(1);
            amountSeekBar.setOnSeekBarChangeListener(this);
            // Keeps ancestors such as the scrolling list from taking over a drag on the bar;
            // returning false still lets the SeekBar handle the touch itself.
            amountSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow the parent from intercepting touch events.
                            amountSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Disallow the parent from intercepting touch events.
                            amountSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                    }

                    return false;
                }
            });
            selectedAmountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.show();
                }
            });
            picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative, double fullNumber) {
                    // Setting progress fires onProgressChanged, which refreshes the label, the
                    // ingredient totals and the timer; the picker's maximum is an int, so the cast
                    // keeps the value.
                    amountSeekBar.setProgress((int)number);
                }
            });

        }

        /**
         * Shows the per-unit cost times bonus, which callers pass as the selected quantity: 50 per
         * unit at quantity 3 shows 150. Only resource and guild_resource dependencies are colored,
         * green when the guild holds at least that total and red otherwise; guild_item only gets
         * an icon and keeps its previous text color, and other types get neither.
         */
        public final void bindIngredient(CraftingRecipeCost item, HCAsyncImageView imageViewForItem, TextView textViewForItem, RequirementItem render, int bonus) {
            Resources res = imageViewForItem.getResources();
            textViewForItem.setText(res.getString(StringIds.quantity_x, NumberUtils.formatCompact(item.getCostFor(render) * bonus)));
            switch (render.dependencies.dependencyType) {
                case "resource":
                case "guild_resource":
                    ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(render.dependencies.dependencyId);
                    if (resourceType != null) {
                        imageViewForItem.loadImage(ImagePaths.getItemImagePath(resourceType.baseCacheKey));
                    }
                    if (HCApplication.getDataStore().getGuild().resources.getAmount(render.dependencies.dependencyId) >= item.getCostFor(render) * bonus) {
                        textViewForItem.setTextColor(ContextCompat.getColor(imageViewForItem.getContext(), ColorIds.green_primary));
                    } else {
                        textViewForItem.setTextColor(ContextCompat.getColor(imageViewForItem.getContext(), ColorIds.red_primary));
                    }

                    break;
                case "guild_item":
                    Item guildItem = HCBaseApplication.currentComponentRegistry().getItem(render.dependencies.dependencyId);
                    if (guildItem != null) {
                        imageViewForItem.loadImage(ImagePaths.getItemImagePath(guildItem.baseCacheKey));
                    }
                    break;
            }
        }

        @Override
        public void onClick(View view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Checks run in order: the material permission, then an active production, then
            // getSortedItems, where any non-empty list blocks the command and its first entry
            // drives the dependency prompt.
            if(!PlayerGuildHelper.getPermissions().contains("construct_guild_material")){
                DialogHelper.showErrorDialog(activity, "NOT_QUALIFIED_TO_START_MATERIAL_PRODUCTIONS");
                return;
            }

            if (guildBuilding.isProductionReady(guildBuilding.production.resourceAmount)) {
                DialogHelper.showErrorDialog(activity, "BUILDING_PRODUCTION_IS_ACTIVE");
                return;
            }

            CraftingRecipeCost item = (CraftingRecipeCost) view.getTag();

            List<RequirementItem> costs = item.getSortedItems();
            if (costs.size() > 0) {
                showBuildingDependencyError(activity, item, costs.get(0));
            } else {
                // The indicator is hidden again in ProduceCommandCallback.handleResponse.
                LoadingIndicator.show(activity);
                // The quantity is read at tap time and handed to the callback, which applies it as
                // the cost's multiplier after success.
                int quantity = this.amountSeekBar.getProgress();
                GuildTownCommands.constructGuildMaterial(guildBuilding.uniqueId, item.recipe.id, quantity, new ProduceCommandCallback(activity, item, quantity));
            }
        }

        /**
         * Runs for user drags, picker input and the reset in bind. The label shows the raw value,
         * switching to compact form above 1000; ingredient lines are rebuilt for the new quantity
         * and the timer shows the unit duration times progress, so 60000 ms at 5 units formats
         * 300000 ms. The bar's maximum is not recomputed here.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.selectedAmountView.setText(String.valueOf(progress));
            if(progress > 1000){
                this.selectedAmountView.setText(NumberUtils.formatCompact(progress));
            }
            if (item.items.size() >= 1) {
                bindIngredient(item, icon1View, quantity1View, item.items.get(0), this.amountSeekBar.getProgress());
            } else {
                this.icon1View.setImageDrawable(null);
                this.quantity1View.setText("");
            }
            if (item.items.size() >= 2) {
                bindIngredient(item, icon2View, quantity2View, item.items.get(1), this.amountSeekBar.getProgress());
            } else {
                this.icon2View.setImageDrawable(null);
                this.quantity2View.setText("");
            }
            this.timerView.setText(selectedAmountView.getResources().getString(StringIds.alliance_base_resource_build_time, timeFormatter.format(item.getDurationMillis() * progress)));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Builds the prompt shown when a recipe's requirement blocks production. It finds the
     * requirement's resource type, the building that produces it and the guild's copies of that
     * building; the amount in the message is the per-unit cost minus what the guild owns. If the
     * guild already has the building, the confirm action opens its resource dialog for the first
     * copy, otherwise a purchase dialog for a free plot in the building's section.
     */
    public final void showBuildingDependencyError(final FragmentActivity activity, final CraftingRecipeCost item, final RequirementItem render) {
        final ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(render.dependencies.dependencyId);

        final Building building = HCBaseApplication.currentComponentRegistry().getBuildingForResource(resourceType);
        List<GuildBuilding> guildBuildings = HCApplication.getDataStore().guildModel.getBuildingsWithId(building.id);
        long playerAmount = HCApplication.getDataStore().getGuild().resources.getAmount(render.dependencies.dependencyId);

        String message;

        if (guildBuildings.size() > 0) {
            message = activity.getString(StringIds.material_building_produce_insufficient_resource,item.getCostFor(render) - playerAmount, resourceType.displayName, item.recipe.name, building.name);
        } else {
            message = activity.getString(StringIds.material_building_produce_need_construct_guild_building, item.getCostFor(render) - playerAmount, resourceType.displayName, item.recipe.name, building.name);
        }

        // Captured by the Runnable, which runs only when the player confirms the dialog.
        final List<GuildBuilding> finalGuildBuildings = guildBuildings;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                HCDialogFragment dialog;
                // The building model is looked up at confirm time, not when the prompt is built.
                GuildBuildingModel buildingModel = HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(building.id);
                if (finalGuildBuildings.size() > 0) {
                    dialog = new GuildResourceBuildingDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(GuildBuilding.class.getSimpleName(), (Serializable) finalGuildBuildings.get(0));
                    bundle.putSerializable(GuildBuildingModel.class.getSimpleName(), buildingModel);
                    dialog.setArguments(bundle);
                } else {
                    dialog = new BuildingPurchaseDialog();
                    int sectionId = buildingModel.getBuilding().sectionId;
                    // The plot index comes from the guild model's free-slot search in that section
                    // and goes to the purchase dialog with the section id.
                    int plotId = HCApplication.getDataStore().guildModel.findFreeBuildingIndex(sectionId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Building.class.getSimpleName(), buildingModel.getBuilding());
                    bundle.putInt(TownSection.class.getSimpleName(), sectionId);
                    bundle.putInt(TownPlot.class.getSimpleName(), plotId);
                    dialog.setArguments(bundle);
                }

                HCDialogFragment.showDialog(activity.getSupportFragmentManager(), dialog);
            }
        };

        DialogHelper.showConfirmDialog(activity, activity.getString(StringIds.resource_building_dependencies_error_title, resourceType.displayName), message, building.name, r);
    }

    /**
     * Carries the activity, the cost and the chosen quantity from the tap to the server response;
     * progress here is that quantity.
     */
    public class ProduceCommandCallback extends CommandCallback {

        public final FragmentActivity activity;
        public final CraftingRecipeCost item;
        public final int progress;

        public ProduceCommandCallback(FragmentActivity activity, CraftingRecipeCost item, int progress) {
            this.activity = activity;
            this.item = item;
            this.progress = progress;
        }

        @Override
        public void onCommandResponse(Object object) {
            handleResponse((CommandResponse) object);
        }

        public void handleResponse(CommandResponse response) {
            // Hidden before the success check, so a failed command also clears the indicator shown
            // in onClick.
            LoadingIndicator.hide();
            if (ResponseValidator.isSuccessful(response, activity)) {
                JSONObject jsonObject = response.getReturnValue();
                // The building returned by the server replaces the stored one before the
                // guild-changed event is sent, so listeners see the updated production.
                GuildBuilding tempGuild = new GuildBuilding(JsonParser.optJSONObject(jsonObject, "guild_building"));
                HCApplication.getDataStore().guildModel.updateBuilding(tempGuild);

                // Set before getResourceChanges is read for the reward popup.
                item.setMultiplier(progress);

                EventManager.getInstance().sendEvent("onPlayerGuildChanged");
                RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), item.getResourceChanges());
            }
        }
    }
}
