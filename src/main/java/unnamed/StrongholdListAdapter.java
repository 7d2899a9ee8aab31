/*
 * Backs a list of strongholds on the map: setStrongholds swaps the list and notifies observers,
 * getView fills a recycled cell with the guild name and the friendly hex coordinate, and the
 * cell's button focuses the map on that hex and dismisses all dialogs.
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
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.Stronghold;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class StrongholdListAdapter extends BaseAdapter {

    /**
     * Read once when the class loads, from the current application context; shown for strongholds
     * without a guild name.
     */
    public static final String UNKNOWN_LABEL = HCBaseApplication.currentContext().getString(StringIds.string_505);
    /**
     * May be null, in which case the count is 0.
     */
    public List strongholds;
    public final MapViewActivity activity;
    public final LayoutInflater inflater;

    public StrongholdListAdapter(final MapViewActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setStrongholds(final List strongholds) {
        this.strongholds = strongholds;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (strongholds != null) {
            return strongholds.size();
        }
        return 0;
    }

    @Override
    public Object getItem(final int position) {
        // Positions at or past the end give null rather than throwing.
        if (strongholds != null && strongholds.size() > position) {
            return strongholds.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        final View view;
        // A new cell caches its views in a ViewHolder tag; a recycled cell reuses that holder
        // instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(LayoutIds.holdout_locations_cell, parent, false);
            holder.nameText = view.findViewById(ViewIds2.name_textview);
            holder.locationText = view.findViewById(ViewIds2.location_textview);
            holder.goButton = view.findViewById(ViewIds2.go_to_location_button);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Unlike getItem this indexes directly, relying on the list asking only for positions
        // below getCount.
        final Stronghold stronghold = (Stronghold) strongholds.get(position);
        holder.nameText.setText(stronghold.guildName == null ? UNKNOWN_LABEL : stronghold.guildName);
        // The stored hex is converted for display, while the raw one is used for focusing the map.
        final HexCoord hexCoord = HexUtil.friendlyHexFromHex(stronghold.hexCoord);
        holder.locationText.setText(hexCoord.toString());
        // A new listener is set on each bind so a recycled button targets this row's stronghold.
        holder.goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                activity.focusHex(stronghold.hexCoord);
                HCDialogFragment.dismissAll();
            }
        });

        return view;
    }

    public class ViewHolder {

        public View goButton;
        public TextView locationText;
        public TextView nameText;
    }
}
