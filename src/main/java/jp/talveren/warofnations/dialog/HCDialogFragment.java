package jp.talveren.warofnations.dialog;

import jp.talveren.warofnations.ui.UiUtil;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.DebouncedClickListener;
import unnamed.GameServices;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.StyleIds;
import unnamed.GameSound;
import unnamed.LifecycleFragment;
import unnamed.WindowUtil;
import unnamed.UiThreadHelper;
import unnamed.DimenIds;

/**
 * Base class for the app's dialogs, built on top of {@link androidx.fragment.app.DialogFragment}.
 * Use the static helper methods here to show and dismiss dialogs; shown dialogs are tracked
 * in {@link #dialogStack}.
 */
public abstract class HCDialogFragment extends LifecycleFragment {
    /**
     * Filled by hideAll and emptied by showHiddenDialogs. It is a list, so a second hideAll before
     * showHiddenDialogs adds the same fragments again.
     */
    public static final List<HCDialogFragment> hiddenDialogs = new ArrayList<HCDialogFragment>();
    /**
     * The last element is the topmost dialog. The stack is static, so it is shared by every
     * activity. showWithTag pushes onto it, and dismiss and dismissAllowingStateLoss remove from
     * it.
     */
    public static final Stack<HCDialogFragment> dialogStack = new Stack<HCDialogFragment>();
    public static final String TAG = HCDialogFragment.class.getSimpleName();
    public final List<OnDismissListener> dismissListeners = new ArrayList<OnDismissListener>();
    public View close_button;
    public final GameServices analytics = HCApplication.getGameServices();
    public long startTime = 0;
    /** A dialog set to be reused is handed back by showDialogInstance even where a new instance is asked for. */
    public boolean reuseDialog = false;

    /**
     * Throws so that every dialog goes through showWithTag, which pushes it onto dialogStack and
     * then calls super.show, bypassing this override.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) { throw new RuntimeException("DO NOT CALL Dialog.Show() DIRECTLY! Use the appropriate helper method."); }

    @Override
    public int show(FragmentTransaction transaction, String tag) { throw new RuntimeException("DO NOT CALL Dialog.Show() DIRECTLY! Use the appropriate helper method."); }

    /** Pops all dialogs off the top of the stack, dismiss-ing them on the way down. */
    public static void dismissAll() {
        // The loop ends because dismiss removes the dialog from the stack before anything in it
        // can throw.
        while (stackSize() > 0) {
            dismissTop();
        }
    }

    /**
     * Dismisses all dialogs above the specified dialog.
     * 
     * @param target
     *            The last dialog to remain on the stack.
     */
    public static void dismissAllAbove(final HCDialogFragment target) {
        HCDialogFragment topFragment = null;
        // Matches by reference. If target is not on the stack, every dialog is dismissed.
        while ((topFragment = getTopDialog()) != null) {
            if (topFragment == target) {
                break;
            } else {
                topFragment.dismiss();
            }
        }
    }

    /**
     * Dismisses the topmost dialog.
     */
    public static void dismissTop() {
        final HCDialogFragment top = getTopDialog();
        if (top != null) {
            try {
                // Any NullPointerException escaping here comes after removeFromStack has run, so
                // dismissAll still moves down the stack.
                top.dismiss();
            } catch (final NullPointerException e) {
                Log.e(TAG, "Failed to dismiss top most dialog.");
            }
        }
    }

    /**
     * Returns the topmost dialog on the stack that is an instance of the supplied Class.
     * 
     * @param dialogClass
     *            The dialog class for which to search.
     * @return The topmost dialog fragment with the supplied class, or null if not found.
     */
    public static HCDialogFragment findByClass(final Class<?> dialogClass) {
        // Walks from the top down, so the most recently pushed match wins. isInstance also matches
        // subclasses.
        for (int i = dialogStack.size() - 1; i >= 0; i--) {
            HCDialogFragment fragment = dialogStack.get(i);
            if (dialogClass.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    public static int stackSize() { return dialogStack.size(); }

    /** Returns the topmost dialog of the stack, or null if the stack is empty. */
    public static HCDialogFragment getTopDialog() {
        if (!dialogStack.isEmpty()) {
            return dialogStack.peek();
        }
        return null;
    }

    /** Hides all shown dialogs. Call {@link #showHiddenDialogs(FragmentManager)} to show hidden dialogs. */
    public static void hideAll() {
        // Only fragments that hold a Dialog are hidden and recorded. The others stay on the stack
        // untouched.
        for (final HCDialogFragment fragment : dialogStack) {
            final Dialog dialog = fragment.getDialog();
            if (dialog != null) {
                hiddenDialogs.add(fragment);
                dialog.hide();
            }
        }
    }

    /**
     * Checks whether or not a dialog of a specific type is currently showing.
     * 
     * @param fragmentManager
     *            The fragment manager managing the dialog.
     * @param dialogClass
     *            The dialogClass to check for.
     * @return True if the dialog specified by dialogClass is currently shown, false otherwise.
     */
    public static boolean isShowing(final androidx.fragment.app.FragmentManager fragmentManager, final Class<?> dialogClass) {
        return fragmentManager.findFragmentByTag(dialogClass.getName() + "_0") != null;
    }

    /**
     * Show a dialog fragment
     * 
     * @param fragmentManager
     * @param fragment
     * @return The dialog that was demanded to be shown
     */
    public static HCDialogFragment showDialog(final FragmentManager fragmentManager, final HCDialogFragment fragment) {
        return showDialogWithArgs(fragmentManager, fragment, null);
    }

    /**
     * Shows a dialog and set its arguments <br/>
     * It calls {@link #showDialogInstance(FragmentManager, HCDialogFragment, Bundle, boolean)} with unique Instance parameter as false so that the same dialog would not be shown twice.<br/>
     * To show same dialog multiple times, use {@link #showDialogInstance(FragmentManager, HCDialogFragment, Bundle, boolean)}.<br/>
     * To merge the new arguments with existing ones instead of overriding with new arguments, use {@link #showDialogWithMergedArgs(FragmentManager, HCDialogFragment, Bundle)}
     * 
     * @param fragmentManager
     * @param fragment
     * @param arguments
     * @return The dialog that was demanded to be shown
     */
    public static HCDialogFragment showDialogWithArgs(final FragmentManager fragmentManager, final HCDialogFragment fragment, final Bundle arguments) {
        return showDialogInstance(fragmentManager, fragment, arguments, false);
    }

    /**
     * Shows a dialog instance <br/>
     * if instance is set to false (or the shown dialog is set to be reused) and a dialog of the same class is already shown, that dialog is returned instead, otherwise a new instance is shown on top of any existing remaining instances <br/>
     * the tag of each shown dialog is its class name with an appended counter to manage the instances
     * 
     * @param fragmentManager
     * @param fragment
     * @param arguments
     * @param instance
     * @return The dialog that was demanded to be shown
     */
    public static HCDialogFragment showDialogInstance(final FragmentManager fragmentManager, final HCDialogFragment fragment, final Bundle arguments, final boolean instance) {
        // With a null manager nothing is shown or pushed, and the passed fragment is returned as
        // is.
        if (fragmentManager != null) {
            final String tag = fragment.getClass().getName();
            int i = 0;
            final Fragment shownDialog = fragmentManager.findFragmentByTag(tag + "_0");
            if (instance && shownDialog instanceof HCDialogFragment && ((HCDialogFragment) shownDialog).reuseDialog) {
                return (HCDialogFragment) shownDialog;
            }
            // With instance true, probes class_0, class_1, ... for the first free tag; if _0 and
            // _1 exist, the new dialog gets _2. With instance false, i stays 0.
            while (instance && fragmentManager.findFragmentByTag(tag + "_" + i) != null) {
                i++;
            }
            // For instance true this tag is free by construction. For instance false an existing
            // _0 is returned instead of showing the new fragment, unless it was dismissed (off the
            // stack, its removal still queued on the main looper). A non-HCDialogFragment under the
            // tag means nothing is shown.
            final Fragment existingDialog = fragmentManager.findFragmentByTag(tag + "_" + i);
            if (existingDialog == null || existingDialog instanceof HCDialogFragment && !dialogStack.contains(existingDialog)) {
                fragment.showWithTag(fragmentManager, tag + "_" + i, arguments);
            } else if (existingDialog instanceof HCDialogFragment) {
                return (HCDialogFragment) existingDialog;
            }
        }
        return fragment;
    }

    /**
     * Show a dialog merging the existing arguments with the new arguments
     * 
     * @param fragmentManager
     * @param fragment
     * @param arguments
     * @return The dialog that was demanded to be shown
     */
    public static HCDialogFragment showDialogWithMergedArgs(final FragmentManager fragmentManager, final HCDialogFragment fragment, final Bundle arguments) {
        // Reuses the fragment's own Bundle, so putAll writes into it in place. New values replace
        // existing keys.
        Bundle mergedArgs = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        mergedArgs.putAll(arguments);
        return showDialogInstance(fragmentManager, fragment, mergedArgs, false);
    }

    /**
     * Show previously hidden dialogs.
     */
    public static void showHiddenDialogs(final FragmentManager fragmentManager) {
        // Only fragments that still hold a Dialog are shown again; the list is cleared either way.
        for (final HCDialogFragment fragment : hiddenDialogs) {
            final Dialog dialog = fragment.getDialog();
            if (dialog != null) {
                dialog.show();
            }
        }
        hiddenDialogs.clear();
    }

    /**
     * Add a dialog dismiss listener
     * 
     * @param dismissListener
     * @return true if the listener was added
     */
    public boolean addDismissListener(final OnDismissListener dismissListener) {
        return dismissListeners.add(dismissListener);
    }

    public final void notifyDismissListeners() {
        // Listeners are never removed, so every dismiss call notifies all of them again.
        for (final OnDismissListener onDismissListener : dismissListeners) {
            onDismissListener.onDismissed(this);
        }
    }

    /**
     * Dismiss the fragment in a later runnable (current runnable must complete before close)
     */
    public void dismissDeferred() {
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    public void setReuseDialog(final boolean reuseDialog) {
        this.reuseDialog = reuseDialog;
    }

    public void setCloseButtonVisible(final boolean visible) {
        ViewUtils.setVisible(close_button, visible);
    }

    public View getCloseButton() {
        return close_button;
    }

    public String getDialogName() {
        return this.getClass().getName();
    }

    @Override
    public void dismiss() {
        // Removed from the stack first so the stack is updated even if super.dismiss throws.
        // Listeners then see the stack without this dialog.
        removeFromStack();
        try {
            super.dismiss();
        } catch (final IllegalStateException e) {
            // The exception is logged and not rethrown, so listeners and the new top's immersive
            // mode still run.
            Log.e(TAG, "Could not dismiss dialog.", e);
        } catch (final NullPointerException e) {
            Log.e(TAG, "Could not dismiss dialog.", e);
        }
        notifyDismissListeners();
        final HCDialogFragment topDialog = getTopDialog();
        if (topDialog != null) {
            topDialog.applyImmersiveMode("dismiss top most", false);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Unlike dismiss, exceptions propagate and the new top does not re-apply immersive mode.
        removeFromStack();
        super.dismissAllowingStateLoss();
        notifyDismissListeners();
    }

    /** Returns true if this dialog is at the top of the dialog stack, false otherwise. */
    public boolean isTopDialog() {
        return getTopDialog() == this;
    }

    /** True while the dialog is added and not hidden, from its onCreateView on. */
    public boolean isFragmentVisible() {
        return isAdded() && !isHidden();
    }

    /**
     * Default back button handler.
     * Dismisses the dialog once the tutorial is over; during it, back asks to press again to exit.
     */
    public void handleBack() {
        if (HCApplication.currentSettings().isTutorialDisabled()) {
            dismiss();
        } else {
            HCApplication.currentSettings().onBackPressed(getActivity());
        }
    }

    /** Event fired when this dialog is covered by another dialog (pushed above it). */
    public void onCovered() {
    }

    /**
     * Event fired when the close button is clicked.
     */
    public void onCloseClicked() {
        // Reported while this dialog is still on the stack, before dismiss.
        HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
        dismiss();
    }

    /**
     * Subclasses call this overload to pick a theme; onCreate(Bundle) passes StyleIds.DialogTheme.
     */
    public void onCreate(final Bundle savedInstanceState, final int styleIds) {
        trackOpen();
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, styleIds);
        applyImmersiveMode("onCreate", false);
    }

    /**
     * Event fired when this dialog becomes the top dialog
     */
    public void onPushed() {
    }

    public final void trackOpen() {
        // startTime 0 means no session has started, so repeated calls from onCreate,
        // onCreateDialog and onCreateView start one session per instance.
        if (startTime == 0) {
            analytics.startSession(this.getDialogName());
            startTime = HCBaseApplication.currentResourceManager().getCurrentTime();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (WindowUtil.isImmersiveSupported()) {
            // The decor view holds a single listener, so the last dialog to reach here replaces
            // any earlier one.
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(final int visibility) {
                    applyImmersiveMode("onSystemUiVisibilityChange", false);
                }
            });
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        onCreate(savedInstanceState, StyleIds.DialogTheme);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        trackOpen();
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Without a Dialog the fragment is shown as a plain fragment.
        if (dialog == null) {
            super.setShowsDialog(false);
        } else {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                    // Back is handled once per press, on
                    // release. Consuming it keeps the Dialog's default back handling from also
                    // cancelling it.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handleBack();
                        return true;
                    }
                    return false;
                }
            });
        }
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        trackOpen();
        // The only call site that expects the immersed state.
        applyImmersiveMode("onCreateView", true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (WindowUtil.isImmersiveSupported() && getActivity() != null) {
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        if (close_button != null) {
            // Drops the debounce listener, which references this fragment, once its view is gone.
            close_button.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        applyImmersiveMode("onResume", false);
        WindowUtil.setupWindow(getDialog(), getActivity());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        trackClose();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close button is optional; layouts without this id get no close handling.
        close_button = view.findViewById(ViewIds2.close_button);
        if (close_button != null) {
            close_button.setOnClickListener(new DebouncedClickListener(new CloseButtonListener()));
            UiUtil.increaseViewHitBox(close_button, getResources().getDimension(DimenIds.pixel_5dp));
        }
        // Every dialog but the splash goes to the tutorial, which brings in its step's state.
        if (!(this instanceof SplashDialogFragment)) HCApplication.currentSettings().advance(this);
    }

    public final void trackClose() {
        if (startTime > 0) {
            analytics.endSession();
        }
    }

    /** Removes this dialog from the stack. */
    public final void removeFromStack() {
        // wasTopDialog is read before removal; the new top gets onPushed only when the removed
        // dialog was on top. remove takes out only the first occurrence.
        synchronized (dialogStack) {
            final boolean wasTopDialog = isTopDialog();
            dialogStack.remove(this);
            dialogStack.size();
            final HCDialogFragment newTop = getTopDialog();
            if (wasTopDialog && newTop != null) {
                newTop.onPushed();
            }
        }
    }

    /** Adds this dialog to the stack. */
    public final void pushToStack() {
        synchronized (dialogStack) {
            // Order: the covered dialog gets onCovered before the push, then this one gets
            // onPushed. Duplicates are not checked.
            final HCDialogFragment topDialog = getTopDialog();
            if (topDialog != null) {
                topDialog.onCovered();
            }
            dialogStack.push(this);
            onPushed();
            dialogStack.size();
        }
    }

    public void showWithTag(final FragmentManager fragmentManager, final String tag, final Bundle arguments) {
        // A null Bundle keeps any arguments set earlier.
        if (arguments != null) {
            setArguments(arguments);
        }
        // Pushed before super.show, so the stack and callbacks are updated before the transaction
        // runs.
        pushToStack();
        try {
            super.show(fragmentManager, tag);
        } catch (final IllegalStateException e) {
            Log.e(TAG, "Could not open dialog", e);
        }
    }

    public void applyImmersiveMode(@SuppressWarnings("unused") final String reason, final boolean immersedExpected) {
        final Dialog dialog = getDialog();
        final FragmentActivity activity = getActivity();
        // Prefers the dialog window and falls back to the activity window. With neither, nothing
        // happens.
        if (dialog != null) {
            WindowUtil.immerseDialog(dialog, immersedExpected);
        } else if (activity != null) {
            WindowUtil.immerseActivity(activity);
        }
    }

    /**
     * Inner class so the click reaches this dialog's onCloseClicked, which subclasses may
     * override.
     */
    public class CloseButtonListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            onCloseClicked();
        }
    }

    public static interface OnDismissListener {
        void onDismissed(final HCDialogFragment dialog);
    }
}
