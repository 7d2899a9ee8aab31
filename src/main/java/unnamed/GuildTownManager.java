/*
 * Keeps the client's view of the guild town: the owned phases and the phase in progress, the
 * buildings keyed by section and spot, the server rank and the guild's techs. setGuildTown
 * rebuilds the phase list from the component registry. refreshRank fetches town info from the
 * server and feeds replaceBuildings, while updateBuilding and removeBuilding apply single changes;
 * each building change ends in broadcastMapInvalid, which tells listeners through EventManager
 * that the map data is stale. Phase-derived values such as getRank and getLastOwnedPhase read as
 * empty while the guild town property is off. All phase and building state is cleared when the
 * player leaves the guild.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.GuildTownSection;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.data.json.GuildTown;
import jp.talveren.warofnations.data.json.GuildTownInfo;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public class GuildTownManager implements EventManager.OnEventReceivedListener {
    /**
     * Static, so every instance shares it; findFreeBuildingIndex needs it set through setTownList
     * first and uses its size as the number of valid sections.
     */
    public static List townList;
    /**
     * Owned phases in phase order, phase 1 first; the last entry is the latest owned phase.
     */
    public final List phases = new ArrayList();
    /**
     * Buildings are stored under GuildBuilding.hashCode() and looked up by getBuilding with
     * hashPair(sectionId, spotId), so the two must give the same key for a building to be found or
     * replaced.
     */
    public final SparseArray buildings = new SparseArray();
    public long mapVersion;
    public int rank = 0;
    /**
     * The phase after the last owned one, the phase being worked toward; null when the registry
     * has no such phase.
     */
    public PhaseRequirements currentPhase = null;
    public int mapMode = 0;

    public final TechIdSet techs = new TechIdSet();

    public GuildTownManager() {
        // Subscribes to leaving the guild so that onEvent can wipe the guild's state.
        EventManager.getInstance().addListener(this, "onPlayerLeftGuild");
    }

    public static void setTownList(List list) {
        townList = list;
    }

    /**
     * Looks up each phase's bonusBuffId in the given array, in argument order; null phases and ids
     * with no entry are skipped, so the result can be shorter than the input.
     */
    public static List collectPhaseBuildings(SparseArray keySpotBuildingMap, PhaseRequirements... phaseRequirements) {
        ArrayList list = new ArrayList();
        for (PhaseRequirements requirements : phaseRequirements) {
            if (!(requirements == null || requirements.phase == null)) {
                Object guildBuilding = keySpotBuildingMap.get(requirements.phase.bonusBuffId);
                if (guildBuilding != null) {
                    list.add(guildBuilding);
                }
            }
        }
        return list;
    }

    public boolean hasCurrentPhase() {
        return this.currentPhase != null;
    }

    /**
     * With force true the event always fires, with no building list. With force false it fires only when
     * there are changed buildings, which travel in the bundle under the GuildTownInfo simple class
     * name. Nothing changed and force false means no event.
     */
    public final void broadcastMapInvalid(GuildTownInfo guildTownInfo, boolean force) {
        Bundle obtainBundle = EventManager.getInstance().obtainBundle();
        if (force) {
            EventManager.getInstance().dispatchEvent("onGuildTownMapDataInvalid", obtainBundle);
        } else if (!guildTownInfo.buildings.isEmpty()) {
            obtainBundle.putSerializable(GuildTownInfo.class.getSimpleName(), guildTownInfo);
            EventManager.getInstance().dispatchEvent("onGuildTownMapDataInvalid", obtainBundle);
        }
    }

    public boolean isGuildTownAvailable() {
        // All three must hold: the view property on, a guild in the data store, and an owned phase
        // number of 10 or more.
        return hasGuildTownAccess() && HCApplication.getDataStore().getGuild() != null && hasMinimumRank();
    }

    public boolean hasGuildTownPerk() {
        SharedGameProperty sharedGameProperty = HCApplication.getDataStore().sharedGameProperty;
        return sharedGameProperty != null && sharedGameProperty.enableGuildTown;
    }

    // First spot of the section that has no building yet, or 0
    public int findFreeBuildingIndex(int sectionIndex) {
        if (sectionIndex >= 0 && sectionIndex < townList.size()) {
            // Reads occupancy from the data store's guildModel, not from this manager's buildings.
            // With numSpots 3 and spots 0 and 1 taken, this returns 2. A full section or an
            // out-of-range index also returns 0, the same as a free first spot.
            int numSpots = HCBaseApplication.currentComponentRegistry().getGuildTownSection(sectionIndex).numSpots;
            for (int i = 0; i < numSpots; i++) {
                if (HCApplication.getDataStore().guildModel.getBuildings().indexOfKey(GuildBuilding.hashPair(sectionIndex, i)) < 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void putBuilding(GuildBuilding guildBuilding) {
        this.buildings.put(guildBuilding.hashCode(), guildBuilding);
    }

    public void removeBuilding(GuildBuilding guildBuilding) {
        this.buildings.remove(guildBuilding.hashCode());
        // Forced because a removal leaves no building to list, so the event carries none.
        broadcastMapInvalid(new GuildTownInfo(), true);
    }

    /**
     * Leaves mapVersion, mapMode and techs unchanged.
     */
    public synchronized void clear() {
        this.phases.clear();
        this.buildings.clear();
        this.rank = 0;
        this.currentPhase = null;
    }

    public void setMapMode(int mapMode) {
        this.mapMode = mapMode;
    }

    public boolean isIdle() {
        return !HCApplication.getDataStore().sessionInfo.isBusy();
    }

    /**
     * The current phase's effect comes first, then the owned phases from latest to earliest; each
     * phase contributes at most its first matching effect.
     */
    public List collectActions(List buffEffects) {
        ArrayList actions = new ArrayList();
        if (this.currentPhase != null) {
            BuffEffect currentAction = findActionFor(this.currentPhase, buffEffects);
            if (currentAction != null) {
                actions.add(currentAction);
            }
        }
        for (int size = this.phases.size() - 1; size >= 0; size--) {
            BuffEffect phaseAction = findActionFor((PhaseRequirements) this.phases.get(size), buffEffects);
            if (phaseAction != null) {
                actions.add(phaseAction);
            }
        }
        return actions;
    }

    /**
     * showLoading shows a loading indicator; forceMapEvent forces the map-invalid event even if no building changed.
     * The indicator is hidden on every response, valid or not. onGuildTownRankChanged fires only
     * when rankInfo differs from the stored rank.
     */
    public void refreshRank(final FragmentActivity fragmentActivity, boolean showLoading, final boolean forceMapEvent) {
        if (showLoading) {
            LoadingIndicator.show(fragmentActivity);
        }
        // A response that fails ResponseValidator changes nothing but still hides the indicator,
        // which is hidden even when showLoading was false.
        CommandCallback callback = new CommandCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommandResponse) response);
            }

            public void handleResponse(CommandResponse commandResponse) {
                LoadingIndicator.hide();
                if (ResponseValidator.isValid(commandResponse, fragmentActivity)) {
                    GuildTownInfo guildTownInfo = new GuildTownInfo(commandResponse.getReturnValue());
                    // Techs go to the data store's guildModel, and buildings are replaced before
                    // the rank check, so map listeners see new buildings before
                    // onGuildTownRankChanged fires.
                    HCApplication.getDataStore().guildModel.setTechs(guildTownInfo.techs);
                    GuildTownManager.this.replaceBuildings(guildTownInfo.buildings, forceMapEvent);
                    if (GuildTownManager.this.rank != guildTownInfo.rankInfo) {
                        GuildTownManager.this.rank = guildTownInfo.rankInfo;
                        EventManager.getInstance().sendEvent("onGuildTownRankChanged");
                    }
                }
            }
        };
        ServerCommands.getGuildTownInfo(HCApplication.getDataStore().player.playerId, callback);
    }

    public void updateBuilding(GuildBuilding guildBuilding) {
        GuildTownInfo guildTownInfo = new GuildTownInfo();
        GuildBuilding building = getBuilding(guildBuilding.sectionId, guildBuilding.spotId);
        // Only a new or changed building is stored and reported. An unchanged one leaves the list
        // empty, and with force false no event fires.
        if (building == null || !building.equals(guildBuilding)) {
            putBuilding(guildBuilding);
            guildTownInfo.buildings.add(guildBuilding);
        }
        broadcastMapInvalid(guildTownInfo, false);
    }

    public void replaceBuildings(List incoming, boolean force) {
        GuildTownInfo guildTownInfo = new GuildTownInfo();
        ArrayList remainingKeys = new ArrayList();
        // Snapshot of the current keys; each incoming building strikes its own key, so whatever is
        // left was missing from the response.
        for (int i = 0; i < this.buildings.size(); i++) {
            remainingKeys.add(Integer.valueOf(this.buildings.keyAt(i)));
        }
        Iterator it = incoming.iterator();
        while (it.hasNext()) {
            GuildBuilding guildBuilding = (GuildBuilding) it.next();
            GuildBuilding building = getBuilding(guildBuilding.sectionId, guildBuilding.spotId);
            if (building == null || !building.equals(guildBuilding)) {
                putBuilding(guildBuilding);
                guildTownInfo.buildings.add(guildBuilding);
            }
            // The Object cast selects remove by value; remove(int) would remove by list position.
            remainingKeys.remove((Object) Integer.valueOf(guildBuilding.hashCode()));
        }
        // Keys left over belong to buildings that no longer exist
        Iterator keys = remainingKeys.iterator();
        while (keys.hasNext()) {
            this.buildings.remove(((Integer) keys.next()).intValue());
        }
        // Stored A, B, C with incoming A unchanged, B changed and D new stores B and D and drops
        // C; because C was dropped the event is forced and goes out without the B and D list.
        broadcastMapInvalid(guildTownInfo, force || remainingKeys.size() > 0);
    }

    public PhaseRequirements getPhase(int phase) {
        return HCBaseApplication.currentComponentRegistry().getGuildTownPhase(phase);
    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {
        // The constructor registers this for onPlayerLeftGuild; the event name is not checked, so
        // any event delivered here clears the state.
        clear();
    }

    public void setGuildTown(GuildTown guildTown) {
        PhaseRequirements lastOwnedPhase = getLastOwnedPhase();
        // Rebuilds only when something is null or the owned phase number changed; with the guild
        // town property off, getLastOwnedPhase is null and every call rebuilds.
        if (lastOwnedPhase == null || lastOwnedPhase.guildTown == null || guildTown == null || lastOwnedPhase.guildTown.phase != guildTown.phase) {
            this.phases.clear();
            int ownedPhase = 0;
            if (guildTown != null) {
                this.mapVersion = guildTown.totalMetascore;
                ownedPhase = guildTown.phase;
            } else {
                this.mapVersion = 0;
            }
            // A town at phase 3 fills phases with 1, 2 and 3 from the registry and makes phase 4
            // current; a null town leaves no owned phases and makes phase 1 current.
            int nextPhase = ownedPhase + 1;
            GameDataCache currentComponentRegistry = HCBaseApplication.currentComponentRegistry();
            for (int phase = 1; phase <= ownedPhase; phase++) {
                PhaseRequirements guildTownPhase = currentComponentRegistry.getGuildTownPhase(phase);
                if (guildTownPhase != null) {
                    this.phases.add(guildTownPhase);
                }
            }
            PhaseRequirements newLastOwnedPhase = getLastOwnedPhase();
            if (newLastOwnedPhase != null) {
                // The latest owned phase carries the town object, which the next call compares
                // against and reports as previousGuildTown.
                newLastOwnedPhase.guildTown = guildTown;
            }
            this.currentPhase = currentComponentRegistry.getGuildTownPhase(nextPhase);
            // Events are skipped only when there was no previous phase and there is no town, as on
            // a call with null before any town was set.
            if (lastOwnedPhase != null || guildTown != null) {
                Bundle obtainBundle = EventManager.getInstance().obtainBundle();
                if (!(lastOwnedPhase == null || lastOwnedPhase.guildTown == null)) {
                    obtainBundle.putSerializable("previousGuildTown", lastOwnedPhase.guildTown);
                }
                EventManager.getInstance().dispatchEvent("onGuildTownChanged", obtainBundle);
                EventManager.getInstance().sendEvent("onMapDataExpired");
            }
        }
    }

    public boolean hasMinimumRank() {
        return getRank() >= 10;
    }

    public List getAllPhaseBuildings(SparseArray keySpotBuildingMap) {
        ArrayList allPhases = new ArrayList();
        allPhases.addAll(this.phases);
        if (this.currentPhase != null) {
            allPhases.add(this.currentPhase);
        }
        return collectPhaseBuildings(keySpotBuildingMap, (PhaseRequirements[]) allPhases.toArray(new PhaseRequirements[allPhases.size()]));
    }

    public List getPreviousPhaseBuildings(SparseArray keySpotBuildingMap) {
        ArrayList previousPhases = new ArrayList();
        previousPhases.addAll(this.phases);
        return collectPhaseBuildings(keySpotBuildingMap, (PhaseRequirements[]) previousPhases.toArray(new PhaseRequirements[previousPhases.size()]));
    }

    public int getMapMode() {
        return this.mapMode;
    }

    public PhaseRequirements getLastOwnedPhase() {
        // Null when the guild town property is off or when no phase is owned.
        int size = this.phases.size() - 1;
        if (!hasGuildTownPerk() || size < 0) {
            return null;
        }
        return (PhaseRequirements) this.phases.get(size);
    }

    public final BuffEffect findActionFor(PhaseRequirements phaseRequirements, List list) {
        if (phaseRequirements != null) {
            // phaseRequirements.phase must be non-null here; the first effect in list order whose
            // buff id matches is returned.
            int bonusBuffId = phaseRequirements.phase.bonusBuffId;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                BuffEffect buffEffect = (BuffEffect) it.next();
                if (buffEffect.getBuff().id == bonusBuffId) {
                    return buffEffect;
                }
            }
        }
        return null;
    }

    /**
     * This is the phase number of the last owned phase, or 0. getServerRank instead returns the
     * rankInfo from the server.
     */
    public int getRank() {
        PhaseRequirements lastOwnedPhase = getLastOwnedPhase();
        if (lastOwnedPhase != null) {
            return lastOwnedPhase.phase.phase;
        }
        return 0;
    }

    public GuildBuilding findBuildingByLevel(int level) {
        for (int i = 0; i < this.buildings.size(); i++) {
            GuildBuilding guildBuilding = (GuildBuilding) this.buildings.get(this.buildings.keyAt(i));
            // Returns the first building in key order whose getTotalTime() equals the argument, or
            // null when none match.
            if (guildBuilding.getTotalTime() == level) {
                return guildBuilding;
            }
        }
        return null;
    }

    public GuildBuilding getBuilding(int sectionId, int spotId) {
        return (GuildBuilding) this.buildings.get(GuildBuilding.hashPair(sectionId, spotId));
    }

    public GuildBuilding findBuildingByType(int buildingTypeId) {
        for (int i = 0; i < this.buildings.size(); i++) {
            GuildBuilding guildBuilding = (GuildBuilding) this.buildings.get(this.buildings.keyAt(i));
            // Buildings whose id has no registry entry are skipped.
            Building building = HCBaseApplication.currentComponentRegistry().getBuilding(guildBuilding.buildingId);
            if (!(building == null || building.buildingTypeId != buildingTypeId)) {
                return guildBuilding;
            }
        }
        return null;
    }

    /**
     * Returns the live array, so callers that change it change this manager's state without any
     * event.
     */
    public SparseArray<GuildBuilding> getBuildings() {
        return this.buildings;
    }

    public List getBuildingsWithId(int buildingId) {
        ArrayList matches = new ArrayList();
        for (int i = 0; i < this.buildings.size(); i++) {
            GuildBuilding guildBuilding = (GuildBuilding) this.buildings.get(this.buildings.keyAt(i));
            if (guildBuilding.buildingId == buildingId) {
                matches.add(guildBuilding);
            }
        }
        return matches;
    }

    public GuildBuilding getTownHall() {
        List townHalls = getBuildingsWithId(70000);
        // With several matches the one with the lowest key is returned, because SparseArray keeps
        // its keys sorted.
        if (townHalls.size() >= 1) {
            return (GuildBuilding) townHalls.get(0);
        }
        return null;
    }

    /**
     * The guild's research building (type 8, as the player's research lab in
     * PlayerBuildings.findLab), whose timer is the guild's research queue.
     */
    public GuildBuilding getResearchBuilding() {
        return findBuildingByType(8);
    }

    public GuildBuilding getKeepBuilding() {
        return findBuildingByType(18);
    }

    public long getMapVersion() {
        return this.mapVersion;
    }

    public PhaseRequirements getCurrentPhase() {
        return this.currentPhase;
    }

    public float getCurrentProgress() {
        PhaseRequirements phase = getCurrentPhase();
        if (phase != null) {
            return phase.getProgress();
        }
        return 0.0f;
    }

    public int getServerRank() {
        return this.rank;
    }

    public GuildTownSection findSection(int sectionId) {
        PhaseRequirements lastOwnedPhase = getLastOwnedPhase();
        if (lastOwnedPhase == null) {
            return null;
        }
        // rewards is read as a list of GuildTownSection, and only the latest owned phase is
        // searched.
        for (GuildTownSection guildTownSection : (List<GuildTownSection>) lastOwnedPhase.rewards) {
            if (guildTownSection.sectionId == sectionId) {
                return guildTownSection;
            }
        }
        return null;
    }

    public boolean hasGuildTownAccess() {
        SharedGameProperty sharedGameProperty = HCApplication.getDataStore().sharedGameProperty;
        return sharedGameProperty != null && sharedGameProperty.enableGuildTownView;
    }

    public boolean isCurrentPhaseComplete() {
        PhaseRequirements phase = getCurrentPhase();
        // No current phase reads as not complete.
        if (phase != null) {
            return phase.isSatisfied();
        }
        return false;
    }

    public boolean hasPhase() {
        return getLastOwnedPhase() != null;
    }

    /**
     * The guild's researched techs, as the guild town info last sent them.
     */
    public void setTechs(List techIds) {
        techs.setAll(techIds);
    }

    public TechIdSet getTechIds() {
        return techs;
    }
}
