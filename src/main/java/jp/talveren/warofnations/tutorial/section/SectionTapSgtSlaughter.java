package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectAdapter;
import jp.talveren.warofnations.dialog.commander.select.CommanderSelectDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupLeft;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * Section to tap commander. This section targets the view used as a row for a commander
 * and shows an arrow only on the View for the first row.
 */
public class SectionTapSgtSlaughter extends Section {
    public SectionTapSgtSlaughter() {
        super(17);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof CommanderSelectDialogFragment)) {
            return;
        }
        CommanderSelectDialogFragment commanderSelectDialogFragment = (CommanderSelectDialogFragment) targetSpecificData;

        // Rows bound later are set up in bindViewData.
        commanderSelectDialogFragment.enableAllViews(false);

        Activity activity = commanderSelectDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 4, commanderSelectDialogFragment.getView());
        mascot.show(activity.getString(R.string.tutorial_m2e));

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        if (!(adapter instanceof CommanderSelectAdapter)) {
            return;
        }

        // Each bind of the first row creates and shows a new arrow and replaces the reference held
        // in the field. Other rows are not changed here.
        if (position == 0) {
            arrow = new ArrowPopupLeft(view.getContext());
            arrow.showAt(view, 0, 0);
        }
    }
}
