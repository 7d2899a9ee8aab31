/*
 * Loads level 1 of a building from the database and fills a building detail fragment with it.
 * runOnDatabase looks up the level, computes its build time and stores that time on the owner
 * fragment. onSuccess then hands the level to updateView, which writes the costs, the
 * instant-upgrade button, the construction time, the production and the image into the fragment's
 * views. The view updates are skipped while the fragment is detached or inactive, but the
 * settings' onTaskComplete runs at the end either way.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;

public class BuildingLevelCallback extends DatabaseAgent.ResultTask
{
    /**
     * Fragment whose views are filled. Its build-time value is written in runOnDatabase and read
     * back in updateView for the instant-cost text.
     */
    public final BuildingDetailFragment owner;
    public final Building building;
    public final RecyclerView recyclerView;
    public final DebouncedClickListener clickListener;
    /**
     * Format string used with the current locale; updateView passes it exactly one argument, the
     * formatted construction time.
     */
    public final String format;
    public final View itemView;

    public BuildingLevelCallback(BuildingDetailFragment owner,
                                 DatabaseAgent agent,
                                 Building building,
                                 RecyclerView recyclerView,
                                 DebouncedClickListener clickListener,
                                 String format,
                                 View itemView)
    {
        // ResultTask is an inner class of DatabaseAgent, so the enclosing agent instance must be
        // given through a qualified super call.
        agent.super();
        this.owner = owner;
        this.building = building;
        this.recyclerView = recyclerView;
        this.clickListener = clickListener;
        this.format = format;
        this.itemView = itemView;
    }

    @Override
    public void onSuccess(Object result)
    {
        // The cast relies on runOnDatabase having returned a BuildingLevel.
        updateView((BuildingLevel)result);
    }

    @Override
    public BuildingLevel runOnDatabase(DatabaseAdapter db)
    {
        // Always asks for level 1 of this building's id. A null result skips the build-time step
        // and is returned as the result.
        BuildingLevel bl = HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.id, 1);
        if (bl != null) {
            // The build time is computed here, with the database adapter at hand, and kept on the
            // owner so that updateView can show it without another query.
            BuildingDetailFragment.setBuildTime(owner,
                    BuildingHelper.getBuildTimeMinutes(db, bl, true));
        }

        return bl;
    }

    public void updateView(BuildingLevel buildingLevel)
    {
        // Both a live activity and an active fragment are required before any view is touched.
        if (owner.getActivity() != null && owner.isActive()) {
            // Only costs greater than zero get an entry, in the order money, oil, iron. For
            // example, a level that costs only oil yields a one-row list.
            UpgradeCost costs = new UpgradeCost(buildingLevel, false);
            List upgradeCosts = new ArrayList();
            if (costs.money > 0) {
                upgradeCosts.add(new DependencyInfo(costs.money,
                        HCBaseApplication.currentComponentRegistry().getResource(5), false));
            }

            if (costs.oil > 0) {
                upgradeCosts.add(new DependencyInfo(costs.oil,
                        HCBaseApplication.currentComponentRegistry().getResource(2), false));
            }

            if (costs.iron > 0) {
                upgradeCosts.add(new DependencyInfo(costs.iron,
                        HCBaseApplication.currentComponentRegistry().getResource(1), false));
            }

            BuildingDetailFragment.showCosts(owner, recyclerView, upgradeCosts);
            // Visibility 8 is View.GONE and 0 is View.VISIBLE. The button is hidden when the level
            // counts as complete for upgrading or the type id is not 3. Otherwise it is shown only
            // if the config is uninitialized or the stored flag does not hide instant upgrades. If
            // neither branch applies, the current visibility is left as it is.
            if (BuildingHelper.isBuildingComplete(buildingLevel, "upgrading") || buildingLevel.buildingTypeId != 3) {
                BuildingDetailFragment.getInstantButton(owner).setVisibility(8);
            }
            else if (!BaseAppConfig.initialized || !HCApplication.getDataStore().storageManager.instantUpgradeHidden) {
                // The instant cost shown is the build time stored by runOnDatabase.
                BuildingDetailFragment.getInstantCostText(owner).setText(
                        String.valueOf(BuildingDetailFragment.getBuildTime(owner)));
                BuildingDetailFragment.getInstantButton(owner).setVisibility(0);
                BuildingDetailFragment.getInstantButton(owner).setOnClickListener(clickListener);
            }

            Object[] bo;
            // The level's default construction time, formatted as minutes for the fragment's
            // context, is the single format argument.
            bo = new Object[]{
                    TimeDisplayHelper.formatMinutes(
                            BuildingHelper.getDefaultConstructionTime(buildingLevel),
                            owner.getContext())
            };
            BuildingDetailFragment.getTimeText(owner).setText(
                    String.format(LocaleManager.getCurrentLocale(), format, bo));
            BuildingDetailFragment.showProduction(owner,
                    (TextView) itemView.findViewById(ViewIds2.produces_textview),
                    (TextView) itemView.findViewById(ViewIds2.rate_textview), building, buildingLevel);
            setImage(buildingLevel);
        }

        // Runs whether or not the views were updated.
        HCApplication.currentSettings().onTaskComplete();
    }

    /**
     * loadImage receives whatever getBuildingDisplayName returns for this level and building.
     */
    public final void setImage(BuildingLevel buildingLevel)
    {
        HCAsyncImageView image = itemView.findViewById(ViewIds2.image_asyncimageview);
        image.loadImage(BuildingHelper.getBuildingDisplayName(buildingLevel, building));
    }
}
