/*
 * Background database task that prices an instant finish for the building's current action. It
 * then hands the item list, owned quantities and that price to the fragment to build the item
 * strip.
 */
package jp.talveren.warofnations.dialog.speedUp;

import android.util.SparseIntArray;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent$DatabaseTaskWithResult;
import jp.talveren.warofnations.HCApplication;

class SpeedUpDialogFragment$6
extends DatabaseAgent$DatabaseTaskWithResult<Integer> {
    final List items;
    final SparseIntArray quantities;
    final SpeedUpDialogFragment fragment;

    SpeedUpDialogFragment$6(SpeedUpDialogFragment fragment, DatabaseAgent agent, List list, SparseIntArray sparseIntArray) {
        super(agent);
        this.fragment = fragment;
        this.items = list;
        this.quantities = sparseIntArray;
    }

    @Override
    protected Integer doInBackground(DatabaseAdapter databaseAdapter) {
        long endTime;
        long now = HCApplication.time().getCurrentTimeInMillis();
        try {
            // Picks the end time that matches the action. Unit training and research use their own
            // production end times; every other action uses timeActionComplete. A null building or
            // date lands in the catch and gives a zero-minute cost.
            endTime = "unittrain".equals(this.fragment.actionType) ? SpeedUpDialogFragment.getPlayerBuilding(this.fragment).unitProductionEndTime.getTime() : ("research".equals(this.fragment.actionType) ? SpeedUpDialogFragment.getPlayerBuilding(this.fragment).techProductionEndTime.getTime() : SpeedUpDialogFragment.getPlayerBuilding(this.fragment).timeActionComplete.getTime());
        }
        catch (NullPointerException nullPointerException) {
            endTime = now;
        }
        // Integer division truncates. An end time 150000 ms away gives 2 minutes, and an end time
        // already past gives a negative count.
        int minutes = (int)((endTime - now) / 60000L);
        return HCApplication.database().getInstantSpeedupCostForMinutes(databaseAdapter, minutes);
    }

    @Override
    protected void onPostExecute(Integer instantCost) {
        SpeedUpDialogFragment.showItemsWithCost(this.fragment, this.items, this.quantities, instantCost);
    }
}
