/*
 * List row for one PvP army, showing its air, vehicle and mech shares plus attack and health
 * values that a stat updater keeps current. The constructor links a PvpArmyStatUpdater to a
 * PvpArmyStatViewUpdater that writes into the health text, the progress bar and the attack view.
 * The updater is started and stopped as the attack view is attached to and detached from a window.
 * bindArmy clears the shares, refills them from the army's troop composition and hands the army to
 * the updater.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.uilib.AnimatingProgressBar;
import jp.talveren.warofnations.data.json.UnitTypeComposition;
import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.util.PvpArmyStatUpdater;
import jp.talveren.warofnations.util.PvpArmyStatViewUpdater;

public class PvpArmyViewHolder extends BaseViewHolder {
    public final PvpArmyStatUpdater statUpdater;
    public final PvpArmyStatViewUpdater statViewUpdater;

    public final TextView airPercentageView;
    public final TextView mechPercentageView;
    public final TextView vehiclePercentageView;
    public final TextView attackView;

    public PvpArmyViewHolder(View view) {
        super(view);

        airPercentageView = view.findViewById(ViewIds2.army_percentage_air);
        mechPercentageView = view.findViewById(ViewIds2.army_percentage_mech);
        vehiclePercentageView = view.findViewById(ViewIds2.army_percentage_vehicle);
        attackView = view.findViewById(ViewIds2.army_attack);

        statUpdater = new PvpArmyStatUpdater();
        statViewUpdater = new PvpArmyStatViewUpdater((TextView) view.findViewById(ViewIds2.health_textview), (AnimatingProgressBar) view.findViewById(ViewIds2.health_progressbar));
        statUpdater.addCallback(statViewUpdater);

        // Start and stop follow the attach state of the attack view, so a row leaving the window
        // stops its updater and a reattached row starts it again.
        attackView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                statUpdater.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                statUpdater.stop();
            }
        });

        statViewUpdater.setValueView(attackView, getResources().getString(StringIds.atk_label));

    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener listener) {
        bindArmy((PlayerArmyModel) model, listener);
    }

    public void bindArmy(PlayerArmyModel army, View.OnClickListener listener) {
        // A null army leaves the row showing whatever it last bound.
        if (army == null) {
            return;
        }

        // Cleared first because a recycled row still holds the previous army's text, and an army
        // may lack some unit types.
        ViewUtils.setText(airPercentageView, "");
        ViewUtils.setText(mechPercentageView, "");
        ViewUtils.setText(vehiclePercentageView, "");

        for (UnitTypeComposition unitTypeComposition : (List<UnitTypeComposition>) army.armyData.troopComposition) {
            // Unit type ids 3, 4 and 5 go to the air, vehicle and mech views. Other ids are
            // ignored.
            switch (unitTypeComposition.unitTypeId) {
                case 3:
                    ViewUtils.setText(airPercentageView, getResources().getString(StringIds.string_940, unitTypeComposition.percentage));
                    break;
                case 4:
                    ViewUtils.setText(vehiclePercentageView, getResources().getString(StringIds.string_940, unitTypeComposition.percentage));
                    break;
                case 5:
                    ViewUtils.setText(mechPercentageView, getResources().getString(StringIds.string_940, unitTypeComposition.percentage));
                    break;
            }
        }

        statUpdater.setArmy(army);
    }

    public void setOnArmyFullyHealedListener(PvpArmyStatViewUpdater.OnArmyFullyHealedListener listener) {
        statViewUpdater.setHealedListener(listener);
    }

    public static PvpArmyStatUpdater getStatUpdater(PvpArmyViewHolder pvpArmyViewHolder) {
        return pvpArmyViewHolder.statUpdater;
    }
}
