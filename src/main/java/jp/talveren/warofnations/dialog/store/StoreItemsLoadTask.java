/*
 * Loads store items for several store names through the database agent, sorts each list, and then
 * fills the store dialog on success. execute merges each name's map into one map keyed by string,
 * so a later name's list replaces an earlier one that has the same key. onSuccess applies the
 * items, refreshes costs, replays any pending update, syncs the tab strip to the pager, makes it
 * visible and opens the requested tab.
 */
package jp.talveren.warofnations.dialog.store;

import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.models.store.StoreItemModel;

import unnamed.EventComparator;
import unnamed.LoadingIndicator;
import unnamed.ViewUtils;

public class StoreItemsLoadTask extends DatabaseAgent.VoidTask {
    private final StoreDialog dialog;
    private final String[] names;
    private final EventComparator comparator;
    private final String tab;
    private final int position;
    public final Map<String, List<StoreItemModel>> items = new HashMap<>();

    public StoreItemsLoadTask(StoreDialog dialog, DatabaseAgent databaseAgent, String[] names, EventComparator comparator,
            String tab, int position) {
        // The qualified super call binds this inner-class task to the given agent instance.
        databaseAgent.super();
        this.dialog = dialog;
        this.names = names;
        this.comparator = comparator;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void execute(DatabaseAdapter db) {
        for (String name: names) {
            items.putAll(HCBaseApplication.currentComponentRegistry().loadStoreItems(db, name));
        }

        for (List<StoreItemModel> cat: items.values()) {
            Collections.sort(cat, comparator);
        }
    }

    @Override
    public void onSuccess() {

        StoreDialog.applyItems(dialog, items);
        StoreDialog.refreshCosts(dialog);
        // The pending update is applied only after the new items and costs are in place.
        if (StoreDialog.getPendingUpdate(dialog) != null) {
            dialog.applyUpdate(StoreDialog.getPendingUpdate(dialog));
        }
        StoreDialog.getTabLayout(dialog).setCurrentTab(StoreDialog.getPager(dialog).getCurrentTab());
        ViewUtils.setVisibility(StoreDialog.getTabLayout(dialog), View.VISIBLE);
        dialog.loadTab(tab, position);

        // The loading indicator is hidden last, after the requested tab has been loaded.
        LoadingIndicator.hide();
    }
}
