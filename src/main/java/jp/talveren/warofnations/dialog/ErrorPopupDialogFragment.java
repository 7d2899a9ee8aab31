/*
 * Shows error popups from several entry points: a keyed error looked up through ErrorLookupTask, a
 * raw message with an optional Runnable, a teleport level error through TeleportErrorTask, and a
 * fixed kicked-out message. Every entry point fills a Bundle with title_text, description_text and
 * button_text, and optionally action and cancelable, which onCreateView reads back into the
 * error_popup layout. Pressing the button calls executeAction. There a Runnable set with
 * setOkAction wins over the ErrorAction built from "action", which may open the gold store or the
 * item store, and then the popup dismisses. Non-cancelable popups hide the close holder and ignore
 * back.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.Objects;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;

import unnamed.ErrorAction;
import unnamed.GameSound;
import unnamed.StoreDialogs;

public class ErrorPopupDialogFragment extends HCDialogFragment implements View.OnClickListener {

    /**
     * ERROR_UNKNOWN leads to the connection-failed popup, while the similarly named UNKNOWN_ERROR
     * is filtered out by isShowableError and shows nothing.
     */
    public static final String ERROR_UNKNOWN = "ERROR_UNKNOWN";
    public static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    public static final String ERROR_NOT_ENOUGH_GOLD = "NOT_ENOUGH_GOLD";

    /**
     * Only the keys are consulted, through containsKey in executeAction; the index values are not
     * read in this class.
     */
    private static final Hashtable<String, Integer> startingTabsByName = new Hashtable<String, Integer>() {{
        put("special", 0);
        put("military", 1);
        put("speedup", 2);
        put("resource", 3);
        put("items", 4);
    }};
    private View closeButtonContainer;
    private TextView okButton;
    /**
     * Built in onCreateView from the "action" argument, which may be null; it is read by
     * executeAction when no okAction is set.
     */
    private ErrorAction pendingAction;
    /**
     * Held on the instance rather than in the bundle. When set, it replaces any store action.
     */
    private Runnable okAction;

    public static void showCantTeleportLevelTooLowErrorDialog(FragmentManager manager, int requiredPlayerLevel) {
        // Unlike showErrorDialog, there is no prior null check here, so a null databaseAgent makes
        // requireNonNull throw NullPointerException.
        new TeleportErrorTask(Objects.requireNonNull(HCApplication.databaseAgent), requiredPlayerLevel, manager).execute();
    }

    /**
     * Nothing is shown for filtered keys or when the database agent is null. A null key passes the
     * filter, because equals on a constant string returns false for null, and ErrorLookupTask
     * turns it into the connection-failed popup.
     */
    public static void showErrorDialog(final FragmentManager manager, final String errorKey) {

        // A DatabaseTask is started in order to find a message associated with the error.

        boolean showErrorPopup = isShowableError(errorKey);

        if (showErrorPopup) {
            if (HCApplication.databaseAgent != null) {
                new ErrorLookupTask(Objects.requireNonNull(HCApplication.databaseAgent), errorKey, manager).execute();
            }
        }
    }

    public static void showErrorDialog(FragmentManager manager, String errorString, Runnable proceedAction) {
        // A null title means no title_text key is put.
        showErrorDialog(manager, null, errorString, proceedAction);
    }

    public static void showErrorDialog(FragmentManager manager, String title, String errorString,
                                 Runnable proceedAction) {
        final Bundle args = new Bundle();

        // Same precedence as ErrorLookupTask: ERROR_UNKNOWN or a null message replaces any given
        // title with the connection-failed texts. proceedAction is still attached, so pressing
        // "Retry" runs it.
        if (ERROR_UNKNOWN.equals(errorString) || errorString == null) {
            putConnectionFailedArguments(args);
        }
        else {
            if (title != null) args.putString("title_text", title);
            args.putString("description_text", errorString);
            args.putString("button_text", "OK");
        }

        final ErrorPopupDialogFragment popup = new ErrorPopupDialogFragment();
        popup.setOkAction(proceedAction);
        HCDialogFragment.showDialogWithArgs(manager, popup, args);
    }

    public static void showUplinkKickedOutErrorDialog(final FragmentActivity activity,
                                                      final Runnable proceedAction) {
        final String uplinkKickedText =  activity.getString(R.string.uplink_user_kicked);
        final String buttonText = activity.getString(R.string.button_confirm);

        Bundle args = new Bundle();
        args.putString("description_text", uplinkKickedText);
        args.putString("button_text", buttonText);
        // With cancelable false, the close holder is hidden and back is ignored, so the confirm
        // button, which runs proceedAction, is the only way out.
        args.putBoolean("cancelable", false);

        ErrorPopupDialogFragment fragment = new ErrorPopupDialogFragment();
        fragment.setOkAction(proceedAction);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), fragment, args);
    }

    /**
     * Package-private so ErrorLookupTask can reuse the same texts. cancelable false keeps the user
     * from dismissing the popup without pressing "Retry".
     */
    static void putConnectionFailedArguments(Bundle arguments) {
        arguments.putString("title_text", "Failed to connect");
        arguments.putString("description_text", "Cannot connect to server. You must have access to the internet to use this application.");
        arguments.putString("button_text", "Retry");
        arguments.putBoolean("cancelable", false);
    }

    /**
     * Example: "ERROR_RETRIEVING_CHAT_HISTORY" and "UNKNOWN_ERROR" give false; "NOT_ENOUGH_GOLD"
     * or null give true.
     */
    private static boolean isShowableError(String errorKey) {
        boolean showErrorPopup = true;

        if ("ERROR_RETRIEVING_CHAT_HISTORY".equals(errorKey)) showErrorPopup = false;

        if (UNKNOWN_ERROR.equals(errorKey)) {
            showErrorPopup = false;
        }
        return showErrorPopup;
    }

    /**
     * Steps run in order: sound, then the action, then dismiss. The popup is dismissed even when
     * the action has just opened another dialog.
     */
    public void executeAction() {
        HCApplication.sounds().play(GameSound.pickUpItem);

        if (okAction != null) {
            okAction.run();
        }
        else {
            FragmentManager fm = getFragmentManager();
            // The constant is compared first, so a null action string matches neither branch and
            // only dismissal follows.
            if ("gold_store".equals(pendingAction.action)) {
                HCDialogFragment.showDialog(fm, new GoldStoreDialog());
            }
            else if ("item_store".equals(pendingAction.action)) {
                // Only a known tab name is passed on: "military" opens the store's item_military tab.
                StoreDialogs.showStoreWithTab(fm, startingTabsByName.containsKey(pendingAction.startingTab) ? "item_" + pendingAction.startingTab : null);
            }
        }

        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            executeAction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.error_popup, container, false);
        // The root gets this listener too, but onClick reacts only to okButton, so taps elsewhere
        // on the root are caught and ignored.
        root.setOnClickListener(this);
        closeButtonContainer = root.findViewById(R.id.close_holder);
        okButton = root.findViewById(R.id.dialog_button);

        // Extract args
        Bundle args = getArguments();
        // Without arguments the layout's default texts stay, the button gets no listener and
        // pendingAction remains null.
        if (args != null) {
            TextView mHead = root.findViewById(R.id.sub_title_text);
            mHead.setText(args.getString("title_text"));

            TextView m = root.findViewById(R.id.description_text);
            String errorText = args.getString("description_text");
            m.setText(errorText);

            okButton.setText(args.getString("button_text"));
            pendingAction = new ErrorAction(this, args.getString("action"));

            okButton.setOnClickListener(this);

            // Defaults to true when absent, so only bundles that put cancelable false, as the
            // connection-failed and kicked-out paths do, make the popup non-cancelable.
            boolean isCancelable = args.getBoolean("cancelable", true);
            setCancelable(isCancelable);

            if (isCancelable)
                closeButtonContainer.setVisibility(View.VISIBLE);
            else
                closeButtonContainer.setVisibility(View.GONE);
        }

        return root;
    }

    public void setOkAction(Runnable action) {
        okAction = action;
    }

    @Override
    public void handleBack() {
        // Back is passed on to the base handling only when the popup can be cancelled.
        if (isCancelable()) super.handleBack();
    }
}
