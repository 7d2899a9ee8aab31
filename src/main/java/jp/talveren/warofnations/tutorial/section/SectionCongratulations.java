/*
 * Congratulations step, marked as a checkpoint. Activation with a MapViewActivity stores the
 * activity and shows the tutorial outro dialog. Deactivation re-enables all of that activity's
 * views and drops the stored reference.
 */
package jp.talveren.warofnations.tutorial.section;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.tutorial.TutorialOutroDialog;

public class SectionCongratulations extends Section {
    /**
     * Set in activateSection and read in deactivateSection, so deactivation expects an earlier
     * activation with a MapViewActivity payload.
     */
    private MapViewActivity activity;

    protected SectionCongratulations() {
        super(28);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof MapViewActivity)) {
            return;
        }
        activity = (MapViewActivity) targetSpecificData;

        TutorialOutroDialog tutorialOutroDialog = new TutorialOutroDialog();
        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), tutorialOutroDialog);

        super.activateSection(targetSpecificData);
    }

    @Override
    public void deactivateSection(Object targetSpecificData) {
        activity.enableAllViews(true);
        // Cleared once the views are re-enabled, so the section holds no activity after the step
        // ends.
        activity = null;

        super.deactivateSection(targetSpecificData);
    }

    @Override
    public boolean isCheckpoint() {
        return true;
    }
}
