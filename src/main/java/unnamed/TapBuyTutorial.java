package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.ui.MascotBubblePopup;

/**
 * Tutorial step for the "tap_buy" prompt.
 */
public class TapBuyTutorial extends MapSection {

    public TextView textView;

    public String message;
    public RecyclerView recyclerView;
    public AutoResizeTextView resizeTextView;


    public TapBuyTutorial() {
        // Registers this section under the tutorial key "tap_buy".
        super(400, "tap_buy");
    }

    @Override
    public void onEvent(Object event) {
        // Only BuildingPurchaseDialog events are handled; any other event is not passed to super
        // either.
        if (event instanceof BuildingPurchaseDialog) {
            BuildingPurchaseDialog dialog = (BuildingPurchaseDialog) event;
            // Keeps the dialog open while this step is active.
            dialog.setCloseButtonVisible(false);

            textView = (TextView) dialog.getView().findViewById(R.id.message_textview);
            recyclerView = (RecyclerView) dialog.getView().findViewById(R.id.recyclerview);
            resizeTextView = (AutoResizeTextView) dialog.getView().findViewById(R.id.title_textview);

            recyclerView.setVisibility(View.GONE);
            resizeTextView.setVisibility(View.VISIBLE);

            View prefix_button = dialog.getView().findViewById(R.id.camera_gem_button);
            highlightView(prefix_button, 2);

            FragmentActivity activity = dialog.getActivity();
            MascotBubblePopup popup = new MascotBubblePopup(activity, 3, dialog.getView());
            showBubble(popup, activity.getString(R.string.TutorialTapBuyTitle));

            // The message is stored and only applied in onSectionReady, once the section is ready.
            message = String.format(LocaleManager.getCurrentLocale(), activity.getString(R.string.TutorialTapBuyMessage1),
                    1);

            // Called after the views are set up and the bubble is shown.
            super.onEvent(event);
        }
    }

    @Override
    public void deactivateSection(Object event) {
        // Cleared so a later onSectionReady does not write into the closed dialog's view.
        textView = null;
        super.deactivateSection(event);
    }

    @Override
    public void onSectionReady() {
        // Null when no buy dialog has been seen since the last deactivation.
        if (textView != null) {
            textView.setText(message);
        }

        super.onSectionReady();
    }
}
