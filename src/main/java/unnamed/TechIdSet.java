package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;

/**
 * A set of tech ids: the techs researched (or being researched) by the player, a guild or an army.
 */
public class TechIdSet {
    private final Set<Integer> ids = new HashSet<>();

    public synchronized void setAll(List techIds) {
        ids.clear();
        if (techIds != null) {
            ids.addAll(techIds);
        }
    }

    public void loadUnlocked(List techIds) {
        setAll(techIds);
    }

    public void loadPending(List techIds) {
        setAll(techIds);
    }

    public synchronized void add(int techId) {
        ids.add(techId);
    }

    public synchronized boolean contains(int techId) {
        return ids.contains(techId);
    }

    public boolean isResearched(int techId) {
        return contains(techId);
    }

    /**
     * The tech's game data when the set holds it, else null.
     */
    public TechBoost getOwnedTech(int techId) {
        return contains(techId) ? HCApplication.getDataStore().reservesModel.getTech(techId) : null;
    }

    /**
     * The techs of the set that the game data holds, as boosts.
     */
    public List<TechBoost> getBuffs() {
        List<TechBoost> techs = new ArrayList<>();
        for (Integer techId : getIds()) {
            TechBoost tech = HCApplication.getDataStore().reservesModel.getTech(techId);
            if (tech != null) {
                techs.add(tech);
            }
        }
        return techs;
    }

    public synchronized List<Integer> getIds() {
        return new ArrayList<>(ids);
    }

    public synchronized void clear() {
        ids.clear();
    }
}
