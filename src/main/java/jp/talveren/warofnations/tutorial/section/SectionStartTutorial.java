package jp.talveren.warofnations.tutorial.section;

import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.MapSection;
import unnamed.StartTutorialDialog;

public class SectionStartTutorial extends MapSection {
    public SectionStartTutorial() {
        super(50, "start_tutorial");
    }


    @Override
    public void onEvent(Object targetSpecificData) {
        // Other payload types are ignored, and the base handling is skipped.
        if (!(targetSpecificData instanceof  MapViewActivity)) {
            return;
        }

        MapViewActivity mapViewActivity = (MapViewActivity) targetSpecificData;
        // To disable all views from accepting touch input
        mapViewActivity.applyMapState(false);

        // Views stay disabled here. CongratulationsPopup.deactivateSection turns them back on.
        StartTutorialDialog dialog = new StartTutorialDialog();
        HCDialogFragment.showDialog(mapViewActivity.getSupportFragmentManager(), dialog);

        super.onEvent(targetSpecificData);
    }
}
