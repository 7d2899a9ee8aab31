/*
 * Fills the building status tab with the scouted building's level, stored resources, name, icon,
 * and health or morale. It also decides whether the resource patch section is shown. Data comes
 * from the PlayerBattle in the arguments, plus the Building and LocalBuildingLevel rows looked up
 * in the database by building id and level. A missing bundle, a null battle or a buildingId of 0
 * hides the building section; a resourcePatchId of 0, a null battle or a missing bundle hides the
 * patch section.
 */
package jp.talveren.warofnations.dialog.reports.scout;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

/**
 * The fragment that shows the scouted building and resource patch.
 *
 */
public class ReportsScoutLocationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reports_scout_location_fragment, container, false);
        View buildingInfo = root.findViewById(R.id.buildingInfo);
        View resourcePatchInfo = root.findViewById(R.id.resourcePatchInfo);

        Bundle bundle = getArguments();
        if (bundle != null) {
            PlayerBattle battle = (PlayerBattle) bundle.getSerializable(PlayerBattle.class.getSimpleName());

            if (battle != null) {
                // A buildingId of 0 means no building was scouted, and the else branch hides the
                // building section.
                if (battle.buildingId != 0) {
                    TextView buildingLevelTextView = buildingInfo.findViewById(R.id.buildingLevelTextView);
                    // The level is formatted into the levelX string even if the database lookups
                    // below find nothing.
                    buildingLevelTextView.setText(String.format(getResources().getString(R.string.levelX), battle.buildingLevel));

                    //resources stored
                    if (battle.stealableAmount > 0) {
                        TextView resourceStored = buildingInfo.findViewById(R.id.resourceStored);
                        resourceStored.setText(getResources().getString(R.string.ResourcesStoredLabel) + battle.stealableAmount);
                    }


                    // The level row supplies only the maximum health and maximum morale used
                    // below.
                    LocalBuildingLevel buildingLevel = HCApplication.database().getLocalBuildingLevel(battle.buildingId, battle.buildingLevel);
                    Building building = HCApplication.database().getBuilding(battle.buildingId);
                    // A missing Building row leaves the name, icon and health views with their
                    // layout defaults.
                    if (building != null) {
                        TextView buildingName = buildingInfo.findViewById(R.id.buildingNameTextView);
                        buildingName.setText(building.name);

                        HCAsyncImageView buildingIcon = buildingInfo.findViewById(R.id.buildingIconImageView);
                        buildingIcon.loadImage(AssetUtils.getBuildingImagePath(building.baseCacheKey));

                        TextView buildingHealth = buildingInfo.findViewById(R.id.buildingHealth);
                        Resources resources = getResources();
                        // Without a level row there is no maximum to show, so the health line is
                        // left unset.
                        if (buildingLevel != null) {
                            // building type 12 shows town morale instead of health
                            if (battle.buildingTypeId != 12) {
                                // The format gets the battle's current health and the level's
                                // maximum health as its two arguments.
                                buildingHealth.setText(String.format(resources.getString(R.string.buildingHealth), battle.buildingCurrentHealth, buildingLevel.getHealth()));
                            } else {
                                // For this type, the battle's town morale and the level's maximum
                                // morale are used instead.
                                buildingHealth.setText(String.format(resources.getString(R.string.TownMorale), battle.townMorale, buildingLevel.getMaxMoraleAmount()));
                            }
                        }
                    }
                } else {
                    buildingInfo.setVisibility(View.GONE);
                }

                // When the id is non-zero, the section stays visible, but nothing here writes data
                // into it.
                if (battle.resourcePatchId == 0) {
                    resourcePatchInfo.setVisibility(View.GONE);
                }
            } else {
                // Both sections are hidden when the bundle holds no battle.
                buildingInfo.setVisibility(View.GONE);
                resourcePatchInfo.setVisibility(View.GONE);
            }
        } else {
            // Both sections are also hidden when no arguments were passed at all.
            buildingInfo.setVisibility(View.GONE);
            resourcePatchInfo.setVisibility(View.GONE);
        }

		return root;
	}
}
