/*
 * Lists the player's towns so one can be picked as the defending base for an invasion. Each row
 * shows the translated town name and the town's total reserve value, computed from the game
 * model's reserves and the local unit definitions. Tapping a row stores the town id in preferences
 * and broadcasts an onInvasionSelectedTownChanged event. The onSelected callback runs on the first
 * tap only.
 */
package jp.talveren.warofnations.dialog.invasions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.data.json.helper.UnitHelper;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.util.NumberUtil;

import unnamed.DefendingBaseViewHolder;

public class InvasionsSelectDefendingBaseAdapter extends BaseAdapter {
    private final Context          context;
    private final LayoutInflater   inflater;
    private final String           reservesFormat;
    /**
     * Callback run on the first selection and then cleared.
     */
    Runnable        onSelected;
    private List<PlayerTown> towns;

    InvasionsSelectDefendingBaseAdapter(Context context, Runnable onSelected) {
        this.context = context;
        this.onSelected = onSelected;
        this.inflater  = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Format string that takes the formatted reserve total as its argument.
        this.reservesFormat = this.context.getResources().getString(R.string.town_reserve_total);
    }

    @Override
    public int getCount() {
        return this.towns == null ? 0 : this.towns.size();
    }

    @Override
    public Object getItem(int index) {
        // Assumes setList has supplied a non-null list and that index is in range.
        return this.towns.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        DefendingBaseViewHolder holder;
        if (view == null) {
            holder            = new DefendingBaseViewHolder();
            view              = this.inflater.inflate(R.layout.base_stationed_units_select_base, parent, false);
            holder.townName = view.findViewById(R.id.town);
            holder.reservesText = view.findViewById(R.id.total);
            view.setTag(holder);
        } else {
            holder = (DefendingBaseViewHolder) view.getTag();
        }
        final PlayerTown town = this.towns.get(index);
        holder.townName.setText(PlayerTownHelper.translateTownName(town.displayName));

        // Towns without a reserves record get empty total text, which also clears text left on a
        // recycled row.
        PlayerTownReserves reserves = HCApplication.gameModel().findTownReserves(town.townId);
        if (reserves != null) {
            int total = 0;
            // Units with no local definition are skipped. For example, 10 units with a per-unit
            // value of 5 plus 3 unknown units add 50.
            for (PlayerUnit pu : (List<PlayerUnit>) reserves.units) {
                LocalUnit localUnit = HCApplication.database().getLocalUnit(pu.unitId);
                if (localUnit != null) {
                    total += getUnitValue(localUnit, pu.amount);
                }
            }
            String formatedText = NumberUtil.getFormatedText(total);
            holder.reservesText.setText(String.format(reservesFormat, formatedText));
        } else {
            holder.reservesText.setText("");
        }
        // The listener is rebound each time so a recycled row selects the town it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HCApplication.preferences().updateInvasionSelectedPlayerTownId(town.townId);
                EventManager.getInstance().sendEvent("onInvasionSelectedTownChanged");
                if (onSelected != null) {
                    onSelected.run();
                    // Cleared after the first call, so later taps still update the preference and
                    // send the event but no longer run the callback.
                    onSelected = null;
                }
            }
        });
        return view;
    }


    public void setList(List<PlayerTown> list) {
        this.towns = list;
        notifyDataSetChanged();
    }

    /**
     * The value of count units of one type is count times the per-unit value from UnitHelper.
     */
    private int getUnitValue(LocalUnit unit, int count) {
        return count * UnitHelper.getSingleValue(unit);
    }
}
