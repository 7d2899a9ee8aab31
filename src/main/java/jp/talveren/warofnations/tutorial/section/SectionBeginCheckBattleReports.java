package jp.talveren.warofnations.tutorial.section;

import android.view.View;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.ui.ArrowPopupDown;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * Checkpoint step that restricts the map screen to the menu button.
 */
public class SectionBeginCheckBattleReports extends Section {


    public SectionBeginCheckBattleReports() {
        super(BEGIN_CHECK_BATTLE_REPORTS);
    }

    @Override
    public void activateSection(Object obj) {
        if (obj instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) obj;
            // Everything is disabled first and then the menu is re-enabled. Reversing these two
            // calls would leave the menu disabled.
            activity.enableAllViews(false);

            // disable all but menu
            View menuView = activity.getMenuButton();

            ViewUtil.enableView(menuView, true);
            arrow = new ArrowPopupDown(menuView.getContext());
            arrow.showAt(menuView, 0, 0);

            mascot = new MascotBubblePopup(activity, 3);
            mascot.show(activity.getString(2131362438));
            super.activateSection(obj);
        }
    }


    @Override
    public boolean isCheckpoint() {
        return true;
    }

}
