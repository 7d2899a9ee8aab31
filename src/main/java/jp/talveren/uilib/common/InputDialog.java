/*
 * Shows one text-entry dialog at a time over a TextView and writes each edit back to that view.
 * showWithText builds an InputDialogFragment holding the source view and dismiss listener, and
 * show closes any earlier dialog before recording the new one in the static currentDialog and
 * attaching it to the activity's fragment manager. The fragment fills its edit field from the
 * source view, copies the source's length filters and mirrors every change back. The OK button, a
 * tap on the dialog root, the Done action, the edit field's own dismiss callback and Back (when
 * this fragment is current) go through dismissCurrent, which dismisses, reapplies immersive mode,
 * calls the listener and clears currentDialog. When fullScreen is set, the activity and dialog
 * windows are kept in immersive mode.
 */
package jp.talveren.uilib.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.talveren.uilib.text.CustomEditText;

import unnamed.LifecycleFragment;
import unnamed.StyleIds;
import unnamed.GeneralLayoutIds;
import unnamed.ViewIds;
import unnamed.ViewIds2;
import unnamed.ViewUtils;

public abstract class InputDialog {

    public static final String TAG = "InputDialog";

    /**
     * When true, applyImmersiveModeToDialog hides the system bars of the activity and dialog; when
     * false it returns without changing anything.
     */
    public static boolean fullScreen;
    /**
     * The one dialog tracked as open: show replaces it and dismissCurrent clears it. Volatile, so
     * a write on one thread is seen by the next read on another.
     */
    public static volatile InputDialogFragment currentDialog;

    public static void dismiss2() {
        dismissCurrent();
    }

    /**
     * Does nothing when no dialog is tracked. The steps run in order: dismiss, reapply immersive
     * mode to the activity, then call the listener; the finally block clears currentDialog
     * whatever happens, so the next show starts from an empty slot.
     */
    public static void dismissCurrent() {
        if (currentDialog != null) {
            try {
                currentDialog.dismiss();
                InputDialogFragment.applyImmersiveMode(currentDialog);
                if (InputDialogFragment.getDismissListener(currentDialog) != null) {
                    InputDialogFragment.getDismissListener(currentDialog).onDismiss();
                }
            } catch (Throwable ignored) {
                // Failures while dismissing are ignored; the dialog is dropped anyway.
            } finally {
                currentDialog = null;
            }
        }
    }

    public static void hide() {
        dismiss2();
    }

    /**
     * Returns false with no side effects for a null context. The context must be a
     * FragmentActivity: any other type makes the cast throw, and the catch turns that into a false
     * result with currentDialog reset to null.
     */
    public static boolean show(Context context, InputDialogFragment inputDialogFragment) {
        if (context == null) {
            Log.w(TAG, "Attempt to open a inputDialogFragment with a NULL context");
            return false;
        }

        // Closes and notifies any earlier dialog before the new one is recorded, so at most one is
        // tracked at a time.
        dismissCurrent();
        try {
            currentDialog = inputDialogFragment;
            // The fragment's simple class name is used as its fragment manager tag.
            inputDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), inputDialogFragment.getClass().getSimpleName());
            return true;
        } catch (Throwable err) {
            currentDialog = null;
            return false; // Unable to show the dialog.
        }
    }

    /**
     * Use this function to show the input dialog.
     *
     * @param context
     * @param textView  The source text view, updated while the user types in the dialog.
     * @param listener  The listener notified when the input dialog is dismissed.
     * @return true if the dialog was shown, false otherwise.
     */
    public static boolean showWithText(Context context, TextView textView, OnDismissListener listener) {
        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.setSourceView(textView);
        inputDialogFragment.setDismissListener(listener);

        return InputDialog.show(context, inputDialogFragment);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Dialog fragment that edits a copy of the source view's text; its public fields are read
     * through the static accessors that InputDialog calls.
     */
    public static class InputDialogFragment extends LifecycleFragment {

        public OnDismissListener dismissListener;
        public TextView sourceView;
        public CustomEditText editText;

        public static void applyImmersiveMode(final InputDialogFragment inputDialogFragment) {
            inputDialogFragment.applyImmersiveModeToDialog();
        }

        public static OnDismissListener getDismissListener(InputDialogFragment inputDialogFragment) {
            return inputDialogFragment.dismissListener;
        }

        public static void dismissDialog(InputDialogFragment inputDialogFragment) {
            inputDialogFragment.dismissSelf();
        }

        public static TextView getSourceView(InputDialogFragment inputDialogFragment) {
            return inputDialogFragment.sourceView;
        }

        public static CustomEditText getEditText(InputDialogFragment inputDialogFragment) {
            return inputDialogFragment.editText;
        }

        private void dismissSelf() {
            dismiss();
        }

        /**
         * Returns at once unless fullScreen is set. The activity's bars are hidden even when no
         * dialog exists yet; the dialog window is changed only when both the dialog and the
         * activity are present.
         */
        private void applyImmersiveModeToDialog() {

            if (!InputDialog.fullScreen) {
                return;
            }

            final Dialog dialog = getDialog();
            final Activity activity = getActivity();

            // Hide the system bars of the activity
            if (activity != null) {
                View decor = activity.getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            if (dialog == null) {
                return;
            }

            if (activity == null) {
                return;
            }
            final Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // The dialog window is made non-focusable while the immersive flags are applied, and
            // onShow below clears the flag again.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // This replaces any show listener set earlier on the dialog.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Focus is restored once the dialog is shown, and updateViewLayout sends the
                    // changed attributes for the already added decor view to the window manager;
                    // an IllegalArgumentException from it is printed and otherwise ignored.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
                    try {
                        wm.updateViewLayout(window.getDecorView(), window.getAttributes());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // Focus moves to the edit field only after the window can take focus again.
                    getEditText(InputDialogFragment.this).requestFocus();
                }
            });
        }

        /**
         * Configuration
         *
         * @param dismissListener Listener called when this dialog is closed.
         */
        public void setDismissListener(final OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }

        public void setSourceView(final TextView sourceView) {
            this.sourceView = sourceView;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.WaitDialogTheme);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // Back is handled on key up only and consumed. When this is the current dialog it
            // closes through dismiss2, which clears currentDialog and notifies the listener.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog,
                        int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (currentDialog == InputDialogFragment.this) {
                                dismiss2();
                            } else {
                                dismissDialog(InputDialogFragment.this);
                            }
                            return true;
                        }
                    }
                    // Every other event returns false and keeps the dialog's default handling,
                    // including the key-down of Back.
                    return false;
                }
            });

            return  dialog;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching, because the fragment attaches the returned view itself.
            View dialogView = inflater.inflate(GeneralLayoutIds.input_dialog, container, false);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss2();
                }
            };

            // A tap on the root view and a tap on the OK button both close the dialog through
            // dismiss2.
            dialogView.setOnClickListener(onClickListener);
            dialogView.findViewById(ViewIds.ok_button).setOnClickListener(onClickListener);

            editText = dialogView.findViewById(ViewIds.input_editText);
            // With no source view the field starts empty. The cursor is placed after the last
            // character, for example at 5 for the initial text "hello".
            CharSequence initialText = sourceView != null ? sourceView.getText() : "";
            editText.setText(initialText);
            editText.setSelection(initialText.length());
            editText.setOnDismissListener(new CustomEditText.OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismiss2();
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done closes the dialog, but every action returns false, so the default
                    // editor action handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        dismiss2();
                    }
                    return false;
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is written straight back to the source view, so it already holds
                    // the final text when the dialog closes; nothing is copied on dismissal.
                    if (sourceView != null) {
                        sourceView.setText(s);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }
            });

            // Needs the dialog to exist already when the view is created; the keyboard is asked to
            // show whenever the dialog window gets focus.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            InputDialog.InputDialogFragment.applyImmersiveMode(this);

            if (sourceView != null) {
                // Only LengthFilter instances are copied, so the edit field keeps the source
                // view's maximum length; other filters on the source are not applied.
                for (InputFilter filter : sourceView.getFilters()) {
                    if (filter instanceof InputFilter.LengthFilter) {
                        ViewUtils.addInputFilter(editText, filter);
                    }
                }
            }
            // Request focus for the input field
            editText.requestFocus();

            return dialogView;
        }
    }
}
