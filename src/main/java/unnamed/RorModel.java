package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.RORActiveRound;

/**
 * The player's world's RoR rounds as the login sent them; currentRound is the round now running
 * (0 while none has started).
 */
public class RorModel {
    public List entries = new ArrayList();
    public int currentRound;

    public synchronized void setEntries(List entries) {
        this.entries = entries;
        currentRound = 0;
        for (RORActiveRound round : (List<RORActiveRound>) entries) {
            currentRound = Math.max(currentRound, round.roundId);
        }
    }

    public synchronized void clear() {
        entries = new ArrayList();
        currentRound = 0;
    }
}
