/*
 * Handles the battle detail dialog as an event. It hides the dialog's close button, shows a mascot
 * bubble inside the dialog's view with the story-button text, and highlights the details_animation
 * view before passing the event on to MapSection.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.BattleDetailDialogFragment;
import unnamed.MapSection;

public class SectionTapWatchBattle extends MapSection{

    
    public SectionTapWatchBattle(){
        super(2800, "tap_watch_battle");
    }

    @Override
    public void onEvent(Object current) {
        if (current instanceof BattleDetailDialogFragment) {
            BattleDetailDialogFragment dialog = (BattleDetailDialogFragment) current;
            dialog.setCloseButtonVisible(false);
            Activity activity = dialog.getActivity();
            showBubble(new MascotBubblePopup(activity, 4, dialog.getView()), activity.getString(R.string.section_tap_story_button));
            View button = dialog.getView().findViewById(R.id.details_animation);
            highlightView(button, 1);

            // Reached only for the battle detail dialog; other events never get to
            // MapSection.onEvent from here.
            super.onEvent(current);
        }
    }    

}
