/*
 * Loads the loot list for a lockbox event and token count through DatabaseAgent, then fills the
 * dialog's horizontal list. doInBackground runs the query with the adapter that DatabaseAgent
 * supplies and keeps the result in loots. onPostExecute then turns that result into an adapter
 * through the fragment's createAdapter and sets it on the list view.
 */
package jp.talveren.warofnations.dialog.lockbox;

import android.widget.ListAdapter;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Loot;

class LockboxRewardLoadTask extends DatabaseAgent.DatabaseTask {
    final LockboxRewardInfoDialogFragment fragment;
    final int eventId;
    final int tokenQuantity;
    final HorizontalListView listView;
    /**
     * Null until doInBackground stores the query result; onPostExecute passes whatever is stored
     * here to the fragment.
     */
    private List<Loot> loots;

    LockboxRewardLoadTask(LockboxRewardInfoDialogFragment fragment, DatabaseAgent database, int eventId, int tokenQuantity, HorizontalListView listView) {
        // DatabaseTask is an inner class of DatabaseAgent
        database.super();
        this.fragment = fragment;
        this.eventId = eventId;
        this.tokenQuantity = tokenQuantity;
        this.listView = listView;
    }

    @Override
    protected void doInBackground(DatabaseAdapter adapter) {
        // Both the event id and the player's token quantity are passed to the query.
        this.loots = HCApplication.database().getLootsForLockboxEvent(adapter, this.eventId, this.tokenQuantity);
    }

    @Override
    protected void onPostExecute() {
        // The fragment builds the adapter, and this task only attaches it to the list it was
        // given.
        ListAdapter listAdapter = this.fragment.createAdapter(this.loots);
        this.listView.setAdapter(listAdapter);
    }
}
