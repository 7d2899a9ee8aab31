/*
 * Map step with number 2200 and key "wait_for_army". When it fires on a MapViewActivity, it shows
 * a mascot bubble and hides the close button of the town selection dialog. Rows bound by a
 * TownSelectAdapter are disabled.
 */
package unnamed;

import android.view.View;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.bottom.TownSelectAdapter;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class ArmyWaitPopup extends MapSection {
   public ArmyWaitPopup() {
      // Passes the step's number and key to MapSection.
      super(2200, "wait_for_army");
   }

   @Override
   public void onEvent(Object target) {
      if(target instanceof MapViewActivity) {
         MapViewActivity activity = (MapViewActivity)target;
         MascotBubblePopup popup = new MascotBubblePopup(activity, 3);
         String message = activity.getString(2131822120);
         this.showBubble(popup, message);
         // The dialog is looked up by its class's simple name used as fragment tag, so it must
         // already be shown under that tag.
         TownSelectDialogFragment townSelectDialog = (TownSelectDialogFragment)activity.getSupportFragmentManager().findFragmentByTag(TownSelectDialogFragment.class.getSimpleName());
         townSelectDialog.setCloseButtonVisible(false);
         // The base handling runs only for a MapViewActivity target, after the bubble and dialog
         // are set up.
         super.onEvent(target);
      }

   }

   @Override
   public void onItemBound(Object adapter, int position, View view) {
      if(adapter instanceof TownSelectAdapter) {
         // Each row this adapter binds is disabled, so none can be picked.
         ViewUtils.setEnabled(view, false);
      }

   }
}
