package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpAdapter;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupLeft;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTap15MinuteSpeedUp extends Section {
    public SectionTap15MinuteSpeedUp() {
        super(7);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof SpeedUpDialogFragment)) {
            return;
        }

        SpeedUpDialogFragment speedUpDialogFragment = (SpeedUpDialogFragment) targetSpecificData;
        // Rows are set up in bindViewData, with an arrow on the first one.
        speedUpDialogFragment.enableAllViews(false);

        Activity activity = speedUpDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 3, speedUpDialogFragment.getView());
        mascot.show(activity.getString(R.string.tutorial_e1i));

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        if (!(adapter instanceof SpeedUpAdapter)) {
            return;
        }

        // Only the first speed-up row gets an arrow. All other rows are disabled.
        if (position == 0) {
            arrow = new ArrowPopupLeft (view.getContext());
            arrow.showAt(view, 0, 0);
        } else {
            ViewUtil.enableView(view, false);
        }
    }

    @Override
    public int shouldSkipSection() {
        // The base result is discarded.
        super.shouldSkipSection();

        // Looks for building id 11001, the same id that SectionTapFactory waits for. The first
        // match whose action time is not in the future returns 8. An empty list, or only pending
        // actions, returns -1.
        for (PlayerBuilding building : PlayerBuildingsModel.getInstance().getPlayerBuildings()) {
            if (building.mBuildingId == 11001 && !HCApplication.time().isFuture(building.mTimeActionComplete)) {
                // The building's action is already complete, so jump ahead to section 8
                return 8;
            }
        }

        return -1;
    }
}
