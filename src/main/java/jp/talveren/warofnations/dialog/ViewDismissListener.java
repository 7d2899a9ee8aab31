package jp.talveren.warofnations.dialog;

import android.view.View;

import unnamed.ButtonClickListener;

/**
 * returns anchorview to callback.
 */
public class ViewDismissListener implements HCDialogFragment.OnDismissListener {
    public final ButtonClickListener callback;
    public final View anchorView;

    public ViewDismissListener(ButtonClickListener callback, View anchorView) {
        this.callback = callback;
        this.anchorView = anchorView;
    }

    /**
     * Hands the anchor view back to its click listener, which takes clicks on it again. Nothing
     * happens if either the callback or the anchor is null.
     */
    @Override
    public void onDismissed(HCDialogFragment dialog) {
        if (null != callback && null != anchorView) {
            callback.enableButton(anchorView);
        }
    }
}
