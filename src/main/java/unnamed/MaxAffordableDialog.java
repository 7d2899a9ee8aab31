package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.inventory.open.CommanderDialogFragment;

/**
 * Selects an amount of items to apply to a commander, limited by the points the commander still lacks.
 */
public class MaxAffordableDialog extends CommanderDialogFragment {

    public long pointsNeeded;
    public long unitCost;

    /**
     * Returns how many of the item are needed to cover the commander's missing points.
     */
    public static int maxAffordableCount(int slotIndex, Item item) {
        // Example: 1000 minus 250 current points is 750. With bonusPoints 200 that gives
        // ceil(3.75) = 4. A missing commander gives 0.
        CommanderModel commander = HCApplication.getDataStore().unitManager.getCommander(slotIndex);
        return (commander != null) ?
                (int) Math.round(Math.ceil(((double) commander.getMaxBonusPoints() - commander.playerCommander.bonusPoints) / item.bonusPointsAbs))
                : 0;
    }

    @Override
    public int getLimit() {
        // Rounds up so the last item can overshoot: 750 needed at 200 each gives 4.
        return (int) Math.round(Math.ceil((double) pointsNeeded / (double) unitCost));
    }

    @Override
    public long getCurrentCount() {
        // Points covered by the chosen quantity. For example 4 × 200 = 800, which may exceed
        // pointsNeeded.
        return this.unitCost * quantity;
    }

    @Override
    public long getRequiredAmount() {
        return this.pointsNeeded;
    }

    @Override
    public void configureViews() {
        super.configureViews();
        // Both values stay 0 until this runs, after super.configureViews().
        this.pointsNeeded = commander.getMaxBonusPoints()
                - commander.playerCommander.bonusPoints;
        this.unitCost = item.mItem.bonusPointsAbs;
    }
}
