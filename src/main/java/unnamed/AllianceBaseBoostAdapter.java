/*
 * Backs a list with its own copy of a buff list and draws each buff as a plain TextView. setItems
 * and setPhaseActive both call notifyDataSetChanged, so the list redraws with the new rows or the
 * new colour. The colour comes from phaseActive at the time each row is drawn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the alliance base's phase bonus buffs (BuffEffects), one line each; while the base has no
 * current phase the bonuses are shown greyed.
 */
public class AllianceBaseBoostAdapter extends BaseAdapter {
    public final Context context;
    public final List<BuffEffect> items = new ArrayList<>();
    public boolean phaseActive;

    public AllianceBaseBoostAdapter(Context context, boolean phaseActive) {
        this.context = context;
        this.phaseActive = phaseActive;
    }

    /**
     * null empties the list; the elements are copied into items, so later changes to the caller's
     * list don't show until setItems is called again.
     */
    public void setItems(List list) {
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setPhaseActive(boolean phaseActive) {
        this.phaseActive = phaseActive;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public BuffEffect getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView textView = view instanceof TextView ? (TextView) view : new TextView(this.context);
        textView.setText(BuffUtils.formatBuffValue(getItem(position)));
        // Green while a phase is active, white otherwise.
        textView.setTextColor(ContextCompat.getColor(this.context,
                this.phaseActive ? ColorIds2.green_secondary : ColorIds2.white_secondary));
        return textView;
    }
}
