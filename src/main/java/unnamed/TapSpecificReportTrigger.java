/*
 * For the step keyed by tap_specific_report, hides the reports dialog's close button, anchors a
 * mascot bubble with a string resource to that dialog's view, and highlights the first row bound
 * by a battle-history adapter.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.ui.MascotBubblePopup;

public class TapSpecificReportTrigger extends MapSection {
   public TapSpecificReportTrigger() {
      super(2700, "tap_specific_report");
   }

   @Override
   public void onEvent(Object screen) {
      // Any other screen is ignored, and the base onEvent is not called for it.
      if (screen instanceof ReportsDialogFragment) {
         ReportsDialogFragment reports = (ReportsDialogFragment)screen;
         reports.setCloseButtonVisible(false);
         FragmentActivity activity = reports.getActivity();
         this.showBubble(new MascotBubblePopup(activity, 4, reports.getView()), activity.getString(2131822760));
         super.onEvent(screen);
      }

   }

   @Override
   public void onItemBound(Object source, int position, View view) {
      if (source instanceof BattleHistoryAdapter && position == 0) {
         this.highlightView(view, 1);
      }

   }
}
