/*
 * Dialog that lists building levels. It reads a serialized PlayerBuilding from its arguments and
 * fetches the level list for the fixed building id 12013 from the component registry. Both go into
 * a BuildingLevelAdapter on the level list view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class SensorTowerDialog extends HCDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(LayoutIds.building_detail_sensor_tower_dialog, container, false);
        ListView listView = rootView.findViewById(ViewIds2.level_listview);
        // With no arguments, no building or no level list, the inflated layout is returned with
        // its list view left empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The building is stored under its class's simple name, so whoever shows the dialog
            // must use that same key.
            PlayerBuilding playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getSimpleName());
            if (playerBuilding == null) {
                return rootView;
            }
            List levels = HCBaseApplication.currentComponentRegistry().getBuildingLevels(12013);
            if (levels == null) {
                return rootView;
            }
            // The hosting activity is cast to MapViewActivity, so the dialog must be shown from
            // one. The adapter is attached first and then filled by setLevels.
            BuildingLevelAdapter buildingLevelAdapter = new BuildingLevelAdapter((MapViewActivity) getActivity(), playerBuilding);
            listView.setAdapter(buildingLevelAdapter);
            buildingLevelAdapter.setLevels(levels);
        }
        return rootView;
    }
}
