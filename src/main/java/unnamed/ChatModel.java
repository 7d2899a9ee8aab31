package unnamed;

import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WbsEvent;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * The world's events as LocalEvents, keyed by event id. The server's event list is turned into
 * LocalEvents on the database thread by WorldEventsCallback, which fills this model and then sends
 * "onWorldEventsChanged".
 */
public class ChatModel {
    private final SparseArray<LocalEvent> events = new SparseArray<>();

    public static SparseArray<LocalEvent> eventsOf(ChatModel model) {
        return model.events;
    }

    public static void notifyEventsChanged(ChatModel model) {
        EventManager.getInstance().sendEvent("onWorldEventsChanged");
    }

    /**
     * The key an event is remembered under once seen: the same event id with another start time
     * counts as a new event.
     */
    public static String buildEventKey(WbsEvent wbsEvent) {
        return wbsEvent.id + ":" + wbsEvent.startTime.getTime();
    }

    public static void saveStringSet(String key, Set values) {
        HCBaseApplication.currentConnectionManager().edit().putStringSet(key, new HashSet<String>(values)).commit();
    }

    /**
     * Counts the events now running whose key is not among the seen active events.
     */
    public static int getUnseenWorldBuffCount() {
        Set seen = HCBaseApplication.currentConnectionManager().getStringSet("seenWorldActiveEventIds");
        int count = 0;
        for (LocalEvent event : HCBaseApplication.currentStorage().chatModel.getAll()) {
            if (event.getState() == LocalEvent.EventState.DURING_EVENT && !seen.contains(buildEventKey(event.wbsEvent))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the LocalEvents for the server's event list on the database thread.
     */
    public void setMessages(List wbsEvents) {
        // Before the game data is open there is nothing to read the events against;
        // DatabaseLoadComponent applies the login result again once it is.
        if (HCBaseApplication.databaseAgent == null) {
            return;
        }
        new WorldEventsCallback(this, HCBaseApplication.databaseAgent, wbsEvents).run();
    }

    public void refreshGrowls() {
        notifyEventsChanged(this);
    }

    /**
     * Asks again for every event's boards: their answers carry the player's rewards, which
     * LeaderboardResponseHandler applies, and the server's time, by which all events (those
     * without boards too) are phased again first, as WorldEventsCallback does when the events
     * come; its event then reloads the lists. With no boards to ask for, the events are phased at
     * once and the lists told.
     */
    public void refreshEvents(FragmentActivity activity) {
        boolean asked = false;
        for (LocalEvent event : getAll()) {
            asked |= ServerCommands.requestLeaderboardInfoForEvent(event, true, new LeaderboardResponseHandler(activity, event) {
                @Override
                public void onLeaderboardResponse(CommandResponse response) {
                    phaseEvents();
                    super.onLeaderboardResponse(response);
                }
            });
        }
        if (!asked) {
            phaseEvents();
            notifyEventsChanged(this);
        }
    }

    /** Each event's phase at the game's time (the server's, as the last answer brought it). */
    private void phaseEvents() {
        for (LocalEvent event : getAll()) {
            event.setState(LocalEvent.stateAt(event.wbsEvent, HCBaseApplication.currentResourceManager().getCurrentTime()));
        }
    }

    public List<LocalEvent> getAll() {
        List<LocalEvent> all = new ArrayList<>();
        synchronized (events) {
            for (int i = 0; i < events.size(); i++) {
                all.add(events.valueAt(i));
            }
        }
        return all;
    }

    public List<LocalEvent> getLocalEvents() {
        return getAll();
    }

    public LocalEvent getEvent(int eventId) {
        synchronized (events) {
            return events.get(eventId);
        }
    }

    public LocalEvent getLocalEvent(int eventId) {
        return getEvent(eventId);
    }

    /**
     * The first event of the given type, e.g. "ror", "tower" or "domination"; null if none.
     */
    public LocalEvent getEvent(String type) {
        for (LocalEvent event : getAll()) {
            if (event.wbsEvent != null && type.equals(event.wbsEvent.type)) {
                return event;
            }
        }
        return null;
    }

    /** True while a running event locks leaving the guild (its lock_guild_leave flag). */
    public boolean isLockdown() {
        for (LocalEvent event : getAll()) {
            if (event.getState() == LocalEvent.EventState.DURING_EVENT && event.wbsEvent != null && event.wbsEvent.lockGuildLeave) {
                return true;
            }
        }
        return false;
    }

    /**
     * An event in the given state, the tower event first: the tower's league filter
     * (TOSFilterDropDown), the caller, fills its leagues only from the tower event, whatever else runs.
     */
    public LocalEvent getEvent(LocalEvent.EventState state) {
        LocalEvent tower = getEvent("tower");
        if (tower != null && tower.getState() == state) {
            return tower;
        }
        for (LocalEvent event : getAll()) {
            if (event.getState() == state) {
                return event;
            }
        }
        return null;
    }

    public LocalEvent getEventByType(String type) {
        return getEvent(type);
    }

    public void clear() {
        synchronized (events) {
            events.clear();
        }
    }
}
