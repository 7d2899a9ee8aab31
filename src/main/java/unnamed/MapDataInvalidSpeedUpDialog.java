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
public class MapDataInvalidSpeedUpDialog extends SpeedUpBuildingDialog implements EventManager.OnEventReceivedListener {


    /**
     * Always reads the current guild town item, so the model follows the latest map data.
     */
    @Override
    public QueuedItemInfo getResearch(){
        return HCApplication.getDataStore().guildModel.getResearchBuilding();
    }


    @Override
    public void onSpeedUpDenied() {
        Bundle args = new Bundle();
        args.putSerializable(QueuedItemInfo.class.getSimpleName(), getResearch());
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
                    // A null model, a null end time or a passed end time closes the dialog. Any
                    // other result replaces research and redraws.
                    QueuedItemInfo updatedmodel = getResearch();
                    // Keep the dialog only while the refreshed item still has an unfinished timer
                    if (updatedmodel == null ||
                            updatedmodel.getEndTime() == null || HCBaseApplication.currentResourceManager().hasPassed(updatedmodel.getEndTime())) {
                        dismiss();
                    } else {
                        research = updatedmodel;
                        MapDataInvalidSpeedUpDialog.this.refreshSpeedUpView();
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
