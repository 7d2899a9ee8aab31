/*
 * Handles one guided step, constructed with 1300 and "close_factory_context_menu". Only a
 * BottomMenuDialogFragment event does anything: it makes that dialog's close button view visible,
 * points a mascot bubble and a highlight at it, and then passes the event on to MapSection; other
 * event objects are ignored.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class CloseFactoryMenuAction extends MapSection {
    public CloseFactoryMenuAction() {
        super(1300, "close_factory_context_menu");
    }

    @Override
    public void onEvent(Object object) {
        if (object instanceof BottomMenuDialogFragment) {
            BottomMenuDialogFragment dialog = (BottomMenuDialogFragment) object;
            dialog.setCloseButtonVisible(false);
            final View closeButton = dialog.getCloseButton();
            ViewUtils.setVisible(closeButton, true);
            FragmentActivity activity = dialog.getActivity();
            showBubble(new MascotBubblePopup(activity, 4), activity.getString(2131822303));
            highlightView(closeButton, 2);
            super.onEvent(object);
        }
    }
}
