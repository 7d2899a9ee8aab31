/*
 * Shows a gold sale announcement with a title and description carrying the discount, and a
 * countdown timer to the sale end. If no sale is running when the view is created, the dialog
 * dismisses itself. The OK button closes this dialog and opens the add gold dialog in its place.
 */
package jp.talveren.warofnations.dialog.gold.sale;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.AddGoldDialogFragment;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.GoldSaleManager;

public class GoldSaleDialogFragment extends HCDialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gold_sale_layout, container, false);
        final TextView mTitle = (TextView) v.findViewById(R.id.text_title);
        final TextView mDesc = (TextView) v.findViewById(R.id.text_description);
        final HCTimerTextView mTimer = (HCTimerTextView) v.findViewById(R.id.gold_sale_timer);
        final View mOkButton = v.findViewById(R.id.button_ok);

        mOkButton.setOnClickListener(this);

        final Resources res = getResources();
        final String titleFormat = res.getString(R.string.addgold_sale);
        final String descFormat = res.getString(R.string.goldSaleDetails);

        final GoldSaleManager goldMgr = GoldSaleManager.getInstance();
        if (goldMgr.isSaleGoingOn()) {
            final long endDate = goldMgr.getSaleEndDate().getTime();
            // The timer is set to a fixed count of three fields and started with 1000. Its end
            // time is in milliseconds, taken from Date.getTime.
            mTimer.setFixedFieldsNum(3);
            mTimer.setEndTime(endDate);
            mTimer.start(1000);

            final int discount = goldMgr.getDiscount();
            mTitle.setText(String.format(Locale.getDefault(), titleFormat, discount));
            // The title gets the discount as an int while the description gets it as a String, so
            // each format string must use a matching conversion.
            mDesc.setText(String.format(Locale.getDefault(), descFormat, String.valueOf(discount)));
        } else {
            dismiss();
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // This dialog is dismissed first, then the add gold dialog is shown through the fragment
        // manager.
        dismiss();

        AddGoldDialogFragment dialog = new AddGoldDialogFragment();
        HCDialogFragment.showDialog(getFragmentManager(), dialog);
    }

}
