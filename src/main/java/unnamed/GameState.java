/*
 * Keeps the client's copy of the player's game state and merges each server response into it. The
 * apply… methods take a login, metadata, send-army, store, commander, helicarrier or pvp result
 * and pass each non-null part to a setter here or to one of the sub-models. The setters then raise
 * a named event through EventManager so screens can refresh. Lists and sparse arrays read from
 * other threads are guarded by synchronizing on the collection itself, and callers get snapshots
 * from the …Copy and get… methods. Several setters compare new data with what is stored and skip
 * both the write and the event when nothing differs. reset empties the state between sessions, and
 * applyLoginResult fills it again.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.data.DatabaseCurator;
import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.data.json.AllDefenseCommandersJson;
import jp.talveren.warofnations.data.json.ChatIgnore;
import jp.talveren.warofnations.data.json.ChatInfo;
import jp.talveren.warofnations.data.json.DefenseCommander;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.GoalSetUpdate;
import jp.talveren.warofnations.data.json.GuildBattleReport;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.data.json.HelicarrierInfoResponse;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.InvasionInfo;
import jp.talveren.warofnations.data.json.Metadata;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerAugment;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.PlayerRandomTimedReward;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.PvpCompletedReward;
import jp.talveren.warofnations.data.json.PvpInfoResponse;
import jp.talveren.warofnations.data.json.ROREvent;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.TosReward;
import jp.talveren.warofnations.data.json.TownDefenseCommandersJson;
import jp.talveren.warofnations.data.json.User;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.data.json.result.EnhanceCommanderResult;
import jp.talveren.warofnations.data.json.result.EvolveCommanderResult;
import jp.talveren.warofnations.data.json.result.FuseCommanderResult;
import jp.talveren.warofnations.data.json.result.InvasionInfoResult;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.data.json.result.OpenCommanderCrateResult;
import jp.talveren.warofnations.data.json.result.PlayerCommandersResult;
import jp.talveren.warofnations.data.json.result.SendArmyResult;
import jp.talveren.warofnations.data.json.result.StoreBuyResult;
import jp.talveren.warofnations.data.json.uplink.ServerObjectPayload;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.models.Boost;
import jp.talveren.warofnations.models.LocalBuff;
import jp.talveren.warofnations.models.LocalTech;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.models.ror.RORBasedToken;
import jp.talveren.warofnations.util.BattleReportsHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Abstract: subclasses supply getReserveSlots and getTownSlots. Every other member works on the
 * state held here and on the sub-models created with the instance.
 */
public abstract class GameState {
    /**
     * Rebuilt from the guild each time setGuild receives a non-null guild. setGuild(null) leaves
     * the last roster in place.
     */
    public GuildRoster guildState;
    public PlayerGuild guild;

    /**
     * Set true once setGuildBattleReports has merged a guild report list. Cleared by reset and
     * whenever updatePlayer sees the player's guild id change.
     */
    public boolean battleReportsLoaded = false;
    /**
     * Latches after the first game data version event, so checkGameDataVersion signals at most
     * once per instance; reset does not clear it.
     */
    public boolean gameDataUpdateNotified = false;
    public final TownManager townManager = new TownManager();
    public final DeployedArmyModel armyModel = new DeployedArmyModel();
    public final UnitManager unitManager = new UnitManager();
    public final GuildTownManager guildModel = new GuildTownManager();
    public final FormationRoster itemModel = new FormationRoster();
    public final TechCache reservesModel = new TechCache();
    public final DataModel dataModel = new DataModel();
    public final GlobalConquestModel globalConquestModel = new GlobalConquestModel();
    public final RorModel rorModel = new RorModel();
    public final HelicarrierManager helicarrierModel = new HelicarrierManager();
    public final PvpModel pvpModel = new PvpModel();
    public final ChatModel chatModel = new ChatModel();

    /**
     * Replaced wholesale by setBattleList and read through getBattleListCopy, both under this
     * list's lock.
     */
    public final List battleList = new ArrayList<>();
    /**
     * Holds one entry per battle id (putBattle replaces on a matching id) and is re-sorted newest
     * first by battleTimeComparator after every merge.
     */
    public final List battleReports = new ArrayList<>();
    /**
     * Re-sorted newest first by pvpReportComparator after every merge. For a repeated report id,
     * putPvpReport keeps the first report it saw.
     */
    public final List pvpBattleReports = new ArrayList<>();
    public final List guildBattleReports = new ArrayList<>();
    /**
     * Both buff lists hold ActiveBuffBoost wrappers and are copy-on-write, so getAllBuffs can copy
     * them without taking a lock.
     */
    public final List activeBuffs = new CopyOnWriteArrayList<>();
    public final List activeRorBuffs = new CopyOnWriteArrayList<>();
    public final List towns = new ArrayList<>();
    public final List townReserves = new ArrayList<>();
    /**
     * Keyed by item id. updateItem and updateItems only ever put items whose quantity is above
     * zero.
     */
    public final SparseArray itemsById = new SparseArray<>();
    /**
     * Keyed by augment id and filled by setAugments, which applyAugments feeds only with augments
     * that pass its filter.
     */
    public final SparseArray augmentsById = new SparseArray<>();

    public final List resources = new ArrayList<>();
    /**
     * Replaced by setCache and copied out by getCacheCopy, both under its own lock.
     */
    public final HashMap cache = new HashMap<>();
    public List defenseCommanders = new ArrayList<>();
    public List wdCommanders = new ArrayList<>();
    /**
     * Copy-on-write, so listeners can be added or removed while updateUserInfo is iterating over
     * them.
     */
    private final List<HardCurrencyChangeListener> hardCurrencyChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * Scans both buff lists through getAllBuffs. A buff with no source never matches, so a null
     * buffSource argument returns an empty list.
     */
    public List getBuffsBySource(String buffSource) {
        List res = new ArrayList<>();
        List<ActiveBuffBoost> all = getAllBuffs();
        for (ActiveBuffBoost activeBuff : all) {
            String source = activeBuff.buff.buffSource;
            if (source != null) {
                if (source.equals(buffSource)) {
                    res.add(activeBuff);
                }
            }
        }
        return res;
    }

    /**
     * Maps flag numbers 1, 2 and 3 to their overlay drawables. Any other number gives -1, so
     * callers must check for -1 before using the result as a resource id.
     */
    public static int getFlagOverlay(int flagNumber) {
        switch (flagNumber)
        {
            case 1:
                return DrawableResources.first_flagoverlay;
            case 2:
                return DrawableResources.second_flagoverlay;
            case 3:
                return DrawableResources.third_flagoverlay;
            default:
                return -1;
        }
    }

    /**
     * Applies the metadata that rides along with server answers. The player is merged first, so
     * the player events fire before the buff, item and guild events raised further down.
     */
    public void applyMetadata(Metadata metadata) {
        if (metadata.player != null) {
            updatePlayer(metadata.player);
        }
        // A missing goal set keeps the previous one.
        if (metadata.goals != null) {
            goalSetUpdate = metadata.goals;
        }
        applyUserMetadata(metadata);
        // Unlike the fields guarded above, rorEvent is overwritten even when the metadata carries
        // none, so it becomes null in that case.
        rorEvent = metadata.rorEvent;
        if (metadata.pvpCompletedReward != null) {
            pvpCompletedReward = metadata.pvpCompletedReward;
            // completedPvpRewards is JSON text holding an array of integers. Each id is appended
            // to completedRewardIds. On malformed text the stack trace is printed, and the ids
            // parsed before the bad entry remain appended.
            try {
                JSONArray bookmarkIds = new JSONArray(pvpCompletedReward.completedPvpRewards);
                for (int i = 0; i < bookmarkIds.length(); i++) {
                    completedRewardIds.add(bookmarkIds.getInt(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if (metadata.activeBuffs != null) {
            // The hash works as a change key. Buffs are replaced only when it is null or differs
            // from the last hash applied, and only once the game data cache is loaded, because
            // setActiveBuffs needs it to resolve buff effects. If the data is not cached yet, the
            // key is not stored, so the same hash is tried again on the next metadata.
            if (metadata.activeBuffsHash == null || !metadata.activeBuffsHash.equals(helicarrierArmiesKey)) {
                if (HCBaseApplication.currentComponentRegistry().isDataCached()) {
                    helicarrierArmiesKey = metadata.activeBuffsHash;
                    setActiveBuffs(metadata.activeBuffs);
                    // The refresh event is sent only when there is a real hash. A null hash still
                    // replaces the buffs, but it stores null as the key, so the next metadata
                    // always applies again.
                    if (helicarrierArmiesKey != null) {
                        EventManager.getInstance().sendEvent("helicarrierArmiesNeedUpdate");
                    }
                }
            }
        }
        if (metadata.activeTempBuffs != null) {
            // Same rule as the permanent buffs, keyed separately on the temporary buff hash and
            // applied through setRorActiveBuffs.
            if (metadata.activeTempBuffsHash == null || !metadata.activeTempBuffsHash.equals(helicarrierRallyKey)) {
                if (HCBaseApplication.currentComponentRegistry().isDataCached()) {
                    helicarrierRallyKey = metadata.activeTempBuffsHash;
                    setRorActiveBuffs(metadata.activeTempBuffs);
                    if (helicarrierRallyKey != null) {
                        EventManager.getInstance().sendEvent("helicarrierArmiesNeedUpdate");
                    }
                }
            }
        }
        // updateItems ignores a null or empty list, so metadata without items leaves the stored
        // items untouched.
        updateItems(metadata.playerItems);
        applyAugments(metadata.playerAugments);
        // Guild resources are written into the stored guild object, so they are applied only when
        // the data store has a guild.
        if (HCApplication.getDataStore().getGuild() != null) {
            if (metadata.guild != null) {
                updateGuildResources(metadata.guild.guildResources);
            }
        }
        // Compared against the version the login result asked for. See checkGameDataVersion.
        checkGameDataVersion(metadata.gameDataVersion);
        if (metadata.userIdHashed != null) {
            serverTag = metadata.userIdHashed;
        }
        // These five fields are copied on every call, so metadata that lacks them resets them to
        // null, zero or false.
        exchangeRate = metadata.rorMultiplier;
        isFlagEnabled = metadata.rorPvpEnabled;
        rorToken = metadata.roundBasedTokens;
        metadataList = metadata.rorUniqueDefenders;
        flagSetA = metadata.rookPrivonorEnabled;
    }

    /**
     * A direct lookup by augment id. It returns null when the id is not stored.
     */
    public PlayerAugment getAugment(int augment) {
        synchronized (augmentsById) {
            return (PlayerAugment) augmentsById.get(augment);
        }
    }

    /**
     * Applies only the parts the pvp response carries.
     */
    public void applyPvpInfo(PvpInfoResponse pvpInfoResponse) {
        if (pvpInfoResponse.playerLoadout != null) {
            // The second argument is true only when the response has no loadout armies. When the
            // armies are present, setLoadouts is called right after.
            pvpModel.setLoadout(pvpInfoResponse.playerLoadout, pvpInfoResponse.playerLoadoutArmies == null);
        }

        if (pvpInfoResponse.playerLoadoutArmies != null) {
            pvpModel.setLoadouts(pvpInfoResponse.playerLoadoutArmies);
        }

        if (pvpInfoResponse.playerArmyTechs != null) {
            pvpModel.setPvpRecords(pvpInfoResponse.playerArmyTechs);
        }

        if (pvpInfoResponse.playerItems != null) {
            updateItems(pvpInfoResponse.playerItems);
        }
    }

    /**
     * A snapshot in ascending augment id order, which is SparseArray's key order. Changes after
     * the call do not affect the returned list.
     */
    public List getAugments() {
        ArrayList l = new ArrayList();
        synchronized (augmentsById) {
            for (int i = 0; i < augmentsById.size(); i++) {
                l.add((PlayerAugment) augmentsById.valueAt(i));
            }
        }
        return l;
    }

    /**
     * Applies whatever parts of a building result are present. Reserves raise
     * onPlayerReservesChanged only if they actually differ from the stored ones.
     */
    public void applyBuildingResult(BuildingResult result) {
        if (result.playerTownReserves != null) {
            updateReserves(result.playerTownReserves, true);
        }

        if (result.playerResources != null) {
            setResources(result.playerResources);
        }

        if (result.playerTechs != null) {
            reservesModel.setUnlockedTechs(result.playerTechs);
        }

        if (result.demolishedBuilding != null) {
            PlayerBuildings.getInstance().removeDemolished(result.demolishedBuilding);
        }
    }

    public PlayerGuild getGuild() {
        return guild;
    }

    /**
     * Each stored town whose id appears in the result is replaced in place, so town order and the
     * capital position are kept. Stored towns missing from the result stay as they are. Requires
     * playerTowns to be non-null.
     */
    public void applyEnhanceCommanderResult(EnhanceCommanderResult result) {
        if (!result.playerTowns.isEmpty()) {
            synchronized (towns) {
                for (int i = 0; i < towns.size(); i++) {
                    PlayerTown t = (PlayerTown) towns.get(i);
                    for (PlayerTown s : (List<PlayerTown>) result.playerTowns) {
                        if (t.townId == s.townId) {
                            towns.set(i, s);
                            break;
                        }
                    }
                }
            }
        }

        // The answer lists all the player's commanders: the absorbed ones are gone.
        if (result.playerCommanders != null) {
            unitManager.setPlayerCommanders(result.playerCommanders);
        }
    }

    /**
     * Returns the item only if it is stored under its own id and has a positive quantity.
     * Otherwise it returns null, which callers treat as "not owned".
     */
    public PlayerItem getItem(int id) {
        synchronized (itemsById) {
            PlayerItem i = (PlayerItem) itemsById.get(id);

            if (i != null && i.itemId == id && i.quantity > 0) {
                return i;
            }
        }
        return null;
    }

    /**
     * Merges through updateCommanders, unlike the fuse and enhance handlers, which replace the
     * whole list with setPlayerCommanders.
     */
    public void applyEvolveCommanderResult(EvolveCommanderResult result) {
        if (result.playerCommanders != null) {
            unitManager.updateCommanders(result.playerCommanders);
        }
    }

    /** An opened commander crate: its commanders join the player's, and the crate screen's model. */
    public void updateModelWith(OpenCommanderCrateResult result) {
        if (result.playerCommanders != null) {
            unitManager.updateCommanders(result.playerCommanders);
            PlayerCommanderModel.getInstance().update(result.playerCommanders);
        }
    }

    /**
     * Returns 0 both for an unknown item and for one with a quantity of zero or less.
     */
    public long getItemCount(int id) {
        PlayerItem item = getItem(id);
        if (item != null) {
            return item.quantity;
        }
        return 0;
    }

    public void applyFuseCommanderResult(FuseCommanderResult result) {
        // The answer lists all the player's commanders: the merged one is gone.
        if (result.playerCommanders != null) {
            unitManager.setPlayerCommanders(result.playerCommanders);
        }
    }

    /**
     * A snapshot in ascending item id order, taken under the itemsById lock.
     */
    public List getItems() {
        ArrayList l = new ArrayList();

        synchronized (itemsById) {
            for (int i = 0; i < itemsById.size(); i++) {
                l.add((PlayerItem) itemsById.valueAt(i));
            }
        }

        return l;
    }

    /**
     * Sorts newest first: battles completed at times 200 and 100 come out as 200, then 100. Both
     * entries need a non-null timeBattleComplete.
     */
    public static final Comparator battleTimeComparator = new Comparator() {
        private int compareBattleTime(PlayerMinimalBattle b1, PlayerMinimalBattle b2) {
            return Long.compare(b2.timeBattleComplete.getTime(), b1.timeBattleComplete.getTime());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareBattleTime((PlayerMinimalBattle) o1, (PlayerMinimalBattle) o2);
        }
    };

    /**
     * Loads the full session state from a login answer. lockboxEvents, playerAugments, playerTowns
     * and playerTownReserves must be non-null, since they are used without checks.
     */
    public void applyLoginResult(LoginResult response) {
        if (!response.lockboxEvents.isEmpty()) {
            lockboxManager.setServerEvents(response.lockboxEvents);
        }
        if (response.worldInfo != null) {
            worldInfo = response.worldInfo;
        }
        // Reports are sorted before they are merged, and addBattleReports sorts again after
        // merging. Existing reports are kept and updated by battle id, not cleared.
        if (response.battleReports != null) {
            Collections.sort(response.battleReports, battleTimeComparator);
            if (response.battleReports.size() > 0) {
                synchronized (battleReports) {
                    addBattleReports(response.battleReports);
                }
            }
        }

        // Unlike personal battle reports, stored pvp reports are cleared first, but only when the
        // login carries at least one. An empty list keeps the old ones.
        if (response.pvpReports != null) {
            Collections.sort(response.pvpReports, pvpReportComparator);
            if (response.pvpReports.size() > 0) {
                synchronized (pvpBattleReports) {
                    pvpBattleReports.clear();
                    addPvpReports(response.pvpReports);
                }
            }
        }
        // setGuild always raises onPlayerGuildChanged. updateGuildMembers then rebuilds the member
        // id set, which becomes empty when there is no guild.
        setGuild(response.playerGuild);
        updateGuildMembers(response.playerGuild);
        if (response.chatInfo != null) {
            chatInfo = response.chatInfo;
        }
        if (response.sessionToken != null) {
            sessionToken = response.sessionToken;
        }
        // A null or empty ignore list leaves the previous ignores in place.
        if (response.chatIgnoreList != null && !response.chatIgnoreList.isEmpty()) {
            setChatIgnores(response.chatIgnoreList);
        }
        // setTowns takes the first town as the capital, so the server's town order matters here.
        setTowns(response.playerTowns);
        updateReservesList(response.playerTownReserves);

        if (response.bookmarks != null && !response.bookmarks.isEmpty()) {
            setBookmarks(response.bookmarks);
        }

        setIncomingArmy(response.incoming);
        setKohIncomingArmy(response.hillsIncoming);
        setTosIncoming(response.towersIncoming);
        updateItems(response.playerItems);
        // Filtered through AugmentUtils before it is stored. See applyAugments.
        applyAugments(response.playerAugments.augments);
        setResources(response.playerResources);

        if (response.playerRandomTimedReward != null) {
            setRandomTimedReward(response.playerRandomTimedReward);
        }

        if (response.events != null && !response.events.isEmpty()) {
            chatModel.setMessages(response.events);
        }

        reservesModel.setUnlockedTechs(response.playerTechs);
        unitManager.updateCommanders(response.playerCommanders);
        unitManager.setCommanderSets(response.playerCommanderGears);
        townManager.setTownSummaries(response.targetTowns);

        if (response.playerGuild != null) {
            guildModel.setGuildTown(response.playerGuild.guildTown);
        }

        itemModel.applyLoginResult(response);

        // The session state is rebuilt from the player flags on every login.
        sessionInfo = new SessionState(response.playerFlags);
        globalConquestModel.update(response.guildGlobalConquest);

        if (response.rorEntries != null && !response.rorEntries.isEmpty()) {
            rorModel.setEntries(response.rorEntries);
        }

        regionCode = response.regionCode;
        rorToken = response.roundBasedTokens;
        // Both maps default to empty maps, so readers never see null after a login.
        commanderBuffsActivated = response.commanderBuffsActivated == null ? new HashMap() : response.commanderBuffsActivated;
        commanderMasteryBuffsById = response.commanderMasteryBuffsById == null ? new HashMap() : response.commanderMasteryBuffsById;
        flagSetB = response.expressPayEnabled;
    }

    /**
     * A linear scan of personal battle reports only. findBattleOrReport falls back to the guild
     * reports.
     */
    public PlayerMinimalBattle findBattle(int battleId) {
        synchronized (battleReports) {
            for (PlayerMinimalBattle b : (List<PlayerMinimalBattle>) battleReports) {
                if ((b.battleId) == (battleId)) {
                    return b;
                }
            }
        }

        return null;
    }

    /**
     * Always applies the army to armyModel as well.
     */
    public void applySendArmyResult(SendArmyResult response) {
        applySendArmyResultFull(response, true);
    }

    public PlayerMinimalBattle findBattleOrReport(int id) {
        PlayerMinimalBattle b = findBattle(id);
        if (b != null) {
            return b;
        }
        return findGuildBattleReport(id);
    }

    /**
     * A full town list takes precedence over a single town. playerTowns must be non-null.
     */
    public void applySendArmyResultFull(SendArmyResult response, boolean showInstantEffect) {
        if (response.playerTowns.size() > 0) {
            setTowns(response.playerTowns);
        } else if (response.playerTown != null) {
            updateTown(response.playerTown);
        }

        if (response.playerTownReserves != null) {
            PlayerTownReserves res = response.playerTownReserves;
            updateReserves(res, true);
        }
        if (response.playerCommanders != null) {
            unitManager.updateCommanders(response.playerCommanders);
        }

        if (response.playerItems != null) {
            updateItems(response.playerItems);
        }

        if (showInstantEffect) {
            // When showInstantEffect is false the returned army is not added to armyModel.
            // playerArmy is preferred over deployedArmy.
            armyModel.addOrReplaceArmy(response.playerArmy != null ? response.playerArmy : response.deployedArmy);
        }
    }

    /**
     * Builds a HexCoord and searches the stored resources. Returns null when nothing is at that
     * cell.
     */
    public PlayerResource getResourceAt(int x, int y) {
        return findResource(new HexCoord(x, y));
    }

    /**
     * Applies the parts of a store purchase that are present.
     */
    public void applyStoreBuyResult(StoreBuyResult response) {
        if (response.playerTownReserves != null) {
            updateReserves(response.playerTownReserves, true);
        }
        if (response.playerCommanders != null) {
            unitManager.addCommanders(response.playerCommanders, true);
        }
        if (response.formations != null) {
            itemModel.addFormations(response.formations);
        }

        if (response.playerItem != null) {
            // The single item is applied first. A non-empty item list that differs from the stored
            // items then replaces the whole map, single item included.
            updateItem(response.playerItem);
        }

        if (response.playerItems != null) {
            updateItems(response.playerItems);
        }

        // Replaces the recurrence map outright; it is not merged.
        if (response.recurrenceItems != null) {
            setItemsWithRecurrence(response.recurrenceItems);
        }
    }

    /**
     * Because coord.equals is called with the resource's hexCoord as its argument, resources with
     * a null coordinate are skipped rather than matched.
     */
    public PlayerResource findResource(HexCoord coord) {
        synchronized (resources) {
            for (PlayerResource r : (List<PlayerResource>) resources) {
                if (coord.equals(r.hexCoord)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Applies a pushed server object. Each part is applied only when present, so a payload touches
     * just the state it carries.
     */
    public void applyServerObjectPayload(ServerObjectPayload pl) {
        if (pl.player != null) {
            updatePlayer(pl.player);
        }
        if (pl.playerGuild != null) {
            setGuild(pl.playerGuild);
        }
        // targetTown is someone else's town, kept by townManager. playerTown is one of the
        // player's own towns.
        if (pl.targetTown != null) {
            townManager.updateTown(pl.targetTown);
        }
        if (pl.playerTown != null) {
            updateTown(pl.playerTown);
        }
        if (pl.playerArmy != null) {
            armyModel.addOrReplaceArmy(pl.playerArmy);
        }
        if (pl.incoming != null) {
            setIncomingArmy(pl.incoming);
        }
        if (pl.hillsIncoming != null) {
            setKohIncomingArmy(pl.hillsIncoming);
        }
        if (pl.towersIncoming != null) {
            setTosIncoming(pl.towersIncoming);
        }
        if (pl.tosRewards != null) {
            handleTosReward(pl.tosRewards);
        }

        if (pl.playerHelicarrier != null) {
            // The second argument is always true here, unlike applyHelicarrierInfo, which passes
            // true only when no armies follow.
            helicarrierModel.setHelicarrier(pl.playerHelicarrier, true);
        }

        if (pl.playerLoadout != null) {
            pvpModel.setLoadout(pl.playerLoadout, true);
        }

        if (pl.playerTownReserves != null) {
            updateReservesList(pl.playerTownReserves);
        }
    }

    /**
     * A linear scan under the towns lock. Returns null for an unknown id.
     */
    public PlayerTown findTown(int townId) {
        synchronized (towns) {
            for (PlayerTown t : (List<PlayerTown>) towns) {
                if (t.townId == townId) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Merges a new player record. It raises specific events for each field that changed, then
     * stores the record and raises onPlayerChanged, unless nothing that matters differs.
     */
    public final void updatePlayer(Player p) {
        if (p == null) {
            return;
        }
        // With no previous record there is nothing to compare, so the new one is stored and
        // onPlayerChanged fires.
        if (player != null) {
            // The server's level-up flag counts as a level change even when the level number is
            // the same.
            boolean levelChanged = p.didPlayerLevelUp || (player.level != p.level);

            if (levelChanged) {
                Bundle b = EventManager.getInstance().obtainBundle();
                b.putInt("playerLevel", p.level);
                b.putLong("playerExperience", p.experience);

                EventManager.getInstance().dispatchEvent("onPlayerLeveledUp", b);
            }

            if (player.experience != p.experience) {
                Bundle b = EventManager.getInstance().obtainBundle();
                b.putLong("playerExperience", p.experience);

                EventManager.getInstance().dispatchEvent("onPlayerExperienceChanged", b);
            }

            if (player.gloryPoints != p.gloryPoints) {
                Bundle b = EventManager.getInstance().obtainBundle();
                b.putLong("playerPower", p.gloryPoints);

                EventManager.getInstance().dispatchEvent("onPlayerPowerChanged", b);
            }

            // The fuel event compares the power value of the resource bundle. Both records must
            // carry resources.
            if (player.resources.getPower() != p.resources.getPower()) {
                Bundle b = EventManager.getInstance().obtainBundle();
                b.putDouble("playerFuel", p.resources.getPower());

                EventManager.getInstance().dispatchEvent("onPlayerFuelChanged", b);
            }

            boolean allianceChanged = player.guildId != p.guildId;
            boolean wdPlayerIdChanged = player.wdPlayerId != p.wdPlayerId;

            // Guild reports belong to the old guild, so they are dropped and marked not loaded. A
            // guild id of 0 means the player has no guild, so the guild is cleared.
            if (allianceChanged) {
                guildBattleReports.clear();
                battleReportsLoaded = false;
                if (p.guildId == 0) {
                    setGuild(null);
                } else {
                    EventManager.getInstance().sendEvent("onPlayerGuildChanged");
                }
            }

            if (wdPlayerIdChanged) {
                EventManager.getInstance().sendEvent("onWdPlayerIdChanged");
            }

            boolean vipChanged = player.vipLevel != p.vipLevel;

            boolean vipPotsChanged = player.vipPoints != p.vipPoints;

            // A missing VIP end time counts as 0. For example, null versus a set time is a change,
            // and null versus null is not.
            long ourVipEndTime = (player.vipEndTime != null) ? player.vipEndTime.getTime() : 0;
            long newVipEndTime = (p.vipEndTime != null) ? p.vipEndTime.getTime() : 0;
            boolean vipEndTimeChanged = ourVipEndTime != newVipEndTime;

            vipChanged = vipChanged || vipPotsChanged || vipEndTimeChanged;

            if (vipChanged) {
                EventManager.getInstance().sendEvent("playerVipDataChanged");
            }

            // The early exit is considered only when level, guild, world-domination id,
            // experience, immunity and name are unchanged. Immunity time and name count as equal
            // when either side is null.
            if (!(levelChanged || allianceChanged || wdPlayerIdChanged) && (player.experience == p.experience) && (player.immunityEndTimeTs == null || p.immunityEndTimeTs == null || player.immunityEndTimeTs.compareTo(p.immunityEndTimeTs) == 0) && (player.immunityType == p.immunityType) && (player.playerName == null || p.playerName == null || player.playerName.equals(p.playerName))) {
                // Compares the remaining stats, all six resources, energy time and achievements.
                // vipChanged is folded in, so any VIP change forces the store.
                boolean isIdentical = (player.statsNumberOfTowns == p.statsNumberOfTowns) && (player.statsTotalUnitValueKilled == p.statsTotalUnitValueKilled) && (player.worldId == p.worldId) && (player.leagueId == p.leagueId) && (player.subleagueId == p.subleagueId) && (player.wdPlayerId == p.wdPlayerId) && (player.gloryPoints == p.gloryPoints) && (player.resources.getPower() == p.resources.getPower()) && (player.resources.getOil() == p.resources.getOil()) && (player.resources.getIron() == p.resources.getIron()) && (player.resources.getTitanium() == p.resources.getTitanium()) && (player.resources.getUranium() == p.resources.getUranium()) && (player.resources.getMoney() == p.resources.getMoney()) && (player.energyTs == p.energyTs) && (player.achievementPoints == p.achievementPoints) && (vipChanged == false);
                // A change in the reward item's popup-shown flag also forces the store, but only
                // when both records have a reward item.
                boolean rewardChanged = player.teakRewardItem != null && p.teakRewardItem != null && player.teakRewardItem.teakRewardPopupShown != p.teakRewardItem.teakRewardPopupShown;

                if (isIdentical && !rewardChanged) {
                    return;
                }
            }
        }
        // Replacing the record makes every field of the new player visible, including fields that
        // are not compared above.
        player = p;
        EventManager.getInstance().sendEvent("onPlayerChanged");
    }

    /**
     * Requires every stored town to have a non-null hexCoord, since equals is called on it.
     */
    public PlayerTown findTownAt(HexCoord coord) {
        synchronized (towns) {
            for (PlayerTown t : (List<PlayerTown>) towns) {
                if (t.hexCoord.equals(coord)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the whole augment map when the content differs, and raises onAugmentsChanged only
     * in that case. For example, a stored {3:×2} with new [3:×2] does nothing, while new [3:×1] or
     * [4:×2] triggers a full replace.
     */
    public final void setAugments(Collection newAugments) {
        boolean shouldUpdate = false;
        synchronized (augmentsById) {
            // A size difference alone means a change, so the element check below runs only when
            // the sizes match.
            if (augmentsById.size() != newAugments.size()) {
                shouldUpdate = true;
            } else {
                Iterator iterator = newAugments.iterator();

                do {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    PlayerAugment newAugment = (PlayerAugment) iterator.next();
                    PlayerAugment oldAugment = (PlayerAugment) augmentsById.get(newAugment.augmentId);
                    // An augment counts as unchanged only if the same id is stored with the same
                    // quantity. The first difference ends the scan.
                    if (oldAugment != null && newAugment.quantity == oldAugment.quantity) {
                        continue;
                    }

                    shouldUpdate = true;
                    break;
                } while (true);
            }

            if (shouldUpdate) {
                augmentsById.clear();
                Iterator iterator = newAugments.iterator();

                while (iterator.hasNext()) {
                    PlayerAugment a = (PlayerAugment) iterator.next();
                    augmentsById.put(a.augmentId, a);
                }

                EventManager.getInstance().sendEvent("onAugmentsChanged");
            }

        }
    }

    /**
     * A copy taken under the lock, so callers can iterate over it while reserves are updated.
     */
    public List getTownReservesCopy() {
        synchronized (townReserves) {
            return new ArrayList(townReserves);
        }
    }

    /**
     * Takes the list from the login result or the metadata and narrows it before setAugments
     * compares it with the stored map.
     */
    public final void applyAugments(List newAugments) {
        // Only augments that AugmentUtils.isUnavailableToPlayer accepts (held ones the game data
        // does not know yet, and available ones) are stored. The filtered collection is
        // a Guava view, so the predicate runs again on every size() and iteration in setAugments.
        setAugments(Collections2.filter(newAugments, new Predicate() {
            public boolean isValid(PlayerAugment playerAugment) {
                return AugmentUtils.isUnavailableToPlayer(playerAugment);
            }

            @Override
            public boolean apply(Object o) {
                return this.isValid((PlayerAugment) o);
            }
        }));
    }

    /**
     * Returns the first reserves entry for the town, or null.
     */
    public PlayerTownReserves findTownReserves(int id) {
        synchronized (townReserves) {
            for (PlayerTownReserves tr : (List<PlayerTownReserves>) townReserves) {
                if (tr.townId == id) {
                    return tr;
                }
            }
        }
        return null;
    }

    /**
     * Null-safe for both the result and its commander list.
     */
    public void applyPlayerCommandersResult(PlayerCommandersResult result) {
        if (result != null && result.playerCommanders != null) {
            unitManager.updateCommanders(result.playerCommanders);
        }
    }

    public abstract int getReserveSlots();

    public abstract int getTownSlots();

    public List getTownsCopy() {
        synchronized (towns) {
            return new ArrayList(towns);
        }
    }

    /**
     * Also keeps the guild town in guildModel in step with the guild. onPlayerGuildChanged fires
     * on every call, even when the guild does not change.
     */
    public void setGuild(PlayerGuild guild) {
        this.guild = guild;
        if (guild == null) {
            guildModel.setGuildTown(null);
        } else {
            guildModel.setGuildTown(guild.guildTown);
            guildState = new GuildRoster(guild);
        }

        EventManager.getInstance().sendEvent("onPlayerGuildChanged");
    }

    /**
     * Reads the size under the towns lock.
     */
    public int getTownCount() {
        synchronized (towns) {
            return towns.size();
        }
    }

    /**
     * Replaces one item. A quantity of zero or less removes it, so an update to 0 deletes the
     * entry. The event fires when an old entry was removed or a new one was stored.
     */
    public void updateItem(PlayerItem item) {
        boolean hasChanged = false;
        synchronized (itemsById) {
            PlayerItem oldItem = (PlayerItem) itemsById.get(item.itemId);
            if (oldItem != null) {
                itemsById.remove(oldItem.itemId);
                hasChanged = true;
            }

            if (item.quantity > 0L) {
                itemsById.put(item.itemId, item);
                hasChanged = true;
            }
        }

        if (hasChanged) {
            EventManager.getInstance().sendEvent("onPlayerItemsChanged");
        }

    }

    /**
     * getReserveUnits returns a fresh list, so appending the army units does not touch stored
     * state.
     */
    public List getAllArmyAndReserveUnits() {
        List units = getReserveUnits();
        units.addAll(getArmyUnits());
        return units;
    }

    /**
     * Sums amount x per-unit fuel consumption over reserves and armies. Units without a database
     * entry add nothing.
     */
    public double getTotalFuelConsumption() {
        // For example, 10 units consuming 2.5 each plus 4 units consuming 1 give 29.
        double total = 0;
        for (PlayerUnit unit : (List<PlayerUnit>) getAllArmyAndReserveUnits()) {
            LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.unitId);
            if (localUnit != null) {
                total += unit.amount * localUnit.getFoodComsumed();
            }
        }
        return total;
    }

    /**
     * Replaces the whole item map when the positive-quantity items differ from the stored ones. A
     * null or empty list is ignored entirely.
     */
    public void updateItems(List newItems) {
        if (newItems != null && newItems.size() > 0) {
            // Guava's filtered view re-runs the predicate on each size() and each iteration below.
            Collection<PlayerItem> items = Collections2.filter(newItems, new Predicate() {
                public boolean hasQuantity(PlayerItem item) {
                    return item.quantity > 0L;
                }

                @Override
                public boolean apply(Object o) {
                    return this.hasQuantity((PlayerItem) o);
                }
            });
            synchronized (itemsById) {
                boolean shouldUpdate = false;
                // For example, stored {1:3, 2:5} and new [1:3, 2:0] filter down to one item. The
                // sizes differ (1 versus 2), so the map is rebuilt and item 2 disappears.
                if (itemsById.size() == items.size()) {
                    for (PlayerItem newItem : items) {
                        PlayerItem oldItem = (PlayerItem) itemsById.get(newItem.itemId);
                        if (oldItem == null || newItem.quantity != oldItem.quantity) {
                            shouldUpdate = true;
                            break;
                        }
                    }
                } else {
                    shouldUpdate = true;
                }

                if (shouldUpdate) {
                    itemsById.clear();
                    for (PlayerItem i : items) {
                        itemsById.put(i.itemId, i);
                    }

                    EventManager.getInstance().sendEvent("onPlayerItemsChanged");
                }
            }
        }
    }

    /**
     * Combines the reserves lookup by town with the per-unit count. Returns 0 when the town has no
     * reserves.
     */
    public int getUnitCount(int townId, int unitId) {
        PlayerTownReserves res = findTownReserves(townId);
        return getUnitCountIn(res, unitId);
    }

    /**
     * Stores the reward and raises the event even when it is null or unchanged.
     */
    public void setRandomTimedReward(PlayerRandomTimedReward randomTimedReward) {
        this.randomTimedReward = randomTimedReward;
        Bundle bundle = EventManager.getInstance().obtainBundle();
        bundle.putSerializable(PlayerRandomTimedReward.class.getName(), randomTimedReward);
        EventManager.getInstance().dispatchEvent("onRandomTimeRewardChanged", bundle);
    }

    /**
     * Returns the amount of the last matching entry, not a sum. A null reserves object gives 0.
     */
    public int getUnitCountIn(PlayerTownReserves res, int unitId) {
        int count = 0;
        if (res != null) {
            Iterator iterator = res.units.iterator();

            while (iterator.hasNext()) {
                PlayerUnit u = (PlayerUnit) iterator.next();
                if (u.unitId == unitId) {
                    count = u.amount;
                }
            }
        }

        return count;
    }

    /**
     * Drops the stored resource with the same id, if there is one, and appends the new one. The
     * updated resource therefore moves to the end of the list.
     */
    public void updateResource(PlayerResource res) {
        synchronized (resources) {
            PlayerResource old = null;
            Iterator iterator = resources.iterator();

            while (iterator.hasNext()) {
                PlayerResource item = (PlayerResource) iterator.next();
                if (item.playerResourceId == res.playerResourceId) {
                    old = item;
                    break;
                }
            }

            resources.remove(old);
            resources.add(res);
        }

    }

    /**
     * Flattens the unit lists of every town's reserves into a new list, skipping towns whose units
     * are null.
     */
    public List getReserveUnits() {
        List units = new ArrayList();
        synchronized (townReserves) {
            for (PlayerTownReserves reserves : (List<PlayerTownReserves>) townReserves) {
                if (reserves.units != null) {
                    units.addAll(reserves.units);
                }
            }
        }
        return units;
    }

    /**
     * newResources must be non-null. The list is replaced without raising an event.
     */
    public void setResources(List newResources) {
        synchronized (resources) {
            resources.clear();
            resources.addAll(newResources);
        }
    }

    /**
     * A shallow copy: the map is new, but its keys and values are shared.
     */
    public HashMap getCacheCopy() {
        synchronized (cache) {
            HashMap copy = new HashMap();
            copy.putAll(cache);
            return copy;
        }
    }

    /**
     * Replaces a town by id, or appends a new one. In both cases the town ends up last, and
     * capitalTown is not touched, because only setTowns sets it.
     */
    public void updateTown(PlayerTown town) {
        synchronized (towns) {
            PlayerTown old = null;
            Iterator iterator = towns.iterator();

            while (iterator.hasNext()) {
                PlayerTown i = (PlayerTown) iterator.next();
                if (i.townId == town.townId) {
                    old = i;
                    break;
                }
            }

            if (old != null) {
                towns.remove(old);
            }

            towns.add(town);
        }

        notifyTownsChanged();
    }

    /**
     * Collects units from every army in armyModel into a new list.
     */
    public List getArmyUnits() {
        List units = new ArrayList();
        List<DeployedArmy> armies = this.armyModel.getArmies();

        for (DeployedArmy army : armies) {
            units.addAll(army.units);
        }

        return units;
    }

    /**
     * Matches reserves by uniqueId and returns whether anything was stored. A new id is appended.
     * An equal entry is left alone and false is returned. A different entry is moved to the end.
     * The event is sent only when notify is true and something changed.
     */
    public boolean updateReserves(PlayerTownReserves resers, boolean notify) {
        boolean isUpdated = true;

        synchronized (townReserves) {
            PlayerTownReserves old = null;

            Iterator iterator = townReserves.iterator();

            while (iterator.hasNext()) {
                PlayerTownReserves tr = (PlayerTownReserves) iterator.next();
                if (tr.uniqueId == resers.uniqueId) {
                    old = tr;
                    break;
                }
            }

            if (old != null) {
                if (!old.equals(resers)) {
                    isUpdated = true;
                    townReserves.remove(old);
                    townReserves.add(resers);
                } else {
                    isUpdated = false;
                }
            } else {
                isUpdated = true;
                townReserves.add(resers);
            }
        }

        if (notify && isUpdated) {
            EventManager.getInstance().sendEvent("onPlayerReservesChanged");
        }

        return isUpdated;
    }

    /**
     * Returns 0 until user info has arrived.
     */
    public long getHardCurrency() {
        if (userInfo != null) {
            return userInfo.hardCurrency;
        }
        return 0;
    }

    /**
     * Applies each entry silently and raises one event at the end. For example, with three entries
     * where only the second changes, changed becomes true and the event fires once.
     */
    public void updateReservesList(List reserves) {
        boolean changed = false;
        Iterator iterator = reserves.iterator();

        while (iterator.hasNext()) {
            PlayerTownReserves trb = (PlayerTownReserves) iterator.next();
            changed |= updateReserves(trb, false);
        }

        if (changed) {
            EventManager.getInstance().sendEvent("onPlayerReservesChanged");
        }
    }

    /**
     * The parameter shadows the field, hence this.towns. An empty list clears the towns but keeps
     * the previous capitalTown.
     */
    public void setTowns(List towns) {
        synchronized (this.towns) {
            this.towns.clear();
            this.towns.addAll(towns);
            if (!towns.isEmpty()) {
                capitalTown = (PlayerTown) towns.get(0);
            }
        }

        notifyTownsChanged();
    }

    /**
     * A null value is ignored and raises no event.
     */
    public void setTosIncoming(Incoming tosIncoming) {
        if (tosIncoming != null) {
            tosIncomingArmy = tosIncoming;
            notifyIncomingArmy(tosIncoming, false, true);
        }
    }

    /**
     * Only forwards the reward as an onTOSReward event. Nothing is stored.
     */
    public void handleTosReward(TosReward tosReward) {
        notifyTosReward(tosReward);
    }

    /**
     * Reads the id set built by updateGuildMembers. It is empty when the player has no guild.
     */
    public boolean isGuildMember(long playerId) {
        return this.guildMemberIds.contains(playerId);
    }

    /**
     * Replaces the cache contents under its lock; the map itself stays the same object.
     */
    public void setCache(HashMap cache) {
        synchronized (this.cache) {
            this.cache.clear();
            this.cache.putAll(cache);
        }
    }

    /**
     * The invasion status is taken from the battle only when present, so an older status survives
     * otherwise.
     */
    public void addBattle(PlayerBattle battle) {
        synchronized (this.battleReports) {
            this.putBattle(battle);
            if (battle != null && battle.battleInvasionStatus != null) {
                this.invasionInfo = battle.battleInvasionStatus;
            }

            Collections.sort(this.battleReports, battleTimeComparator);
        }

        EventManager.getInstance().sendEvent("onBattleReportChanged");
    }

    /**
     * The binary search depends on setChatIgnores having sorted the ids.
     */
    public boolean isChatIgnored(long playerId) {
        return this.chatIgnoreIds != null && Arrays.binarySearch(this.chatIgnoreIds, playerId) >= 0;
    }

    /**
     * Raises the event and notifies the listeners when the first user info arrives or when the
     * hard currency changes. A null argument is ignored.
     */
    public final void updateUserInfo(UserInfo newUserInfo) {
        if (newUserInfo != null) {
            UserInfo oldUserInfo = this.userInfo;
            this.userInfo = newUserInfo;
            if (oldUserInfo == null || oldUserInfo.hardCurrency != newUserInfo.hardCurrency) {
                Bundle b = EventManager.getInstance().obtainBundle();
                b.putLong("hardCurrency", newUserInfo.hardCurrency);
                EventManager.getInstance().dispatchEvent("onHardCurrencyChanged", b);
                for (HardCurrencyChangeListener listener : hardCurrencyChangeListeners) {
                    // Listeners receive the value narrowed to int.
                    listener.onHardCurrencyChanged((int) newUserInfo.hardCurrency);
                }
            }
        }

    }

    /**
     * The listener hears the current hard currency at once when it is known, and every change
     * after.
     */
    public boolean addHardCurrencyChangeListener(HardCurrencyChangeListener listener) {
        // Rejects null and duplicates. When user info is already known, the new listener is called
        // once right away, before it is added.
        if (listener == null || hardCurrencyChangeListeners.contains(listener)) {
            return false;
        }
        if (userInfo != null) {
            listener.onHardCurrencyChanged((int) userInfo.hardCurrency);
        }
        return hardCurrencyChangeListeners.add(listener);
    }

    public boolean removeHardCurrencyChangeListener(HardCurrencyChangeListener listener) {
        return hardCurrencyChangeListeners.remove(listener);
    }

    /**
     * Merges by battle id, then re-sorts newest first. The event fires even when nothing changed.
     */
    public void addBattleReports(List battleReports) {
        synchronized (this.battleReports) {
            Iterator iterator = battleReports.iterator();

            while (iterator.hasNext()) {
                PlayerMinimalBattle b = (PlayerMinimalBattle) iterator.next();
                this.putBattle(b);
            }

            Collections.sort(this.battleReports, battleTimeComparator);
        }

        EventManager.getInstance().sendEvent("onBattleReportChanged");
    }

    /**
     * Delegates to armyModel to apply armies it is holding back.
     */
    public void refreshArmies() {
        this.armyModel.flushPendingArmies();
    }

    /**
     * Merges one report by battle id and re-sorts newest first.
     */
    public void addGuildBattleReport(GuildBattleReport battleReport) {
        synchronized (this.guildBattleReports) {
            this.putGuildBattleReport(battleReport);
            Collections.sort(this.guildBattleReports, battleTimeComparator);
        }

        EventManager.getInstance().sendEvent("onBattleReportChanged");
    }

    /**
     * The two flags tell listeners which incoming list changed: both false for normal attacks, one
     * true for hill or tower armies.
     */
    public final void notifyIncomingArmy(Incoming incoming, boolean isKohArmy, boolean isTOSArmy) {
        Bundle b = EventManager.getInstance().obtainBundle();
        b.putSerializable(Incoming.class.getName(), incoming);
        b.putBoolean("isKohArmy", isKohArmy);
        b.putBoolean("isTOSArmy", isTOSArmy);
        EventManager.getInstance().dispatchEvent("onIncomingArmyChanged", b);
    }

    /**
     * Does not lock. addGuildBattleReport and setGuildBattleReports call it while holding the
     * guildBattleReports lock. A matching battle id is replaced in place, so sorting is left to
     * the caller.
     */
    public final void putGuildBattleReport(GuildBattleReport battle) {
        for (int i = 0; i < guildBattleReports.size(); i++) {
            if (((GuildBattleReport) guildBattleReports.get(i)).battleId == (battle.battleId)) {
                guildBattleReports.set(i, battle);
                return;
            }
        }

        this.guildBattleReports.add(battle);
    }

    public void notifyTownsChanged() {
        EventManager.getInstance().sendEvent("onPlayerTownsChanged");
    }

    public final void putBattle(PlayerMinimalBattle battle) {
        // Drops null battles and battles where attacker and defender names are equal. When the
        // attacker name is null, the battle is kept.
        if (battle != null && (battle.attackerPlayerName == null || !battle.attackerPlayerName.equals(battle.defenderPlayerName))) {
            for (int i = 0; i < battleReports.size(); i++) {
                if (((PlayerMinimalBattle) battleReports.get(i)).battleId == (battle.battleId)) {
                    battleReports.set(i, battle);
                    return;
                }
            }

            battleReports.add(battle);
        }
    }

    public final void notifyTosReward(TosReward reward) {
        Bundle b = EventManager.getInstance().obtainBundle();
        b.putSerializable(TosReward.class.getName(), reward);
        EventManager.getInstance().dispatchEvent("onTOSReward", b);
    }

    /**
     * Does not lock; addPvpReports calls it under the list lock. A report is dropped when it is
     * null, or when it has an attacker name and equal attacker and defender ids. A repeated report
     * id keeps the stored report.
     */
    public final void putPvpReport(AttackReport report) {
        if (report != null && (report.attackerName == null || report.attackerId != report.defenderId)) {
            for (AttackReport mpb : (List<AttackReport>) pvpBattleReports) {
                if ((mpb.reportId) == (report.reportId)) {
                    return;
                }
            }

            pvpBattleReports.add(report);
        }
    }

    /**
     * Removes the town and the first reserves entry for it, each under its own lock.
     * onPlayerTownAbandoned carries the removed town, and it fires only if the town was found.
     */
    public void removeTown(int townId) {
        PlayerTown town = null;
        synchronized (towns) {

            for (PlayerTown i : (List<PlayerTown>) towns) {
                if (i.townId == townId) {
                    town = i;
                    break;
                }
            }

            if (town != null) {
                towns.remove(town);
            }

        }


        synchronized (townReserves) {
            for (int i = 0; i < townReserves.size(); i++) {
                PlayerTownReserves reserves = (PlayerTownReserves) townReserves.get(i);
                if (reserves.townId == townId) {
                    townReserves.remove(i);
                    EventManager.getInstance().sendEvent("onPlayerReservesChanged");
                    break;
                }
            }
        }

        if (town != null) {
            Bundle b = EventManager.getInstance().obtainBundle();
            b.putSerializable(PlayerTown.class.getName(), town);
            EventManager.getInstance().dispatchEvent("onPlayerTownAbandoned", b);

        }

    }

    /**
     * After merging and sorting, the pvp model held by the app data store is asked to refresh
     * before the event goes out.
     */
    public void addPvpReports(List reports) {
        synchronized (this.pvpBattleReports) {

            for (Object report : reports) {
                putPvpReport((AttackReport) report);
            }

            Collections.sort(this.pvpBattleReports, pvpReportComparator);
        }

        HCApplication.getDataStore().pvpModel.refreshReports();
        EventManager.getInstance().sendEvent("onPvpBattleReportChanged");
    }

    /**
     * Empties the per-session state before another login. The sub-models clear their own data, and
     * setGuild(null) raises onPlayerGuildChanged.
     */
    public void reset() {
        worldInfo = null;
        // The bookmark and ignore lists are cleared in place, so anyone holding those list
        // references sees them empty.
        List bookmarkList = bookmarks;
        if (bookmarkList != null) {
            bookmarkList.clear();
        }
        synchronized (battleReports) {
            battleReports.clear();
        }
        synchronized (pvpBattleReports) {
            pvpBattleReports.clear();
        }
        synchronized (guildBattleReports) {
            guildBattleReports.clear();
        }
        activeBuffs.clear();
        synchronized (activeRorBuffs) {
            activeRorBuffs.clear();
        }
        synchronized (towns) {
            towns.clear();
        }
        synchronized (townReserves) {
            townReserves.clear();
        }
        synchronized (itemsById) {
            itemsById.clear();
        }
        synchronized (augmentsById) {
            augmentsById.clear();
        }
        synchronized (resources) {
            resources.clear();
        }
        synchronized (battleList) {
            battleList.clear();
        }
        synchronized (cache) {
            cache.clear();
        }
        rorModel.clear();
        chatModel.clear();
        armyModel.clearArmies();
        unitManager.clear();
        itemModel.clear();
        reservesModel.reset();
        guildModel.clear();
        battleReportsLoaded = false;
        setGuild(null);
        invasionInfo = null;
        List ignores = chatIgnoreList;
        if (ignores != null) {
            ignores.clear();
        }
        capitalTown = null;
        chatIgnoreIds = null;
        chatInfo = null;
        sessionToken = null;
        incomingArmy = null;
        kohIncomingArmy = null;
        tosIncomingArmy = null;
        helicarrierArmiesKey = null;
        helicarrierRallyKey = null;
        Map map = this.commanderBuffsActivated;
        if (map != null) {
            map.clear();
        }
    }

    public boolean isBattleReportsLoaded() {
        return battleReportsLoaded;
    }

    /**
     * Merges into the stored guild reports without clearing them, re-sorts newest first and marks
     * the reports loaded.
     */
    public void setGuildBattleReports(List reports) {
        synchronized (guildBattleReports) {
            for (GuildBattleReport report : (List<GuildBattleReport>) reports) {
                putGuildBattleReport(report);
            }
            Collections.sort(guildBattleReports, battleTimeComparator);
            battleReportsLoaded = true;
        }
        EventManager.getInstance().sendEvent("onBattleReportChanged");
    }

    // Signals once when the reported game data version differs from the expected one.
    public final void checkGameDataVersion(String serverVersion) {
        String expectedVersion;
        // The expected version stays null while no login result is stored (before the first
        // login, and after a reset until the next one), and a null version skips the check.
        if (HCApplication.getDataStore().getLoginResult() != null) {
            // Which version the login asked for depends on the app's refreshing and initialized
            // flags, checked in that order.
            if (BaseAppConfig.refreshing) {
                expectedVersion = HCApplication.getDataStore().getLoginResult().classicStaticDataToLoad;
            } else if (BaseAppConfig.initialized) {
                expectedVersion = HCApplication.getDataStore().getLoginResult().deltaStaticDataToLoad;
            } else {
                expectedVersion = HCApplication.getDataStore().getLoginResult().normalStaticDataToLoad;
            }
        } else {
            expectedVersion = null;
        }
        String localVersion = DatabaseCurator.instance.version;
        // Signals only when the local, expected and server versions are all non-empty, the server
        // version differs from the expected one ignoring case, and no signal was sent before.
        if (localVersion != null && !localVersion.isEmpty() && expectedVersion != null && !expectedVersion.equalsIgnoreCase("")
                && serverVersion != null && !serverVersion.isEmpty()
                && !serverVersion.equalsIgnoreCase(expectedVersion) && !gameDataUpdateNotified) {
            gameDataUpdateNotified = true;
            EventManager.getInstance().dispatchEvent("EVENT_GAMEDATA_VERSION_AVAILABLE", null);
        }
    }


    /**
     * Newest first by creation time. Both reports need a non-null createdAt.
     */
    public static final Comparator pvpReportComparator = new Comparator() {
        private int compareReportTime(AttackReport b1, AttackReport b2) {
            return Long.compare(b2.createdAt.getTime(), b1.createdAt.getTime());
        }

        public int compare(Object o1, Object o2) {
            return this.compareReportTime((AttackReport) o1, (AttackReport) o2);
        }
    };



    public WorldInfo worldInfo;
    public Player player;
    public User user;
    public UserInfo userInfo;
    public GoalSetUpdate goalSetUpdate;
    /**
     * Set from the login result and cleared by reset.
     */
    public String sessionToken;
    public ChatInfo chatInfo;
    /**
     * The first town of the last setTowns call with a non-empty list.
     */
    public PlayerTown capitalTown;
    public List chatIgnoreList;
    /**
     * Kept sorted by setChatIgnores so isChatIgnored can binary-search it. It is null until the
     * first ignore list arrives.
     */
    public long[] chatIgnoreIds;

    public SharedGameProperty sharedGameProperty;
    public InvasionInfo invasionInfo;
    public Incoming incomingArmy;
    public Incoming kohIncomingArmy;
    public Incoming tosIncomingArmy;
    public PvpCompletedReward pvpCompletedReward;
    /**
     * Pvp reward ids parsed from metadata. applyMetadata appends to the list and never clears it.
     */
    public ArrayList completedRewardIds = new ArrayList();

    /**
     * The last permanent buff hash that applyMetadata applied, and the last temporary one on the
     * next line. A matching hash skips the buff replacement.
     */
    public String helicarrierArmiesKey;
    public String helicarrierRallyKey;

    public List bookmarks;
    public PlayerRandomTimedReward randomTimedReward;

    /**
     * Sorts by ascending orderIndex, then by label, with a null label treated as "". For example,
     * two bookmarks at index 2 labelled null and "A" sort null first.
     */
    public static final Comparator bookmarkComparator = new Comparator() {
        private int compareBookmarks(PlayerBookmark b1, PlayerBookmark b2) {
            int val = b1.orderIndex - b2.orderIndex;
            if (val == 0) {
                String label1 = (b1.label == null) ? "" : b1.label;
                String label2 = (b2.label == null) ? "" : b2.label;
                val = label1.compareTo(label2);
            }
            return val;
        }

        public int compare(Object o1, Object o2) {
            return this.compareBookmarks((PlayerBookmark) o1, (PlayerBookmark) o2);
        }
    };
    /**
     * Rebuilt on each login from the player flags, or empty for a tutorial session.
     */
    public SessionState sessionInfo;
    public boolean isFlagEnabled;
    public List metadataList;

    /**
     * Ascending battle id, computed by subtraction.
     */
    public static final Comparator battleIdComparator = new Comparator() {
        private int compareBattleIds(PlayerMinimalBattle b1, PlayerMinimalBattle b2) {
            return b1.battleId - b2.battleId;
        }

        public int compare(Object o1, Object o2) {
            return this.compareBattleIds((PlayerMinimalBattle) o1, (PlayerMinimalBattle) o2);
        }
    };
    public ROREvent rorEvent;
    public String regionCode;
    public RORBasedToken rorToken;
    /**
     * Starts as the shared immutable empty set. updateGuildMembers replaces it rather than
     * mutating it.
     */
    public Set guildMemberIds = Collections.EMPTY_SET;
    public double exchangeRate;
    public String serverTag;
    public boolean flagSetA;
    public final LockboxManager lockboxManager = new LockboxManager();

    /**
     * Both maps are replaced on login and default to empty. reset clears only the first one.
     */
    public Map commanderBuffsActivated = new HashMap<>();

    public Map commanderMasteryBuffsById = new HashMap<>();

    public boolean flagSetB;


    /**
     * Keeps buffs whose VIP flag matches the argument and whose effect targets the player. Buffs
     * whose effect is missing from the game data are skipped.
     */
    public List getActiveBuffsFor(boolean vipBuffs) {
        List res = new ArrayList();
        for (ActiveBuffBoost activeBuff : (List<ActiveBuffBoost>) getAllBuffs()) {
            BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(activeBuff.buff.buffId);
            if (activeBuff.isVipBuff() == vipBuffs) {
                if (buff != null) {
                    if (buff.isPlayerTarget()) {
                        res.add(activeBuff);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Overwrites the invasion state, including with null.
     */
    public void applyInvasionInfo(InvasionInfoResult invasion) {
        this.invasionInfo = invasion.invasionInfo;
    }

    /**
     * A missing user keeps the old one. updateUserInfo also ignores null.
     */
    public void applyUserMetadata(Metadata data) {
        if (data.user != null) {
            user = data.user;
        }

        updateUserInfo(data.userInfo);
    }

    /**
     * A new list holding the permanent buffs first, then the temporary ones. Later changes to the
     * stored lists do not reach it.
     */
    public List getAllBuffs() {
        return new ArrayList() {

            {
                this.addAll(GameState.this.activeBuffs);
                this.addAll(GameState.this.activeRorBuffs);
            }
        };
    }

    /**
     * Matches on the name from the buff's game data. Buffs without game data are skipped, and
     * buffName must be non-null only when it is compared.
     */
    public List getBuffsByName(String buffName) {
        List res = new ArrayList();
        List<ActiveBuffBoost> active = this.getAllBuffs();
        for (ActiveBuffBoost aBuff : active) {
            BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(aBuff.buff.buffId);
            if (buff != null) {
                if (buff.getBuff().name.equals(buffName)) {
                    res.add(aBuff);
                }
            }
        }
        return res;
    }

    /**
     * Wraps each server buff with its effect from the game data cache. Buffs the cache does not
     * know are dropped, and the event is raised even when the list is empty.
     */
    public void setActiveBuffs(List activeBuffs) {
        GameDataCache gameData = HCBaseApplication.currentComponentRegistry();
        List<ActiveBuffBoost> list = new ArrayList();
        for (ActiveBuff activeBuff : (List<ActiveBuff>) activeBuffs) {
            BuffEffect buff = gameData.getBuffEffect(activeBuff.buffId);
            if (buff != null) {
                list.add(new ActiveBuffBoost(activeBuff, buff));
            }
        }

        this.activeBuffs.clear();
        this.activeBuffs.addAll(list);
        EventManager.getInstance().sendEvent("onActiveBuffsChanged");
    }

    /**
     * Same wrapping as setActiveBuffs, writing into the temporary buff list instead.
     */
    public final void setRorActiveBuffs(List ls) {
        GameDataCache gameData = HCBaseApplication.currentComponentRegistry();
        List<ActiveBuffBoost> list = new ArrayList();
        for (ActiveBuff activeBuff : (List<ActiveBuff>) ls) {
            BuffEffect buff = gameData.getBuffEffect(activeBuff.buffId);
            if (buff != null) {
                list.add(new ActiveBuffBoost(activeBuff, buff));
            }
        }

        this.activeRorBuffs.clear();
        this.activeRorBuffs.addAll(list);
        EventManager.getInstance().sendEvent("onActiveBuffsChanged");
    }

    /**
     * From the newest stored reports, keeps attack type 14 only when BattleReportsHelper counts it
     * as a player report. All other types are kept.
     */
    public List getFilteredBattles() {
        List result = new ArrayList();
        for (PlayerMinimalBattle mb : (List<PlayerMinimalBattle>) this.getBattleReportsLimited()) {
            if (mb.attackType == 14) {
                if (BattleReportsHelper.isPlayerReport(mb)) {
                    result.add(mb);
                }
            } else {
                result.add(mb);
            }
        }
        return result;
    }

    /**
     * Rebuilds the member id set from the guild's members. A missing guild or an empty member list
     * resets it to the empty set.
     */
    public final void updateGuildMembers(PlayerGuild myGuild) {
        if (myGuild != null && myGuild.members != null && !myGuild.members.isEmpty()) {
            HashSet<Long> newList = new HashSet();

            for (GuildMember gm : myGuild.members) {
                newList.add(gm.playerId);
            }

            this.guildMemberIds = newList;
        } else {
            this.guildMemberIds = Collections.EMPTY_SET;
        }
    }

    /**
     * Keeps reports where the data store's current player was the defender. That player must be
     * non-null.
     */
    public List getMyPvpReports() {
        ArrayList pvpReports = new ArrayList();
        synchronized (this.pvpBattleReports) {
            for (AttackReport pvpReport : (List<AttackReport>) this.pvpBattleReports) {
                if (HCApplication.getDataStore().player.playerId == pvpReport.defenderId) {
                    pvpReports.add(pvpReport);
                }
            }
        }
        return pvpReports;
    }

    /**
     * Sorts the given list in place and stores that same list.
     */
    public void setBookmarks(List bookmarks) {
        Collections.sort(bookmarks, bookmarkComparator);
        this.bookmarks = bookmarks;
    }

    /**
     * Returns a copy of at most maxStoredBattleReports entries. Because the list is newest first,
     * these are the newest ones. For example, with 120 stored and a limit of 100, the first 100
     * are returned. sharedGameProperty must be set.
     */
    public final List getBattleReportsLimited() {
        synchronized (this.battleReports) {
            return (this.battleReports.size() <= HCApplication.getDataStore().sharedGameProperty.maxStoredBattleReports) ? new ArrayList(this.battleReports) : new ArrayList(this.battleReports.subList(0, HCApplication.getDataStore().sharedGameProperty.maxStoredBattleReports));
        }
    }

    /**
     * Builds the sorted id array used by isChatIgnored. A null list keeps the old ids but stores
     * null as the list.
     */
    public void setChatIgnores(List chatIgnores) {
        if (chatIgnores != null) {
            this.chatIgnoreIds = new long[chatIgnores.size()];
            int i = 0;

            for (ChatIgnore ignore : (List<ChatIgnore>) chatIgnores) {
                this.chatIgnoreIds[i] = ignore.ignoredPlayerId;
                ++i;
            }

            Arrays.sort(this.chatIgnoreIds);
        }

        this.chatIgnoreList = chatIgnores;
    }

    public List getBookmarks() {
        return bookmarks;
    }

    /**
     * Flattens each town's slot map into one entry per slot. For example, town 7 with slots {1:40,
     * 2:41} gives (7,1,40) and (7,2,41). Null town entries are skipped.
     */
    public void setDefenseCommanders(List defenseCommanders) {
        synchronized (this.defenseCommanders) {
            this.defenseCommanders.clear();
            for (AllDefenseCommandersJson json : (List<AllDefenseCommandersJson>) defenseCommanders) {
                if (json == null) {
                    continue;
                }
                int townId = json.townId;
                Map<Integer, Integer> map = TownDefenseCommandersJson.toSlotMap(json.defenceCommanders);

                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                    System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    int slotId = entry.getKey();
                    int commanderId = entry.getValue();
                    DefenseCommander defenseCommander = new DefenseCommander(townId, slotId, commanderId);
                    this.defenseCommanders.add(defenseCommander);
                }

            }
        }
    }

    public List getChatIgnoreList() {
        return chatIgnoreList;
    }

    /**
     * Replaces the reference with the given list. A null list keeps the current one.
     */
    public void setWdCommanders(List wdCommanders) {
        synchronized (this.wdCommanders) {
            if (wdCommanders != null) {
                if (wdCommanders.size() >= 0) {
                    this.wdCommanders = wdCommanders;
                }
            }
        }
    }

    public List getDefenseCommanders() {
        return defenseCommanders;
    }

    /**
     * Copies the given list into the stored list under its lock.
     */
    public void setBattleList(List battleList) {
        synchronized (this.battleList) {
            this.battleList.clear();
            this.battleList.addAll(battleList);
        }
    }

    /**
     * The opposite of getFilteredBattles: for attack type 14, guild reports are kept only when
     * they are not player reports.
     */
    public List getFilteredGuildBattles() {
        List result = new ArrayList();

        for (GuildBattleReport gb : (List<GuildBattleReport>) this.getGuildBattleReports()) {
            if (gb.attackType == 14) {
                if (!BattleReportsHelper.isPlayerReport(gb)) {
                    result.add(gb);
                }
            } else {
                result.add(gb);
            }
        }

        return result;
    }

    /**
     * A null value is ignored. Otherwise the stored guild must be non-null, because the resources
     * are written into it.
     */
    public void updateGuildResources(GuildResources newResources) {
        if (newResources == null) {
            return;
        }
        this.guild.setResources(newResources);
        Bundle b = EventManager.getInstance().obtainBundle();
        b.putSerializable(GuildResources.class.getSimpleName(), this.guild.resources);
        EventManager.getInstance().dispatchEvent("onPlayerGuildResourceChanged", b);
    }

    public List getWdCommanders() {
        return wdCommanders;
    }

    /**
     * Stores and announces normal incoming armies. A null value keeps the previous one and raises
     * no event.
     */
    public void setIncomingArmy(Incoming inc) {
        if (inc != null) {
            incomingArmy = inc;
            notifyIncomingArmy(inc, false, false);
        }
    }

    /**
     * A copy taken under the battleList lock.
     */
    public List getBattleListCopy() {
        synchronized (battleList) {
            return new ArrayList(battleList);
        }
    }

    /**
     * The same as setIncomingArmy for hill armies, flagged with isKohArmy.
     */
    public void setKohIncomingArmy(Incoming inc) {
        if (inc != null) {
            kohIncomingArmy = inc;
            notifyIncomingArmy(inc, true, false);
        }
    }

    /**
     * Searches every stored guild report, not only the ones within the display limit.
     */
    public final GuildBattleReport findGuildBattleReport(int battleId) {
        synchronized (guildBattleReports) {
            for (GuildBattleReport report : (List<GuildBattleReport>) guildBattleReports) {
                if (report.battleId == battleId) {
                    return report;
                }
            }
        }
        return null;
    }

    /**
     * Hands the full army list to armyModel.
     */
    public void updateArmies(List armies) {
        this.armyModel.setArmies(armies);
    }

    /**
     * Returns at most maxStoredGuildBattleReports entries. Unlike getBattleReportsLimited, it
     * returns the stored list or a subList view of it, not a copy.
     */
    public List getGuildBattleReports() {
        synchronized (this.guildBattleReports) {
            return (this.guildBattleReports.size() <= HCApplication.getDataStore().sharedGameProperty.maxStoredGuildBattleReports) ? this.guildBattleReports : this.guildBattleReports.subList(0, HCApplication.getDataStore().sharedGameProperty.maxStoredGuildBattleReports);
        }
    }

    public void updateArmy(DeployedArmy safArmy) {
        this.armyModel.addOrReplaceArmy(safArmy);
    }

    /**
     * Null until a non-null guild has been set.
     */
    public GuildRoster getGuildState() {
        return guildState;
    }

    /**
     * Applies each present part of a helicarrier answer.
     */
    public void applyHelicarrierInfo(HelicarrierInfoResponse heliInfo) {

        if (heliInfo.commanders != null) {
            // Commanders go to the unit manager of the app data store rather than directly to
            // this.unitManager.
            HCApplication
                    .getDataStore()
                    .unitManager
                    .updateCommanders(heliInfo.commanders);
        }

        if (heliInfo.helicarrier != null) {
            // The flag is true only when no armies are in the answer. When armies are present,
            // applyArmies runs next.
            helicarrierModel.setHelicarrier(heliInfo.helicarrier, heliInfo.armies == null);
        }

        if (heliInfo.armies != null) {
            helicarrierModel.applyArmies(heliInfo.armies);
        }

        if (heliInfo.armyTechs != null) {
            helicarrierModel.applyTechs(heliInfo.armyTechs);
        }

        if (heliInfo.items != null) {
            updateItems(heliInfo.items);
        }
    }

    /**
     * The TOS leagues of the current event: league id to its subleague count, both as text.
     */
    public Map leagueInfoMap = new HashMap();
    /**
     * Set and read as an untyped value through setSelectedLeagueFilter.
     */
    public Object selectedLeagueFilter;
    /**
     * Replaced whole by setItemsWithRecurrence, for example from a store purchase.
     */
    public HashMap itemsWithRecurrence = new HashMap();

    public void setLeagueInfo(Map leagueInfo) {
        leagueInfoMap = leagueInfo;
    }

    /**
     * Returns the league map itself, not a copy.
     */
    public Map currentSession() {
        return leagueInfoMap;
    }

    public void setSelectedLeagueFilter(Object filter) {
        selectedLeagueFilter = filter;
    }

    public HashMap getItemsWithRecurrence() {
        return itemsWithRecurrence;
    }

    public void setItemsWithRecurrence(HashMap items) {
        itemsWithRecurrence = items;
    }

    /**
     * Both origin values are 0 until world info arrives.
     */
    public int getOriginX() {
        return worldInfo != null ? worldInfo.originX : 0;
    }

    public int getOriginY() {
        return worldInfo != null ? worldInfo.originY : 0;
    }

    public SessionState getSessionState() {
        return sessionInfo;
    }

    /**
     * Starts an active session with no player flags.
     */
    public void startTutorialSession() {
        sessionInfo = new SessionState(null);
        sessionInfo.setActive(true);
    }

    /**
     * Checks the techs unlocked in reservesModel, which building results and logins update.
     */
    public boolean hasResearchedTech(int techId) {
        return reservesModel.getUnlockedTechs().contains(techId);
    }

    /**
     * Outposts are the towns of superbase type 1 (2 is a superbase).
     */
    public int getOutpostCount() {
        int count = 0;
        synchronized (towns) {
            for (PlayerTown town : (List<PlayerTown>) towns) {
                if (town.superbaseType == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The boosts the older models apply: the active buffs, and the researched techs with only the
     * strongest tech of each identifier (two techs of one identifier at 5% and 10% give the 10%
     * one). Buffs and techs without game data are skipped.
     */
    public List<Boost> getActiveBoosts() {
        List<Boost> activeBoosts = new ArrayList<>();
        CustomWarOfNationsDatabaseTable database = HCApplication.database();
        for (ActiveBuffBoost activeBuff : (List<ActiveBuffBoost>) getAllBuffs()) {
            LocalBuff buff = database.getBuff(activeBuff.buff.buffId);
            if (buff != null) {
                activeBoosts.add(buff);
            }
        }
        List<LocalTech> techs = new ArrayList<>();
        // Techs missing from the local database are skipped.
        for (int techId : reservesModel.getUnlockedTechs().getIds()) {
            LocalTech tech = database.getTech(techId);
            if (tech != null) {
                techs.add(tech);
            }
        }
        // Sorted by descending buff percent, so the first tech seen for each identifier is the
        // strongest one.
        Collections.sort(techs, new Comparator<LocalTech>() {
            @Override
            public int compare(LocalTech a, LocalTech b) {
                return Float.compare(b.getTech().buffPercent, a.getTech().buffPercent);
            }
        });
        List<String> identifiers = new ArrayList<>();
        for (LocalTech tech : techs) {
            // The first tech seen for an identifier claims it, and later, weaker techs with the
            // same identifier are dropped.
            if (!identifiers.contains(tech.getTechIdentifier())) {
                identifiers.add(tech.getTechIdentifier());
                activeBoosts.add(tech);
            }
        }
        return activeBoosts;
    }

    /**
     * The server's active buffs behind getAllBuffs().
     */
    public List<ActiveBuff> getActiveBuffs() {
        List<ActiveBuff> buffs = new ArrayList<>();
        for (ActiveBuffBoost boost : (List<ActiveBuffBoost>) getAllBuffs()) {
            buffs.add(boost.buff);
        }
        return buffs;
    }
}
