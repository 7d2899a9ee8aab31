package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingAdapter;
import jp.talveren.warofnations.dialog.factory.trainUnits.UnitTrainingDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupLeft;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapJeep extends Section {
    public SectionTapJeep() {
        super(9);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof UnitTrainingDialogFragment)) {
            return;
        }
        UnitTrainingDialogFragment unitTrainingDialogFragment = (UnitTrainingDialogFragment) targetSpecificData;

        // Training rows are set up in bindViewData.
        unitTrainingDialogFragment.enableAllViews(false);

        Activity activity = unitTrainingDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 4, unitTrainingDialogFragment.getView());
        mascot.show(activity.getString(R.string.tutorial_e1c));

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        // In the training list, the first unit gets an arrow and all other units are disabled.
        if (adapter instanceof UnitTrainingAdapter) {
            if (position == 0) {
                arrow = new ArrowPopupLeft (view.getContext());
                arrow.showAt(view, 0, 0);
            } else {
                ViewUtil.enableView(view, false);
            }
        }

        // Runs for every bound view regardless of adapter or position, so even the first row's
        // stepper is turned off.
        View stepperView = view.findViewById(R.id.training_entry_stepper);
        ViewUtil.enableView(stepperView, false);
    }
}
