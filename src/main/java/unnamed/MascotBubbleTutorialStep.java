/*
 * Tutorial map step that, when its event comes from a MapViewActivity, hides two map views,
 * enables the HUD, points a mascot bubble with a menu prompt at it and highlights it, then hands
 * over to MapSection.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class MascotBubbleTutorialStep extends MapSection {

    public MascotBubbleTutorialStep() {
        // Fixed values passed on to MapSection.
        super(1320, "tap_hud_menu");
    }

    @Override
    public boolean requiresMapTap() {
        return true;
    }

    @Override
    public void onEvent(Object context) {
        // Any other context is ignored, and the base handling is skipped with it.
        if (context instanceof MapViewActivity) {
            MapViewActivity activity = (MapViewActivity) context;
            activity.applyMapState(false);

            activity.findViewById(ViewIds2.our_daddy_is_weak).setVisibility(View.GONE);
            activity.findViewById(ViewIds2.next_march_indicator).setVisibility(View.GONE);

            final View hudLayout = activity.getHudView();
            ViewUtils.setEnabled(hudLayout, true);

            MascotBubblePopup mascot = new MascotBubblePopup(activity, 3);
            showBubble(mascot, activity.getString(StringIds.scc_ye_nam_menu));
            highlightView(hudLayout, 3);

            super.onEvent(activity);
        }
    }

}
