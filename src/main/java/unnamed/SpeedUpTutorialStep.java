/*
 * Tutorial step that points the player at the speed-up button. When onEvent receives a
 * BottomMenuDialogFragment, it hides the dialog's close button, shows and highlights the speed-up
 * button, shows a mascot bubble and keeps a weak reference to the dialog's activity.
 * onSectionStart uses that reference to run the status check and advance the tutorial on the UI
 * thread; deactivateSection clears it.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SpeedUpTutorialStep extends MapSection {
    /**
     * Weak, so the step does not keep a closed activity alive. Null until onEvent sees a bottom
     * menu dialog, and null again after deactivateSection.
     */
    public WeakReference<Activity> activityRef;

    public SpeedUpTutorialStep() {
        super(600, "tap_speed_up");
    }

    /**
     * Returns 900 (skip to tap_train) once the factory is built, -1 otherwise. The value from super
     * is not used.
     */
    @Override
    public int getPriority() {
        super.getPriority();

        // Skips to tap_train once a building with id 11001 has reached its action time: there is
        // nothing left to speed up.
        for (PlayerBuilding pb : PlayerBuildings.getInstance().copyBuildings()) {
            if (pb.buildingId == 11001 && HCBaseApplication.currentResourceManager().isPast(pb.timeActionComplete)) {
                return 900;
            }
        }

        return -1;

    }


    @Override
    public void onSectionStart() {
        if (activityRef != null) {
            // Runs whenever a reference was stored, even if the activity has since been collected
            // or is finishing; only the step advance below depends on the activity.
            HCApplication.currentSettings().getCheckStatusCallback().execute();
            final Activity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                UiThreadHelper.runOnUiThread(activityRef.get(), new Runnable() {
                    @Override
                    public void run() {
                        HCApplication.currentSettings().advanceToStepWith(getSectionId(), activity);
                    }
                });
            }
        }
    }

    @Override
    public void onEvent(Object data) {
        // Any other event data is ignored and not passed to super.
        if (data instanceof BottomMenuDialogFragment) {
            BottomMenuDialogFragment bmDialog = (BottomMenuDialogFragment) data;
            bmDialog.setCloseButtonVisible(false);
            ViewUtils.setVisible(bmDialog.getSpeedUpButton(), true);
            FragmentActivity activity = bmDialog.getActivity();

            activityRef = new WeakReference<>(activity);


            showBubble(new MascotBubblePopup(activity, 3), activity.getString(2131822762));

            highlightView(bmDialog.getSpeedUpButton(), 2);

            super.onEvent(data);
        }
    }

    @Override
    public void deactivateSection(Object params) {
        activityRef = null;
        super.deactivateSection(params);
    }
}
