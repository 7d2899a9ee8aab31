/*
 * Shows the scouted units tab as a grid of unit name and count pairs. It takes the defender's
 * scoutUnits from the PlayerBattle in the arguments. Each unit id is resolved to a name through
 * the database, and the pairs go to a ReportsScoutUnitsAdapter. If no pair is built, the grid is
 * hidden and a no-units message is shown instead.
 */
package jp.talveren.warofnations.dialog.reports.scout;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.LocalUnit;

/**
 * The fragment that lists the scouted units.
 *
 */
public class ReportsScoutUnitsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.reports_scout_units_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            PlayerBattle battle = (PlayerBattle) bundle.getSerializable(PlayerBattle.class.getSimpleName());
            GridView unitGridView = root.findViewById(R.id.scoutPlayerUnits);
            View noUnitsTextView =  root.findViewById(R.id.noUnitsTextView);

            // The adapter is attached before the list exists; with a null list it reports a count
            // of 0, so the grid starts empty.
            ReportsScoutUnitsAdapter unitsAdapter = new ReportsScoutUnitsAdapter(getActivity());
            unitGridView.setAdapter(unitsAdapter);

            List<Pair<String, Integer>> unitsList = new ArrayList<>();

            //retrieve scouted units
            if (battle.defender.scoutUnits != null) {
                for (PlayerUnit scoutUnit : (List<PlayerUnit>) battle.defender.scoutUnits) {

                    // The scouted entry's unitId is looked up in the database to get a display
                    // name; its amount becomes the count.
                    LocalUnit unit = HCApplication.database().getLocalUnit(scoutUnit.unitId);
                    // Units missing from the database are dropped, so the list can be empty even
                    // when scoutUnits is not.
                    if (unit != null) {
                        Pair<String, Integer> unitPair = new Pair<>(unit.getName(), scoutUnit.amount);
                        unitsList.add(unitPair);
                    }
                }
            }

            // For example, two scouted units with one unknown id gives a one-item list, and the
            // grid shows that single unit.
            if (unitsList.isEmpty()) {
                unitGridView.setVisibility(View.GONE);
                noUnitsTextView.setVisibility(View.VISIBLE);
            } else {
                // setList calls notifyDataSetChanged, so the grid redraws with the new items.
                unitsAdapter.setList(unitsList);
            }
        }

		return root;
	}
}
