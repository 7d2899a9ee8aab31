package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;

/**
 * A set of held tech ids (unlocked, pending, or an army's), with the highest held tech of each
 * tech node, looked up in the tech cache.
 */
public class TechIdSet {
    public final Set<Integer> techIds = new HashSet<>();
    public final SparseArray<TechBoost> techsByNode = new SparseArray<>();

    public synchronized void loadUnlocked(List list) {
        setAll(list);
    }

    public synchronized void loadPending(List list) {
        setAll(list);
    }

    public synchronized void setAll(List list) {
        clear();
        if (list != null) {
            for (Object id : list) {
                add((Integer) id);
            }
        }
    }

    public synchronized void add(int techId) {
        this.techIds.add(techId);
        TechBoost tech = HCApplication.getDataStore().reservesModel.getTech(techId);
        if (tech != null) {
            TechBoost held = this.techsByNode.get(tech.getPriority());
            if (held == null || held.getTechValue() < tech.getTechValue()) {
                this.techsByNode.put(tech.getPriority(), tech);
            }
        }
    }

    public synchronized boolean contains(int techId) {
        return this.techIds.contains(techId);
    }

    /** The highest held tech of the node, or null. */
    public synchronized TechBoost getOwnedTech(int nodeId) {
        return this.techsByNode.get(nodeId);
    }

    /** True when the tech, or a higher level of its node, is held. */
    public synchronized boolean isResearched(int techId) {
        if (contains(techId)) {
            return true;
        }
        TechBoost tech = HCApplication.getDataStore().reservesModel.getTech(techId);
        TechBoost held = tech == null ? null : getOwnedTech(tech.getPriority());
        return held != null && held.getTechValue() >= tech.getTechValue();
    }

    /** The held techs as boosts, one a node. */
    public synchronized List<TechBoost> getBuffs() {
        List<TechBoost> buffs = new ArrayList<>();
        for (int i = 0; i < this.techsByNode.size(); i++) {
            buffs.add(this.techsByNode.valueAt(i));
        }
        return buffs;
    }

    public synchronized void clear() {
        this.techIds.clear();
        this.techsByNode.clear();
    }
}
