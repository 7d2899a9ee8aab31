/*
 * Tutorial step for the unit queue dialog that leaves closing as the only available action.
 * activateSection enables the close button, shows the mascot inside the dialog's view and points
 * an arrow at the close button. bindViewData runs as queue rows are bound and disables each row
 * together with its gems, delete and cancel controls.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.factory.unitQueue.UnitQueueAdapter;
import jp.talveren.warofnations.dialog.factory.unitQueue.UnitQueueDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupRight;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionCloseTrainingQueue extends Section {
    public SectionCloseTrainingQueue() {
        super(11);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof UnitQueueDialogFragment)) {
            return;
        }
        UnitQueueDialogFragment unitQueueDialogFragment = (UnitQueueDialogFragment) targetSpecificData;

        View closeButton = unitQueueDialogFragment.getCloseButton();
        // Only the close button is explicitly enabled here; the queue rows are locked separately
        // in bindViewData.
        ViewUtil.enableView(closeButton, true);

        Activity activity = unitQueueDialogFragment.getActivity();

        // The third argument hands the dialog's root view to the mascot popup, unlike the
        // two-argument form used for dialogs such as the town select.
        mascot = new MascotBubblePopup(activity, 4, unitQueueDialogFragment.getView());
        mascot.show(activity.getString(R.string.tutorial_e2a_c));

        arrow = new ArrowPopupRight(closeButton.getContext());
        arrow.showAt(closeButton, 0, 0);

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        // Rows from any other adapter are left untouched. Each UnitQueueAdapter row is locked
        // again every time it is bound, so a row bound after activation is locked as well.
        if (adapter instanceof UnitQueueAdapter) {
            ViewUtil.enableView(view, false);
            ViewUtil.enableView(view.findViewById(R.id.queue_list_item_gems), false);
            ViewUtil.enableView(view.findViewById(R.id.queue_list_item_delete), false);
            ViewUtil.enableView(view.findViewById(R.id.queue_list_item_cancelbutton), false);
        }
    }
}
