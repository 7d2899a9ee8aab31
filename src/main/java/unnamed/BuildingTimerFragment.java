package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.util.BuildingHelper;

public class BuildingTimerFragment extends LifecycleFragment {
    /**
     * Maps the queue item's "-ing" name to an action verb. A null item gives null, and an unknown
     * name gives "". getActionType maps both to 0.
     */
    public static String getActionName(QueuedItemInfo queuedItem) {
        if (queuedItem == null) {
            return null;
        }

        if ("constructing".equals(queuedItem.getName())) {
            return "construct";
        }
        if ("repairing".equals(queuedItem.getName())) {
            return "repair";
        }
        if ("upgrading".equals(queuedItem.getName())) {
            return "upgrade";
        }
        if ("demolishing".equals(queuedItem.getName())) {
            return "demolish";
        }

        return "";
    }

    @Override
    public void onRestoreState(Bundle state) {
        // Set object fields
        queuedItem = (QueuedItemInfo) state.getSerializable(QueuedItemInfo.class.getSimpleName());

        if (queuedItem != null) {
            actionName = getActionName(queuedItem);

            if (queuedItem.getEndTime() != null && queuedItem.getLevel() > 0) {
                // Current time minus end time. This is negative while the end is still in the
                // future.
                long timeDiffInMillis = HCBaseApplication.currentResourceManager().getCurrentTime() - queuedItem.getEndTime().getTime();
                // The cast applies to the millisecond value before the division. For example,
                // 90000 ms becomes 90 seconds.
                int timeLeftSeconds = (int) timeDiffInMillis / 1000;
                startTimer(timeLeftSeconds, queuedItem.getLevel(), queuedItem.getStartTime());
            }

            Building building = HCBaseApplication.currentComponentRegistry().getBuildingType(queuedItem.getCount());

            if (queuedItem instanceof PlayerBuilding) {
                if (building != null) {
                    int resourceId = building.buildingTypeId;
                    // Building types 3 and 9 use percentage display and leave the speed-up
                    // visibility untouched.
                    if (resourceId == 3 || resourceId == 9) {
                        displayMode = "percentage";
                    } else {
                        displayMode = "absolute";
                        setSpeedUpVisible(true);
                    }
                } else {
                    displayMode = "absolute";
                    setSpeedUpVisible(true);
                }
            } else {
                // Items that are not player buildings always show absolute time with speed-up
                // hidden.
                displayMode = "absolute";
                setSpeedUpVisible(false);
            }

            updateTimer(queuedItem);
        }
    }

    @Override
    public int getActionType() {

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
            }
        }

        return 0;
    }

    @Override
    public boolean shouldDismiss(QueuedItemInfo queuedItem) {
        if (queuedItem != null) {
            if (queuedItem.getEndTime() != null && queuedItem.getLevel() > 0) {
                long timeDiffInMillis = HCBaseApplication.currentResourceManager().getCurrentTime() - queuedItem.getEndTime().getTime();
                int timeLeftSeconds = (int) timeDiffInMillis / 1000;
                if (HCBaseApplication.currentResourceManager().isTimeReached(queuedItem.getStartTime())) {
                    // Keep the dialog and resync the timer with the queued item
                    startTimer(timeLeftSeconds, queuedItem.getLevel(), queuedItem.getStartTime());
                    updateTimer(queuedItem);
                    return false;
                }
            }
        } else if ("demolish".equals(actionName) && this.queuedItem != null) {
            QueuePropertiesManager.getInstance().removeDemolished(new DemolishedBuilding(this.queuedItem));
        }

        return true;
    }

    public final void updateTimer(QueuedItemInfo queuedItem) {
        Building building = (HCBaseApplication.currentComponentRegistry().getBuildingType(queuedItem.getCount()));
        if (building != null) {
            setHeader(building.name, BuildingHelper.getBuildingLevelName(queuedItem.getDuration(), building));
        }

        if ("percentage".equals(displayMode)) {
            updatePercentage();
        } else {
            long timer;
            try {
                timer = queuedItem.getStartTime().getTime();
            } catch (NullPointerException npe) {
                timer = HCBaseApplication.currentResourceManager().getCurrentTime();
            }
            setElapsedTime(timer);
        }
    }
}
