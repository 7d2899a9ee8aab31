/*
 * Builds the Overview tab of a scout report from the PlayerBattle stored in its arguments. It
 * fills the defender grid through ReportsBattleDetailAdapter and shows the outcome text and
 * colour. It also loads an image of the defending building, sets or hides the town morale bar, and
 * lets BattleReportsHelper set the error line. When there are no arguments, the inflated layout is
 * returned with nothing filled in.
 */
package jp.talveren.warofnations.dialog.reports.scout;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailAdapter;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;
import jp.talveren.warofnations.util.BattleReportsHelper;

public class ReportsScoutBattleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment's container attaches the
        // returned root.
        View root = inflater.inflate(R.layout.reports_top_fragment, container, false);
        GridView defenseView = root.findViewById(R.id.defenderDetails);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is the PlayerBattle class's simple name, the same key
            // ReportsScoutDialogFragment uses when it builds the arguments, so the two must stay
            // in step.
            PlayerBattle battle = (PlayerBattle) bundle.getSerializable(PlayerBattle.class.getSimpleName());
            defenseView.setAdapter(new ReportsBattleDetailAdapter(battle, getActivity()));
            Resources resources = getResources();

            TextView resultTextView = root.findViewById(R.id.resultTextView);
            // Only a winner value of 0 counts as defended and gets the warning colour; every other
            // value shows Raided in the destruction colour.
            if (battle.winner == 0) {
                resultTextView.setTextColor(resources.getColor(R.color.reportMaterialThreatWarning));
                resultTextView.setText(resources.getString(R.string.Defended));
            } else {
                resultTextView.setTextColor(resources.getColor(R.color.reportMaterialThreatDestruction));
                resultTextView.setText(resources.getString(R.string.Raided));
            }

            // Building View
            HCAsyncImageView buildingPath = root.findViewById(R.id.defendingbuildingImageView);
            // A buildingId of 0 means no specific building, so the command center image is shown
            // instead.
            if (battle.buildingId != 0){
            	Building building = HCApplication.database().getBuilding(battle.buildingId);
            	// If the database has no row for the id, the image view is left without a loaded
            	// image.
            	if (building != null) {
                    buildingPath.loadImage(AssetUtils.getBuildingImagePath(building.baseCacheKey));
                }
            } else {    //base CC
                buildingPath.loadImage(AssetUtils.getBuildingImagePath("CommandCenter_SE"));
            }
            // morale value
            if (battle.townMorale != 0) {
                // A non-zero townMorale is written straight into the bar's progress, for example
                // 40 gives progress 40 within whatever maximum the layout sets.
                ProgressBar moraleBar = root.findViewById(R.id.townMoraleBar);
                moraleBar.setProgress(battle.townMorale);
            } else {
                //hide morale bar of base
                root.findViewById(R.id.moraleBarLabel).setVisibility(View.GONE);
                // With zero morale, both the label and the bar are removed from layout with GONE,
                // so they take no space.
                root.findViewById(R.id.townMoraleBar).setVisibility(View.GONE);
            }

            //error message
            TextView battleErrorMessage = root.findViewById(R.id.retreatErrorMessage);
            // Choosing and showing the error text is left to the helper, which gets the whole
            // battle and the target view.
            BattleReportsHelper.setBattleErrorMessage(battle, battleErrorMessage);
        }

        // The root is returned in every case, whether or not it was filled.
        return root;
    }
}
