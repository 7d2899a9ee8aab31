/*
 * Database task behind the purchase dialog's cost panel. Its query step loads level 1 data for the
 * building and, when found, stores the instant speedup cost on the fragment. Its success step
 * writes resource costs, build duration and detail text into the dialog's views, and shows the
 * instant build button only for levels that are not battle-distance types. The fragment later
 * reads the stored instantSpeedupCost when showing the money spent on an instant build.
 */
package jp.talveren.warofnations.dialog.building.store;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import unnamed.TimeDisplayHelper;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.models.LocalBuildingLevel;

public class BuildingPurchaseDialogFragment$1 extends DatabaseAgent.ResultTask<LocalBuildingLevel>
{

    final BuildingPurchaseDialogFragment fragment;
    final Building building;
    final View instantCostView;
    final String instantCostFormat;

    BuildingPurchaseDialogFragment$1(BuildingPurchaseDialogFragment fragment, DatabaseAgent agent,
            Building building, View view, String durationFormat)
    {
        // Qualified superclass constructor call: ResultTask is an inner class of DatabaseAgent, so
        // each task is bound to the given agent.
        agent.super();
        this.fragment = fragment;
        this.building = building;
        instantCostView = view;
        instantCostFormat = durationFormat;
    }

    @Override
    public LocalBuildingLevel runOnDatabase(DatabaseAdapter adapter)
    {
        return queryBuildingLevel(adapter);

    }

    @Override
    public void onSuccess(LocalBuildingLevel buildingLevel)
    {
        applyBuildingLevel(buildingLevel);
    }

    protected LocalBuildingLevel queryBuildingLevel(DatabaseAdapter adapter)
    {
        LocalBuildingLevel buildingLevel = HCApplication.database().getLocalBuildingLevel(building.id, 1);
        // If no level exists, the speedup cost keeps its earlier value and null is returned.
        if (buildingLevel != null)
            fragment.instantSpeedupCost = HCApplication.database().getInstantSpeedupCostForBuildingLevel(adapter,
                    buildingLevel);
        return buildingLevel;
    }

    protected void applyBuildingLevel(LocalBuildingLevel buildingLevel)
    {
        // Views are only touched while the fragment is attached; the tutorial resume below runs
        // either way.
        if (fragment.getActivity() != null)
        {
            // showResourceCost only reveals costs above zero; a zero cost leaves that view as
            // inflated.
            fragment.showResourceCost(instantCostView, R.id.cost_money, buildingLevel.getMoneyCost());
            fragment.showResourceCost(instantCostView, R.id.cost_oil, buildingLevel.getOilCost());
            fragment.showResourceCost(instantCostView, R.id.cost_iron, buildingLevel.getIronCost());
            fragment.durationText.setText(String.format(Locale.getDefault(), instantCostFormat,
                    TimeDisplayHelper.formatMinutes(buildingLevel.getHoursToUpgrade(), HCBaseApplication.currentContext())));
            fragment.setBuildingDetailText((TextView) instantCostView.findViewById(R.id.battle_distance),
                    (TextView) instantCostView.findViewById(R.id.resource_amount_text), building, buildingLevel);
            if (!buildingLevel.isBattleDistType())
            {
                fragment.instantCostText.setText(String.valueOf(fragment.instantSpeedupCost));
                fragment.instantBuildButton.setVisibility(View.VISIBLE);
            }
            else
            {
                fragment.instantBuildButton.setVisibility(View.GONE);
            }
        }
        HCApplication.tutorial().onResume();
    }
}
