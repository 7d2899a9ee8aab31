/*
 * Looks up an error row by its key and shows it in an ErrorPopupDialogFragment. doInBackground
 * returns the row from lookupError, and onPostExecute casts its argument back to Error and hands
 * it to showError. showError fills the popup's argument bundle in one of three ways: connection
 * failure, the row's texts, or the bare key.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;

final class ErrorLookupTask extends DatabaseAgent.DatabaseTaskWithResult {
    final String errorKey;
    final FragmentManager manager;

    ErrorLookupTask(DatabaseAgent databaseAgent, String errorKey, FragmentManager manager) {
        // DatabaseTaskWithResult is an inner class of DatabaseAgent, so Java needs the enclosing
        // agent given explicitly with this qualified super call.
        databaseAgent.super();
        this.errorKey = errorKey;
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter databaseAdapter) {
        return lookupError(databaseAdapter);
    }

    @Override
    protected void onPostExecute(Object error) {
        showError((jp.talveren.warofnations.data.databaserow.Error) error);
    }

    protected jp.talveren.warofnations.data.databaserow.Error lookupError(DatabaseAdapter databaseAdapter) {
        return HCApplication.database().getErrorByKey(databaseAdapter, errorKey);
    }
    protected void showError(jp.talveren.warofnations.data.databaserow.Error error) {
        Bundle args = new Bundle();

        // This check comes before the row is consulted, so ERROR_UNKNOWN or a null key gives the
        // non-cancelable connection-failed popup even if a row was found. The explicit null test
        // is needed because equals(null) on the constant returns false.
        if (ErrorPopupDialogFragment.ERROR_UNKNOWN.equals(errorKey) || errorKey == null) {
            ErrorPopupDialogFragment.putConnectionFailedArguments(args);
        }
        else if (error != null) {
            args.putString("title_text", error.title);
            args.putString("description_text", error.message);
            args.putString("button_text", error.button);

            // An empty action string is treated like no action, so no "action" key is put and the
            // popup falls back to plain dismissal.
            if (error.action != null && !error.action.equals("")) {
                args.putString("action", error.action);
            }
        }
        else {
            // Couldn't find the error in the database, just show the key.
            args.putString("description_text", errorKey);
            args.putString("button_text", "OK");
        }

        // Keys left out of the bundle read back as null in onCreateView; for example, the fallback
        // branch sets no title_text.
        HCDialogFragment.showDialogWithArgs(manager, new ErrorPopupDialogFragment(), args);
    }
}
