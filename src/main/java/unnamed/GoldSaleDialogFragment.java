/*
 * Dialog advertising an active gold discount, showing its percentage and a countdown to the sale
 * end. Tapping the buy button closes it and opens the gold store. The activity is captured weakly
 * when the view is created, so the click handler can still reach a fragment manager after
 * dismissal without keeping the activity alive.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.GoldSaleManager;

public class GoldSaleDialogFragment extends HCDialogFragment implements View.OnClickListener {
    public WeakReference activityRef;

    @Override
    public void onClick(View dialogView) {
        this.dismiss();

        // After dismiss the fragment may be detached, so the activity comes from the weak
        // reference. If that reference was never set or has been collected, nothing opens.
        WeakReference ref = this.activityRef;
        FragmentActivity activity = null;
        if (ref != null) {
            activity = (FragmentActivity) ref.get();
        }

        if (activity == null) {
            return;
        }

        Bundle dialogArguments = new Bundle();
        dialogArguments.putBoolean("scrollToBottom", false);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), new GoldStoreDialog("gold", false), dialogArguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.gold_sale_dialog, container, false);
        TextView quantityText = view.findViewById(ViewIds2.quantity_textview);
        TextView descriptionText = view.findViewById(ViewIds2.description_textview);
        HCTimerTextView timerTextView = view.findViewById(ViewIds2.timer_timertextview);

        view.findViewById(ViewIds2.buy_button).setOnClickListener(this);

        this.activityRef = new WeakReference(this.getActivity());

        Resources resource = this.getResources();

        String quantityFormat = resource.getString(StringIds.string_23);
        String descriptionFormat = resource.getString(StringIds.string_542);
        GoldSaleManager goldSaleManager = GoldSaleManager.getInstance();
        boolean isActive = goldSaleManager.isSaleActive();
        if (isActive) {
            long endTime = goldSaleManager.getSaleEnd().getTime();
            // Three fixed fields in the countdown, which is refreshed every 1000 ms until the sale
            // end.
            timerTextView.setFixedFieldsNum(3);
            timerTextView.setEndTime(endTime);
            timerTextView.startTimer(1000);

            int percentage = goldSaleManager.getDiscountPercent();
            // Both texts are formatted with the current locale around the same discount value; for
            // example, a discount of 20 is substituted into both templates.
            quantityText.setText(String.format(LocaleManager.getCurrentLocale(), quantityFormat, percentage));
            descriptionText.setText(String.format(LocaleManager.getCurrentLocale(), descriptionFormat, percentage));
        } else {
            // With no active sale the dialog dismisses itself at once, but the inflated view is
            // still returned with its texts and timer left unset.
            this.dismiss();
        }

        return view;
    }
}
