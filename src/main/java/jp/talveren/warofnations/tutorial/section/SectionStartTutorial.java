package jp.talveren.warofnations.tutorial.section;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.tutorial.StartTutorialDialog;

public class SectionStartTutorial extends Section {
    protected SectionStartTutorial() {
        super(0);
    }


    @Override
    public void activateSection(Object targetSpecificData) {
        // Other payload types are ignored, and the base activation is skipped.
        if (!(targetSpecificData instanceof  MapViewActivity)) {
            return;
        }

        MapViewActivity mapViewActivity = (MapViewActivity) targetSpecificData;
        // To disable all views from accepting touch input
        mapViewActivity.enableAllViews(false);

        // Views stay disabled here. SectionCongratulations.deactivateSection turns them back on.
        StartTutorialDialog dialog = new StartTutorialDialog();
        HCDialogFragment.showDialog(mapViewActivity.getSupportFragmentManager(), dialog);

        super.activateSection(targetSpecificData);
    }
}
