/*
 * Map tutorial step that reacts to a bottom menu dialog payload; the constructor passes 200 and
 * the key "tap_build" to MapSection. It hides the close button, shows the mascot prompt and
 * highlights the build button, then hands the payload to the base onEvent. Other payloads return
 * early with no effect at all.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;

public class SectionTapBuild extends MapSection {
    public SectionTapBuild() {
        super(200, "tap_build");
    }

    @Override
    public void onEvent(Object targetSpecificData) {
        if (!(targetSpecificData instanceof BottomMenuDialogFragment)) {
            return;
        }
        BottomMenuDialogFragment buttomDialogFragment = (BottomMenuDialogFragment) targetSpecificData;

        // With the close button hidden, the dialog offers no close control while the prompt is
        // shown.
        buttomDialogFragment.setCloseButtonVisible(false);

        Activity activity = buttomDialogFragment.getActivity();
        showBubble(new MascotBubblePopup(activity, 3), activity.getString(R.string.tutorial_d1f2d));

        // The build button is highlighted only if the dialog has one. The mascot text still
        // appears either way.
        if (buttomDialogFragment.getBuildButton() != null) {
            highlightView(buttomDialogFragment.getBuildButton(), 2);
        }

        super.onEvent(targetSpecificData);
    }

}
