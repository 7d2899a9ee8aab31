/*
 * Shows the units stationed at one town in a horizontal list, with the mode taken from the
 * fragment arguments: the player's own reserves, allied armies headed to the town, or both summed
 * per unit id. onCreateView finds the town from hex coordinates in the arguments, builds the list
 * and either attaches a ReservesAdapter or replaces the list with a no-units message. The mode and
 * town id are kept in fields so refreshList can rebuild the same list later from the game model.
 */
package jp.talveren.warofnations.dialog.reserves;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.map.HexCoord;

/**
 * Reserve units list of a town
 * 
 */
public class ReservesFragment extends Fragment {

    /**
     * Values for the ARGUMENT_UNITS argument; any value other than YOUR_UNITS or ALLIES_UNITS,
     * TOTAL_UNITS included, selects the merged list in getUnitsByType.
     */
    public static final int YOUR_UNITS = 0, ALLIES_UNITS = 1, TOTAL_UNITS = 2;
    public static final String ARGUMENT_UNITS = "argument_units";

    /**
     * Set in onCreateView and reused by refreshList; both stay 0 when there are no arguments or no
     * town at the given coordinates.
     */
    private int unitsType, townId;
    /**
     * Created only when the first list is non-empty, so it stays null when the no-units text is
     * shown, and refreshList then does nothing.
     */
    private ReservesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reserves_fragment, container, false);
        Bundle args = getArguments();

        if (args != null) {
            unitsType = args.getInt(ARGUMENT_UNITS);
            int x = args.getInt("hexX");
            int y = args.getInt("hexY");
            HexCoord location = new HexCoord(x, y);
            // If no town exists at this hex, the inflated view is returned with no list set up.
            PlayerTown town = HCApplication.gameModel().findTown(location);
            if (town != null) {
                townId = town.mId;
                List<PlayerUnit> units = getUnitsByType(unitsType, townId);
                HorizontalListView listView = (HorizontalListView) view.findViewById(R.id.selectedReserves);
                if (units.size() > 0) {
                    adapter = new ReservesAdapter(getActivity(), townId, unitsType == YOUR_UNITS);
                    adapter.setReservesFragment(this);
                    adapter.setList(units);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    TextView textView = (TextView) view.findViewById(R.id.selectedReservesNoUnits);
                    // Allies mode has its own empty message; own and total modes share the
                    // no-troops one.
                    textView.setText(unitsType == ALLIES_UNITS ? R.string.noAlliesForSelectedTown : R.string.noTroopsInSelectedTown);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }

        return view;
    }

    /**
     * Refreshes the list with current unit data and notifies the adapter
     */
    public void refreshList() {
        List<PlayerUnit> units = getUnitsByType(unitsType, townId);
        if (adapter != null) {
            adapter.setList(units);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds each unit's amount to the map entry for its unit id and stores a new PlayerUnit holding
     * the sum, so the input objects are left unchanged. For example, own id 5 amount 3 followed by
     * allied id 5 amount 2 leaves one entry of id 5 amount 5. The same map is changed and
     * returned.
     */
    private HashMap<Integer, PlayerUnit> mergeUnits(HashMap<Integer, PlayerUnit> unitsMap, List<PlayerUnit> list) {
        int existingAmount;
        for (PlayerUnit unit : list) {
            existingAmount = unit.mAmount;
            if (unitsMap.containsKey(unit.mUnitId)) {
                existingAmount += unitsMap.get(unit.mUnitId).mAmount;
            }
            unitsMap.put(unit.mUnitId, new PlayerUnit(unit.mUnitId, existingAmount));
        }

        return unitsMap;
    }

    private List<PlayerUnit> filterPositiveUnits(List<PlayerUnit> units) {
        List<PlayerUnit> positiveUnits = new ArrayList<PlayerUnit>();
        for (PlayerUnit unit : units) {
            if (unit.mAmount > 0) {
                positiveUnits.add(unit);
            }
        }
        return positiveUnits;
    }

    /**
     * Takes units from every allied incoming army whose destination is this town, one PlayerUnit
     * per unit type with a positive amount. Entries are not merged, so two armies bringing the
     * same type give two entries. The list is empty when there is no incoming data.
     */
    private List<PlayerUnit> getAlliesUnits(int townId) {
        List<PlayerUnit> alliesUnits = new ArrayList<PlayerUnit>();
        int unitsAmount;
        Incoming incoming = HCApplication.gameModel().incoming;

        if (incoming != null && incoming.mAllies != null) {
            for (IncomingArmy army : incoming.mAllies) {
                if (army.mDestinationTown.mTownId == townId) {
                    for (int unitId : army.mUnitType) {
                        unitsAmount = army.mUnitAmount.get(unitId);
                        if (unitsAmount > 0) {
                            alliesUnits.add(new PlayerUnit(unitId, unitsAmount));
                        }
                    }
                }
            }
        }
        return alliesUnits;
    }

    /**
     * The result follows HashMap iteration order, not unit id order or input order.
     */
    @SuppressLint("UseSparseArrays")
    private List<PlayerUnit> getTotalUnits(int townId) {
        HashMap<Integer, PlayerUnit> unitsMap = new HashMap<Integer, PlayerUnit>();
        List<PlayerUnit> ownUnits = getOwnUnits(townId), alliesUnits = getAlliesUnits(townId);

        unitsMap = mergeUnits(unitsMap, ownUnits);
        unitsMap = mergeUnits(unitsMap, alliesUnits);

        return new ArrayList<PlayerUnit>(unitsMap.values());
    }

    /**
     * Drops units with zero or negative amounts, and gives an empty list when the town has no
     * reserves record or unit list.
     */
    private List<PlayerUnit> getOwnUnits(int townId) {
        List<PlayerUnit> list;
        PlayerTownReserves reserves = HCApplication.gameModel().getPlayerTownReservesByTownId(townId);
        if (reserves != null && reserves.mUnits != null) {
            list = filterPositiveUnits(reserves.mUnits);
        } else {
            list = new ArrayList<PlayerUnit>();
        }
        return list;
    }

    /**
     * Every branch returns a non-null list, which onCreateView relies on when it checks the size.
     */
    private List<PlayerUnit> getUnitsByType(int type, int townId) {
        List<PlayerUnit> list;
        switch (type) {
            case YOUR_UNITS:
                list = getOwnUnits(townId);
                break;
            case ALLIES_UNITS:
                list = getAlliesUnits(townId);
                break;
            default:
                list = getTotalUnits(townId);
        }

        return list;
    }
}
