/*
 * Points the player at the HUD menu view. When it gets the map activity, it applies map state
 * false, enables and highlights that view, and shows a mascot bubble before passing the event to
 * the parent.
 */
package jp.talveren.warofnations.tutorial.section;

import android.view.View;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;
import unnamed.ViewUtils;

public class SectionBeginCheckBattleReports extends MapSection {


    public SectionBeginCheckBattleReports() {
        // 2500 and this name match Section's step number and name for BEGIN_CHECK_BATTLE_REPORTS.
        super(2500, "begin_check_battle_reports");
    }

    @Override
    public void onEvent(Object obj) {
        if (obj instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) obj;
            activity.applyMapState(false);

            View menuView = activity.getHudView();

            ViewUtils.setEnabled(menuView, true);
            highlightView(menuView, 3);

            showBubble(new MascotBubblePopup(activity, 3), activity.getString(2131362438));
            super.onEvent(obj);
        }
    }


    @Override
    public boolean requiresMapTap() {
        return true;
    }

}
