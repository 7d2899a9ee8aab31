/*
 * Builds one EventEntry for each LocalEvent on the database agent and sorts the entries with
 * EntryComparator. onSuccess then hands the list to the fragment, which replaces its adapter's
 * items and refreshes them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * Async Task for loading Event Entries
 */
public class LocalEventLoadTask extends DatabaseAgent.ResultTask {

    public final EventListFragment fragment;
    /**
     * Raw list, expected to hold LocalEvent objects; it is cast to that type in runOnDatabase.
     */
    public final List events;

    public LocalEventLoadTask(EventListFragment fragment, DatabaseAgent agent, List events) {
        // Qualified superclass constructor call, which binds this inner ResultTask to the given
        // agent.
        agent.super();
        this.fragment = fragment;
        this.events = events;
    }

    @Override
    public List runOnDatabase(DatabaseAdapter adapter) {

        List entries = new ArrayList<>();
        for (LocalEvent event : (List<LocalEvent>) events) {
            List rewards = HCBaseApplication.getDataManager().getEventRewards(adapter, event.wbsEvent);
            // Events with null rewards are dropped from the list. An empty reward list still
            // produces an entry.
            if (rewards != null) {
                entries.add(new SeenEventsTabAdapter.EventEntry(event, rewards));
            }
        }

        Collections.sort(entries, new EntryComparator(this));
        return entries;
    }

    @Override
    public void onSuccess(Object result) {
        onEventsLoaded((List) result);
    }

    public void onEventsLoaded(List result) {
        // Items are replaced with the built list, then the adapter is told its data changed.
        EventListFragment.getAdapter(fragment).setItems(EventListFragment.buildItems(fragment, result));
        EventListFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }

}
