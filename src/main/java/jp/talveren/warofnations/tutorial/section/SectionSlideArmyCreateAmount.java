/*
 * Tutorial step that teaches dragging the army amount slider in the army creation dialog.
 * activateSection locks the dialog, shows the mascot and animates a swiping hand across the seek
 * bar. bindViewData keeps the first ArmyCreateAdapter row disabled; in other rows it enables the
 * row and seek bar but disables the slider view. onStopTrackingTouch advances the tutorial once
 * the bar is released at or below 700, passing along the stored fragment.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Adapter;
import android.widget.SeekBar;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateAdapter;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionSlideArmyCreateAmount extends Section {
    /**
     * Kept from activateSection so onStopTrackingTouch can pass the same dialog to
     * advanceToStepWith.
     */
    private ArmyCreateDialogFragment fragment;

    public SectionSlideArmyCreateAmount() {
        super(18);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof ArmyCreateDialogFragment)) {
            return;
        }
        fragment = (ArmyCreateDialogFragment) targetSpecificData;
        fragment.enableAllViews(false);

        Activity activity = fragment.getActivity();
        mascot = new MascotBubblePopup(activity, 4, fragment.getView());
        mascot.show(activity.getString(R.string.tutorial_armycreate_m));

        Resources resources = activity.getResources();

        View seekBar = fragment.getView().findViewById(R.id.create_army_seek_bar);

        // Hand animation path: start X is the left-edge dimension minus the seek bar width, and
        // end X is the bar width. For example, a 300px edge and a 200px bar start the hand at x
        // 100 and end it at 200, on the row given by the seek bar row dimension.
        int startX = (int) resources.getDimension(R.dimen.army_create_left_edge) - seekBar.getWidth();
        int startY = (int) resources.getDimension(R.dimen.army_create_seek_bar_row);
        int endX = seekBar.getWidth();

        showSwipingHand(activity, seekBar, startX, startY, endX);

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        // Only position 0 of an ArmyCreateAdapter is locked. Every other row, including rows from
        // any other adapter, takes the else branch.
        if (adapter instanceof ArmyCreateAdapter && position == 0) {
            ViewUtil.enableView(view, false);
        } else {
            ViewUtil.enableView(view, true);

            View stepper = view.findViewById(R.id.create_army_seek_bar);
            ViewUtil.enableView(stepper, true);

            View slider = view.findViewById(R.id.create_army_seek_bar_slider);
            ViewUtil.enableView(slider, false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar, int progress) {
        // A release at 700 or below snaps the bar to exactly 700 and disables it so the value
        // cannot change again, then advances. A release at 450 becomes 700 and advances; a release
        // at 850 does nothing, and the step stays active.
        if (progress <= 700) {
            seekbar.setProgress(700);
            seekbar.setEnabled(false);
            HCApplication.tutorial().advanceToStepWith(getIndex(), fragment);
        }
    }
}
