/*
 * Timer dialog for one queued item: a building being constructed, repaired, upgraded or
 * demolished, or a research. initFromBundle reads the item and derives actionName, the target id,
 * the progress times and timerDisplayMode. It then calls updateTimer, which reads that mode, so
 * the mode must be chosen first. getDialogType turns actionName into a numeric type. shouldDismiss
 * later gets the current item, or null, and either resyncs the timer and keeps the dialog or lets
 * it close.
 */
package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.util.BuildingHelper;

public class BuildingTimerFragment extends BuildingSpeedUpDialog {
    /**
     * Maps the queue item's "-ing" name, or a research it holds, to an action verb. A null item
     * gives null, and an unknown name gives "". getDialogType maps both to 0.
     */
    public static String getActionName(QueuedItemInfo queuedItem) {
        if (queuedItem == null) {
            return null;
        }

        // States are checked before the research, so an item that has one of these states and also
        // a queued tech reports the state's verb.
        if ("constructing".equals(queuedItem.getState())) {
            return "construct";
        }
        if ("repairing".equals(queuedItem.getState())) {
            return "repair";
        }
        if ("upgrading".equals(queuedItem.getState())) {
            return "upgrade";
        }
        if ("demolishing".equals(queuedItem.getState())) {
            return "demolish";
        }
        // A lab's research is its timed action while the lab itself stays idle
        if (queuedItem.getQueuedTech() != null) {
            return "research";
        }

        return "";
    }

    @Override
    public void initFromBundle(Bundle state) {
        // Set object fields
        building = (QueuedItemInfo) state.getSerializable(QueuedItemInfo.class.getSimpleName());

        if (building != null) {
            actionName = getActionName(building);
            setTargetId(building.getId());

            if (building.getStartTime() != null && building.getTotalTime() > 0) {
                // Current time minus start time: the time the action has run.
                long timeDiffInMillis = HCBaseApplication.currentResourceManager().getCurrentTime() - building.getStartTime().getTime();
                // Integer division drops the remainder: 90,500 ms elapsed gives 90 seconds.
                int timeLeftSeconds = (int) timeDiffInMillis / 1000;
                setProgressTimes(timeLeftSeconds, building.getTotalTime(), building.getEndTime());
            }

            Building buildingRow = HCBaseApplication.currentComponentRegistry().getBuilding(building.getBuildingId());

            // Player buildings of type id 3 or 9 show a percentage and leave instant finish as it
            // was. Other player buildings, including ones missing from the registry, show an
            // absolute end time with instant finish on. Any other item shows absolute time with it
            // off.
            if (building instanceof PlayerBuilding) {
                if (buildingRow != null) {
                    int resourceId = buildingRow.buildingTypeId;
                    if (resourceId == 3 || resourceId == 9) {
                        timerDisplayMode = "percentage";
                    } else {
                        timerDisplayMode = "absolute";
                        setInstantFinishEnabled(true);
                    }
                } else {
                    timerDisplayMode = "absolute";
                    setInstantFinishEnabled(true);
                }
            } else {
                timerDisplayMode = "absolute";
                setInstantFinishEnabled(false);
            }

            updateTimer(building);
        }
    }

    @Override
    public int getDialogType() {

        if (actionName != null) {
            switch (actionName) {
            case "construct":
                return 1;

            case "repair":
                return 2;

            case "demolish":
                return 3;

            case "upgrade":
                return 4;

            case "research":
                return 6;
            }
        }

        return 0;
    }

    @Override
    public boolean shouldDismiss(QueuedItemInfo queuedItem) {
        // Returns false only for an item with a start time, a positive total time and an end time
        // that the resource manager reports as reached; every other non-null item returns true.
        if (queuedItem != null) {
            if (queuedItem.getStartTime() != null && queuedItem.getTotalTime() > 0) {
                long timeDiffInMillis = HCBaseApplication.currentResourceManager().getCurrentTime() - queuedItem.getStartTime().getTime();
                int timeLeftSeconds = (int) timeDiffInMillis / 1000;
                if (HCBaseApplication.currentResourceManager().isTimeReached(queuedItem.getEndTime())) {
                    // Keep the dialog and resync the timer with the queued item
                    setProgressTimes(timeLeftSeconds, queuedItem.getTotalTime(), queuedItem.getEndTime());
                    updateTimer(queuedItem);
                    return false;
                }
            }
        } else if ("demolish".equals(actionName) && this.building != null) {
            // With no current item after a demolish, the item saved by initFromBundle is wrapped
            // as a DemolishedBuilding and removed from PlayerBuildings before the dialog closes.
            PlayerBuildings.getInstance().removeDemolished(new DemolishedBuilding(this.building));
        }

        return true;
    }

    public final void updateTimer(QueuedItemInfo queuedItem) {
        // The name and level label are set only when the registry knows the building id; the timer
        // part below runs regardless.
        Building building = (HCBaseApplication.currentComponentRegistry().getBuilding(queuedItem.getBuildingId()));
        if (building != null) {
            setItemInfo(building.name, BuildingHelper.getBuildingLevelName(queuedItem.getUpgradeRank(), building));
        }

        if ("percentage".equals(timerDisplayMode)) {
            updatePercentage();
        } else {
            long timer;
            // A null end time throws here and falls back to the current time, so the end shown is
            // now.
            try {
                timer = queuedItem.getEndTime().getTime();
            } catch (NullPointerException npe) {
                timer = HCBaseApplication.currentResourceManager().getCurrentTime();
            }
            setEndTime(timer);
        }
    }
}
