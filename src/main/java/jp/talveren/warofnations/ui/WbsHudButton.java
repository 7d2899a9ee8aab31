/*
 * Drives the world-buff HUD button. When world events change, refreshView reads the world event
 * end time and whether any "world" buff is active from the data store, then posts both to
 * updateButton on the UI thread. updateButton hides the button unless world events are enabled and
 * the tutorial is off; otherwise it picks one of four icons and either starts or hides the
 * countdown.
 */
package jp.talveren.warofnations.ui;

import java.util.Date;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;

import unnamed.DrawableResources;
import unnamed.TimerHudFragment;
import unnamed.UiThreadHelper;

public class WbsHudButton extends TimerHudFragment implements EventManager.OnEventReceivedListener {
    /**
     * The single event name this listener reports through getEventNames.
     */
    public final String[] eventNames = {"onWorldEventsChanged"};

    @Override
    public String[] getEventNames() {
        return this.eventNames;
    }

    @Override
    public void refreshView() {
        final Date endTime = HCApplication.getDataStore().worldEvents.getEndTime();
        // Both values are read before posting, so the UI-thread update works from this snapshot
        // and not from later data.
        final boolean fixedColor = HCApplication.getDataStore().getActiveBuffs("world").size() > 0;
        UiThreadHelper.runOnUiThread(getActivity(), new Runnable() {
            @Override
            public void run() {
                WbsHudButton.this.updateButton(endTime, fixedColor);
            }
        });
    }

    public final void updateButton(Date endTime, boolean fixedColor) {
        SharedGameProperty gameProperty = HCApplication.getDataStore().sharedGameProperty;
        // Each of the three conditions hides the button on its own. A missing shared property
        // counts the same as world events being turned off.
        if (gameProperty == null || !gameProperty.enableWorldEvents || !HCApplication.currentSettings().isTutorialDisabled()) {
            hideView();
            return;
        }
        showView();
        int imageId = DrawableResources.hud_icon_worldbuff_inactive;
        // A known end time means a contested event, so the countdown runs with a 1000 tick. The
        // active buff only changes which contested icon is used.
        if (endTime != null) {
            if (fixedColor) {
                imageId = DrawableResources.hud_icon_worldbuff_active_and_contested;
            } else {
                imageId = DrawableResources.hud_icon_worldbuff_contested;
            }
            this.timerView.setEndTime(endTime.getTime());
            this.timerView.start(1000);
            this.timerView.setVisibility(0);
        } else if (fixedColor) {
            imageId = DrawableResources.hud_icon_worldbuff_active;
            this.timerView.setVisibility(8);
        } else {
            this.timerView.setVisibility(8);
        }
        this.iconView.setImageResource(imageId);
    }
}
