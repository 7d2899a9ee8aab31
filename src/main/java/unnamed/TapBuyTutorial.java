/*
 * Tutorial step that, on the building purchase dialog event, hides the dialog's close button,
 * highlights the buy button and shows a mascot bubble. It keeps the dialog's duration text view
 * and a formatted message. onSectionReady writes the message into that view, and deactivateSection
 * drops the view, so the text is written only between the event and deactivation.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * Tutorial step for the "tap_buy" prompt: the hand on the purchase dialog's Buy button.
 */
public class TapBuyTutorial extends MapSection {

    public TextView textView;

    public String message;


    public TapBuyTutorial() {
        super(400, "tap_buy");
    }

    @Override
    public void onEvent(Object event) {
        // Only events of the player's building purchase dialog are handled; any other event is
        // not passed to super either.
        if (event instanceof BuildingPurchaseDialogFragment) {
            BuildingPurchaseDialogFragment dialog = (BuildingPurchaseDialogFragment) event;
            dialog.setCloseButtonVisible(false);
            // Kept only until deactivateSection; onSectionReady needs it to place the message.
            textView = (TextView) dialog.getView().findViewById(R.id.text_duration);
            View buyButton = dialog.getView().findViewById(R.id.buy_button);
            highlightView(buyButton, 2);
            FragmentActivity activity = dialog.getActivity();
            MascotBubblePopup popup = new MascotBubblePopup(activity, 3, dialog.getView());
            showBubble(popup, activity.getString(R.string.TutorialTapBuyTitle));
            // Formatted with the current locale and the number 1 as its argument.
            message = String.format(LocaleManager.getCurrentLocale(), activity.getString(R.string.TutorialTapBuyMessage1),
                    1);
            super.onEvent(event);
        }
    }

    @Override
    public void deactivateSection(Object event) {
        textView = null;
        super.deactivateSection(event);
    }

    @Override
    public void onSectionReady() {
        if (textView != null) {
            // Without a prior purchase dialog event the text view is null and nothing is written.
            textView.setText(message);
        }

        super.onSectionReady();
    }
}
