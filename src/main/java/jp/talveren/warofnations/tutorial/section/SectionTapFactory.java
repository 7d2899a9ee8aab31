package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;

import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupLeft;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapFactory extends Section {
    public SectionTapFactory() {
        super(3);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof BuildingStoreDialogFragment)) {
            return;
        }
        BuildingStoreDialogFragment fragment = (BuildingStoreDialogFragment) targetSpecificData;
        Activity activity = fragment.getActivity();

        fragment.enableAllViews(false);

        mascot = new MascotBubblePopup(activity, 4, fragment.getView());
        mascot.show(activity.getString(R.string.tutorial_l1a));

        super.activateSection(targetSpecificData);
    }

    @Override
    public void bindViewData(Adapter adapter, int position, View view) {
        // Applies to every adapter. Any earlier arrow is dismissed before a new one is shown, so
        // rebinding the first row leaves a single arrow.
        if (position == 0) {
            if (arrow != null) {
                arrow.dismiss();
                arrow = null;
            }
            arrow = new ArrowPopupLeft(view.getContext());
            arrow.showAt(view, 0, 0);
        } else {
            ViewUtil.enableView(view, false);
        }
    }

    @Override
    public void onClick(View view, Bundle data) {
        // Clicks without data are ignored. Non-null data must carry a Building under its simple
        // class name.
        if ( data == null ) {
            return;
        }

        Building selectedBuilding = (Building) data.getSerializable(Building.class.getSimpleName());

        // Only building id 11001 ends the section. Any other pick keeps the section active.
        if ( selectedBuilding.mId == 11001 ) {
            HCApplication.tutorial().deactivate(this.getIndex());
        }
    }
}
