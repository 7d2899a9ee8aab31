/*
 * Binds a PlayerArmyModel into an army stats panel. update writes the troop type shares, then
 * hands the army to an ArmyStatUpdater. Its callback, an ArmyStatViewUpdater, drives the health
 * text, the health bar and the attack label. The stat updater starts and stops with the view's
 * window attachment, so the panel's counting runs only while the view is attached.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.warofnations.data.json.UnitTypeComposition;
import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.util.ArmyStatUpdater;
import jp.talveren.warofnations.util.ArmyStatViewUpdater;

/**
 * The stats panel of a helicarrier army: troop type shares, attack and the health bar, which
 * ArmyStatUpdater keeps counting up while the army repairs and the panel is attached.
 */
public class ArmyStatsUpdater extends BaseViewHolder {
    public final ArmyStatUpdater statUpdater;
    public final ArmyStatViewUpdater statViewUpdater;

    public final TextView airPercentageView;
    public final TextView mechPercentageView;
    public final TextView vehiclePercentageView;
    public final TextView attackView;

    public ArmyStatsUpdater(View view) {
        super(view);

        airPercentageView = view.findViewById(ViewIds2.army_percentage_air);
        mechPercentageView = view.findViewById(ViewIds2.army_percentage_mech);
        vehiclePercentageView = view.findViewById(ViewIds2.army_percentage_vehicle);
        attackView = view.findViewById(ViewIds2.army_attack);

        // The view updater is registered as the stat updater's callback, so each army later given
        // to setArmy reaches the health views through it.
        statUpdater = new ArmyStatUpdater();
        statViewUpdater = new ArmyStatViewUpdater(view.findViewById(ViewIds2.health_textview), view.findViewById(ViewIds2.health_progressbar));
        statUpdater.addCallback(statViewUpdater);

        // Attach and detach may repeat, starting and stopping the same updater each time.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                statUpdater.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                statUpdater.stop();
            }
        });

        // Layouts without an attack view skip the labelled status line.
        if (attackView != null) {
            statViewUpdater.setStatusView(attackView, getResources().getString(StringIds.atk_label));
        }
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener listener) {
        update((PlayerArmyModel) model, listener);
    }

    public void update(PlayerArmyModel army, View.OnClickListener listener) {
        // A null army leaves the panel showing whatever it held before.
        if (army == null) {
            return;
        }

        // Cleared first so a type the army lacks shows blank rather than an earlier army's share.
        ViewUtils.setText(airPercentageView, "");
        ViewUtils.setText(mechPercentageView, "");
        ViewUtils.setText(vehiclePercentageView, "");

        if (army.armyData != null && army.armyData.troopComposition != null) {
            for (UnitTypeComposition unitTypeComposition : (List<UnitTypeComposition>) army.armyData.troopComposition) {
                // Type 3 goes to the air view, 4 to vehicle and 5 to mech, and any other id is
                // skipped; a composition of only types 3 and 4 leaves mech blank.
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
        }

        statUpdater.setArmy(army);
    }

    public void setFullyHealedListener(ArmyStatViewUpdater.OnArmyFullyHealedListener listener) {
        statViewUpdater.setFullyHealedListener(listener);
    }
}
