package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.ResearchSpeedUpDialog;

/**
 * Speed-up dialog that refreshes or closes itself when the guild town map data becomes invalid.
 */
public class MapDataInvalidSpeedUpDialog extends BuildingSpeedUpDialog implements EventManager.OnEventReceivedListener {


    /**
     * Always reads the current guild town item, so the model follows the latest map data.
     */
    @Override
    public QueuedItemInfo getSpeedUpModel(){
        return HCApplication.getDataStore().guildModel.getQueuedItemInfo();
    }


    @Override
    public void showSpeedUpDialog() {
        Bundle args = new Bundle();
        args.putSerializable(QueuedItemInfo.class.getSimpleName(), getSpeedUpModel());
        // The research speed-up dialog opened from here has instant finish turned off.
        args.putBoolean("enableInstantFinish", false);
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ResearchSpeedUpDialog(), args);
    }

    @Override
    public void onEvent(String aEventName, Bundle aArguments) {
        if (aEventName.equals("onGuildTownMapDataInvalid")) {
            // Dismissing and updating views go through runOnFragmentUiThread.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    // A null model, a null timer, a null end time or a finished timer closes the
                    // dialog. Any other result replaces speedUpModel and redraws.
                    QueuedItemInfo updatedmodel = getSpeedUpModel();
                    // Keep the dialog only while the refreshed item still has an unfinished timer
                    if (updatedmodel == null || updatedmodel.getTimer() == null ||
                            updatedmodel.getTimer().endTime == null || HCBaseApplication.currentResourceManager().isFinished(updatedmodel.getTimer().endTime)) {
                        dismiss();
                    } else {
                        speedUpModel = updatedmodel;
                        MapDataInvalidSpeedUpDialog.this.updateViews();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered only between onStart and onStop. A stopped dialog gets no
        // refreshes, and it is removed before super.onStop runs.
        EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
        super.onStop();
    }
}
