/*
 * Loads the loot rows for the fragment's item on the database agent's worker and shows them in a
 * commander crate info adapter. doInBackground hands off to loadLoots, and onPostExecute casts the
 * result back to a list and passes it to onLootsLoaded, which runs the parent's post-execute step
 * and then refreshes the adapter.
 */
package jp.talveren.warofnations.dialog.item.limited;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.commander.crate.Info.CommanderCrateInfoAdapter;

class CommanderCrateLootTask extends DatabaseAgent.DatabaseTaskWithResult {
    final ItemLimitedDialogFragment fragment;
    final CommanderCrateInfoAdapter adapter;

    CommanderCrateLootTask(ItemLimitedDialogFragment fragment, DatabaseAgent databaseAgent, CommanderCrateInfoAdapter adapter) {
        // The task is an inner class of DatabaseAgent, so its constructor must be called on an
        // agent instance.
        databaseAgent.super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    protected Object doInBackground(DatabaseAdapter adapter) {
        return loadLoots(adapter);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLootsLoaded((List<Loot>) result);
    }

    protected List<Loot> loadLoots(DatabaseAdapter databaseAdapter) {
        // Reads fragment.item, so the fragment must have set its item before execute is called.
        return HCApplication.database().getLootsByItemId(databaseAdapter, fragment.item.mId);
    }

    protected void onLootsLoaded(List<Loot> loots) {
        super.onPostExecute(loots);
        adapter.setList(loots);
        adapter.notifyDataSetChanged();
    }
}
