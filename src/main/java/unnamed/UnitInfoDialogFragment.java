/*
 * Builds a dialog showing one unit's stats and costs, and decides whether its train button opens a
 * training confirmation or just closes. onCreateView reads unitID and buildingID from the
 * arguments, looks the unit up in the game database, and fills the inflated layout through three
 * small setters that write text into views. The same arguments Bundle is later handed unchanged to
 * the confirmation dialog, so both fragments see the same ids.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.BuildingHelper;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;

public class UnitInfoDialogFragment extends HCDialogFragment {
    /**
     * Uses the string resource as a format pattern with the boxed int as its single argument, so
     * the resource needs one integer-compatible conversion.
     */
    public final void setFormattedIntText(View view, int textViewId, int textId, int value) {
        String valueString = String.format(this.getString(textId), Integer.valueOf(value));
        ((TextView)view.findViewById(textViewId)).setText(valueString);
    }

    public final void setFormattedText(View view, int textViewId, int textId, String value) {
        String formattedText = String.format(this.getString(textId), value);
        ((TextView)view.findViewById(textViewId)).setText(formattedText);
    }

    /**
     * Zero or negative costs return early and leave the view with whatever visibility and text the
     * layout gave it; a positive cost such as 250 makes the view visible and shows "250".
     */
    public final void setCostText(View view, int viewId, int value) {
        if(value <= 0) return;
        else {
            TextView costText = view.findViewById(viewId);
            costText.setVisibility(View.VISIBLE);
            costText.setText(String.valueOf(value));
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is ignored; this fragment's own inflated layout is
        // what gets returned.
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(LayoutIds.unit_info_dialog, container, false);

        final Bundle arguments = this.getArguments();
        // Without arguments, or further down when the id matches no unit, the layout is returned
        // unfilled and no listener is set on the train button.
        if (arguments == null) {
            return v;
        }
        else {
            // getInt yields 0 for a missing key, so absent ids fall through to a lookup of unit 0
            // and building 0.
            int unitId = arguments.getInt("unitID");
            int buildingId = arguments.getInt("buildingID");
            Unit unit = HCBaseApplication.getGameDatabase().getUnit(unitId);
            if (unit == null) {
                return v;
            }
            else {
                // Getting Title view.
                TextView titleTextView = v.findViewById(ViewIds2.title_textview);
                // Setting title view text.
                String title = unit.name.toUpperCase(LocaleManager.getCurrentLocale());
                titleTextView.setText(title);
                titleTextView.setSelected(true);
                // Getting image view.
                HCAsyncImageView imageAsyncImageView = v.findViewById(ViewIds2.image_asyncimageview);
                imageAsyncImageView.loadImage(ImagePaths.getUnitImagePathForUnit(unit));
                // Getting description.
                ((TextView)v.findViewById(ViewIds2.description_textview)).setText(unit.description);
                this.setFormattedIntText(v, ViewIds2.damage_textview, StringIds.string_222, UnitTypes.getDamage(unit));
                this.setFormattedIntText(v, ViewIds2.health_textview, StringIds.string_311, UnitTypes.getHealth(unit));
                this.setFormattedIntText(v, ViewIds2.range_textview, StringIds.string_483, unit.attackRange);
                // Train time comes in seconds and the formatter is given milliseconds: 12.5
                // seconds becomes Math.round(12500.0) = 12500 before formatting.
                this.setFormattedText(v, ViewIds2.train_time_textview, StringIds.string_629, HCBaseApplication.getTimeManager().getDurationFormatter().format(Math.round(UnitTypes.getTrainTimeSeconds(unit) * 1000.0d)));
                // Math.round here must return an int to fit the int parameter, so the move speed
                // is a float; 7.5f rounds to 8.
                this.setFormattedIntText(v, ViewIds2.speed_textview, StringIds.string_572, Math.round(UnitTypes.getBattleMoveSpeed(unit, null)));
                this.setFormattedIntText(v, ViewIds2.capacity_textview, StringIds.string_166, UnitTypes.getCapacity(unit));
                // Formatted directly rather than through setFormattedIntText because Math.round on
                // this value yields a long, which is boxed as Long.
                String fuel_consumed = String.format(this.getString(StringIds.string_66), Long.valueOf(Math.round(UnitTypes.getFuelConsumption(unit))));
                ((TextView)v.findViewById(ViewIds2.fuel_consumed_textview)).setText(fuel_consumed);

                UnitCostSnapshot unitCostSnapshot = new UnitCostSnapshot(unit);
                this.setCostText(v, ViewIds2.oil_cost, unitCostSnapshot.ironCost);
                this.setCostText(v, ViewIds2.iron_cost, unitCostSnapshot.woodCost);
                this.setCostText(v, ViewIds2.uranium_cost, unitCostSnapshot.speedCost);
                this.setCostText(v, ViewIds2.titanium_cost, unitCostSnapshot.goldCost);
                View trainButton = v.findViewById(ViewIds2.train_button);
                // Training is offered only when both the building requirement at the unit's
                // required rank and the tech requirement hold; failing either makes the same
                // button act as a close button.
                boolean hasRequiredBuilding = BuildingHelper.hasBuildingAtLevel(buildingId, unit.buildingRankRequired);
                boolean techAvailable = UnitTypes.isTechResearched(unit.requiredTechId);
                if (hasRequiredBuilding && techAvailable) {
                    trainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HCApplication.getSoundManager().playSound(GameSound.pickUpItem);
                            // getActivity is null once the fragment is detached; then no
                            // confirmation is shown, but the dismiss below still runs.
                            FragmentActivity mapViewActivity = (MapViewActivity) getActivity();
                            if(mapViewActivity != null) {
                                HCDialogFragment.showDialogWithArgs(mapViewActivity.getSupportFragmentManager(), new UnitTrainingConfirmDialogFragment(), arguments);
                            }
                            UnitInfoDialogFragment.this.dismiss();
                        }
                    });
                    return v;
                }
                else {
                    trainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UnitInfoDialogFragment.this.onCloseClicked();
                        }
                    });
                    return v;
                }
            }
        }
    }
}
