/*
 * List adapter for a set of map locations, each row showing a guild name, hex coordinate and tier,
 * with a button that jumps the map to that hex. Rows are recycled through a view holder kept in
 * the view's tag. setItems replaces the list and redraws. The go button focuses the hex on the
 * activity and closes every open dialog.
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
import jp.talveren.warofnations.data.json.TOSNode;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

public class TosLocationsAdapter extends BaseAdapter {
    public final MapViewActivity activity;
    public final LayoutInflater inflater;
    public List items;
    /**
     * Read once when the class loads, so it needs the application context to exist by then and
     * does not follow later locale changes.
     */
    public static final String unknownLabel = HCBaseApplication.currentContext().getString(StringIds.string_505);

    public TosLocationsAdapter(MapViewActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. This also keeps getView from being called on a null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null.
        if (items != null && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LocationViewHolder holder;

        // Views are inflated only when there is no recycled row. A recycled row reuses the holder
        // stored in its tag.
        if (rowView == null) {
            holder = new LocationViewHolder();
            rowView = inflater.inflate(LayoutIds.tos_locations_cell, parent, false);
            holder.nameTextView = rowView.findViewById(ViewIds2.name_textview);
            holder.locationTextView = rowView.findViewById(ViewIds2.location_textview);
            holder.tierTextView = rowView.findViewById(ViewIds2.tier_textview);
            holder.goButton = rowView.findViewById(ViewIds2.go_to_location_button);
            rowView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }

        final TOSNode node = (TOSNode) items.get(position);

        // Locations without a guild name show the fixed unknown label.
        holder.nameTextView.setText(node.guildName == null ? unknownLabel : node.guildName);

        HexCoord coord = node.hexCoord;
        holder.locationTextView.setText(coord.toString());
        holder.tierTextView.setText(node.eventEntityTier + "");
        // The listener is set again on every bind, so a recycled row always targets its current
        // node.
        holder.goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick4);

                activity.focusHex(node.hexCoord);
                // Focuses the map before closing every dialog, including the one holding this
                // list.
                HCDialogFragment.dismissAll();
            }
        });

        int dataStoreLevel = HCApplication.getDataStore().player.level;

        return rowView;
    }

    public class LocationViewHolder {
        public View goButton;
        public TextView locationTextView;
        public TextView tierTextView;
        public TextView nameTextView;
    }
}
