package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * One events tab of NewsDialogFragment: the running and coming events, or the ended ones
 * ("activeTab" argument), as SeenEventsTabAdapter rows. LocalEventLoadTask reads each event's
 * rewards on the database thread; the rows load again when the events or their boards change.
 * Leaving the tab stores the listed events as seen.
 */
public class EventListFragment extends Fragment implements EventManager.OnEventReceivedListener {
    public SeenEventsTabAdapter adapter;
    public boolean activeTab;

    public static SeenEventsTabAdapter getAdapter(EventListFragment fragment) {
        return fragment.adapter;
    }

    /** The rows in the order EntryComparator sorted them. */
    public static List buildItems(EventListFragment fragment, List entries) {
        return entries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activeTab = getArguments() == null || getArguments().getBoolean("activeTab", true);
        RecyclerView list = (RecyclerView) inflater.inflate(LayoutIds.default_recycler_view, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SeenEventsTabAdapter(getActivity(), activeTab);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventManager.getInstance().addListener(this, "onWorldEventsChanged");
        EventManager.getInstance().addListener(this, "onWbsLeaderboardsChanged");
        loadEvents();
    }

    @Override
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onWorldEventsChanged");
        EventManager.getInstance().removeListener(this, "onWbsLeaderboardsChanged");
        adapter.saveSeenEvents();
        EventManager.getInstance().sendEvent("onSeenWbsEventsChanged");
        super.onStop();
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        UiThreadHelper.runOnUiThread(this, this::loadEvents);
    }

    /** The ended events on the past tab, the running and coming ones on the active one. */
    public final void loadEvents() {
        List<LocalEvent> events = new ArrayList<>();
        for (LocalEvent event : HCApplication.getDataStore().chatModel.getAll()) {
            if (activeTab ? event.isDuringEvent() || event.isPreEvent() : event.isEnded()) {
                events.add(event);
            }
        }
        new LocalEventLoadTask(this, HCBaseApplication.databaseAgent, events).complete(this);
    }
}
