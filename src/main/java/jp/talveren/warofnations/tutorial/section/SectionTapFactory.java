/*
 * Map tutorial step that guides the player through the building store; the constructor passes 300
 * and the key "tap_factory" to MapSection. onEvent hides the store's close button and shows the
 * mascot prompt. onItemBound leaves only row 0 usable. onViewCreated reads the selected building
 * from the bundle it receives and moves the tutorial to this section when that building's id is
 * 11001.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import unnamed.MapSection;
import unnamed.ViewUtils;

public class SectionTapFactory extends MapSection {
    public SectionTapFactory() {
        super(300, "tap_factory");
    }

    @Override
    public void onEvent(Object targetSpecificData) {
        if (!(targetSpecificData instanceof BuildingStoreDialogFragment)) {
            return;
        }
        BuildingStoreDialogFragment fragment = (BuildingStoreDialogFragment) targetSpecificData;
        Activity activity = fragment.getActivity();

        fragment.setCloseButtonVisible(false);

        showBubble(new MascotBubblePopup(activity, 4, fragment.getView()), activity.getString(R.string.tutorial_l1a));

        super.onEvent(targetSpecificData);
    }

    @Override
    public void onItemBound(Object adapter, int position, View view) {
        // Applies to every adapter: the first row is highlighted, the others are disabled.
        if (position == 0) {
            highlightView(view, 0);
        } else {
            ViewUtils.setEnabled(view, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle data) {
        // Without a bundle there is no building to check, so the tutorial does not advance.
        if ( data == null ) {
            return;
        }

        // The building is read from the key formed by the class simple name, "Building".
        Building selectedBuilding = (Building) data.getSerializable(Building.class.getSimpleName());

        // Any other building id leaves the tutorial where it is. 11001 is the same id
        // SectionTap15MinuteSpeedUp looks for among the player's buildings.
        if ( selectedBuilding.id == 11001 ) {
            HCApplication.currentSettings().advanceToStep(this.getSectionId());
        }
    }
}
