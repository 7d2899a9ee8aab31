package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerTown;

/**
 * The missile factory's missile units tab: the trainable missiles, one cell a missile
 * (MissileTrainingAdapter), for the town that comes in the arguments under PlayerTown's simple name.
 * The adapter finds the town's launcher itself, so the tab opens before one stands.
 */
public class MissileUnitsTab extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView missileList = new RecyclerView(inflater.getContext());
        missileList.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        MissileTrainingAdapter adapter = new MissileTrainingAdapter(getActivity(), (PlayerTown) getArguments().getSerializable(PlayerTown.class.getSimpleName()));
        List<Unit> missiles = new ArrayList<>();
        for (Unit unit : HCBaseApplication.currentComponentRegistry().getTrainableUnits()) {
            if (UnitTypes.isMissile(unit)) {
                missiles.add(unit);
            }
        }
        Collections.sort(missiles, UnitTypes.ORDER);
        adapter.setItems(missiles);
        missileList.setAdapter(adapter);
        return missileList;
    }
}
