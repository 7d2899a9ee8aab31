package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.json.PlayerLockboxEvent;
import jp.talveren.warofnations.data.json.ServerLockboxEvent;
import jp.talveren.warofnations.models.LocalEvent;

/**
 * The lockbox events the server announced at login, and the player's state in them.
 */
public class LockboxManager {
    public final List<ServerLockboxEvent> serverEvents = new ArrayList<>();
    public PlayerLockboxEvent playerEvent;

    /** The running event as last handed out: the lockbox dialog keeps it and reads the player's state from it. */
    public LockboxEventHolder current;

    public void setServerEvents(List<ServerLockboxEvent> events) {
        current = null;
        serverEvents.clear();
        if (events != null) {
            serverEvents.addAll(events);
        }
    }

    public void setPlayerLockboxEvent(PlayerLockboxEvent event) {
        playerEvent = event;
        if (current != null && event != null && event.eventId == current.serverEvent.eventId) {
            current.playerEvent = event;
        }
    }

    /**
     * The first announced lockbox event whose world event is known and not over, with its
     * lockbox row and the player's state in it (kept current by setPlayerLockboxEvent); null when
     * none runs.
     */
    public LockboxEventHolder getLockboxEvent() {
        for (ServerLockboxEvent serverEvent : serverEvents) {
            LocalEvent localEvent = HCApplication.getDataStore().chatModel.getEvent(serverEvent.eventId);
            LockboxEvent row = HCBaseApplication.getDatabase().getLockboxEvent(serverEvent.recordId);
            if (localEvent != null && row != null && localEvent.wbsEvent != null && localEvent.getState() != LocalEvent.EventState.EXPIRED) {
                if (current == null || current.serverEvent != serverEvent) {
                    current = new LockboxEventHolder(localEvent, row, serverEvent);
                }
                if (playerEvent != null && playerEvent.eventId == serverEvent.eventId) {
                    current.playerEvent = playerEvent;
                }
                return current;
            }
        }
        return null;
    }
}
