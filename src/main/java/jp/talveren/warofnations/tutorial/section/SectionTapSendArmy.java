package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupLeft;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapSendArmy extends Section {
    public SectionTapSendArmy() {
        super(19);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof ArmyCreateDialogFragment)) {
            return;
        }
        ArmyCreateDialogFragment fragment = (ArmyCreateDialogFragment) targetSpecificData;
        // Everything is disabled first, so once the send button is re-enabled it is the only live
        // control.
        fragment.enableAllViews(false);

        View sendButton = fragment.getSendButton();
        ViewUtil.enableView(sendButton, true);

        arrow = new ArrowPopupLeft(sendButton.getContext());
        arrow.showAt(sendButton, 0, 0);

        Activity activity = fragment.getActivity();

        // If the fragment is detached, the mascot is skipped but the arrow is still shown.
        if (activity != null) {
            mascot = new MascotBubblePopup(activity, 3, fragment.getView());
            mascot.show(activity.getString(R.string.tutorial_armycreate_3_m));
        }

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        if (!(adapter instanceof ArmyCreateAdapter)) {
            return;
        }

        // Every army row is disabled as it is bound.
        ViewUtil.enableView(view, false);
    }
}
