/*
 * Builds a confirmation dialog whose title, message, text color and buttons come from the fragment
 * arguments, and records which button closed it. onCreateView fills the layout from the arguments,
 * and every shown button gets one shared listener that leads to onClick. onClick sets the three
 * flags for the clicked view and then dismisses, so callers read isUnlockClicked, isBuyMoreClicked
 * or isXlabsClicked once the dialog is gone. Without arguments the inflated layout is returned as
 * is and the button fields stay null.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.dialog.HCDialogFragment;

/**
 * This dialog fragment displays a dialog that informs a user about an action.
 */
public class ConfirmUnlockDialogFragment extends HCDialogFragment implements View.OnClickListener {
    public View unlockBtn;
    public TextView buyMoreBtn;
    public TextView okayButton;
    public boolean unlocked = false;
    public boolean buyMore = false;
    public boolean xlabs = false;

    /**
     * @see jp.talveren.warofnations.dialog.HCDialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     *      android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.confirm_unlock_dialog_fragment, container, false);

        Bundle arguments = getArguments();
        // One listener instance wraps this fragment and is shared by the okay, buy-more and unlock
        // buttons.
        DebouncedClickListener listener = new DebouncedClickListener(this);
        if (arguments != null) {
            // set dialog properties to arguments; a resource id of 0 means the argument holds a string
            int stringFromResources = arguments.getInt("dialogTitle");
            TextView dialogTitle = view.findViewById(ViewIds2.title_textview);
            // Bundle.getInt gives 0 when the key is absent or holds a String, which sends this
            // branch to getString.
            if (stringFromResources == 0) {
                String stringInput = arguments.getString("dialogTitle");
                dialogTitle.setText(stringInput);
            } else {
                dialogTitle.setText(stringFromResources);
            }

            TextView message = view.findViewById(ViewIds2.message_textview);
            stringFromResources = arguments.getInt("dialogMessage");
            if (stringFromResources == 0) {
                String stringInput = arguments.getString("dialogMessage");
                // Unlike the title, a string message is parsed as HTML, so markup in it is
                // rendered.
                message.setText(Html.fromHtml(stringInput, Html.FROM_HTML_MODE_LEGACY));
            } else {
                message.setText(stringFromResources);
            }

            if (arguments.containsKey("dialogMessageTextColor")) {
                // The key is known to exist here, so the fallback color only applies if the stored
                // value is not an int.
                int colorId = arguments.getInt("dialogMessageTextColor", ColorIds2.white_primary);
                message.setTextColor(ResourcesCompat.getColor(getActivity().getResources(), colorId, null));
            }

            okayButton = view.findViewById(ViewIds2.okay_button);
            if (arguments.getBoolean("show_ok_button", false)) {
                okayButton.setVisibility(View.VISIBLE);
                okayButton.setText(getActivity().getResources().getString(StringIds.string_449));
                okayButton.setOnClickListener(listener);
            }

            // Show x-labs button on the Okay button
            if (arguments.getBoolean("show_xlabs_button", false)) {
                // This runs after the okay-button setup, so when both flags are set the x-labs
                // label replaces the okay label on the same view.
                okayButton.setVisibility(View.VISIBLE);
                okayButton.setText(getActivity().getResources().getString(StringIds.event_store_name));
                okayButton.setOnClickListener(listener);
            }

            buyMoreBtn = view.findViewById(ViewIds2.buy_more_button);
            if (arguments.getBoolean("show_buy_more_button", false)) {
                buyMoreBtn.setVisibility(View.VISIBLE);
                buyMoreBtn.setOnClickListener(listener);
            }

            boolean showUnlockButton = arguments.getBoolean("show_unlock_button", false);
            String defaultUnlockText = getResources().getString(StringIds.string_1199);
            // The default label is used only when no unlock_button_text value is stored.
            String unlockButtonText = arguments.getString("unlock_button_text", defaultUnlockText);

            // Set up Unlock button
            unlockBtn = view.findViewById(ViewIds2.unlock_button);
            CustomTextView unlockLabel = unlockBtn.findViewById(ViewIds2.unlock_btn_id);
            // The label is set even when the unlock button is hidden below.
            unlockLabel.setText(unlockButtonText.toUpperCase());
            if (showUnlockButton) {
                // show unlock button
                TextView goldCostTxt = view.findViewById(ViewIds2.gold_cost_textview);
                // A cost of -1 marks a missing argument: the gold text keeps its layout value and
                // no tag is set.
                int gold = arguments.getInt("unlock_cost", -1);
                if (gold != -1) {
                    goldCostTxt.setText(Integer.toString(gold));
                    // The cost is kept as the view tag, boxed as an Integer.
                    unlockBtn.setTag(gold);
                }

                unlockBtn.setOnClickListener(listener);
            } else {
                unlockBtn.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Returns true if the Unlock button was pressed.
     */
    public boolean isUnlockClicked() {
        return unlocked;
    }

    /**
     * Return true if the Buy More button was pressed.
     */
    public boolean isBuyMoreClicked() {
        return buyMore;
    }

    /**
     * Returns true if the x-labs button was pressed.
     */
    public boolean isXlabsClicked() {
        return xlabs;
    }

    @Override
    public void onClick(View v) {
        // Each click resets all three flags, so at most the flag for the clicked view is true; the
        // okay button without the x-labs argument leaves all of them false.
        unlocked = v == unlockBtn;
        buyMore = v == buyMoreBtn;
        xlabs = v == okayButton && getArguments().getBoolean("show_xlabs_button", false);
        // Dismissing comes after the flags are set so readers of the getters see the final choice.
        dismiss();
    }
}
