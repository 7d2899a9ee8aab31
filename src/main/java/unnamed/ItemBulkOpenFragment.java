/*
 * Commander dialog that caps how many boxes can be opened by the energy the commander is missing.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.inventory.open.CommanderDialogFragment;

public class ItemBulkOpenFragment extends CommanderDialogFragment {

    public long remaining = 0;
    public long costPerOpen = 0;

    @Override
    public int getLimit() {
        // Example: remaining 750 and costPerOpen 200 give ceil(3.75) = 4 opens.
        return (int) Math.round(Math.ceil((double) remaining / costPerOpen));
    }

    /**
     * Same computation read from the data store, without rounding the per-box energy; returns 0
     * when the commander is unknown.
     */
    public static int calculateOpenCount(int commanderId, Item specialBox) {
        CommanderModel commander = HCApplication.getDataStore().unitManager.getCommander(commanderId);
        if (commander != null) {
            double close = specialBox.energyPer / 100.0;
            double v = (double) commander.getMaxEnergy() - commander.playerCommander.lastEnergyValue;
            double d = close * commander.getMaxEnergy();
            return (int) Math.round(Math.ceil(v / d));
        }
        else
            return 0;
    }

    @Override
    public void configureViews() {
        super.configureViews();

        int max = commander.getMaxEnergy();
        // Max energy 1000 and last energy 250 leave 750 to fill; energyPer 20 makes each open
        // worth 200.
        remaining = max - commander.playerCommander.lastEnergyValue;
        costPerOpen = Math.round(item.mItem.energyPer / 100.0 * commander.getMaxEnergy());
    }

    @Override
    public long getRequiredAmount() {
        return remaining;
    }

    @Override
    public long getCurrentCount() {
        return costPerOpen * quantity;
    }

}
