/*
 * Base for guild building dialogs. loadBuildingData reads either an existing GuildBuilding or a
 * Building from the fragment arguments. It then resolves the building, its guild building model
 * and the level to show, and records whether that level's dependencies are met. The bind methods
 * fill a view from this shared state, so loadBuildingData must have returned true first, because
 * they read building, level and buildingData without checks. meetsDependencies chooses between
 * showing cost and build time or showing the list of unmet dependencies. UpgradeCallback takes the
 * server reply to an upgrade, stores the returned guild building, shows rewards and closes the
 * dialogs.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.util.RewardPopups;

import org.json.JSONObject;

public abstract class GuildBuildingDialog extends HCDialogFragment {
    /**
     * Null when the dialog places a new building, and then only the Building argument is used;
     * bindMaxLevel needs it non-null.
     */
    public GuildBuilding guildBuilding;
    public Building building;
    public GuildBuildingModel buildingData;
    public GuildBuildingLevel level;
    /**
     * All dependencies of the loaded level, of every type; shown by bindDependencies when they are
     * not met.
     */
    public List levelDependencies;
    /**
     * Starts true, so it stays true if loadBuildingData returns before the dependency check.
     */
    public boolean meetsDependencies = true;
    public boolean isMaxLevel = false;

    /**
     * Returns true only when a building resolves and the level it loads exists and is available. An
     * existing guild building at upgradeRank 3 loads level 4 (at its max level, its own). A new
     * building loads level 1.
     */
    public boolean loadBuildingData() {
        Bundle args = getArguments();
        if (args != null) {
            // An existing guild building takes precedence; its buildingId is looked up in the
            // registry.
            guildBuilding = (GuildBuilding) args.getSerializable(GuildBuilding.class.getSimpleName());
            if (guildBuilding != null) {
                building = HCBaseApplication.currentComponentRegistry().getBuilding(guildBuilding.buildingId);
            } else {
                building = (Building) args.getSerializable(Building.class.getSimpleName());
            }
            if(building == null) {
                return false;
            }

            // Uses <=, so a rank above maxUpgradeRank also counts as max; with max 5 and rank 5
            // the level loaded is 5, not 6.
            if(guildBuilding != null && building.maxUpgradeRank <= guildBuilding.upgradeRank) {
                isMaxLevel = true;
            }

            buildingData = HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(building.id);
            //If the building already exists get its next level (its own at the max), otherwise, get the first
            level = buildingData.getLevel(guildBuilding == null ? 1 : guildBuilding.upgradeRank + (isMaxLevel ? 0 : 1));
            // A missing or unavailable level returns false even though building, isMaxLevel and
            // buildingData are already set.
            if (level != null && level.isAvailable) {
                DataModel dataModel = HCApplication.getDataStore().dataModel;
                levelDependencies = dataModel.getDependencies(level.id,"guild_building_level");
                // The result drives which parts bindCostList, bindBuildTime and bindDependencies
                // show.
                meetsDependencies = dataModel.areDependenciesMet(levelDependencies);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the name upper-cased in the current locale, or null text when there is no name, and
     * the image of the loaded level, so an upgrade shows the next level's picture.
     */
    public void bindBuildingHeader(View view) {
        TextView title = view.findViewById(ViewIds2.title_textview);
        title.setText(building.name != null ? building.name.toUpperCase(LocaleManager.getCurrentLocale()) : null);

        HCAsyncImageView buildingImageView = view.findViewById(ViewIds2.image_asyncimageview);
        buildingImageView.loadImage(ImagePaths.getBuildingStorePath(level.baseCacheKey));

        bindCostList(view);
    }

    /**
     * A null level hides the whole view. Otherwise it shows the level number, a header that
     * differs for the current and the next level, and the description in the first bullet (at most
     * two lines), and it hides the other three bullets.
     */
    public final void bindLevelInfo(View view, GuildBuildingLevel level, boolean isCurrent){
        TextView levelTextView = view.findViewById(ViewIds2.level_textview);
        TextView benefitTextTextView = view.findViewById(ViewIds2.sub_textview);

        Resources resources = getResources();

        if (level == null) {
            view.setVisibility(View.GONE);
        } else {
            levelTextView.setText(String.format(resources.getString(StringIds.string_362),
                    level.level));
            if (isCurrent) {
                benefitTextTextView.setText(resources.getString(StringIds.string_55));
            } else {
                benefitTextTextView.setText(resources.getString(StringIds.string_57));
            }

            TextView bulletTextView1 = view.findViewById(ViewIds2.benefit_item_textview1);
            bulletTextView1.setMaxLines(2);
            bulletTextView1.setText(level.description);
            view.findViewById(ViewIds2.benefit_item_textview2).setVisibility(View.GONE);
            view.findViewById(ViewIds2.benefit_item_textview3).setVisibility(View.GONE);
            view.findViewById(ViewIds2.benefit_item_textview4).setVisibility(View.GONE);
        }
    }

    /**
     * Only dependencies of type "resource" count as cost.
     */
    public final void bindCostList(View view) {
        View costLinear = view.findViewById(ViewIds2.cost_linearlayout);
        RecyclerView costRecycler = view.findViewById(ViewIds2.cost_recycler_view);

        if(meetsDependencies) {
            costLinear.setVisibility(View.VISIBLE);
            List<Dependencies> resourceDependencies = HCApplication.getDataStore().dataModel.getDependenciesOfType(level.id, "guild_building_level", "resource");
            bindCostRecycler(costRecycler, resourceDependencies);
        } else {
            // INVISIBLE rather than GONE, so the cost row still takes its space in the layout.
            costLinear.setVisibility(View.INVISIBLE);
        }
    }

    public void bindBuildTime(View view, int timeFormatId) {
        TextView buildTimeText = view.findViewById(ViewIds2.build_time_value_textview);

        if(meetsDependencies) {
            buildTimeText.setVisibility(View.VISIBLE);
            // timeFormatId must be a format string with one argument, which gets the duration
            // returned by getUpgradeTimeReduction for the loaded level.
            buildTimeText.setText(getResources().getString(timeFormatId, TimeDisplayHelper.formatDuration(buildingData.getUpgradeTimeReduction(level), getActivity())));
        } else {
            buildTimeText.setVisibility(View.INVISIBLE);
        }
    }

    public void bindDependencies(View view) {
        TextView dependencyTitle = view.findViewById(ViewIds2.tv_dependencies_title);
        RecyclerView dependencyRecycler = view.findViewById(ViewIds2.list_dependencies);

        RelativeLayout nextLayout= view.findViewById(ViewIds2.next_relativelayout);
        // The next-level panel is always filled with the loaded level.
        bindLevelInfo(nextLayout, level, false);

        RelativeLayout currentLevelLayout= view.findViewById(ViewIds2.current_relativelayout);
        if(meetsDependencies) {
            currentLevelLayout.setVisibility(View.VISIBLE);
            // For a new building the current panel is made visible but is not filled.
            if(guildBuilding != null) {
                GuildBuildingLevel currentLevel = buildingData.getLevel(guildBuilding.upgradeRank);
                bindLevelInfo(currentLevelLayout, currentLevel, true);
            }
            dependencyTitle.setVisibility(View.GONE);
            dependencyRecycler.setVisibility(View.GONE);
        } else {
            currentLevelLayout.setVisibility(View.GONE);
            dependencyTitle.setVisibility(View.VISIBLE);
            dependencyRecycler.setVisibility(View.VISIBLE);
            // The full levelDependencies list is shown, whether each entry is met or not.
            dependencyRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            dependencyRecycler.setAdapter(new DependencyAdapter(levelDependencies));
        }
    }

    /**
     * Needs guildBuilding to be non-null. At max level, level is the current rank's level, so the
     * image matches the current panel.
     */
    public void bindMaxLevel(View view) {
        setChildVisibility(view, ViewIds2.max_level_textview, View.VISIBLE);
        setChildVisibility(view, ViewIds2.next_relativelayout, View.GONE);
        setChildVisibility(view, ViewIds2.tv_dependencies_title, View.GONE);
        setChildVisibility(view, ViewIds2.build_time_value_textview, View.GONE);
        setChildVisibility(view, ViewIds2.list_dependencies, View.GONE);
        setChildVisibility(view, ViewIds2.cost_linearlayout, View.GONE);

        View currentLevelLayout = view.findViewById(ViewIds2.current_relativelayout);
        TextView title = view.findViewById(ViewIds2.title_textview);
        HCAsyncImageView buildingImageView = view.findViewById(ViewIds2.image_asyncimageview);
        TextView upgradeButton = view.findViewById(ViewIds2.upgrade_button);

        // The current rank's level is shown as the current one; the next-level panel was hidden
        // above.
        bindLevelInfo((RelativeLayout) currentLevelLayout, buildingData.getLevel(guildBuilding.upgradeRank), true);
        currentLevelLayout.setVisibility(View.VISIBLE);
        title.setText(building.name != null ? building.name.toUpperCase(LocaleManager.getCurrentLocale()) : null);
        buildingImageView.loadImage(ImagePaths.getBuildingStorePath(level.baseCacheKey));
        upgradeButton.setText(StringIds.string_449);
    }

    /**
     * A missing child is skipped, so layouts that lack some of these ids still work.
     */
    public final void setChildVisibility(View root, int viewId, int visibility) {
        View childView = root.findViewById(viewId);
        if(childView != null) {
            childView.setVisibility(visibility);
        }
    }


    public final void bindCostRecycler(RecyclerView costRecycler, List<Dependencies> dependencies){
        // A null list leaves the recycler without an adapter.
        if(dependencies == null) {
            return;
        }
        List<DependencyInfo> dependencyInfoList = new ArrayList<>();
        for(Dependencies dependency : dependencies) {
            // Each cost is wrapped with the flag set to true.
            dependencyInfoList.add(new DependencyInfo(dependency, true));
        }

        costRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // A spacing decoration is added on every call.
        costRecycler.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(DimenIds.pixel_1dp)));

        CostAdapter costAdapter = new CostCellAdapter();
        costAdapter.setCosts(dependencyInfoList);

        costRecycler.setAdapter(costAdapter);
    }

    /**
     * buildingId selects the requirements shown as rewards after a successful upgrade.
     */
    public final class UpgradeCallback extends CommandCallback {
        public final int buildingId;

        public UpgradeCallback(int buildingId) {
            this.buildingId = buildingId;
        }

        @Override
        public void onResponse(Object result) {
            handleUpgradeResponse((CommandResponse) result);
        }

        public void handleUpgradeResponse(CommandResponse result) {
            // Runs first, so the loading indicator is hidden even when the method returns early.
            LoadingIndicator.hide();
            Bundle args = getArguments();
            if (args == null) {
                //Without arguments the fragment is no longer usable, so there is nothing to update.
                return;
            }

            // Plays before the validity check, so it also plays for a rejected response.
            HCApplication.currentContextManager().playSound(GameSound.constructBuilding);
            if (ResponseValidator.isValid(result, getActivity())) {
                JSONObject response = result.getReturnValue();
                // The "guild_building" object of the reply replaces the stored building in the
                // guild model.
                GuildBuilding guildBuilding = new GuildBuilding(JsonParser.optJSONObject(response, "guild_building"));
                HCApplication.getDataStore().guildModel.updateBuilding(guildBuilding);

                // Show rewards and return to the map
                MapViewActivity map = (MapViewActivity) getActivity();
                // Without a map activity the rewards and back-stack clearing are skipped, but the
                // dialog is still dismissed below.
                if (null != map) {
                    List requirements = new ArrayList<>();

                    requirements.addAll(BuildingHelper.getGuildBuildingRequirements(buildingId));

                    // Show rewards
                    RewardPopups.showRewards(getActivity(), requirements);

                    // Return to the map view
                    HCDialogFragment.dismissAll();
                    map.clearBackStack();
                }
            }
            // Runs for valid and invalid responses alike, but not when the arguments were missing.
            dismiss();
        }
    }
}
