/*
 * Groups the view holders for one row: the toggle group built by
 * ViewHolderGroup.createToggleGroup, followed by holders for town base, defense commander, energy
 * and augment count, all bound to the same row view.
 */
package unnamed;

import android.view.View;

import java.util.List;

public class ActionRowHolder extends ViewHolderGroup {
    public ActionRowHolder(View row) {
        super(row);
    }

    public ActionRowHolder(View row, boolean compactMode, int bobbleBgNumRes, int seriesNumRes) {
        super(row, compactMode, bobbleBgNumRes, seriesNumRes);
    }

    @Override
    public List createChildren(View row) {
        // The returned list is appended to, so the four holders below come after the toggle
        // entries, in this order.
        List list = ViewHolderGroup.createToggleGroup(row, false);
        list.add(new TownBaseViewHolder(row));
        list.add(new DefenseCommanderViewHolder(row));
        list.add(new EnergyViewHolder(row));
        list.add(new AugmentCountViewHolder(row));

        return list;
    }
}
