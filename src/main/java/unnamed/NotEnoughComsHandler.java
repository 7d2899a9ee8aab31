/*
 * Loads the GD_NOT_ENOUGH_COMS error row through the database adapter and shows it as an alert
 * over the global domination fragment. runOnDatabase does the lookup through the component
 * registry, and onSuccess hands the row to showError. showError refreshes the fragment's commander
 * list, fills a count into the message and attaches ShowGlobalDominationRunnable as the OK action.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;

import java.util.UnknownFormatConversionException;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.dialog.DialogHelper;

public class NotEnoughComsHandler extends DatabaseAgent.ResultTask<jp.talveren.warofnations.data.databaserow.Error> {
    /**
     * Kept so that ShowGlobalDominationRunnable can reach the fragment's fragment manager.
     */
    public final GlobalDominationFragment fragment;

    public NotEnoughComsHandler(GlobalDominationFragment fragment, DatabaseAgent databaseAgent) {
        // ResultTask is an inner class of DatabaseAgent, so this qualified call makes the given
        // agent its enclosing instance.
        databaseAgent.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(jp.talveren.warofnations.data.databaserow.Error error) {
        showError(error);
    }

    @Override
    public jp.talveren.warofnations.data.databaserow.Error runOnDatabase(DatabaseAdapter databaseAdapter) {
        return HCBaseApplication.currentComponentRegistry().loadError(databaseAdapter, "GD_NOT_ENOUGH_COMS");
    }

    public void showError(jp.talveren.warofnations.data.databaserow.Error error) {
        String str = error.title;
        // The fragment's commander list is replaced with every commander in the data store before
        // the count is taken.
        GlobalDominationFragment.setCommanders(this.fragment, HCApplication.getDataStore().commanders.getAll());
        // the cap once the selection reaches it, otherwise the selected count
        String valueOf = GlobalDominationFragment.getCommanders(this.fragment).size() >= GlobalDominationFragment.getSettings(this.fragment).maxCommanders ? String.valueOf(GlobalDominationFragment.getSettings(this.fragment).maxCommanders) : GlobalDominationFragment.getCommanders(this.fragment).size() > 0 ? String.valueOf(GlobalDominationFragment.getCommanders(this.fragment).size()) : "";
        Bundle bundle = new Bundle();
        String str2 = error.message;
        // With no commanders the argument is an empty string. If the message has an unknown
        // conversion, the exception is swallowed and the raw message is shown; with one %s and 3
        // commanders, 3 takes its place.
        try {
            str2 = String.format(str2, valueOf);
        } catch (UnknownFormatConversionException ignored) {
        }
        // The title stays plain while the message is parsed as HTML; pressing OK runs
        // ShowGlobalDominationRunnable with this handler.
        DialogHelper.showAlert(this.fragment.getActivity(), str, Html.fromHtml(str2, 0), "OK", new ShowGlobalDominationRunnable(this));
    }
}
