/*
 * Database task that rebuilds the chat model's event map from a fresh list of world events. Under
 * a lock on that map, an id already present keeps its LocalEvent with updated data and state. Any
 * other id gets a new LocalEvent from the component registry. Ids missing from the new list are
 * dropped. After the lock is released, listeners are notified and "onWorldEventsChanged" is sent.
 */
package unnamed;

import android.util.SparseArray;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.WbsEvent;
import jp.talveren.warofnations.models.LocalEvent;

public class WorldEventsCallback extends DatabaseAgent.VoidTask {
    public final List events;
    public final ChatModel chatModel;

    public WorldEventsCallback(ChatModel chatModel, DatabaseAgent agent, List events) {
        // Qualified super call that binds this inner task to the given DatabaseAgent.
        agent.super();
        this.chatModel = chatModel;
        this.events = events;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        synchronized (ChatModel.eventsOf(this.chatModel)) {
            // Snapshot taken before clearing, so existing event objects can be reused by id.
            SparseArray<LocalEvent> oldEvents = ChatModel.eventsOf(this.chatModel).clone();
            ChatModel.eventsOf(this.chatModel).clear();
            for (WbsEvent wbsEvent : (List<WbsEvent>) this.events) {
                LocalEvent oldEvent = oldEvents.get(wbsEvent.id);
                if (oldEvent != null) {
                    oldEvent.setWbsEvent(wbsEvent);
                    // State comes from the event and the current time.
                    oldEvent.setState(LocalEvent.stateAt(wbsEvent, HCBaseApplication.currentResourceManager().getCurrentTime()));
                    ChatModel.eventsOf(this.chatModel).put(wbsEvent.id, oldEvent);
                } else {
                    LocalEvent createdEvent = HCBaseApplication.currentComponentRegistry().createLocalEvent(adapter, wbsEvent);
                    // An event the registry cannot create is left out of the map.
                    if (createdEvent != null) {
                        createdEvent.setState(LocalEvent.stateAt(wbsEvent, HCBaseApplication.currentResourceManager().getCurrentTime()));
                        ChatModel.eventsOf(this.chatModel).put(wbsEvent.id, createdEvent);
                    }
                }
            }
        }
        // Runs after the lock is released, so listeners see the finished map.
        ChatModel.notifyEventsChanged(this.chatModel);
        EventManager.getInstance().sendEvent("onWorldEventsChanged");
    }
}
