/*
 * Builds the dialog for choosing a defending base during an invasion. onCreateView looks up the
 * town whose id is stored in preferences. For that town it shows a reserves line with the summed
 * value of its reserve units, and it hides the line when no town is found. The other towns from
 * the game model fill the list through InvasionsSelectDefendingBaseAdapter, which is given a
 * Runnable that calls back into this fragment to close. getReservesValue and getTotalUnitValue
 * compute the shown number.
 */
package jp.talveren.warofnations.dialog.invasions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.data.json.helper.UnitHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.util.NumberUtil;

public class InvasionsSelectDefendingBaseDialogFragment extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater theInflater, ViewGroup theContainer, Bundle theSavedInstanceState) {
        super.onCreateView(theInflater, theContainer, theSavedInstanceState);
        View rootView = theInflater.inflate(R.layout.dialog_invasions_select_defending_base, theContainer, false);

        TextView combinedReservesText;
        TextView combinedReservesHeader;
        ListView listView;
        View combinedReservesView;

        combinedReservesView = rootView.findViewById(R.id.dialog_invasions_defender_attacking_town_reserves);
        combinedReservesText = combinedReservesView.findViewById(R.id.invasions_reserves_text);
        combinedReservesHeader = rootView.findViewById(R.id.dialog_invasions_defending_town_header_text);
        listView = rootView.findViewById(R.id.invasions_defender_select_focus_town_list);

        int townId = HCApplication.preferences().getInvasionSelectedPlayerTownId();
        PlayerTown town = HCApplication.gameModel().findTown(townId);

        if (town == null) {
            combinedReservesView.setVisibility(View.GONE);
            combinedReservesHeader.setVisibility(View.GONE);

        } else {
            combinedReservesView.setVisibility(View.VISIBLE);
            combinedReservesHeader.setVisibility(View.VISIBLE);
            combinedReservesText.setText(getString(R.string.msg_invasion_reserves, PlayerTownHelper.translateTownName(town.displayName),
                                             NumberUtil.getFormatedText(getReservesValue(town))));
        }

        // exclude the currently selected town from the list
        List<PlayerTown> townList = new ArrayList<>(HCApplication.gameModel().getTownsCopy());
        // remove compares each entry with the town found above using equals; when that town is
        // null, the call only removes a null entry, so otherwise the list stays complete.
        townList.remove(town);

        // The adapter receives a Runnable that calls onCloseClicked on this fragment; setList runs
        // after setAdapter, so the ListView is already bound when the rows arrive.
        InvasionsSelectDefendingBaseAdapter adapter = new InvasionsSelectDefendingBaseAdapter(getActivity(),
                new InvasionsSelectDefendingBaseDialogFragment$1(this));
        listView.setAdapter(adapter);
        adapter.setList(townList);
        return rootView;
    }

    /**
     * Sums the value of every reserve unit of the town. Each PlayerUnit is matched to its
     * LocalUnit by unitId, and units with no local record are skipped; with no reserves entry the
     * result is 0. Example: 10 units of single value 5 plus 3 units of value 20 give 50 + 60 =
     * 110.
     */
    private int getReservesValue(PlayerTown town) {
        int RiskRound = 0;
        PlayerTownReserves arReserve = HCApplication.gameModel().findTownReserves(town.townId);

        if (arReserve != null) {
            for (PlayerUnit unit : (List<PlayerUnit>) arReserve.units) {
                LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.unitId);

                if (localUnit == null) {
                    continue;
                }
                RiskRound += getTotalUnitValue(localUnit, unit.amount);
            }
        }
        return RiskRound;
    }

    /**
     * Value of one stack: the unit's single value from UnitHelper times the count, e.g. value 5
     * and amount 10 give 50.
     */
    private int getTotalUnitValue(LocalUnit theUnit, int theUnitAmount) {
        return (UnitHelper.getSingleValue(theUnit) * theUnitAmount);
    }
}
