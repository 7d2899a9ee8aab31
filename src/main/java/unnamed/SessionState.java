package unnamed;

import jp.talveren.warofnations.data.json.PlayerFlags;

/**
 * The login session's state: the player's flags, and whether a tutorial session runs in it.
 */
public class SessionState {
    public final PlayerFlags flags;
    private boolean active;

    public SessionState(PlayerFlags flags) {
        this.flags = flags;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBusy() {
        return active;
    }
}
