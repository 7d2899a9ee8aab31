/*
 * Research version of the building speed-up dialog. It reads the queued tech from its bundle,
 * derives elapsed and total seconds for the progress display, and keeps the tech's name, image and
 * end time current. shouldDismiss refreshes the same progress while the research runs and returns
 * true once it has ended. The instant-finish button opens a confirmation dialog before it sends a
 * cancel-research command. A speed-up purchase may first go through the inventory use dialog.
 * Server replies are applied to the data store before the dialog dismisses itself.
 */
package jp.talveren.warofnations.dialog.speedUp;

import android.os.Bundle;
import android.view.View;

import java.util.Date;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.QueuedTech;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;

import unnamed.BuildingSpeedUpDialog;
import unnamed.CommandCallback;
import unnamed.ConfirmDialogFragment;
import unnamed.GameSound;
import unnamed.ImagePaths;
import unnamed.LoadingIndicator;
import unnamed.QueuedItemInfo;
import unnamed.ResearchSpeedUpInfo;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.StringIds;

public class ResearchSpeedUpDialog extends BuildingSpeedUpDialog {
    /**
     * Set in initFromBundle and stays null until a queued tech is found, which makes
     * purchaseGuildBuilding do nothing.
     */
    public QueuedTech queuedTech = null;

    @Override
    public void initFromBundle(Bundle arguments) {

        // Instant finish stays enabled unless the caller passes false.
        boolean enableInstantFinish = arguments.getBoolean("enableInstantFinish", true);
        building = (QueuedItemInfo) arguments.getSerializable(QueuedItemInfo.class.getSimpleName());
        actionName = "research";

        if (building != null) {
            queuedTech = building.getQueuedTech();
            if (queuedTech != null) {

                // Values are whole seconds and are truncated. With start at 1,000,000 ms, now at
                // 1,090,500 ms and end at 1,300,000 ms, elapsed is 90 and total is 300.
                int secondsSinceStart = (int) ((HCBaseApplication.currentResourceManager().currentTimeMillis() - queuedTech.startTime.getTime()) / 1000);
                int totalSeconds = (int) ((queuedTech.endTime.getTime() - queuedTech.startTime.getTime()) / 1000);
                setProgressTimes(secondsSinceStart, totalSeconds, queuedTech.endTime);

                timerDisplayMode = "absolute";

                setInstantFinishEnabled(enableInstantFinish);
                updateProgress(queuedTech);
            }
        }
    }

    @Override
    public int getDialogType() {
        return 6;
    }

    public void showInstantFinishDialog() {
        if (building != null) {
            QueuedTech qt = building.getQueuedTech();
            if (qt != null) {
                Bundle args = new Bundle();
                // The queued tech must be present in the reserves model, because
                // getTech(...).getTech() is used directly for its display name.
                args.putString("dialogMessage", getString(StringIds.research_confirm_message, HCApplication.getDataStore().reservesModel.getTech(qt.techId).getTech().displayName));
                args.putInt("confirmButtonText", StringIds.dialog_confirm);
                args.putInt("cancelButtonText", StringIds.dialog_cancel);
                final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                HCDialogFragment.showDialogWithArgs(getActivity().getSupportFragmentManager(), dialog, args);
                // The listener fires on any dismissal, so the command is sent only when the user
                // confirmed.
                dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                    @Override
                    public void onDismissed(HCDialogFragment fragment) {
                        if (dialog.isConfirmed()) {
                            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                            ServerCommands.cancelResearch(building.getId(), responseCallback);
                            // The indicator is hidden again in responseCallback.
                            LoadingIndicator.show(getActivity());
                        }
                    }
                });
            }
        }
    }


    /**
     * Returns false only while a queued tech exists and its end time is still ahead, and refreshes
     * the progress in that case. A null item, no queued tech or a passed end time all return true.
     */
    @Override
    public boolean shouldDismiss(QueuedItemInfo b) {
        if (b != null) {
            QueuedTech qt = b.getQueuedTech();
            if (qt != null) {
                long startTime = qt.startTime.getTime();
                int secondsSinceStart = (int) ((HCBaseApplication.currentResourceManager().currentTimeMillis() - startTime) / 1000);
                int totalSeconds = (int) ((qt.endTime.getTime() - startTime) / 1000);
                Date endTime = qt.endTime;
                if (HCBaseApplication.currentResourceManager().isInFuture(endTime)) {
                    setProgressTimes(secondsSinceStart, totalSeconds, endTime);
                    updateProgress(qt);
                    return false;
                }
            }
        }
        return true;
    }

    public final void updateEndTime(QueuedTech qt) {
        // A missing end time falls back to the current time.
        long endTime = (qt.endTime != null) ? qt.endTime.getTime() : HCBaseApplication.currentResourceManager().currentTimeMillis();
        setEndTime(endTime);
    }

    public final void updateProgress(QueuedTech qt) {
        // Only a running research updates the shown name, image and end time. A finished or
        // missing one leaves the display as it was.
        if ((qt != null) && (qt.endTime != null) && HCBaseApplication.currentResourceManager().isInFuture(qt.endTime)) {
            Tech t = HCApplication.getDataStore().reservesModel.getTech(qt.techId).getTech();
            if (t != null) {
                setItemInfo(t.displayName, ImagePaths.getTechImagePath(t.baseCacheKey));
            }
            updateEndTime(qt);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the action button reacts; any other view passed here is ignored.
        if (actionButton == view) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            showInstantFinishDialog();
        }
    }

    /**
     * Returns the queued tech's end time, or null when none is queued. building must be non-null.
     */
    @Override
    public Date getBuildingStartTime() {
        QueuedTech qt = building.getQueuedTech();
        if (qt != null) {
            return qt.endTime;
        }
        return null;
    }

    /**
     * The speed-up command is sent directly only when showUseDialogIfNeeded returns false. Nothing
     * happens when no queued tech was cached.
     */
    public void purchaseGuildBuilding(int secondsToSpeedup, int totalBuildTimeSeconds, CommandCallback callback) {
        if (queuedTech != null) {
            ResearchSpeedUpInfo info = new ResearchSpeedUpInfo(getActivity(), building, secondsToSpeedup, totalBuildTimeSeconds);
            if (!InventoryDialogHelper.showUseDialogIfNeeded(getActivity(), getBuildingStartTime(), totalBuildTimeSeconds, info)) {
                ServerCommands.speedupGuildResearchDefault(building.getId(), queuedTech.techId, secondsToSpeedup, callback);
            }
        }
    }

    /**
     * Applies the building result only for a response that ResponseValidator accepts. It always
     * hides the loading indicator and dismisses, whether or not the reply was valid.
     */
    public final CommandCallback responseCallback = new CommandCallback() {
        @Override
        public void onResponse(Object object) {
            CommandResponse response = (CommandResponse) object;
            if (ResponseValidator.isValid(response, getActivity())) {
                BuildingResult returnObject = new BuildingResult(response.getReturnValue());
                HCApplication.getDataStore().applyBuildingResult(returnObject);
            }
            LoadingIndicator.hide();
            dismiss();
        }
    };


}
