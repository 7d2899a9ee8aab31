/*
 * Map step with number 3050 and key "congratulations". On a live MapViewActivity it shows the HUD
 * and decides whether the plain or the new-reports button is visible. It then keeps the activity
 * weakly and opens TutorialOutroDialog. The step needs a map tap to proceed. On deactivation it
 * calls applyMapState(true) on the kept activity if that activity is still alive, then runs the
 * base deactivation.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.util.BattleReportsHelper;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class CongratulationsPopup extends MapSection {
    public WeakReference activityRef;

    public CongratulationsPopup() {
        super(3050, "congratulations");
    }

    @Override
    public void onEvent(Object screen) {
        if (screen instanceof MapViewActivity) {
            MapViewActivity mapViewActivity = (MapViewActivity) screen;
            // The HUD is made visible even when the activity is finishing.
            mapViewActivity.hudManager.setHudVisibility(View.VISIBLE);
            if (!mapViewActivity.isFinishing()) {
                View reportButton = mapViewActivity.findViewById(2131297447);
                View newReportsButton = mapViewActivity.findViewById(2131298488);
                // The flag that applies depends on the state, checked in order: refreshing, then
                // not initialized, then initialized. The new-reports button shows only when that
                // flag is set and at least one report is unread, and the two buttons always have
                // opposite visibility. Example: refreshing false, initialized true,
                // initializedReportBadge true, 2 unread, shows the new-reports button.
                if (BaseAppConfig.refreshing) {
                    if (HCApplication.getDataStore().sharedGameProperty.refreshingReportBadge && BattleReportsHelper.getUnreadReportsCount() > 0) {
                        newReportsButton.setVisibility(View.VISIBLE);
                        reportButton.setVisibility(View.INVISIBLE);
                    } else {
                        newReportsButton.setVisibility(View.INVISIBLE);
                        reportButton.setVisibility(View.VISIBLE);
                    }
                } else if (!BaseAppConfig.initialized) {
                    if (HCApplication.getDataStore().sharedGameProperty.defaultReportBadge && BattleReportsHelper.getUnreadReportsCount() > 0) {
                        newReportsButton.setVisibility(View.VISIBLE);
                        reportButton.setVisibility(View.INVISIBLE);
                    } else {
                        newReportsButton.setVisibility(View.INVISIBLE);
                        reportButton.setVisibility(View.VISIBLE);
                    }
                } else if (HCApplication.getDataStore().sharedGameProperty.initializedReportBadge && BattleReportsHelper.getUnreadReportsCount() > 0) {
                    newReportsButton.setVisibility(View.VISIBLE);
                    reportButton.setVisibility(View.INVISIBLE);
                } else {
                    newReportsButton.setVisibility(View.INVISIBLE);
                    reportButton.setVisibility(View.VISIBLE);
                }
                // Kept weakly so this section does not hold the activity alive; deactivateSection
                // reads it back.
                this.activityRef = new WeakReference(mapViewActivity);
                HCDialogFragment.showDialog(mapViewActivity.getSupportFragmentManager(), new TutorialOutroDialog());
                super.onEvent(screen);
            }
        }
    }

    @Override
    public boolean requiresMapTap() {
        return true;
    }

    @Override
    public void deactivateSection(Object screen) {
        WeakReference reference = this.activityRef;
        if (reference != null) {
            MapViewActivity mapViewActivity = (MapViewActivity) reference.get();
            if (mapViewActivity != null) {
                mapViewActivity.applyMapState(true);
            }
            // Cleared so a later deactivation leaves the activity untouched.
            this.activityRef = null;
        }
        super.deactivateSection(screen);
    }
}
