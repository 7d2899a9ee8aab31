package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpAdapter;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialog;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;
import unnamed.PlayerBuildings;
import unnamed.ViewUtils;

public class SectionTap15MinuteSpeedUp extends MapSection {
    public SectionTap15MinuteSpeedUp() {
        super(700, "tap_15_minute_speed_up");
    }

    @Override
    public void onEvent(Object targetSpecificData) {
        if (!(targetSpecificData instanceof SpeedUpDialog)) {
            return;
        }

        SpeedUpDialog speedUpDialogFragment = (SpeedUpDialog) targetSpecificData;
        // Rows are set up in onItemBound, with the first one highlighted.
        speedUpDialogFragment.setCloseButtonVisible(false);

        Activity activity = speedUpDialogFragment.getActivity();
        showBubble(new MascotBubblePopup(activity, 3, speedUpDialogFragment.getView()), activity.getString(R.string.tutorial_e1i));

        super.onEvent(targetSpecificData);
    }

    @Override
    public void onItemBound(Object adapter, int position, View view) {
        if (!(adapter instanceof SpeedUpAdapter)) {
            return;
        }

        // Only the first speed-up row is highlighted. All other rows are disabled.
        if (position == 0) {
            highlightView(view, 0);
        } else {
            ViewUtils.setEnabled(view, false);
        }
    }

    @Override
    public int getPriority() {
        // The base result is discarded.
        super.getPriority();

        // Looks for building id 11001, the same id that SectionTapFactory waits for. The first
        // match whose action time is already past returns 900 (tap_train). An empty list, or only
        // pending actions, returns -1.
        for (PlayerBuilding building : (List<PlayerBuilding>) PlayerBuildings.getInstance().copyBuildings()) {
            if (building.buildingId == 11001 && HCBaseApplication.currentResourceManager().isPast(building.timeActionComplete)) {
                // The building's action is already complete, so jump ahead to tap_train
                return 900;
            }
        }

        return -1;
    }
}
