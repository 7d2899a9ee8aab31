/*
 * Shows a list of building levels next to the player's own building, using
 * BuildingDetailSensorTowerAdapter to colour each level. The levels come from the database for the
 * fixed id 12013, not from the passed building. The PlayerBuilding from the arguments decides
 * which rows are drawn as locked or destroyed.
 */
package jp.talveren.warofnations.dialog.building.detail.sensorTower;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalBuildingLevel;

public class BuildingDetailSensorTowerDialogFragment extends HCDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.building_detail_sensor_tower, container, false);

        ListView list = (ListView) view.findViewById(R.id.listview);
        Bundle bundle = getArguments();

        // If the arguments, the building or the level list are missing, the list view gets no
        // adapter and shows nothing.
        if (null != bundle) {
            PlayerBuilding playerBuilding = (PlayerBuilding) bundle.getSerializable(PlayerBuilding.class.getSimpleName());

            if (null != playerBuilding) {
                List<LocalBuildingLevel> levels = HCApplication.database().getLocalBuildingLevels(12013);

                if (null != levels) {
                    // The activity is cast to MapViewActivity, so this dialog must be hosted by
                    // that activity. The adapter is attached before setList fills it, and reports
                    // zero rows until then.
                    BuildingDetailSensorTowerAdapter adapter = new BuildingDetailSensorTowerAdapter((MapViewActivity) getActivity(),
                            playerBuilding);
                    list.setAdapter(adapter);
                    adapter.setList(levels);
                }
            }
        }

        return view;
    }


}
