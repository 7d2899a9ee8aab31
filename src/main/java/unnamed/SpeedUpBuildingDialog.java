package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.ResearchSpeedUpDialog;

/**
 * Speed-up dialog for the player's building in progress; refreshes when the player's buildings
 * change and closes once there is nothing left to speed up.
 */
public class SpeedUpBuildingDialog extends TimedResearchSelectDialog implements EventManager.OnEventReceivedListener {
    /**
     * Each tab is a research tree of the player's (ResearchTab).
     */
    @Override
    public Class getTabClass() {
        return ResearchTab.class;
    }

    @Override
    public QueuedItemInfo getResearch() {
        // The first building found by its state is treated as the research item this dialog speeds
        // up.
        return PlayerBuildings.getInstance().findLab();
    }

    @Override
    public void onSpeedUpDenied() {
        Bundle args = new Bundle();
        // The item is passed under QueuedItemInfo's simple class name, so ResearchSpeedUpDialog
        // must read it with the same key.
        args.putSerializable(QueuedItemInfo.class.getSimpleName(), getResearch());
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ResearchSpeedUpDialog(), args);
    }

    @Override
    public void onEvent(final String event, Bundle args) {
        if (event.equals("onPlayerBuildingsChanged")) {
            // The event's delivery thread is not assumed, so the view refresh and the dismiss are
            // both posted to the UI thread.
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    QueuedItemInfo item = getResearch();
                    if (item != null) {
                        research = item;
                        refreshSpeedUpView();
                        // Its trees show the research under way, or none once it ends
                        for (Fragment tab : getChildFragmentManager().getFragments()) {
                            if (tab instanceof TechListFragment && tab.getView() != null) {
                                ((TechListFragment) tab).refreshTechs();
                            }
                        }
                    } else {
                        // No building is left to speed up, so the dialog closes itself.
                        SpeedUpBuildingDialog.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is only registered between onStart and onStop, so a stopped dialog gets no
        // refreshes; it is removed before super.onStop.
        EventManager.getInstance().addListener(this, "onPlayerBuildingsChanged");
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onPlayerBuildingsChanged");
        super.onStop();
    }
}
