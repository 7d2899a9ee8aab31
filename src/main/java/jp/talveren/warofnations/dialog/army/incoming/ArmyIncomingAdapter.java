/*
 * Feeds a grid with one cell per unit type of an incoming army, each cell showing the unit's name
 * and how many of it are present. The unit list and an id-to-amount table arrive together through
 * setList, which replaces both and asks the grid to redraw; until then the adapter reports no
 * items. Cell views are recycled through a holder kept in each view's tag, so child lookups happen
 * only when a cell view is first inflated.
 */
package jp.talveren.warofnations.dialog.army.incoming;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.data.databaserow.Unit;

public class ArmyIncomingAdapter
  extends BaseAdapter
{
	/**
	 * Shared by every cell whose amount is zero or missing, so the red dash markup is parsed only
	 * once.
	 */
	private static final Spanned dashPlaceholder = Html.fromHtml("<font color=\"red\">---</font>");
	private final LayoutInflater inflater;
	private SparseIntArray amountsByUnitId;
	private List<Unit> units;

	public ArmyIncomingAdapter(Activity activity)
	{
		inflater = ((LayoutInflater) activity.getSystemService("layout_inflater"));
	}

	public int getCount()
	{
		return units == null ? 0 : units.size();
	}

	public Object getItem(int position)
	{
		// Out-of-range positions give null here and 0 from getItemId instead of throwing.
		if ((units != null) && (units.size() > position)) {
			return units.get(position);
		}
		return null;
	}

	public long getItemId(int position)
	{
		if ((this.units != null) && (this.units.size() > position)) {
			return ((Unit) this.units.get(position)).mId;
		}
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = this.inflater.inflate(2130903049, parent, false);
			holder.nameText = ((TextView) convertView.findViewById(2131296274));
			holder.amountText = ((TextView) convertView.findViewById(2131296298));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Unit unit = (Unit) getItem(position);
		if (unit != null)
		{
			holder.nameText.setText(unit.mName);
			// SparseIntArray.get returns 0 for an id with no entry, so a missing unit and a zero
			// amount both show the dash; an amount of 12 shows "12".
			int amount = this.amountsByUnitId.get(unit.mId);
			holder.amountText.setText(amount > 0 ? String.valueOf(amount) : dashPlaceholder);
		}
		return convertView;
	}

	/**
	 * Both arguments are kept as given. They must describe the same army, because getView looks up
	 * each unit's mId in amounts.
	 */
	public void setList(List<Unit> units, SparseIntArray amounts)
	{
		this.units = units;
		this.amountsByUnitId = amounts;
		notifyDataSetChanged();
	}

	private static class ViewHolder
	{
		TextView amountText;
		TextView nameText;
	}
}
