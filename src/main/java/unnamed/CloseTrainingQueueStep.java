/*
 * Reacts to a unit queue dialog fragment event by enabling and highlighting its close button and
 * showing a mascot bubble over the dialog. It also disables each queued item row bound from a unit
 * queue adapter, so the close button is the only live control in the dialog.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.facebook.R;

import jp.talveren.warofnations.ui.MascotBubblePopup;

public class CloseTrainingQueueStep extends MapSection {

    public CloseTrainingQueueStep() {
        super(1200, "close_training_queue");
    }


    @Override
    public void onEvent(Object event) {
        if (event instanceof UnitQueueDialogFragment) {
            UnitQueueDialogFragment fragment = (UnitQueueDialogFragment) event;
            View button = fragment.getCloseButton();
            ViewUtils.setEnabled(button, true);

            FragmentActivity a = fragment.getActivity();
            MascotBubblePopup mbp = new MascotBubblePopup(a, 4, fragment.getView());
            showBubble(mbp, a.getString(2131822899));
            highlightView(button, 2);
            // The parent handling runs only for the matching fragment event, and only after the
            // button and bubble are set up.
            super.onEvent(event);
        }
    }

    @Override
    public void onItemBound(Object dialog, int position, View itemView) {
        if (dialog instanceof UnitQueueAdapter) {
            // Disable the queued item and its buttons during this step
            ViewUtils.setEnabled(itemView, false);
            ViewUtils.setEnabled(itemView.findViewById(R.id.cancel_button), false);
            ViewUtils.setEnabled(itemView.findViewById(2131298903), false);
            ViewUtils.setEnabled(itemView.findViewById(2131297240), false);
        }
    }
}
