/*
 * Tutorial step 2600, "tap_reports", driven by the main menu. When a MainMenuDialogFragment
 * arrives as an event, it selects battle-report tab 1, hides the menu's retract button and shows a
 * mascot bubble over the menu view. As menu cells bind, only the cell whose tag carries the
 * reports icon stays visible and is highlighted with mode 3; every other cell is hidden.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.ui.MascotBubblePopup;
import jp.talveren.warofnations.util.BattleReportsHelper;

public class TapReportsSection extends MapSection {

	public TapReportsSection() {
		super(2600, "tap_reports");
	}

	@Override
	public void onEvent(Object event) {

		if (event instanceof MainMenuDialogFragment) {
			
			BattleReportsHelper.setSelectedTab(1);

			MainMenuDialogFragment fragment = (MainMenuDialogFragment) event;
			
			ViewUtils.setVisible(fragment.getRetractButton(), false);
			
			FragmentActivity activity = fragment.getActivity(); 
			
			showBubble(new MascotBubblePopup(activity,
		    		  3, fragment.getView()),
		      activity.getString(2131822760));
			
			super.onEvent(event);
		}
	}

	@Override
	public void onItemBound(Object viewObject, int position, View view) {

		if (viewObject instanceof MainMenuDialogFragment.MenuAdapter.MenuCellHolder) {
			if (view != null) {
				CommanderTag item = (CommanderTag) view.getTag(ViewIds2.menu_cell);
				
				int button = item.iconResId;
	
				if (DrawableResources.icon_reports == button) {
	
					ViewUtils.setVisible(view, true);
				    highlightView(view, 3);
				} else {
					ViewUtils.setVisible(view, false);
				}
			}
		}
	}
}
