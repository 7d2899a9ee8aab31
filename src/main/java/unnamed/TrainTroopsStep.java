/*
 * When a unit training confirm dialog arrives as an event, keeps a reference to it and trims it to
 * a single training action. The close button, buy button and iron and oil costs are hidden, a
 * mascot bubble is shown and the train button is highlighted. Once the section is ready, the held
 * dialog's count is set to 200; deactivation drops the reference, so a later ready call does
 * nothing.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.ui.MascotBubblePopup;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingConfirmDialogFragment;

public class TrainTroopsStep extends MapSection {

    public UnitTrainingConfirmDialogFragment trainFragment;

    public TrainTroopsStep() {
        super(1100, "train_troops");
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof UnitTrainingConfirmDialogFragment) {
            trainFragment = (UnitTrainingConfirmDialogFragment) event;
            trainFragment.setCloseButtonVisible(false);

            FragmentActivity activity = trainFragment.getActivity();
            MascotBubblePopup bubble = new MascotBubblePopup(activity, 4, trainFragment.getView());
            showBubble(bubble, activity.getString(2131822590));
            trainFragment.getView().findViewById(ViewIds2.buy_button).setVisibility(View.GONE);
            trainFragment.getView().findViewById(ViewIds2.iron_cost).setVisibility(View.GONE);
            trainFragment.getView().findViewById(ViewIds2.oil_cost).setVisibility(View.GONE);
            trainFragment.getView().findViewById(2131297421).setVisibility(View.VISIBLE);

            View troopList = trainFragment.getView().findViewById(ViewIds2.train_button);
            highlightView(troopList, 2);

            super.onEvent(event);
        }
    }

    @Override
    public void deactivateSection(Object trigger) {
        // The reference is dropped before the parent handles deactivation.
        trainFragment = null;
        super.deactivateSection(trigger);
    }

    @Override
    public void onSectionReady() {
        if (trainFragment != null) {
            trainFragment.setCount(200);
        }
    }
}
