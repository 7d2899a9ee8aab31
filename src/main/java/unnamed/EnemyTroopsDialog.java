/*
 * Finds the tile's distance from the world origin, looks up the NPC units for that distance in the
 * database, and turns each into a name and amount pair. The pairs fill a grid adapter; when there
 * are none, the grid is hidden and a no-units message is shown instead.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.scout.ReportsScoutUnitsAdapter;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

/**
 * The NPC troops that guard the empty tile at the hexX and hexY arguments: the npc_hex_unit rows
 * of the tile's distance from the world origin, listed by unit name and amount.
 */
public class EnemyTroopsDialog extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.reports_scout_units_fragment, container, false);
        Bundle args = getArguments();
        // Without arguments the tile falls back to hex 0,0.
        HexCoord hex = new HexCoord(args != null ? args.getInt("hexX") : 0, args != null ? args.getInt("hexY") : 0);
        HexCoord origin = new HexCoord(HCApplication.getDataStore().getOriginX(), HCApplication.getDataStore().getOriginY());
        // The cast drops any fraction of the distance, so a distance of 3.7 looks up the rows for
        // 3.
        int distance = (int) HexUtil.linearDistanceFrom(hex, origin);

        List<Pair<String, Integer>> units = new ArrayList<>();
        for (Pair<Unit, Integer> npcUnit : HCApplication.database().getNpcUnits(distance)) {
            // Only the unit's name is kept beside its amount, the pair form the adapter's list
            // takes.
            units.add(new Pair<>(npcUnit.first.name, npcUnit.second));
        }

        GridView unitGridView = root.findViewById(R.id.scoutPlayerUnits);
        ReportsScoutUnitsAdapter unitsAdapter = new ReportsScoutUnitsAdapter(getActivity());
        unitGridView.setAdapter(unitsAdapter);
        // With no units, setList is never called and the grid gives way to the empty-state text.
        if (units.isEmpty()) {
            unitGridView.setVisibility(View.GONE);
            root.findViewById(R.id.noUnitsTextView).setVisibility(View.VISIBLE);
        } else {
            unitsAdapter.setList(units);
        }
        return root;
    }
}
