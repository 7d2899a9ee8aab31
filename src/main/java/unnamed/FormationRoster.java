package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.WarRoomSlot;
import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.data.json.result.LoginResult;

/**
 * The player's war room: the generals owned, the saved formations (each maps a war room slot to a
 * general's unique id), the general capacity and the number of capacity expansions bought.
 */
public class FormationRoster {
    private final List<PlayerWarRoomFormation> formations = new ArrayList<>();
    private final List<PlayerGeneral> generals = new ArrayList<>();
    private Map<WarRoomSlot, PlayerGeneral> slotGenerals = new HashMap<>();
    private int maxGenerals;
    private int expansionCount;
    private List<RankedItem> warcomBuffs = new ArrayList<>();

    public synchronized void applyLoginResult(LoginResult result) {
        clear();
        if (result.warRoomFormations != null) {
            formations.addAll(result.warRoomFormations);
        }
        if (result.playerGenerals != null) {
            for (ClientPlayerGeneral clientGeneral : result.playerGenerals) {
                generals.add(new PlayerGeneral(clientGeneral));
            }
        }
        maxGenerals = result.playerMaxGenerals;
        expansionCount = result.playerGeneralExpansions;
    }

    public synchronized void clear() {
        formations.clear();
        generals.clear();
        slotGenerals = new HashMap<>();
        warcomBuffs = new ArrayList<>();
        maxGenerals = 0;
        expansionCount = 0;
    }

    public void addFormations(List<PlayerWarRoomFormation> newFormations) {
        updateFormations(newFormations);
    }

    /**
     * Replaces the formation with the same id, or adds it when the roster has none; the war room
     * hears of it (onPlayerWarRoomFormationChanged).
     */
    public synchronized void updateFormation(PlayerWarRoomFormation formation) {
        for (int i = 0; i < formations.size(); i++) {
            if (formations.get(i).id == formation.id) {
                formations.set(i, formation);
                EventManager.getInstance().dispatchEvent("onPlayerWarRoomFormationChanged", new Bundle());
                return;
            }
        }
        formations.add(formation);
        EventManager.getInstance().dispatchEvent("onPlayerWarRoomFormationChanged", new Bundle());
    }

    public void updateFormations(List<PlayerWarRoomFormation> updated) {
        if (updated != null) {
            for (PlayerWarRoomFormation formation : updated) {
                updateFormation(formation);
            }
        }
    }

    public synchronized List<PlayerWarRoomFormation> getFormations() {
        return new ArrayList<>(formations);
    }

    /**
     * The active formation, or null when none is flagged active.
     */
    public synchronized PlayerWarRoomFormation getFormation() {
        for (PlayerWarRoomFormation formation : formations) {
            if (formation.isActive > 0) {
                return formation;
            }
        }
        return null;
    }

    public synchronized List<PlayerGeneral> getGenerals() {
        return new ArrayList<>(generals);
    }

    public synchronized int getGeneralCount() {
        return generals.size();
    }

    /**
     * The general with this unique id, or null.
     */
    public synchronized PlayerGeneral getGeneral(int uniqueId) {
        for (PlayerGeneral general : generals) {
            if (general.getPlayerId() == uniqueId) {
                return general;
            }
        }
        return null;
    }

    /**
     * Generals by unique id, the values a formation's slot map holds.
     */
    public synchronized Map<Integer, PlayerGeneral> getSlotMap() {
        Map<Integer, PlayerGeneral> byId = new HashMap<>();
        for (PlayerGeneral general : generals) {
            byId.put(general.getPlayerId(), general);
        }
        return byId;
    }

    /**
     * Stores the general loaded for each slot of the active formation; the generals loaded with
     * their details replace the roster's entries of the same unique id.
     */
    public synchronized void applyRoster(Map<WarRoomSlot, PlayerGeneral> roster) {
        slotGenerals = roster != null ? roster : new HashMap<WarRoomSlot, PlayerGeneral>();
        for (PlayerGeneral general : slotGenerals.values()) {
            if (general != null) {
                replace(general);
            }
        }
    }

    public synchronized Map<WarRoomSlot, PlayerGeneral> getSlotGenerals() {
        return slotGenerals;
    }

    /**
     * The general in the active formation's first slot (lowest slot order), or null while the
     * slots are not loaded.
     */
    public synchronized PlayerGeneral getSelectedGeneral() {
        WarRoomSlot first = null;
        for (Map.Entry<WarRoomSlot, PlayerGeneral> entry : slotGenerals.entrySet()) {
            if (entry.getValue() != null && (first == null || entry.getKey().slotOrder < first.slotOrder)) {
                first = entry.getKey();
            }
        }
        return first == null ? null : slotGenerals.get(first);
    }

    /** An active formation whose slots' generals are not loaded yet (GeneralSlotUtils.submitWarRoomFormation). */
    public synchronized boolean isLoading() {
        return getFormation() != null && slotGenerals.isEmpty();
    }

    /**
     * The boosts of the active formation's generals (one entry per boost, summed over generals).
     */
    public synchronized List<RankedItem> getWarcomBuffs() {
        return new ArrayList<>(warcomBuffs);
    }

    public synchronized void setWarcomBuffs(List<RankedItem> buffs) {
        warcomBuffs = buffs != null ? new ArrayList<>(buffs) : new ArrayList<RankedItem>();
    }

    /**
     * The active formation's general in the Mutant slot when it is a mutant at its top rank (the
     * general whose mutant buff applies), or null.
     */
    public synchronized PlayerGeneral getMainGeneral() {
        for (Map.Entry<WarRoomSlot, PlayerGeneral> entry : slotGenerals.entrySet()) {
            PlayerGeneral general = entry.getValue();
            if (general != null && general.getDetails() != null && "Mutant".equalsIgnoreCase(entry.getKey().name)
                    && general.getDetails().general.isGeneralMutant
                    && general.getClientData().currentRank == general.getDetails().general.maxRank) {
                return general;
            }
        }
        return null;
    }

    /**
     * Whether the main general is marked by the client (locked), so that its mutant buff is not
     * counted.
     */
    public synchronized boolean isTarget() {
        PlayerGeneral general = getMainGeneral();
        return general != null && general.isLocked();
    }

    public synchronized void removeGeneral(int uniqueId) {
        PlayerGeneral general = getGeneral(uniqueId);
        if (general != null) {
            generals.remove(general);
        }
    }

    public synchronized void updateGeneral(ClientPlayerGeneral clientGeneral) {
        if (clientGeneral != null) {
            replace(new PlayerGeneral(clientGeneral));
        }
    }

    /** Each general of the server's list replaces the kept one of its id, or joins the roster. */
    public synchronized void updateGenerals(List<ClientPlayerGeneral> clientGenerals) {
        for (ClientPlayerGeneral clientGeneral : clientGenerals) {
            updateGeneral(clientGeneral);
        }
    }

    private void replace(PlayerGeneral general) {
        for (int i = 0; i < generals.size(); i++) {
            if (generals.get(i).getPlayerId() == general.getPlayerId()) {
                generals.set(i, general);
                return;
            }
        }
        generals.add(general);
    }

    public synchronized int getMaxGenerals() {
        return maxGenerals;
    }

    public synchronized void setMaxGenerals(int maxGenerals) {
        this.maxGenerals = maxGenerals;
    }

    public synchronized int getExpansionCount() {
        return expansionCount;
    }

    public synchronized void setExpansionCount(int expansionCount) {
        this.expansionCount = expansionCount;
    }

    /**
     * Generals that have not reached their level cap.
     */
    public synchronized int getUpgradeableCount() {
        int count = 0;
        for (PlayerGeneral general : generals) {
            if (general.getDetails() != null && !general.isMaxedOut()) {
                count++;
            }
        }
        return count;
    }

    public List<PlayerGeneral> getMutantGenerals(Context context) {
        return getGeneralsOfClass(context.getString(StringIds.mutant_slot_name));
    }

    public List<PlayerGeneral> getSoldierGenerals(Context context) {
        return getGeneralsOfClass(context.getString(StringIds.soldier_slot_name));
    }

    public List<PlayerGeneral> getEngineerGenerals(Context context) {
        return getGeneralsOfClass(context.getString(StringIds.engineer_slot_name));
    }

    public List<PlayerGeneral> getTacticianGenerals(Context context) {
        return getGeneralsOfClass(context.getString(StringIds.tactician_slot_name));
    }

    /**
     * Generals whose slot type has this name (case ignored); generals without details are left
     * out, as their slot is not known yet.
     */
    private synchronized List<PlayerGeneral> getGeneralsOfClass(String slotName) {
        List<PlayerGeneral> result = new ArrayList<>();
        for (PlayerGeneral general : generals) {
            if (general.getRank() < 0) {
                continue;
            }
            WarRoomSlot slot = HCBaseApplication.currentComponentRegistry().getGeneralType(general.getRank());
            if (slot != null && slot.name.equalsIgnoreCase(slotName)) {
                result.add(general);
            }
        }
        return result;
    }
}
