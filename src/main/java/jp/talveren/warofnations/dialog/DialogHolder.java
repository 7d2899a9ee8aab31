package jp.talveren.warofnations.dialog;

import unnamed.ConfirmDialogFragment;

/**
 * Holds a single shared instance of a ConfirmDialogFragment.
 * 
 */
public class DialogHolder extends ConfirmDialogFragment {
    /**
     * Created when the class loads and shared by every caller. The field is not final, so it can
     * be replaced.
     */
    public static DialogHolder instance = new DialogHolder();
}
