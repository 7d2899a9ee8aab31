/*
 * Drives a guided step around army creation. When the army-create dialog is the event source, it
 * hides the close button, shows a mascot bubble over the dialog and then hands the event to the
 * parent class. In that dialog's list the first cell is highlighted, while every other cell and
 * its check icon are disabled.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class TapAddCommanderStep extends MapSection {
	public TapAddCommanderStep()
	{
		super(1800, "tap_add_commander");
	}

	@Override
	public void onEvent(Object screen)
	{
		if (screen instanceof ArmyCreateDialogFragment) {
			ArmyCreateDialogFragment dialog = (ArmyCreateDialogFragment) screen;
			dialog.setCloseButtonVisible(false);// Don't allow people to close out.

			FragmentActivity context = dialog.getActivity();
			MascotBubblePopup bubble = new MascotBubblePopup(context, 4, dialog.getView());
			showBubble(bubble, context.getString(2131822314));

			// Reached only for the army-create dialog, so other screens never get the parent's
			// handling from this step.
			super.onEvent(screen);
		}
	}

	@Override
	public void onItemBound(Object adapter, int position, View commanderCellView) {
		if (adapter instanceof ArmyCreateAdapter) {
			if (position == 0) {
				highlightView(commanderCellView, 1);
			} else {
				ViewUtils.setEnabled(commanderCellView, false);
				ViewUtils.setEnabled(commanderCellView.findViewById(ViewIds2.commander_cell_select_check_button_icon), false);
			}
		}
	}
}
