/*
 * Guild building tab that lists the items the building can produce and shows either a running
 * production with its timer or instruction text. initContent fills a horizontal grid from the
 * building's recipes; refreshInstructions looks up the current recipe, decides whether production
 * is running, and then updates the icon, the timer and which panel is visible.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.GuildBuilding;

public class GuildBuildingProductionFragment extends BaseBuildingTabFragment {
    public MaterialProduceAdapter adapter;

    @Override
    public void initContent(View view) {
        RecyclerView recyclerView = view.findViewById(ViewIds2.recycler_view);
        this.adapter = new MaterialProduceAdapter(getActivity(), this.building);
        // Items depend on the building's current upgrade rank, so a rank change needs a reload to
        // take effect.
        List items = loadGuildItems();
        this.adapter.setItems(items);
        this.adapter.setHasStableIds(true);
        // Horizontal grid, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getLayoutId(), GridLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this.adapter);
        // The 3dp dimension is truncated to whole pixels for the gap between grid cells.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(DimenIds.pixel_3dp)));
    }

    @Override
    public void refreshInstructions() {
        // A craftingRecipeId of 0 may yield a null cost; updateProgress handles null by reporting
        // no production.
        CraftingRecipeCost production = HCBaseApplication.currentComponentRegistry().getCraftingRecipeCost(this.building.production.craftingRecipeId);
        if (isBuildingActive(production)) {
            bindProduction(production, this.building);
            Item itemName = HCBaseApplication.currentComponentRegistry().getItem(production.recipe.resultId);
            if (itemName != null) {
                this.productionIcon.loadImage(ImagePaths.getItemImagePath(itemName.baseCacheKey));
            }
            // The speed-up button carries the recipe cost as its tag, so a handler can read it
            // back from the view.
            this.speedUpButton.setTag(production);
            // INVISIBLE hides the view but still keeps its layout
            // space.
            this.topContainer.setVisibility(View.VISIBLE);
            this.instructionsLayout.setVisibility(View.INVISIBLE);
        } else {
            this.topContainer.setVisibility(View.INVISIBLE);
            this.instructionsLayout.setVisibility(View.VISIBLE);
        }
        // The adapter gets the building again and redraws every row whatever the branch, because
        // production state changes what the list shows.
        this.adapter.setGuildBuilding(this.building);
        this.adapter.notifyDataSetChanged();
        super.refreshInstructions();
    }

    @Override
    public void bindInstructions(TextView instructionsText) {
        instructionsText.setText(StringIds.material_building_production_description);
    }

    public List loadGuildItems() {
        // Only recipes of type "guild_item" at the building's upgrade rank are returned.
        return HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(this.building.buildingId).getRecipesByLevelAndType(this.building.upgradeRank, "guild_item");
    }

    public boolean isBuildingActive(CraftingRecipeCost craftingProduction) {
        // An id of 0 short-circuits, so updateProgress and its timer start are skipped when no
        // production is set.
        return this.building.production.craftingRecipeId != 0 && updateProgress(this.building, craftingProduction);
    }

    public final boolean updateProgress(GuildBuilding guildBuilding, CraftingRecipeCost cost) {
        // The end time is stored in seconds and converted to milliseconds to compare with the wall
        // clock.
        long endTime = ((long) guildBuilding.production.productionEndTime) * 1000;
        boolean isProducing = cost != null && endTime > System.currentTimeMillis();
        if (isProducing) {
            int duration = cost.recipe.craftTime;
            // seconds already spent on the current production run
            long elapsed = (System.currentTimeMillis() / 1000) - (endTime / 1000) + duration;
            // A negative elapsed, meaning the end lies more than one duration ahead, is clamped to
            // 0 so the timer never starts below zero.
            startTimer(elapsed >= 0 ? (int) elapsed : 0, duration, endTime);
        }
        return isProducing;
    }
}
