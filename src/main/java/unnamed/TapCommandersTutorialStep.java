/*
 * Tutorial step that guides the player to the commanders entry of the main menu. When the menu
 * fragment arrives as event data, it hides the retract button and shows a mascot bubble, then
 * passes the event to the parent. As menu cells bind, only the commanders cell stays visible and
 * highlighted.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.ui.MascotBubblePopup;

public class TapCommandersTutorialStep extends MapSection {

    public TapCommandersTutorialStep() {
        super(1340, "tap_commanders");
    }

    @Override
    public void onEvent(Object data) {
        if (data instanceof MainMenuDialogFragment) {
            MainMenuDialogFragment menuFragment = (MainMenuDialogFragment) data;

            // hide the retract button
            ViewUtils.setVisible(menuFragment.getRetractButton(), false);

            FragmentActivity activity = menuFragment.getActivity();
            // Show bubble
            final MascotBubblePopup mascotPopup = new MascotBubblePopup(activity, 3, menuFragment.getView());
            final String tapCommandersMessage = activity.getString(R.string.tutorial_get_commanders_message);
            showBubble(mascotPopup, tapCommandersMessage);

            // Only menu-fragment events reach the parent handler; any other data is ignored here.
            super.onEvent(data);
        }
    }

    @Override
    public void onItemBound(Object itemKey, int itemIndex, View itemView) {
        if (itemKey instanceof MainMenuDialogFragment.MenuAdapter.MenuCellHolder && itemView != null) {
            CommanderTag commanderTag = (CommanderTag) itemView.getTag(ViewIds2.menu_cell);
             if (DrawableResources.icon_commanders == commanderTag.iconResId) {
                 ViewUtils.setVisible(itemView, true);
                 highlightView(itemView, 3);
             } else {
                 ViewUtils.setVisible(itemView, false);
             }
        }
    }
}
