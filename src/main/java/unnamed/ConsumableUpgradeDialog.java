/*
 * Sizes a consumable's use against an army's missing health. Each quantity step restores either a
 * fixed amount or a share of capacity, and the limit is the number of steps needed to close the
 * gap. onCreateView reads the consumable and army slot from the arguments and wires an
 * ArmyStatUpdater, whose progress callbacks refresh currentHealth, the seek bar range and the
 * labels. The updater runs between onStart and onStop, and a full heal dismisses the dialog while
 * it is still added.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.ScsConsumable;
import jp.talveren.warofnations.util.ArmyStatUpdater;

/**
 * Dialog that applies a healing consumable to an army. The field currentHealth holds the army's
 * current health and is updated as the army heals.
 */
public class ConsumableUpgradeDialog extends CountedOpenDialog {
    public PlayerArmyModel armyStat;
    public ScsConsumable consumable;
    public long currentHealth;
    public ArmyStatUpdater statUpdater;

    /**
     * Amount restored by the chosen quantity, capped at the missing health; with step 250 and 600
     * missing, quantity 3 gives 750, which is trimmed to 600.
     */
    @Override
    public long getCurrentCount() {
        return Math.min(this.quantity * getStepSize(), getRequiredAmount());
    }

    /**
     * Steps needed to fill the gap, rounded up: capacity 1000, health 400 and step 250 give 600 /
     * 250 = 2.4, so 3.
     */
    @Override
    public int getLimit() {
        return (int) Math.ceil((double) (this.armyStat.getCapacity() - this.currentHealth) / getStepSize());
    }

    /**
     * Missing health; zero once the army is full.
     */
    @Override
    public long getRequiredAmount() {
        return this.armyStat.getCapacity() - this.currentHealth;
    }

    /**
     * For "Percent" the value is a fraction of capacity, so 0.25 at capacity 1000 gives 250; any
     * other type uses the value itself, rounded to a whole number.
     */
    public final long getStepSize() {
        return Math.round(this.consumable.valueType.equals("Percent") ? this.consumable.value * this.armyStat.getCapacity() : this.consumable.value);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Bundle arguments = getArguments();
        // Both the consumable and the army slot must be in the arguments; otherwise the dialog
        // dismisses itself and returns no view.
        if (arguments.containsKey("argument_scs_consumable") && arguments.containsKey("argument_army_slot_id")) {
            this.consumable = (ScsConsumable) arguments.getSerializable("argument_scs_consumable");
            this.armyStat = HCApplication.getDataStore().helicarrierModel.getArmyGroup(arguments.getInt("argument_army_slot_id"));
            PlayerArmyModel army = this.armyStat;
            this.currentHealth = army.getCurrentHealth();
            // The updater gets its army and callback before super.onCreateView builds the views,
            // and it is started only later, in onStart.
            ArmyStatUpdater armyStatUpdater = new ArmyStatUpdater();
            this.statUpdater = armyStatUpdater;
            armyStatUpdater.setArmy(army);
            this.statUpdater.addCallback(new ArmyStatUpdater.ArmyStatUpdateCallback() {
                @Override
                public void onArmyChanged(PlayerArmyModel army) {
                }

                @Override
                public void onFullyHealed() {
                    // Dismiss only while attached, since this callback can arrive after the
                    // fragment has been removed.
                    if (ConsumableUpgradeDialog.this.isAdded()) {
                        ConsumableUpgradeDialog.this.dismiss();
                    }
                }

                @Override
                public void onProgress(long health) {
                    ConsumableUpgradeDialog.this.currentHealth = health;
                    // New health shrinks the limit; if the selection sits at it, the seek bar
                    // moves to index limit - 1, never below 0. For example, limit 3 gives progress
                    // 2.
                    ConsumableUpgradeDialog.this.updateSeekBarRange();
                    if (ConsumableUpgradeDialog.this.isAtLimit()) {
                        ConsumableUpgradeDialog consumableUpgradeDialog = ConsumableUpgradeDialog.this;
                        consumableUpgradeDialog.quantitySeekBar.setProgress(Math.max(1, consumableUpgradeDialog.getLimit()) - 1);
                    }
                    ConsumableUpgradeDialog.this.onQuantityUpdated();
                }
            });
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }
        dismiss();
        return null;
    }

    /**
     * Progress callbacks arrive only between start and stop, so a stopped dialog does not react to
     * health changes.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.statUpdater.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.statUpdater.stop();
    }
}
