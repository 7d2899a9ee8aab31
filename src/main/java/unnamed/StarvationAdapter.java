/*
 * Backs an adapter-driven list with units: getCount and getItem index that list. getView reuses
 * the recycled row when one is given and finds the unit's loss in unitsLost by id. It fills the
 * held and lost counts, then looks the unit up in the local database for its image and name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The units of a starvation report, one cell each: icon, name, the amount held and the amount lost
 * to starvation (the unitsLost entry of the same unit id, 0 when there is none).
 */
public class StarvationAdapter extends BaseAdapter {
    public final List unitsLost;
    public final List units;
    public final Context context;
    public final LayoutInflater inflater;

    public StarvationAdapter(List unitsLost, List units, Context context) {
        this.unitsLost = unitsLost;
        this.units = units;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null units list shows an empty list instead of failing.
        return units != null ? units.size() : 0;
    }

    @Override
    public PlayerUnit getItem(int position) {
        return (PlayerUnit) units.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order, not the unit.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets its counts rewritten, but its image and name stay from its last unit
        // when the database lookup below finds nothing.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.reports_list_item_details_unit_entry, parent, false);
        PlayerUnit unit = getItem(position);
        // Scans all of unitsLost for each row, and the last match wins. Example: entries for unit
        // 7 with 3 and then 5 show a loss of 5.
        int lost = 0;
        if (unitsLost != null) {
            for (PlayerUnit lostUnit : (List<PlayerUnit>) unitsLost) {
                if (lostUnit.unitId == unit.unitId) {
                    lost = lostUnit.amount;
                }
            }
        }
        ((TextView) view.findViewById(R.id.unit_count)).setText(String.format(context.getString(R.string.units_dialog_quant), unit.amount));
        ((TextView) view.findViewById(R.id.unit_lost_count)).setText(String.format(context.getString(R.string.units_dialog_loss_quant), lost));
        LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.unitId);
        // With no local unit, the image and name are left as they were.
        if (localUnit != null) {
            ((HCAsyncImageView) view.findViewById(R.id.avatar)).loadImage(localUnit.getAssetPath());
            ((TextView) view.findViewById(R.id.textView_name)).setText(localUnit.getName());
        }
        return view;
    }
}
