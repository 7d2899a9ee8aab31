/*
 * Feeds a grid with a replaceable list of player units, showing each unit's name from the local
 * database and its amount. Rows are inflated once and reused through a UnitViewHolder kept in the
 * view's tag. A null list counts as empty, and positions past the end give a null item and id 0.
 * setList swaps the list and tells the grid to redraw.
 */
package jp.talveren.warofnations.dialog.army.deployed;

import android.app.Activity;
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

import unnamed.UnitViewHolder;

public class ArmyDeployedAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final Activity mActivity;
    private List<PlayerUnit> mUnits;

    public ArmyDeployedAdapter(Activity activity) {
        super();
        mActivity = activity;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Before setList is called, or after it is given null, the grid has no rows.
        return mUnits == null ? 0 : mUnits.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions at or beyond the size yield null rather than throwing, and getView then skips
        // filling the row.
        return mUnits != null && mUnits.size() > i ? mUnits.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the unit's mUnitId, the same key getView uses for the database lookup.
        return mUnits != null && mUnits.size() > i ? mUnits.get(i).mUnitId : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UnitViewHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only for fresh rows.
        if (view == null) {
            holder = new UnitViewHolder();
            view = mInflater.inflate(R.layout.army_info_grid, viewGroup, false);
            // name
            holder.nameView = (TextView) view.findViewById(R.id.name);
            // amount
            holder.amountView = (TextView) view.findViewById(R.id.amount);
            view.setTag(holder);
        } else {
            holder = (UnitViewHolder) view.getTag();
        }

        PlayerUnit unit = (PlayerUnit) getItem(i);
        if (unit != null) {
            final LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.mUnitId);
            // Both texts are set only when the database knows the unit.
            if (localUnit != null) {
                holder.nameView.setText(localUnit.getName());
                holder.amountView.setText(String.valueOf(unit.mAmount));
            }
        }

        return view;
    }

    public void setList(List<PlayerUnit> units) {
        this.mUnits = units;
        // The list is kept by reference, and notifyDataSetChanged makes the grid query the count
        // and views again.
        notifyDataSetChanged();
    }
}
