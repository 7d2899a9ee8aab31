package jp.talveren.uilib.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.StyleIds;
import unnamed.GeneralLayoutIds;
import unnamed.ViewIds2;

/**
 * The "please wait" spinner: one modal dialog over the screen at a time, or a spinner laid over a
 * given view group while that part of the screen loads.
 */
public class WaitDialog {

    /**
     * The dialog being shown, or null.
     */
    public static Dialog dialog;

    /**
     * Shows the modal wait dialog. While one is showing, further calls do nothing.
     */
    public static void show(final Context context) {
        if (context == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog waitDialog = new Dialog(context, StyleIds.WaitDialogTheme);
        waitDialog.setContentView(GeneralLayoutIds.wait_dialog);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        dialog = waitDialog;
        waitDialog.show();
    }

    /**
     * Dismisses the modal wait dialog, if one is showing.
     */
    public static void dismiss() {
        final Dialog waitDialog = dialog;
        dialog = null;
        if (waitDialog != null && waitDialog.isShowing()) {
            try {
                waitDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already removed with its activity.
            }
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Lays the spinner over the given group, once: a group that already shows it is left as it is.
     */
    public static void showEmbedded(final Context context, final ViewGroup parent) {
        if (context == null || parent == null || parent.findViewById(ViewIds2.wait_dialog_container) != null) {
            return;
        }
        final View waitView = LayoutInflater.from(context).inflate(GeneralLayoutIds.wait_dialog, parent, false);
        parent.addView(waitView);
    }

    /**
     * Removes the spinner showEmbedded laid over the group.
     */
    public static void dismissEmbedded(final ViewGroup parent) {
        if (parent == null) {
            return;
        }
        final View waitView = parent.findViewById(ViewIds2.wait_dialog_container);
        if (waitView != null && waitView.getParent() instanceof ViewGroup) {
            ((ViewGroup) waitView.getParent()).removeView(waitView);
        }
    }
}
