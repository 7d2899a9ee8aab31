package jp.talveren.warofnations.dialog.reports.scout;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.R;

/**
 * Adapt a list of string pairs, each representing a unit name/count to GridView.
 *
 */

public class ReportsScoutUnitsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Null until setList is called, and getCount then reports 0. The list passed in is kept as
     * given.
     */
    private List<Pair<String, Integer>> list; // List of pairs, first is the unit name and second its quantity

    public class ViewHolder {
        public TextView mNameTextView;  // unit name
        public TextView mQuantityTextView;   // unit quantity
    }

    public ReportsScoutUnitsAdapter(Context ctx) {
        context = ctx;
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        list = null;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
       // A position at or past the end returns null instead of throwing.
       return (list == null || position >= list.size()) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever setList replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //  First time view is created
        ViewHolder holder;
        // Each row view is inflated once. The holder kept in its tag avoids a findViewById lookup
        // on every reuse.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.review_reports_grid_item, parent, false);

            holder.mNameTextView = convertView.findViewById(R.id.nameTextView);
            holder.mQuantityTextView = convertView.findViewById(R.id.quantityTextView);

            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (ViewHolder)convertView.getTag();
        }

        // fill the holder's views with the item's data
        Pair<String, Integer> item = list.get(position);
        holder.mNameTextView.setText(item.first);
        // Converting to a String avoids setText(int), which would treat the count as a resource
        // id.
        String quantity = String.valueOf(item.second);
        holder.mQuantityTextView.setText(quantity);

        return convertView;
    }

    /**
     * Replaces the list and redraws the grid. Passing null empties it.
     */
    public void setList(List<Pair<String, Integer>> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
