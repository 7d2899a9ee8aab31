/*
 * Shows a guild resource building: its production status, plus one card for each crafting recipe
 * at the building's current upgrade rank, with a slider for how many units to produce.
 * onCreateView reads the building type and GuildBuilding from the arguments and builds the
 * resources bar, the timer panel and the recipe list; updateProductionState then switches between
 * the panel and the instructions. Tapping a card checks the player's stock through getShortfalls,
 * then either sends startResourceProduction, handled by BuildResponseCallback, or opens a shortage
 * dialog that leads to the store. Guild-town events received between onStart and onStop re-read
 * the building and refresh the view.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.CraftingRecipe;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.ui.PlayerResourcesBar;
import jp.talveren.warofnations.ui.ResourcesBar;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

import org.json.JSONObject;
import jp.talveren.uilib.utils.ViewUtil;

/**
 * UI for Guild Resource Buildings
 *
 */
public class GuildResourceBuildingDialog extends HCDialogFragment implements View.OnClickListener,
        EventManager.OnEventReceivedListener {


    /**
     * Log tag for errors while parsing the production response.
     */
    public static final String TAG = "r01";
    /**
     * These argument keys are the simple class names, the same keys BaseBuildingFragment reads and
     * onClick uses for the speed-up dialog.
     */
    public static final String BUILDING_TYPE_KEY = GuildBuildingModel.class.getSimpleName();
    public static final String GUILD_BUILDING_KEY = GuildBuilding.class.getSimpleName();

    /**
     * Visible while no production is active, and hidden while the timer panel shows.
     */
    public View instructionsLayout;
    /**
     * The current building snapshot. onEvent replaces it when the guild model's copy differs, and
     * each card reads it to decide whether production is active.
     */
    public GuildBuilding guildBuilding;
    /**
     * The host activity, which the cast in onCreateView assumes is a MapViewActivity;
     * BuildResponseCallback calls updateGuildTown on it.
     */
    public MapViewActivity mapActivity;


    /**
     * Passed to the timer panel, which attaches it to the speed-up button.
     */
    public final DebouncedClickListener clickListener = new DebouncedClickListener(this);
    /**
     * Registered for events in onStart and unregistered in onStop.
     */
    public ResourcesBar resourcesBar;
    public ProductionTimerPanel productionPanel;
    /**
     * Stays null until the end of onCreateView, which is why updateProductionState checks it
     * before notifying.
     */
    public ResourceCellAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Returns no view when the arguments or the building type key are missing.
        if (args == null || !args.containsKey(BUILDING_TYPE_KEY))
            return null;
        GuildBuildingModel buildingType = (GuildBuildingModel) args.getSerializable(BUILDING_TYPE_KEY);
        if (buildingType == null)
            return null;
        guildBuilding = (GuildBuilding) args.getSerializable(GUILD_BUILDING_KEY);
        View view = inflater.inflate(LayoutIds.guild_town_resource_building, container, false);
        ((TextView) view.findViewById(ViewIds.title)).setText(buildingType.getName());
        view.findViewById(ViewIds2.instructions_details).setVisibility(View.VISIBLE);

        // Recipes for the building's current upgrade rank; this same list is later sorted and
        // handed to the adapter.
        List<CraftingRecipeCost> recipes = buildingType.getRecipesByLevel(guildBuilding.upgradeRank);
        instructionsLayout = view.findViewById(ViewIds2.instructions_layout);
        mapActivity = (MapViewActivity) this.getActivity();

        int[] desiredResourceIds;
        ResourceType desiredResourceType = HCBaseApplication.currentComponentRegistry().getResourceType(buildingType.building.resourceTypeId);
        // Ids of every "resource" input used by these recipes.
        desiredResourceIds = collectResourceIds(recipes);

        // When the output resource type is known, the instructions name it and its id is appended
        // after the input ids, so the bar shows inputs and output; e.g. inputs {3, 7} and output
        // 12 give {3, 7, 12}.
        if (desiredResourceType != null) {
            TextView textView = view.findViewById(ViewIds2.instructions_text_view);
            textView.setText(getResources().getString(StringIds.resource_building_description, desiredResourceType.name));
            int[] resourceIds = new int[desiredResourceIds.length + 1];
            System.arraycopy(desiredResourceIds, 0, resourceIds, 0, desiredResourceIds.length);
            resourceIds[resourceIds.length - 1] = desiredResourceType.id;
            desiredResourceIds = resourceIds;
        }

        RecyclerView resources = view.findViewById(ViewIds2.resources);
        resourcesBar = new PlayerResourcesBar(resources, desiredResourceIds, 2);

        // The panel and instructionsLayout must both exist before updateProductionState, which
        // shows one and hides the other. The adapter is still null at this point, so that call
        // skips notifyDataSetChanged.
        productionPanel = new ProductionTimerPanel(view.findViewById(ViewIds2.top_container), clickListener);
        updateProductionState(guildBuilding);

        RecyclerView recyclerView = view.findViewById(ViewIds2.recycler_view);
        // Lays the recipe cards out in a horizontal row.
        LinearLayoutManager curManager = new LinearLayoutManager(recyclerView.getContext().getApplicationContext());
        curManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(curManager);
        // Sorted before the adapter wraps the list, so positions and stable ids follow the sorted
        // order.
        sortByPriority(recipes);
        adapter = new ResourceCellAdapter(recipes);
        // Stable ids come from recipe.id in getItemId, so each recipe id must be unique in the
        // list.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        int divHeight = (int) getResources().getDimension(DimenIds.pixel_3dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(divHeight));
        return view;
    }


    /**
     * Sorts the list in place by recipe resultQuantity, largest first. Collections.sort is stable,
     * so equal quantities keep their order; e.g. quantities 5, 20, 10 become 20, 10, 5.
     */
    public final void sortByPriority(List<CraftingRecipeCost> dataSet) {
        Collections.sort(dataSet, new Comparator<CraftingRecipeCost>() {

            @Override
            public int compare(CraftingRecipeCost lhs, CraftingRecipeCost rhs) {
                if (lhs.recipe.resultQuantity == rhs.recipe.resultQuantity)
                    return 0;
                else if (lhs.recipe.resultQuantity > rhs.recipe.resultQuantity)
                    return -1;
                else
                    return 1;
            }
        });
    }

    // if user doesn't have resource_0 then tell them to go buy it from the market
    public final void showResourceShortage(CraftingRecipeCost recipe, List<RequirementItem> shortfalls, long count) {
        // Only the first shortfall is reported. The amount still needed is the requirement's
        // quantity divided by the recipe bonus, times count, passed through getCost, minus the
        // player's holding; the message truncates it to int and also names the building that makes
        // that resource.
        RequirementItem missingRequirement = shortfalls.get(0);
        double hasCount = HCApplication.getDataStore().player.resources.getAmountOrZero(missingRequirement.dependencies.dependencyId);
        double requiredCount = recipe.getCost(missingRequirement.dependencies.quantity / recipe.getBonus() * count) - hasCount;
        ResourceType missingResource = HCBaseApplication.currentComponentRegistry().getResourceType(missingRequirement.dependencies.dependencyId);
        Building building = HCBaseApplication.currentComponentRegistry().getBuildingForResource(missingResource);
        String message = getString(StringIds.resource_building_dependencies_error, (int) requiredCount, missingResource.name, building.name);
        String title = getString(StringIds.resource_building_dependencies_error_title, missingResource.name);
        // The dialog's action opens the store on its "item_resource" tab.
        Runnable storeIntent = new Runnable() {
            @Override
            public void run() {
                Bundle args = StoreDialogs.storeArgsWithTab("item_resource");
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), new StoreDialog(), args);
            }
        };
        DialogHelper.showDialogWithAction(getActivity(), title, message, storeIntent);
    }

    /**
     * When isProductionReady holds for the current production amount, the instructions go
     * INVISIBLE, keeping their space, and the panel shows the recipe in production; otherwise the
     * panel goes GONE and the instructions return. The cards are then rebound because each card's
     * enabled state and click result depend on this same check.
     */
    public final void updateProductionState(GuildBuilding guildBuilding) {
        if (guildBuilding.isProductionReady(guildBuilding.production.resourceAmount)) {
            instructionsLayout.setVisibility(View.INVISIBLE);
            productionPanel.show(guildBuilding, HCBaseApplication.currentComponentRegistry().getCraftingRecipeCost(guildBuilding.production.craftingRecipeId).recipe);
        } else {
            instructionsLayout.setVisibility(View.VISIBLE);
            productionPanel.hide();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Events without a data bundle are ignored. Otherwise the building at the same section and
     * spot is re-read from the guild model. Only a non-null copy that differs by equals replaces
     * the field, and the refresh is posted through UiThreadHelper; the Runnable reads the field
     * when it runs, so it sees the latest replacement.
     */
    @Override
    public void onEvent(String eventType, Bundle data) {
        if (data != null) {
            GuildTownManager guildTownManager = HCApplication.getDataStore().guildModel;
            GuildBuilding newGuildBuilding = guildTownManager.getBuilding(guildBuilding.sectionId,
                    guildBuilding.spotId);
            if (newGuildBuilding != null && !guildBuilding.equals(newGuildBuilding)) {
                guildBuilding = newGuildBuilding;
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        updateProductionState(guildBuilding);
                    }
                });
            }
        }
    }

    /**
     * Every click plays the sound, but only the speed-up button acts: it opens
     * GuildBuildingSpeedUpDialog with the current building under the shared argument key.
     */
    @Override
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        if (v.getId() == ViewIds2.speed_up_button) {
                GuildBuildingSpeedUpDialog dialog = new GuildBuildingSpeedUpDialog();
                Bundle args = new Bundle();
                args.putSerializable(GuildBuilding.class.getSimpleName(), guildBuilding);
                HCDialogFragment.showDialogWithArgs(getFragmentManager(), dialog, args);
        }
    }

    /**
     * Drives the top panel while a production runs. show fills the panel and starts the countdown,
     * each tick moves the progress bar, and reaching zero sends onGuildTownMapDataExpired, which
     * this dialog listens for so that onEvent reloads the building.
     */
    public static class ProductionTimerPanel implements TimerTextView.OnTimeChangedListener {

        public final View root;
        public final HCAsyncImageView icon;
        public final TextView description;
        public final TextView quantity;
        public final HCTimerTextView timer;
        public final ProgressBar progressBar;
        public final TextView speedUpButton;
        /**
         * The recipe's craftTime in seconds, also used as the progress bar maximum; it is set in
         * show.
         */
        public int buildDuration;

        public ProductionTimerPanel(View root, View.OnClickListener listener) {
            this.root = root;
            icon = root.findViewById(ViewIds2.production_icon);
            description = root.findViewById(ViewIds2.production_description);
            quantity = root.findViewById(ViewIds2.production_quantity);
            timer = root.findViewById(ViewIds2.timer_textview);
            timer.setFixedFieldsNum(3, true);
            timer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
            timer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
                @Override
                public void onTimeUp() {
                    EventManager.getInstance().sendEvent("onGuildTownMapDataExpired");
                }
            });
            timer.setOnTimeChangedListener(this);
            progressBar = root.findViewById(ViewIds2.timer_progressbar);
            speedUpButton = root.findViewById(ViewIds2.speed_up_button);
            speedUpButton.setOnClickListener(listener);
        }

        /**
         * Progress counts elapsed seconds, buildDuration minus the whole seconds remaining; e.g.
         * craftTime 600 with 150000 ms left gives 600 - 150 = 450 out of 600. Negative remaining
         * times are ignored.
         */
        @Override
        public void onTimeChanged(long millisRemaining) {
            if (millisRemaining >= 0) {
                progressBar.setProgress(((int) (buildDuration - millisRemaining / 1000)));
            }
        }

        public void hide() {
            root.setVisibility(View.GONE);
        }

        public void show(GuildBuilding building, CraftingRecipe recipe) {
            root.setVisibility(View.VISIBLE);
            // buildDuration is set before the timer starts, so ticks are measured against this
            // recipe's duration.
            this.buildDuration = recipe.craftTime;
            Resources resources = root.getResources();
            description.setText(recipe.displayName);
            quantity.setText(resources.getString(StringIds.quantity_x, building.production.resourceAmount));

            // The icon is replaced only for resource results with a known type; otherwise it keeps
            // its previous image.
            if(recipe.resultType.equals("resource")) {
                ResourceType type = HCBaseApplication.currentComponentRegistry().getResourceType(recipe.resultId);
                if (type != null)
                    icon.loadImage(ImagePaths.getItemImagePath(type.baseCacheKey));
            }
            progressBar.setMax(buildDuration);
            // The end time is stored in seconds and the timer takes milliseconds, hence the factor
            // of 1000.
            long totalTime = building.production.productionEndTime * 1000L;
            timer.setEndTime(totalTime);
            timer.startTimer(1000);
        }
    }


    /**
     * Listens for the two guild-town events only while the dialog is started. onStop removes
     * exactly the same pair, so the two methods must change together.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
        EventManager.getInstance().addListener(this, "onGuildTownMapDataExpired");
        resourcesBar.registerEvents();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
        EventManager.getInstance().removeListener(this, "onGuildTownMapDataExpired");
        resourcesBar.unregisterEvents();
    }

    /**
     * Gathers the dependency ids of every "resource" requirement across all recipes. The HashSet
     * drops duplicates, so the array follows the set's iteration order, which is not defined; no
     * recipes give an empty array.
     */
    public static int[] collectResourceIds(List<CraftingRecipeCost> recipes) {
        Set<Integer> resourceIds = new HashSet<>();
        for (CraftingRecipeCost recipeCost : recipes) {
            for (RequirementItem requirementItem : recipeCost.items) {
                if ("resource".equals(requirementItem.dependencies.dependencyType))
                    resourceIds.add(requirementItem.dependencies.dependencyId);
            }
        }
        int[] ids = new int[resourceIds.size()];
        int i = 0;
        for (Integer id : resourceIds)
            ids[i++] = id;
        return ids;
    }

    /**
     * Returns the requirements the player cannot cover for count units; an empty list means
     * production can start. The required amount is getCost of quantity / bonus * count, e.g.
     * getCost(50) for quantity 100, bonus 10 and count 5. Only "resource" dependencies are
     * compared with the player's stock, so items never appear in the result.
     */
    public final List<RequirementItem> getShortfalls(CraftingRecipeCost recipeCost, long count) {
        List<RequirementItem> shortfalls = new ArrayList<>();
        for (RequirementItem requirementItem : recipeCost.items) {
            long requiredCount = recipeCost.getCost(requirementItem.dependencies.quantity / recipeCost.getBonus() * count);
            double hasCount = HCApplication.getDataStore().player.resources.getAmountOrZero(requirementItem.dependencies.dependencyId);
            if (requirementItem.dependencies.dependencyType.equals("resource") && hasCount < requiredCount)
                shortfalls.add(requirementItem);
        }
        return shortfalls;
    }

    /*
    ---------------------------------------------------------------
    Cells
    ---------------------------------------------------------------
    */
    public class ResourceCellAdapter extends RecyclerView.Adapter {
        /**
         * The same list instance sorted in onCreateView; positions and ids are read from it.
         */
        public final List<CraftingRecipeCost> items;
        /**
         * One formatter shared by every holder this adapter creates.
         */
        public final TimeFormatterBase timeFormatter;


        public ResourceCellAdapter(List<CraftingRecipeCost> items) {
            this.items = items;
            timeFormatter = new DurationFormatter(3, false);
        }

        @Override
        public ResourceCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.guild_town_resource_building_cell, parent, false);
            return new ResourceCellViewHolder(itemView, timeFormatter);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ResourceCellViewHolder cell = (ResourceCellViewHolder) viewHolder;
            bindItem(cell, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The recipe id serves as the stable item id.
            return items.get(position).recipe.id;
        }

        public void bindItem(ResourceCellViewHolder holder, int position) {
            holder.bind(items.get(position));
        }
    }

    /**
     * One recipe card: requirement icons and quantities, the output icon, bonus and build time
     * labels, and a seek bar plus a number picker for the unit count. The chosen count in amount
     * drives the requirement quantities, the bonus, the build time and the production request sent
     * on click.
     */
    public class ResourceCellViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, SeekBar.OnSeekBarChangeListener {


        public final TextView title;
        public final HCAsyncImageView resourceIcon;
        public final TextView resourceAmount;
        public final TextView buffAmount;
        public final TextView buildTimeLabel;
        public final HCAsyncImageView icon1;
        public final TextView quantity1;
        public final HCAsyncImageView icon2;
        public final TextView quantity2;
        public final View button;
        public final SeekBar seekBar;
        public final TextView produceAmountText;
        public final HCAsyncImageView imageView;
        public final TimeFormatterBase timeFormatter;
        /**
         * Whole part of the recipe bonus, used as the divisor when requirement costs are scaled to
         * amount.
         */
        public long unitsPerBatch = 0;
        /**
         * From getQuantityMultiplier; serves as the minimum for both the seek bar and the number
         * picker.
         */
        public int minProduce = 1;
        /**
         * Units currently chosen; it follows the seek bar progress.
         */
        public int amount = 1;
        /**
         * The recipe from the last bind. It is null until the first bind sets it, and
         * onProgressChanged skips its refresh while it is null.
         */
        public CraftingRecipeCost cost;

        public ResourceCellViewHolder(View itemView, TimeFormatterBase durationFormatter) {
            super(itemView);
            this.title = itemView.findViewById(ViewIds.title);
            this.resourceIcon = itemView.findViewById(ViewIds2.resource_image);
            this.resourceAmount = itemView.findViewById(ViewIds2.resource_amount);
            this.buffAmount = itemView.findViewById(ViewIds2.buff_amount_textview);
            this.buildTimeLabel = itemView.findViewById(ViewIds2.build_time_label);
            this.icon1 = itemView.findViewById(ViewIds2.iv_icon_1);
            this.quantity1 = itemView.findViewById(ViewIds2.tv_quantity_1);
            this.icon2 = itemView.findViewById(ViewIds2.iv_icon_2);
            this.quantity2 = itemView.findViewById(ViewIds2.tv_quantity_2);
            this.button = itemView.findViewById(ViewIds2.tv_button);
            this.seekBar = itemView.findViewById(ViewIds2.produce_amount_seekbar);
            this.produceAmountText = itemView.findViewById(ViewIds2.produce_amount_textview);
            this.imageView = itemView.findViewById(ViewIds2.image_asyncimageview);
            timeFormatter = durationFormatter;
        }

        public void bind(final CraftingRecipeCost recipeCost) {
            Resources resources = itemView.getResources();
            CraftingRecipe recipe = recipeCost.recipe;
            title.setText(recipe.displayName);

            final ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(recipe.resultId);
            // Multiplier for a single unit, used for the build time and to shrink the maximum
            // amounts.
            double multiplier = BuffEffect.getEffectValueForType("alliance_resource_production_bonus", 1, resourceType);
            double bonus = recipeCost.getBonus();
            // The badge shows the multiplier minus the current seek bar progress, rounded, e.g.
            // multiplier 3.4 with progress 1 shows +2. It appears only when that value is positive
            // and is compacted above 1000.
            long allianceBonus = Math.round(multiplier - seekBar.getProgress());

            if (allianceBonus > 0) {
                buffAmount.setText("+" + allianceBonus);
                if (allianceBonus > 1000) {
                    buffAmount.setText("+" + NumberUtils.formatCompact(allianceBonus));
                }
                buffAmount.setVisibility(View.VISIBLE);
            } else {
                buffAmount.setVisibility(View.GONE);
            }

            // Seconds per unit spread across the bonus, e.g. craftTime 600 with bonus 10 gives 60
            // s and makes unitsPerBatch 10.
            double unitBuildCostInSeconds = recipe.craftTime / bonus;
            unitsPerBatch = (long) bonus;
            minProduce = recipeCost.getQuantityMultiplier();

            resourceAmount.setText(resources.getString(StringIds.quantity_x, String.valueOf(1)));
            resourceIcon.loadImage(ImagePaths.getItemImagePath(recipe.baseCacheKey));
            imageView.loadImage(ImagePaths.getItemImagePath(recipe.baseCacheKey));

            // Each factor is truncated to a whole number before multiplying, e.g. 62.5 s with
            // multiplier 1.0 gives 62 * 1 * 1000 = 62000 ms.
            buildTimeLabel.setText(resources.getString(StringIds.alliance_base_resource_build_time, timeFormatter.format((long) unitBuildCostInSeconds * (long) multiplier * 1000L)));
            int maxBuildAmount1 = 0;
            int maxBuildAmount2 = 0;

            int numRequired = recipeCost.items.size();
            // The affordable count from the first requirement is the holding times unitsPerBatch
            // over costFor, reduced by the multiplier's excess over 1. E.g. 500 held, 10 per batch
            // and cost 100 give 50 units, and multiplier 1.2 leaves 50 - 10 = 40.
            if (numRequired >= 1) {
                RequirementItem requirementItem = recipeCost.items.get(0);
                long costFor = recipeCost.getCostFor(requirementItem);
                bindRequirement(recipeCost, icon1, quantity1, requirementItem, costFor);

                double hasCount = HCApplication.getDataStore().player.resources.getAmountOrZero(requirementItem.dependencies.dependencyId);
                maxBuildAmount1 = (int) (hasCount * unitsPerBatch / costFor);
                maxBuildAmount1 = maxBuildAmount1 - (int) (maxBuildAmount1 * (multiplier - 1.0));
            }
            // With a single requirement the second bound copies the first; with none, both bounds
            // stay 0.
            if (numRequired >= 2) {
                RequirementItem requirementItem = recipeCost.items.get(1);
                long costFor = recipeCost.getCostFor(requirementItem);
                bindRequirement(recipeCost, icon2, quantity2, requirementItem, costFor);
                double hasCount = HCApplication.getDataStore().player.resources.getAmountOrZero(requirementItem.dependencies.dependencyId);
                maxBuildAmount2 = (int) (hasCount * unitsPerBatch / costFor);
                maxBuildAmount2 = maxBuildAmount2 - (int) (maxBuildAmount2 * (multiplier - 1.0));
            } else {
                maxBuildAmount2 = maxBuildAmount1;
            }
            int maxBuildAmount = Math.min(maxBuildAmount1, maxBuildAmount2);

            // The seek bar maximum is the smaller bound, capped so total production time stays
            // within allianceBaseProductionBuildMaxDays; when the cap applies, it is also reduced
            // by the multiplier's excess. E.g. one day at 60 s per unit allows 86400 / 60 = 1440
            // units before that reduction. The result also becomes the picker's maximum.
            if (maxBuildAmount1 < maxBuildAmount2) {
                seekBar.setMax(maxBuildAmount);
                if ((maxBuildAmount * unitBuildCostInSeconds) > (HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L)) {
                    maxBuildAmount = (int) (HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L / unitBuildCostInSeconds);
                    maxBuildAmount = maxBuildAmount - (int) (maxBuildAmount * (multiplier - 1.0));
                    seekBar.setMax(maxBuildAmount);
                }
            } else {
                seekBar.setMax(maxBuildAmount2);
                if ((maxBuildAmount2 * unitBuildCostInSeconds) > (HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L)) {
                    maxBuildAmount2 = (int) (HCApplication.getDataStore().sharedGameProperty.allianceBaseProductionBuildMaxDays * 86400L / unitBuildCostInSeconds);
                    maxBuildAmount = maxBuildAmount2 - (int) (maxBuildAmount2 * (multiplier - 1.0));
                    seekBar.setMax(maxBuildAmount);
                } else {
                    maxBuildAmount = maxBuildAmount2;
                }
            }

            // The tag is read back in onClick to learn which recipe was tapped.
            itemView.setTag(recipeCost);
            // While production is active the card is disabled, then itemView itself is enabled
            // again, so taps still reach onClick, which reports the active production.
            if (guildBuilding.isProductionReady(guildBuilding.production.resourceAmount)) {
                ViewUtil.enableView(itemView, false);
                itemView.setEnabled(true);
            } else {
                ViewUtil.enableView(itemView, true);
            }
            itemView.setOnClickListener(this);

            //hook up the seekbar
            seekBar.setMin(minProduce);

            // The change listener is attached only further down. On a holder's first bind this
            // call therefore leaves amount unchanged; on a recycled holder it fires
            // onProgressChanged while cost still holds the previous recipe.
            seekBar.setProgress(minProduce);
            // A number picker for typing the amount, bounded by minProduce and maxBuildAmount,
            // since the later setMinNumber overrides the 1. The picked value goes to the seek bar,
            // which clamps it to its range and then updates amount and the labels through
            // onProgressChanged.
            final com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder range = new com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder()
                    .setFragmentManager(getChildFragmentManager())
                    .setStyleResId(StyleResources.BetterPickersDialogFragment)
                    .setPlusMinusVisibility(View.GONE)
                    .setDecimalVisibility(View.GONE)
                    .setMinNumber(1);
            range.setMaxNumber(maxBuildAmount);
            range.setMinNumber(minProduce);
            range.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

                @Override
                public void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative, double fullNumber) {
                    seekBar.setProgress((int) number);
                }
            });
            // Tapping the amount text opens the picker.
            produceAmountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    range.show();
                }
            });
            // The labels are refreshed for this recipe before cost is set; from then on, slider
            // changes recompute against this recipe.
            updateAmount(recipeCost);
            produceAmountText.setText(String.valueOf(1));
            cost = recipeCost;
            seekBar.setOnSeekBarChangeListener(this);
            // Down and move events ask the parent not to intercept, so the horizontal list does
            // not take over a slider drag; returning false leaves the event to the SeekBar.
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }
            });
        }


        /**
         * Shows one requirement's cost scaled to amount as value / unitsPerBatch * amount in long
         * arithmetic, so the division truncates first; e.g. cost 250, 100 per batch and amount 3
         * give 2 * 3 = 6. Resource requirements get their drawable, and green or red text
         * depending on whether the player's stock meets the same scaled cost. Items get only their
         * image, and other types get neither.
         */
        public final void bindRequirement(CraftingRecipeCost recipe, HCAsyncImageView icon, TextView quantityText, RequirementItem requirementItem, long value) {
            Resources resources = icon.getResources();
            if (amount > 0 && this.unitsPerBatch != 0) {
                value = value / (this.unitsPerBatch) * amount;
            }

            quantityText.setText(NumberUtils.formatCompact(value));
            switch (requirementItem.dependencies.dependencyType) {
                case "resource":
                    icon.setImageDrawable(ResourceHelper.getResourceDrawable(resources, requirementItem.dependencies.dependencyId));
                    double hasCount = HCApplication.getDataStore().player.resources.getAmountOrZero(requirementItem.dependencies.dependencyId);
                    double requiredCount = (this.unitsPerBatch > 0)? recipe.getCostFor(requirementItem) / this.unitsPerBatch * amount: recipe.getCostFor(requirementItem);
                    if (hasCount >= requiredCount) {
                        quantityText.setTextColor(ContextCompat.getColor(icon.getContext(), ColorIds.green_primary));
                    } else {
                        quantityText.setTextColor(ContextCompat.getColor(quantityText.getContext(), ColorIds.red_primary));
                    }
                    break;
                case "item":
                    Item item = HCBaseApplication.currentComponentRegistry().getItem(requirementItem.dependencies.dependencyId);
                    if (item != null)
                        icon.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
                    break;
            }
        }

        /**
         * Recomputes everything that depends on amount: both requirement rows, the amount text
         * (compact from 1000 up), the bonus badge and the build time. The multiplier is now taken
         * for amount units, e.g. amount 10 with multiplier 12.5 shows +3, since Math.round rounds
         * 2.5 up.
         */
        public final void updateAmount(CraftingRecipeCost recipe) {
            getActivity();

            int numRequired = recipe.items.size();
            if (numRequired >= 1) {
                RequirementItem requirementItem = recipe.items.get(0);
                long costFor = recipe.getCostFor(requirementItem);
                bindRequirement(recipe, icon1, quantity1, requirementItem, costFor);

            }
            if (numRequired >= 2) {
                RequirementItem requirementItem = recipe.items.get(1);
                long costFor = recipe.getCostFor(requirementItem);
                bindRequirement(recipe, icon2, quantity2, requirementItem, costFor);

            }

            String quantity = String.valueOf(amount);
            if (amount < 1000) {
                produceAmountText.setText(quantity);
            } else {
                produceAmountText.setText(NumberUtils.formatCompact(amount));
            }
            ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(recipe.recipe.resultId);
            double multiplier = BuffEffect.getEffectValueForType("alliance_resource_production_bonus", amount, resourceType);
            long allianceBonus = Math.round(multiplier - amount);

            if (allianceBonus > 0) {
                if (allianceBonus > 1000) {
                    buffAmount.setText("+" + NumberUtils.formatCompact(allianceBonus));
                } else {
                    buffAmount.setText("+" + allianceBonus);
                }
                buffAmount.setVisibility(View.VISIBLE);
            } else {
                buffAmount.setVisibility(View.GONE);
            }

            // Same build-time formula as in bind, with each factor truncated before multiplying.
            double unitBuildCostInSeconds = (double) recipe.recipe.craftTime / recipe.getBonus();
            TextView view = buildTimeLabel;
            Resources resources = view.getResources();

            view.setText(resources.getString(StringIds.alliance_base_resource_build_time, timeFormatter.format((long) unitBuildCostInSeconds * (long) multiplier * 1000L)));
        }

        /**
         * With production active, only the error is shown. Otherwise the tagged recipe is checked
         * for amount units. No shortfall shows the loading indicator and sends the production
         * request, whose callback hides the indicator again; any shortfall opens the dialog for
         * the first missing resource.
         */
        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            CraftingRecipeCost recipeCost;
            if (guildBuilding.isProductionReady(guildBuilding.production.resourceAmount)) {

                DialogHelper.showErrorMessage(getActivity(), "BUILDING_PRODUCTION_IS_ACTIVE");

            } else {
                recipeCost = (CraftingRecipeCost) v.getTag();
                List<RequirementItem> shortfalls = getShortfalls(recipeCost, amount);
                if (shortfalls.size() == 0) {
                    LoadingIndicator.show(getActivity());
                    GuildTownCommands.startResourceProduction(guildBuilding.uniqueId,
                            recipeCost.recipe.id, amount, new BuildResponseCallback(recipeCost, amount, (int) unitsPerBatch));
                } else {
                    showResourceShortage(recipeCost,shortfalls, amount);
                }
            }
        }

        /**
         * Fires for user and programmatic changes alike, which keeps amount equal to the slider.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            amount = progress;
            if (cost != null)
                updateAmount(cost);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Handles the server reply to startResourceProduction. It keeps the recipe and the produced
     * fraction so the reward popup can be scaled.
     */
    public class BuildResponseCallback extends CommandCallback {

        public final CraftingRecipeCost plan;
        public final double fraction;


        public BuildResponseCallback(final CraftingRecipeCost plan, int amount, int unitsPerBatch) {
            this.plan = plan;
            // The share of the base batch, computed in double arithmetic, e.g. 30 units at 10 per
            // batch give 3.0.
            this.fraction = ((double) amount) / ((double) unitsPerBatch);
        }

        @Override
        public void onSuccess(Object payload) {
            handleResponse((CommandResponse) payload);
        }

        public void handleResponse(CommandResponse response) {

            // Hidden first, for failed replies as well as successful ones.
            LoadingIndicator.hide();

            boolean success = ResponseValidator.isSuccessful(response, getActivity());
            if (success) {
                // update guild building production status
                JSONObject returnValue = response.getReturnValue();
                // A malformed guild_building object is logged and skipped; the view refresh, the
                // map update and the reward popup still run.
                try {
                    GuildBuilding updatedBuilding = new GuildBuilding(JsonParser.optJSONObject
                            (returnValue, "guild_building"));
                    HCApplication.getDataStore().guildModel.updateBuilding(updatedBuilding);
                } catch (Exception e) {
                    Log.e(TAG, "invalid response format.", e);
                }
                // Refreshes from the dialog's guildBuilding field, then the guild town on the map.
                updateProductionState(guildBuilding);
                mapActivity.updateGuildTown();

                // scale the rewards based on the amount built
                plan.setMultiplier(fraction);
                RewardPopups.showRewardsFromDialog(getTopDialog(), plan.getResourceChanges());
            }
        }
    }

}
