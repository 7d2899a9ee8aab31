/*
 * Tutorial step that directs the player to the first row of the army creation list.
 * activateSection disables the whole dialog and shows the mascot prompt. bindViewData then handles
 * each bound ArmyCreateAdapter row: it points an up arrow at row 0 and disables every other row
 * along with its seek bar.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupUp;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapAddCommander extends Section {
    public SectionTapAddCommander() {
        super(16);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof ArmyCreateDialogFragment)) {
            return;
        }
        ArmyCreateDialogFragment armyCreateDialogFragment = (ArmyCreateDialogFragment) targetSpecificData;
        armyCreateDialogFragment.enableAllViews(false);

        Activity activity = armyCreateDialogFragment.getActivity();
        mascot = new MascotBubblePopup(activity, 4, armyCreateDialogFragment.getView());
        mascot.show(activity.getString(R.string.tutorial_armycreate_1_m));

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        if (!(adapter instanceof ArmyCreateAdapter)) {
            return;
        }
        if (position == 0) {
            // The arrow is created once and reused, so rebinding row 0 moves the same popup to the
            // newly bound view instead of adding a second one.
            if (arrow == null) {
                arrow = new ArrowPopupUp(view.getContext());
            }
            arrow.showAt(view, 0, 0);
        } else {
            // Both the row and its seek bar are disabled, so neither the row nor the slider in
            // rows after the first can be used.
            ViewUtil.enableView(view, false);

            View cell = view.findViewById(R.id.create_army_seek_bar);
            ViewUtil.enableView(cell, false);
        }
    }
}
