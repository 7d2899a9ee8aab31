/*
 * Tutorial step for the building purchase dialog. activateSection disables the dialog, keeps a
 * reference to the duration text, points an arrow at the buy button and shows the mascot.
 * onPostExecute then overwrites the duration text with a fixed label, and deactivateSection clears
 * the reference.
 */
package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment;
import jp.talveren.warofnations.ui.ArrowPopupRight;
import jp.talveren.warofnations.ui.MascotBubblePopup;

public class SectionTapBuy extends Section {
    /**
     * Assigned only in activateSection and set back to null in deactivateSection, so onPostExecute
     * depends on an earlier activation with a purchase dialog payload.
     */
    private TextView durationText;

    public SectionTapBuy() {
        super(4);
    }

    @Override
    public void activateSection(Object targetSpecificData) {
        if (!(targetSpecificData instanceof BuildingPurchaseDialogFragment)) {
            return;
        }
        BuildingPurchaseDialogFragment fragment = (BuildingPurchaseDialogFragment) targetSpecificData;

        // The whole dialog is disabled; unlike the close-button steps, no control is re-enabled
        // here, and the arrow only points at the buy button.
        fragment.enableAllViews(false);

        durationText = (TextView) fragment.getView().findViewById(R.id.purchase_duration_text);

        View view = fragment.getView().findViewById(R.id.purchase_buy);
        arrow = new ArrowPopupRight (view.getContext());
        arrow.showAt(view, 0, 0);

        Activity activity = fragment.getActivity();

        mascot = new MascotBubblePopup(activity, 3, fragment.getView());
        mascot.show(activity.getString(R.string.tutorial_d1f2d));

        super.activateSection(targetSpecificData);
    }

    @Override
    public void deactivateSection(Object targetSpecificData) {
        durationText = null;
        super.deactivateSection(targetSpecificData);
    }

    @Override
    public void onPostExecute() {
        // The fixed "1 min" label replaces whatever duration the dialog had displayed before the
        // base onPostExecute runs.
        durationText.setText("1 min");
        super.onPostExecute();
    }
}
