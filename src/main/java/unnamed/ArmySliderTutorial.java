package unnamed;

import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class ArmySliderTutorial extends MapSection {
   /**
    * Reference to the Army Creation dialog.
    */
   public ArmyCreateDialogFragment armyCreateDialog;

   /**
    * Creates the tutorial step for sliding the army create amount.
    */
   public ArmySliderTutorial() {
      super(2000, "slide_army_create_amount");
   }

   @Override
   public void onEvent(Object source) {
      // Events from any other source are ignored, including the superclass handling.
      if (source instanceof ArmyCreateDialogFragment) {
         armyCreateDialog = (ArmyCreateDialogFragment) source;
         // Make sure can't leave the window
         armyCreateDialog.setCloseButtonVisible(false);

         // Get the parts out of the window
         FragmentActivity parent = armyCreateDialog.getActivity();
         View slider = armyCreateDialog.getView().findViewById(ViewIds2.army_create_slider);

         // Show the bubble
         MascotBubblePopup popup = new MascotBubblePopup(parent, 4, armyCreateDialog.getView());
         showBubble(popup, parent.getString(StringIds.adjust_amount_army));

         // Position relative to the slider
         int xOffset = (int)parent.getResources().getDimension(StyleIds2.army_create_margin) - slider.getWidth();
         int yOffset = (int)parent.getResources().getDimension(DimenIds.army_create_top_margin);
         attachAt(parent, slider, xOffset, yOffset, slider.getWidth());

         // Process the rest of the events
         super.onEvent(source);
      }
   }

   @Override
   public void onItemBound(Object source, int position, View convertView) {
      // Only the first row of ArmyCreateAdapter is hidden; every other row is reset in full
      // because list rows are recycled.
      if (source instanceof ArmyCreateAdapter && position == 0) {
         // Hide the first item
         ViewUtils.setVisible(convertView, false);
      } else {
         // Restore the visibility of the item and its parts
         ViewUtils.setVisible(convertView, true);
         ViewUtils.setVisible(convertView.findViewById(ViewIds2.cost_layout), true);
         ViewUtils.setVisible(convertView.findViewById(ViewIds2.tutorial_overlay), false);
      }
   }

   @Override
   public void onSeekChanged(SeekBar source, int progress) {
      // Once the progress drops to 700 or below, hold it at 700 and lock the slider
      if (progress <= 700) {
         source.setProgress(700);
         source.setEnabled(false);
         // Uses the dialog stored by onEvent, so this relies on that event having arrived first.
         HCApplication.currentSettings().advanceToStepWith(getSectionId(), armyCreateDialog);
      }
   }
}
