/*
 * Keeps its own list of units and a map from unit id to amount, and redraws the grid on each
 * setUnits. getView reuses a recycled cell when one is given and refills the image, name, count
 * and loss-count visibility every time, so a reused cell shows nothing from its previous unit.
 */
package unnamed;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * The units of an army in a grid: each cell shows the unit's image, name and how many the army
 * holds.
 */
public class UnitInfoAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List<Unit> units = new ArrayList<>();
    /**
     * The map is keyed by unit id, not by position; a unit missing from it reads as 0, the
     * SparseIntArray default.
     */
    public SparseIntArray amounts = new SparseIntArray(0);

    public UnitInfoAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setUnits(List<Unit> units, SparseIntArray amounts) {
        this.units.clear();
        // The units are copied into the held list, so later changes to the caller's list do not
        // reach the adapter; units must not be null.
        this.units.addAll(units);
        // A null map is replaced by an empty one, so every cell then shows a count of 0.
        this.amounts = amounts != null ? amounts : new SparseIntArray(0);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.units.size();
    }

    @Override
    public Object getItem(int position) {
        return this.units.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The unit's id doubles as the row id, so two entries for the same unit would share one
        // id.
        return this.units.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : this.inflater.inflate(R.layout.reports_list_item_details_unit_entry, parent, false);
        Unit unit = this.units.get(position);
        ((HCAsyncImageView) view.findViewById(R.id.avatar)).loadImage(ImagePaths.getUnitImagePath(unit.baseCacheKey));
        ((TextView) view.findViewById(R.id.textView_name)).setText(unit.name);
        ((TextView) view.findViewById(R.id.unit_count)).setText(NumberUtils.formatCompact(this.amounts.get(unit.id)));
        // The loss count is hidden on every bind, which also covers a recycled cell.
        view.findViewById(R.id.unit_lost_count).setVisibility(View.GONE);
        return view;
    }
}
