/*
 * Map step that acts only on a bottom menu dialog event: it hides the close and missile-attack
 * buttons, shows a mascot bubble, highlights the attack button when one exists, then passes the
 * event to the base step; other events are ignored.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class TapRaidMascotStep extends MapSection {
   public TapRaidMascotStep() {
      super(1500, "tap_raid");
   }

   @Override
   public void onEvent(Object event) {
      if (event instanceof BottomMenuDialogFragment) {
         BottomMenuDialogFragment fragment = (BottomMenuDialogFragment)event;
         fragment.setCloseButtonVisible(false);
         fragment.setMissileAttackVisible(false);
         FragmentActivity activity = fragment.getActivity();
         this.showBubble(new MascotBubblePopup(activity, 3), activity.getString(StringIds.map_mascot_bubble_tap_raid));
         View attackButton = fragment.getAttackButton();
         if (attackButton != null) {
            this.highlightView(attackButton, 3);
         }

         super.onEvent(event);
      }

   }
}
