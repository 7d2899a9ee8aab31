/*
 * List adapter that shows deployed units as rows of unit name and amount. setItems replaces the
 * backing list of PlayerUnit objects and asks the list to redraw. getView resolves each unit's
 * name from the application database by unitId and reuses row views through a ViewHolder kept in
 * the view tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.PlayerUnit;

public class DeployedUnitAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    /**
     * Raw list expected to hold PlayerUnit entries; null counts as an empty list.
     */
    public List items;

    public DeployedUnitAdapter(Activity activity) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List units) {
        this.items = units;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (items != null && items.size() > position) {
            // Item ids are the unit type id, so two entries for the same unit share an id.
            return ((PlayerUnit) items.get(position)).unitId;
        }
        return 0; // returns 0 if we don't have anything
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated, and its text views cached in a ViewHolder, only when no recycled
        // view is offered.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(LayoutIds.army_info_deployed_cell, parent, false);
            holder.nameView = convertView.findViewById(ViewIds2.name_textview);
            holder.quantityView = convertView.findViewById(ViewIds2.quantity_textview);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlayerUnit item = (PlayerUnit) getItem(position);
        if (item != null) {
            Unit unitRow = HCBaseApplication.getDatabase().getUnit(item.unitId);
            // Both texts are set only when the unit row is found in the database.
            if (unitRow != null) {
                holder.nameView.setText(unitRow.name);
                holder.quantityView.setText(String.valueOf(item.amount));
            }
        }

        return convertView;
    }

    public class ViewHolder {

        public TextView quantityView;

        public TextView nameView;
    }
}
