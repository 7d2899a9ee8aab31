/*
 * Fills the location tab of a scout report from a PlayerBattle stored in the fragment arguments
 * under the PlayerBattle class's simple name. The building section gets its level, stealable
 * amount, name, image and either a health or a morale line from the component registry. The
 * resource section is only hidden or left as inflated. Both sections are hidden when the arguments
 * or the battle are missing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class ScoutDetailFragment  extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(LayoutIds.reports_scout_detail_location_tab, container, false);
        View buildingLayout = view.findViewById(ViewIds2.building_layout);
        View resourceLayout = view.findViewById(ViewIds2.resource_layout);
        
        Bundle extras = getArguments();
        if (extras != null) {
            PlayerBattle playerBattle = (PlayerBattle) extras.getSerializable(PlayerBattle.class.getSimpleName());
            if (playerBattle != null) {
                // A buildingId of 0 means there is no building section; it is hidden below.
                if (playerBattle.buildingId != 0) {
                    // A level of 0 or less is shown as "?" in the level text.
                    String buildingLevel = getString(StringIds.string_362
                            , playerBattle.buildingLevel > 0 ? playerBattle.buildingLevel : "?");
                    ((TextView)buildingLayout.findViewById(ViewIds2.building_level_textview)).setText(buildingLevel);
                    
                    // With no stealable amount, the text view keeps whatever the layout gives it.
                    if (playerBattle.stealableAmount > 0) {
                        ((TextView)buildingLayout.findViewById(ViewIds2.building_amount_textview))
                                .setText(getResources().getString(StringIds.string_579) + playerBattle.stealableAmount);
                    }
                    
                    // The level row is looked up with the raw buildingLevel even when it is 0 or
                    // less, and it may come back null; it only feeds the health line.
                    BuildingLevel buildingLevelDB = HCBaseApplication.currentComponentRegistry().getBuildingLevel(playerBattle.buildingId, playerBattle.buildingLevel);
                    Building building = HCBaseApplication.currentComponentRegistry().getBuilding(playerBattle.buildingId);
                    // If the registry has no such building, the name, image and health line keep
                    // their layout values.
                    if (building != null) {
                        ((TextView)buildingLayout.findViewById(ViewIds2.building_name_textview)).setText(building.name);
                        ((HCAsyncImageView)buildingLayout.findViewById(ViewIds2.building_asyncimageview))
                                .loadImage(ImagePaths.getBuildingStorePath(building.baseCacheKey));
                        TextView buildingHealthTV = buildingLayout.findViewById(ViewIds2.building_health_textview);
                        
                        CharSequence buildingHealth;
                        
                        if (null != buildingLevelDB) {
                            // A buildingTypeId of 12 swaps the health pair for the morale pair,
                            // townMorale over maxMoraleAmount. Every other type shows
                            // buildingCurrentHealth over the level's health.
                            if (playerBattle.buildingTypeId != 12) {
                                buildingHealth = getString(StringIds.string_312, playerBattle.buildingCurrentHealth,
                                        buildingLevelDB.health);
                            } else {
                                buildingHealth = getString(StringIds.string_409, playerBattle.townMorale,
                                        buildingLevelDB.maxMoraleAmount);
                            }
                        }
                        else {
                            // Without a level row both numbers become "?", while the choice of
                            // string stays the same.
                            if (playerBattle.buildingTypeId != 12) {
                                buildingHealth = getString(StringIds.string_312, "?", "?");
                            } else {
                                buildingHealth = getString(StringIds.string_409, "?", "?");
                            }
                        }
                        
                        buildingHealthTV.setText(buildingHealth);
                    }
                } else {
                    buildingLayout.setVisibility(View.GONE);
                }
                
                // Only a zero resourcePatchId hides the resource section; nothing else in it is
                // filled here.
                if (playerBattle.resourcePatchId == 0) {
                    resourceLayout.setVisibility(View.GONE);
                }
            } else {
                buildingLayout.setVisibility(View.GONE);
                resourceLayout.setVisibility(View.GONE);
            }
        } else {
            buildingLayout.setVisibility(View.GONE);
            resourceLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
