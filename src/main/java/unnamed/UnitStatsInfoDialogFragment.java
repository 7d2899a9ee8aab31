/*
 * Shows a dialog of one unit's stats. showForUnit stores the unit id in the argument bundle and
 * opens the dialog. onCreateView then inflates the layout and resolves the id to a unit through
 * the database. It dismisses the dialog when that fails, and otherwise fills the title, image,
 * description and stat labels from the unit.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class UnitStatsInfoDialogFragment extends HCDialogFragment
{

    /**
     * Set by loadUnitFromArguments and read only after it returns true; it stays null when the
     * lookup fails.
     */
    public Unit unit;

    public static void showForUnit(FragmentManager fragmentManager, int unitId) {
        Bundle args = new Bundle();
        // This key must match the one read in loadUnitFromArguments.
        args.putInt("UnitStatsInfoDialogFragment.unitId", unitId);
        HCDialogFragment.showDialogWithArgs(fragmentManager, new UnitStatsInfoDialogFragment(), args);
    }

    /**
     * Returns true only for a bundle holding a positive id that the database resolves. A missing
     * key reads as 0 and is rejected, like any id of 0 or less, without touching the database.
     */
    public final boolean loadUnitFromArguments(Bundle bundle) {
        if (bundle != null) {
            int unitId = bundle.getInt("UnitStatsInfoDialogFragment.unitId", 0);
            if (unitId <= 0) {
                return false;
            }
            this.unit = HCBaseApplication.getDatabase().getUnit(unitId);
            if (this.unit != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View rootView = layoutInflater
                .inflate(LayoutIds.unit_stats_info_dialog, viewGroup, false);
        // On failure, the inflated view is returned with no text set.
        if (!loadUnitFromArguments(getArguments())) {
            dismiss();
            return rootView;
        }
        // Each stat below is formatted into a string resource. Speed is rounded to the nearest
        // whole number, and fuel consumption is rounded and boxed as a Long.
        TextView textView = (TextView) rootView
                .findViewById(ViewIds2.title_textview);
        // Uppercasing uses the locale from LocaleManager, so the title's case follows the app's
        // language setting.
        textView.setText(this.unit.name.toUpperCase(LocaleManager.getCurrentLocale()));
        // Selecting the TextView lets a marquee ellipsize setting in the layout scroll a long
        // title.
        textView.setSelected(true);
        ((HCAsyncImageView) rootView
                .findViewById(ViewIds2.image_asyncimageview)).loadImage(ImagePaths
                .getUnitImagePathForUnit(this.unit));
        ((TextView) rootView
                .findViewById(ViewIds2.description_textview)).setText(this.unit.description);
        ((TextView) rootView
                .findViewById(ViewIds2.damage_textview)).setText(getString(StringIds.string_222, UnitTypes.getDamage(this.unit)));
        ((TextView) rootView
                .findViewById(ViewIds2.health_textview)).setText(getString(StringIds.string_311, UnitTypes.getHealth(this.unit)));
        ((TextView) rootView
                .findViewById(ViewIds2.range_textview)).setText(getString(StringIds.string_483, this.unit.attackRange));
        ((TextView) rootView
                .findViewById(ViewIds2.speed_textview)).setText(getString(StringIds.string_572, Math.round(UnitTypes.getBattleMoveSpeed(this.unit, null))));
        ((TextView) rootView
                .findViewById(ViewIds2.capacity_textview)).setText(getString(StringIds.string_166, (UnitTypes.getCapacity(this.unit))));
        ((TextView) rootView
                .findViewById(ViewIds2.fuel_consumed_textview)).setText(getString(StringIds.fuel_consumption_rate, (Long.valueOf(Math.round(UnitTypes.getFuelConsumption(this.unit))))));
        return rootView;
    }
}
