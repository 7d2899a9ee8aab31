package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;

public class TownMapInvalidDialog extends ArmyListFragment implements EventManager.OnEventReceivedListener {
    @Override
    public void onEvent(String eventName, Bundle bundle) {
        // This event may arrive off the main thread, so the check and the dismiss are posted to
        // the UI thread.
        if (eventName.equals("onGuildTownMapDataInvalid")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    QueuedItemInfo j = HCApplication.getDataStore().guildModel.getKeepBuilding();
                    // The dialog stays open only while the guild's research building researches a
                    // tech the guild has not got yet. The null checks short-circuit before any
                    // deeper access.
                    if ((j == null) || (j.getQueuedTech() == null) || (HCApplication.getDataStore().guildModel.getTechIds().isResearched(j.getQueuedTech().techId)))
                        TownMapInvalidDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered only between onStart and onStop, so events are not handled
        // while stopped.
        EventManager.getInstance().addListener(this, "onGuildTownMapDataInvalid");
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onGuildTownMapDataInvalid");
        super.onStop();
    }
}
