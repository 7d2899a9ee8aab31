/*
 * Keeps the client-side copy of the game state sent by the server: player, towns, town reserves,
 * items, resources, techs, buffs, battle reports, chat ignores and deployed armies. It then tells
 * registered listeners and the EventManager about changes. Server responses come in through the
 * updateModelWith overloads, which hand each part that is present to an update method for that
 * kind of data; LoginResult reloads nearly everything at once. Most list updates replace the entry
 * with the matching id or add it, and readers get copies taken under the list's own lock. Most
 * add...Listener methods first push the current value so a new listener starts in step, and
 * reset() clears the session data when the player leaves.
 */
package jp.talveren.warofnations;

import android.graphics.PointF;

import com.AdX.tag.AdXConnect;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jp.talveren.core.utils.SafeConcurrentList;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.data.json.ActiveBuff;
import jp.talveren.warofnations.data.json.ChatIgnore;
import jp.talveren.warofnations.data.json.ChatInfo;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.GuildDetails;
import jp.talveren.warofnations.data.json.GuildMember;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.InvasionInfo;
import jp.talveren.warofnations.data.json.LoginResult;
import jp.talveren.warofnations.data.json.Metadata;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerCommanderGear;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerLockboxEvent;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.PlayerRandomTimedReward;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerTech;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.UplinkInfo;
import jp.talveren.warofnations.data.json.User;
import jp.talveren.warofnations.data.json.UserInfo;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.data.json.result.EnhanceCommanderResult;
import jp.talveren.warofnations.data.json.result.FuseCommanderResult;
import jp.talveren.warofnations.data.json.result.InvasionInfoResult;
import jp.talveren.warofnations.data.json.result.OpenCommanderCrateResult;
import jp.talveren.warofnations.data.json.result.PlayerCommanderResult;
import jp.talveren.warofnations.data.json.result.SendArmyResult;
import jp.talveren.warofnations.data.json.result.WarStateResult;
import jp.talveren.warofnations.data.json.result.WarStateResult.WdState;
import jp.talveren.warofnations.data.json.uplink.ServerObjectPayload;
import jp.talveren.warofnations.dialog.PopupManager;
import jp.talveren.warofnations.dialog.goals.GoalManager;
import jp.talveren.warofnations.models.Boost;
import jp.talveren.warofnations.models.LocalBuff;
import jp.talveren.warofnations.models.LocalTech;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.models.listener.DeployedArmiesChangeListener;
import jp.talveren.warofnations.models.listener.ExperienceChangeListener;
import jp.talveren.warofnations.models.listener.HardCurrencyChangeListener;
import jp.talveren.warofnations.models.listener.IncomingListener;
import jp.talveren.warofnations.models.listener.LevelUpListener;
import jp.talveren.warofnations.models.listener.PlayerListener;
import jp.talveren.warofnations.models.listener.PlayerLockboxEventListener;
import jp.talveren.warofnations.models.listener.PlayerTownUpdateListener;
import jp.talveren.warofnations.models.listener.RandomTimeRewardListener;
import jp.talveren.warofnations.models.listener.ResourcesChangeListener;
import jp.talveren.warofnations.models.listener.WarInfoListener;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.DeployedArmyHelper;

/**
 * Two kinds of locking are used side by side. Listener registration, techs and buffs use the
 * GameModel monitor, while each data list is locked by synchronizing on the list object itself.
 * Holding one of these locks does not give the other, so code that touches both must take each
 * lock on its own.
 */
public class GameModel {
    public static final String TAG = GameModel.class.getSimpleName();

    /**
     * Sorts battle reports newest first by completion time. For example, a finishing at 10:00 and
     * b at 10:05 gives a positive ms, so the result is 1 and a sorts after b. The long difference
     * is reduced to its sign instead of being cast to int, so large gaps in milliseconds cannot be
     * cut short and flip the order.
     */
    private static final Comparator<PlayerMinimalBattle> battleTimeComparator = new Comparator<PlayerMinimalBattle>() {
        @Override
        public int compare(PlayerMinimalBattle a, PlayerMinimalBattle b) {
            // Both reports must have a non-null completion time, because getTime() is called on
            // each one.
            long ms = b.mTimeBattleComplete.getTime() - a.mTimeBattleComplete.getTime();
            return ms > 0 ? 1 : (ms < 0 ? -1 : 0);
        }

    };

    /**
     * Replaced whole from each Metadata through setActiveBuffs and may be null before the first
     * one arrives, which is why getActiveBoosts checks it for null.
     */
    private List<ActiveBuff>                  activeBuffs;
    public HexCoord                           baseCoord;
    public List<PlayerBookmark>               bookmarks;
    public String                             cdnUrl;
    public ChatInfo                           chatInfo;
    private PointF                            cameraPosition;
    /**
     * A sorted copy of the ignored player ids, built by updateChatIgnoreList, so that
     * isPlayerChatIgnored can use a binary search instead of walking chatIgnoreList.
     */
    private long[]                            chatIgnoredPlayerIds;
    public String                             gameDataChanges;
    private List<ChatIgnore>                  chatIgnoreList;
    private ExperienceChangeListener          experienceChangeListener;
    public GameModel.DeployedArmyModel        deployedArmyModel = new GameModel.DeployedArmyModel();
    public Incoming                           incoming;
    private PlayerLockboxEventListener        lockboxEventListener;
    public InvasionInfo                       mInvasionInfo;
    public long                               mLastWarId;
    public WarInfo                            mWarInfo;
    public WdState                            mWdState;
    public List<PlayerCommanderGear>          playerCommanderGears;
    /**
     * Starts as the Player.getDefault() instance. updatePlayer compares against that same instance
     * by identity to spot the first real player update and to avoid treating it as a level change.
     */
    public Player                             player = Player.getDefault();
    private PlayerListener                    playerListener;
    public GuildDetails                       playerGuild;
    public PlayerTown                         playerHQ;
    public PlayerLockboxEvent                 playerLockboxEvent;
    private PlayerRandomTimedReward           randomTimedReward;
    public UserInfo                           userInfo;
    public User                               user;
    /**
     * Never null: it starts as an empty set and updateAllyIds always assigns a set, so isAlly
     * needs no null check.
     */
    private Set<Long>                         allyIds = Collections.emptySet();
    /**
     * Kept sorted newest first by battleTimeComparator and locked by synchronizing on the list
     * itself. Callers outside get copies, never this list.
     */
    private final List<PlayerMinimalBattle>   battleReports            = new ArrayList<PlayerMinimalBattle>();
    private final SafeConcurrentList<CameraMoveListener> cameraMoveListeners = new SafeConcurrentList<CameraMoveListener>();
    private final List<HardCurrencyChangeListener>       hardCurrencyChangeListeners = new SafeConcurrentList<HardCurrencyChangeListener>();
    private final List<IncomingListener>      incomingListeners        = new SafeConcurrentList<IncomingListener>();
    private final List<LevelUpListener>       levelUpListeners         = new SafeConcurrentList<LevelUpListener>();
    private final List<WarInfoListener>       warInfoListeners         = new ArrayList<WarInfoListener>();
    private final List<PlayerItem>            playerItems              = new ArrayList<PlayerItem>();
    private final List<PlayerResource>        playerResources          = new SafeConcurrentList<PlayerResource>();
    /**
     * Replaced whole by updatePlayerTechs, and read under the GameModel monitor by
     * hasResearchedTech and getActiveBoosts.
     */
    private List<PlayerTech>                  playerTechs;
    private final List<PlayerTownReserves>    playerTownReserves       = new ArrayList<PlayerTownReserves>();
    /**
     * Locked by synchronizing on the list itself. After a full load through updatePlayerTowns, the
     * first entry becomes playerHQ.
     */
    private final List<PlayerTown>            playerTowns              = new ArrayList<PlayerTown>();
    private final List<PlayerTownUpdateListener> playerTownUpdateListeners = new SafeConcurrentList<PlayerTownUpdateListener>();
    public SharedGameProperty                 sharedGameProperties;
    private final List<RandomTimeRewardListener>  randomTimeRewardListeners = new SafeConcurrentList<RandomTimeRewardListener>();
    private final List<ResourcesChangeListener>   resourcesChangeListeners  = new SafeConcurrentList<ResourcesChangeListener>();
    public UplinkInfo                         uplinkInfo;
    public WorldInfo                          worldInfo;

    /**
     * Gets the position on every onUpdateCameraPosition call, and once more when it is registered
     * if a position is already known.
     */
    public interface CameraMoveListener {

        public void updateCameraPosition(PointF pt);
    }

    /**
     * Returns false for null or for a listener that is already registered. If a position has been
     * reported before, the listener gets it before it is added, so it does not have to wait for
     * the next camera move.
     */
    public synchronized boolean addCameraMoveListener(CameraMoveListener listener) {
        if (listener != null && !cameraMoveListeners.contains(listener)) {
            if (cameraPosition != null) {
                listener.updateCameraPosition(cameraPosition);
            }
            return cameraMoveListeners.add(listener);
        } else {
            return false;
        }
    }

    /**
     * Gives the new listener the current hard currency only once a Metadata has set userInfo;
     * before that it hears nothing until the currency changes.
     */
    public synchronized boolean addHardCurrencyChangeListener(HardCurrencyChangeListener listener) {
        if (listener != null && !hardCurrencyChangeListeners.contains(listener)) {
            if (userInfo != null) {
                listener.onHardCurrencyChanged(userInfo.mHardCurrency);
            }
            return hardCurrencyChangeListeners.add(listener);
        } else {
            return false;
        }
    }

    /**
     * The current incoming value is pushed even when it is still null, so listeners must accept
     * null.
     */
    public synchronized boolean addIncomingListener(IncomingListener listener) {
        if (listener != null && !incomingListeners.contains(listener)) {
            listener.onIncomingChanged(incoming);
            return incomingListeners.add(listener);
        }
        return false;
    }

    /**
     * Adds first and then initializes. Before the first real player update, the listener gets the
     * level and experience of the default player.
     */
    public boolean addLevelUpListener(LevelUpListener listener) {
        boolean success = false;
        if (listener != null && !levelUpListeners.contains(listener)) {
            levelUpListeners.add(listener);
            success = true;
            // Ensure that the new listener is initialized.
            if (player != null && listener != null) {
                listener.onLevelInitialize(player.mLevel, player.mExperience);
            }
        }
        return success;
    }

    /**
     * Gives the new listener a copy of the current towns taken under the towns lock.
     */
    public synchronized boolean addPlayerTownUpdateListener(PlayerTownUpdateListener listener) {
        if (listener != null && !playerTownUpdateListeners.contains(listener)) {
            listener.onPlayerTownsUpdate(getPlayerTowns());
            return playerTownUpdateListeners.add(listener);
        }
        return false;
    }

    /**
     * Pushes the current reward, which stays null until a login or an explicit update delivers
     * one.
     */
    public boolean addRandomTimeRewardListener(RandomTimeRewardListener randomTimeRewardListener) {
        if (randomTimeRewardListener != null && !randomTimeRewardListeners.contains(randomTimeRewardListener)) {
            randomTimeRewardListener.onRandomTimeRewardUpdate(randomTimedReward);
            return randomTimeRewardListeners.add(randomTimeRewardListener);
        } else {
            return false;
        }
    }

    /**
     * Gives the new listener the resources held by the current player object, which starts as the
     * default player.
     */
    public synchronized boolean addResourcesChangeListener(ResourcesChangeListener listener) {
        if (listener != null && !resourcesChangeListeners.contains(listener)) {
            listener.onResourcesChanged(player.mResources);
            return resourcesChangeListeners.add(listener);
        } else {
            return false;
        }
    }

    /**
     * Unlike the other registrations, nothing is pushed here; the listener hears only later
     * setWarInfo calls.
     */
    public boolean addWarInfoListener(WarInfoListener listener) {
        if (listener != null && !warInfoListeners.contains(listener)) {
            warInfoListeners.add(listener);
            return true;
        }
        return false;
    }

    /**
     * Builds the list of boosts: each active buff found in the database, then the player's techs,
     * keeping only the strongest tech for each identifier. For example, two techs sharing one
     * identifier at 5% and 10% are sorted 10%, 5%, and only the 10% one is added.
     */
    public synchronized List<Boost> getActiveBoosts() {
        List<Boost> activeBoosts = new ArrayList<Boost>();
        CustomWarOfNationsDatabaseTable database = HCApplication.database();

        // Parse active Buffs
        if (activeBuffs != null) {
            for (ActiveBuff activeBuff : activeBuffs) {
                // Buffs with no database entry are skipped instead of adding null.
                LocalBuff buff = database.getBuff(activeBuff.mBuffId);
                if (buff != null) {
                    activeBoosts.add(buff);
                }
            }
        }

        // Parse active Techs
        if (playerTechs != null) {
            List<LocalTech> tempTechList = new ArrayList<LocalTech>();
            for (PlayerTech playerTech : playerTechs) {
                // The tech id is narrowed to int for the database lookup.
                LocalTech techType = database.getTech((int) playerTech.mTechId);
                if (techType != null) {
                    tempTechList.add(techType);
                }
            }

            // Sort the list by the Tech's Benefit (highest to lowest)
            Collections.sort(tempTechList, new Comparator<LocalTech>() {
                @Override
                public int compare(LocalTech a, LocalTech b) {
                    float aValue = a.getTech().mBuffPercent;
                    float bValue = b.getTech().mBuffPercent;
                    return (aValue > bValue) ? -1 : ((aValue < bValue) ? 1 : 0);
                }
            });

            // Keep track of (and ignore) duplicates.
            List<String> identifiers = new ArrayList<String>();
            // A linear contains check on a list is enough here; techs that repeat an identifier
            // already seen are dropped.
            for (LocalTech playerTech : tempTechList) {
                String identifier = playerTech.getTechIdentifier();
                if (!identifiers.contains(identifier)) {
                    identifiers.add(identifier);
                    activeBoosts.add(playerTech);
                }
            }
        }
        return activeBoosts;
    }

    public List<ActiveBuff> getActiveBuffs() {
        return activeBuffs;
    }

    /**
     * Returns a copy made under the list's lock, so callers can iterate while server pushes add
     * reports.
     */
    public List<PlayerMinimalBattle> getBattleReports() {
        synchronized (battleReports) {
            return new ArrayList<PlayerMinimalBattle>(battleReports);
        }
    }

    public List<ChatIgnore> getChatIgnoreList() {
        return chatIgnoreList;
    }

    /**
     * Uses 0.5 until the login result has delivered the shared properties.
     */
    public double getInteractableZoomLevel() {
        return sharedGameProperties != null ? sharedGameProperties.mInteractableZoomLevel : 0.5d;
    }

    /**
     * While the tutorial is still running, the origin is fixed at 6; after it, the world's origin
     * is used, or 0 if no world info has arrived.
     */
    public int getOriginX() {
        boolean tutorialDone = HCApplication.tutorial().isTutorialDisabled();
        if (worldInfo != null && tutorialDone) {
            return worldInfo.mOriginX;
        } else if (!tutorialDone) {
            return 6;
        } else {
            return 0;
        }
    }

    /**
     * Same rule as getOriginX, with 4 as the value during the tutorial.
     */
    public int getOriginY() {
        boolean tutorialDone = HCApplication.tutorial().isTutorialDisabled();
        if (worldInfo != null && tutorialDone) {
            return worldInfo.mOriginY;
        } else if (!tutorialDone) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Get a PlayerItem by its ID.
     * 
     * @param itemId
     *            The ID of the item
     * @return The PlayerItem if the player owns the item and it has a quantity
     *         above 0. Null will be returned if the item wasn't found or if its
     *         quantity is 0.
     */
    public PlayerItem getPlayerItem(int itemId) {
        synchronized (playerItems) {
            for (PlayerItem playerItem : playerItems) {
                // Items are matched by mItemId here, while updatePlayerItem matches entries by
                // mId. An entry with quantity 0, which updatePlayerItems can store, counts as
                // absent.
                if (playerItem.mItemId == itemId) {
                    if (playerItem.mQuantity > 0) {
                        return playerItem;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Get the quantity of a PlayerItem by its ID.
     * 
     * @param itemId
     *            The ID of the item
     * @return The quantity of the item, or 0 if the item wasn't found.
     */
    public int getPlayerItemQuantity(int itemId) {
        // Both a missing item and one with quantity 0 give 0, because getPlayerItem returns null
        // in both cases.
        PlayerItem item = getPlayerItem(itemId);
        return item != null ? item.mQuantity : 0;
    }

    public List<PlayerItem> getPlayerItems() {
        synchronized (playerItems) {
            return new ArrayList<PlayerItem>(playerItems);
        }
    }

    /**
     * Returns the live stored report, not a copy, or null if no report has this id.
     */
    public PlayerMinimalBattle getPlayerMinimalBattle(int battleId) {
        synchronized (battleReports) {
            for (PlayerMinimalBattle battle : battleReports) {
                if (battle.mId == battleId) {
                    return battle;
                }
            }
            return null;
        }
    }

    /**
     * coord must be non-null, since equals is called on it and not on the stored location.
     */
    public PlayerResource getPlayerResourceAt(HexCoord coord) {
        synchronized (playerResources) {
            for (PlayerResource playerResource : playerResources) {
                if (coord.equals(playerResource.mLocation)) {
                    return playerResource;
                }
            }
            return null;
        }
    }

    public PlayerResource getPlayerResourceAt(int x, int y) {
        return getPlayerResourceAt(new HexCoord(x, y));
    }

    public List<PlayerTech> getPlayerTechs() {
        return playerTechs;
    }

    /**
     * Each stored town must have a non-null mLocation, because equals is called on it.
     */
    public PlayerTown getPlayerTown(HexCoord coord) {
        synchronized (playerTowns) {
            for (PlayerTown town : playerTowns) {
                if (town.mLocation.equals(coord)) {
                    return town;
                }
            }
            return null;
        }
    }

    public PlayerTown getPlayerTown(int townId) {
        synchronized (playerTowns) {
            for (PlayerTown town : playerTowns) {
                if (town.mId == townId) {
                    return town;
                }
            }
            return null;
        }
    }

    /**
     * Returns a copy made under the reserves lock.
     */
    public List<PlayerTownReserves> getPlayerTownReserves() {
        synchronized (playerTownReserves) {
            return new ArrayList<PlayerTownReserves>(playerTownReserves);
        }
    }

    public PlayerTownReserves getPlayerTownReservesByTownId(int townId) {
        synchronized (playerTownReserves) {
            for (PlayerTownReserves playerTownReserve : playerTownReserves) {
                if (playerTownReserve.mTownId == townId) {
                    return playerTownReserve;
                }
            }
            return null;
        }
    }

    public List<PlayerTown> getPlayerTowns() {
        synchronized (playerTowns) {
            return new ArrayList<PlayerTown>(playerTowns);
        }
    }

    public int getPlayerTownsCount() {
        synchronized (playerTowns) {
            return playerTowns.size();
        }
    }

    /**
     * Collects the unit entries from every town reserve and then from every deployed army, without
     * merging by unit id, so one unit type can appear several times. Summing mAmount gives the
     * player's total. The reserves lock and the army model's monitor are taken one after the
     * other, never nested.
     */
    public List<PlayerUnit> getPlayerUnits() {
        List<PlayerUnit> res = new ArrayList<PlayerUnit>();
        synchronized (playerTownReserves) {
            for (PlayerTownReserves ptr : playerTownReserves) {
                List<PlayerUnit> units = ptr.mUnits;
                if (units != null) {
                    res.addAll(units);
                }
            }
        }
        synchronized (deployedArmyModel) {
            List<DeployedArmy> deployedArmies = deployedArmyModel.armies;
            if (deployedArmies != null) {
                for (DeployedArmy da : deployedArmies) {
                    // Each army's mUnits list must be non-null here, unlike the reserve lists,
                    // which are checked.
                    res.addAll(da.mUnits);
                }
            }
        }
        return res;
    }

    public int getPlayerUnitsCount(int townId, int unitId) {
        return getPlayerUnitsCount(getPlayerTownReservesByTownId(townId), unitId);
    }

    /**
     * Gives the mAmount of the entry for unitId, or 0 when reserves is null or has no such entry.
     * When reserves is present, its mUnits must be non-null.
     */
    public int getPlayerUnitsCount(PlayerTownReserves reserves, int unitId) {
        int total = 0;
        if (reserves != null) {
            for (PlayerUnit pu : reserves.mUnits) {
                if (pu.mUnitId == unitId) {
                    total = pu.mAmount;
                }
            }
        }
        return total;
    }

    /**
     * Adds up amount times food per unit over getPlayerUnits, so units in reserves and in deployed
     * armies both count. For example, 20 units at 1.5 food each add 30. Units with no database
     * entry add nothing.
     */
    public double getTotalFuelConsumption() {
        double total = 0;
        for (PlayerUnit unit : getPlayerUnits()) {
            LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.mUnitId);
            if (localUnit != null) {
                float foodCost = localUnit.getFoodComsumed();
                total += unit.mAmount * foodCost;
            }
        }
        return total;
    }

    /**
     * Turns the fade time from seconds into milliseconds, so 0.75 becomes 750. If the properties
     * are missing or the time is 0, 500 is used.
     */
    public int getZoomDuration() {
        return sharedGameProperties != null && sharedGameProperties.mAndroidZoomUiFadeTime != 0 ? (int) (sharedGameProperties.mAndroidZoomUiFadeTime * 1000)
                : 500;
    }

    /**
     * Only checks whether the tech id is in the list, without looking at a level.
     */
    public synchronized boolean hasResearchedTech(int techID) {
        if (playerTechs != null) {
            for (PlayerTech playerTech : playerTechs) {
                if (playerTech.mTechId == techID) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAlly(long playerId) {
        return allyIds.contains(playerId);
    }

    /**
     * Depends on updateChatIgnoreList having sorted the array. binarySearch returns a non-negative
     * index only on an exact match.
     */
    public boolean isPlayerChatIgnored(long playerId) {
        return chatIgnoredPlayerIds != null && Arrays.binarySearch(chatIgnoredPlayerIds, playerId) >= 0;
    }

    public void onUpdateCameraPosition(PointF pt) {
        // The position is stored before listeners are called, so a listener registered later still
        // gets it from addCameraMoveListener.
        cameraPosition = pt;
        for (CameraMoveListener listener : cameraMoveListeners) {
            listener.updateCameraPosition(pt);
        }
    }

    public void refreshPlayerTowns() {
        // One copy is taken and the same list is passed to every listener.
        List<PlayerTown> towns = getPlayerTowns();
        for (PlayerTownUpdateListener listener : playerTownUpdateListeners) {
            listener.onPlayerTownsUpdate(towns);
        }
    }

    public synchronized boolean removeCameraMoveListener(CameraMoveListener listener) {
        return cameraMoveListeners.remove(listener);
    }

    public synchronized boolean removeHardCurrencyChangeListener(HardCurrencyChangeListener listener) {
        return hardCurrencyChangeListeners.remove(listener);
    }

    public synchronized boolean removeIncomingListener(IncomingListener listener) {
        return incomingListeners.remove(listener);
    }

    public boolean removeLevelUpListener(LevelUpListener listener) {
        return levelUpListeners.remove(listener);
    }

    /**
     * Removes the town, then its reserve, then tells town listeners, then removes its buildings.
     * Each lock is released before the next step, and listener calls happen outside any lock. The
     * building removal runs even when no town or reserve had this id.
     */
    public void removePlayerTown(int townId) {
        PlayerTown abandonedTown = null;
        synchronized (playerTowns) {
            for (PlayerTown town : playerTowns) {
                if (town.mId == townId) {
                    abandonedTown = town;
                    break;
                }
            }
            if (abandonedTown != null) {
                playerTowns.remove(abandonedTown);
            }
        }
        // remove the town reserve as well
        synchronized (playerTownReserves) {
            // An index loop lets remove(i) run directly, and the break right after it means the
            // loop never moves on over the changed list.
            for (int i = 0; i < playerTownReserves.size(); i++) {
                if (playerTownReserves.get(i).mTownId == townId) {
                    playerTownReserves.remove(i);
                    // Event code 3 is posted only when a reserve was really removed, the same code
                    // the reserve update methods use.
                    EventManager.getInstance().notifyEvent(3);
                    break;
                }
            }
        }
        if (abandonedTown != null) {
            for (PlayerTownUpdateListener listener : playerTownUpdateListeners) {
                // Abandon callbacks fire only if the town was found, and they receive the removed
                // object.
                listener.onPlayerTownAbandoned(abandonedTown);
            }
        }
        PlayerBuildingsModel.getInstance().removePlayerBuildingsWithTownId(townId);
    }

    public synchronized boolean removePlayerTownUpdateListener(PlayerTownUpdateListener listener) {
        return playerTownUpdateListeners.remove(listener);
    }

    public boolean removeRandomTimeRewardListener(RandomTimeRewardListener randomTimeRewardListener) {
        return randomTimeRewardListeners.remove(randomTimeRewardListener);
    }

    public synchronized boolean removeResourcesChangeListener(ResourcesChangeListener listener) {
        return resourcesChangeListeners.remove(listener);
    }

    public boolean removeWarInfoListener(WarInfoListener listener) {
        return warInfoListeners.remove(listener);
    }

    /**
     * Clears the per-session data and some listener lists. It leaves player, user, userInfo,
     * sharedGameProperties, uplinkInfo, allyIds and the war and invasion fields as they are, and
     * keeps the camera, town-update, random-reward, war-info and lockbox listeners. Lists taken
     * straight from server results, such as bookmarks, playerCommanderGears, playerTechs and
     * activeBuffs, are cleared in place, which empties those same list objects.
     */
    public void reset() {
        baseCoord = null;
        synchronized (battleReports) {
            battleReports.clear();
        }
        if (bookmarks != null) {
            bookmarks.clear();
        }
        cdnUrl = null;
        if (chatIgnoreList != null) {
            chatIgnoreList.clear();
        }
        if (chatIgnoredPlayerIds != null) {
            chatIgnoredPlayerIds = null;
        }
        chatInfo = null;
        // This also unregisters every deployed-army listener, not only the armies.
        deployedArmyModel.reset();
        gameDataChanges = null;
        incoming = null;
        if (playerCommanderGears != null) {
            playerCommanderGears.clear();
        }
        playerGuild = null;
        playerHQ = null;
        synchronized (playerItems) {
            playerItems.clear();
        }
        synchronized (playerResources) {
            playerResources.clear();
        }
        synchronized (playerTownReserves) {
            playerTownReserves.clear();
        }
        synchronized (playerTowns) {
            playerTowns.clear();
        }
        worldInfo = null;
        if (activeBuffs != null) {
            activeBuffs.clear();
        }
        cameraPosition = null;
        experienceChangeListener = null;
        hardCurrencyChangeListeners.clear();
        incomingListeners.clear();
        levelUpListeners.clear();
        playerListener = null;
        if (playerTechs != null) {
            playerTechs.clear();
        }
        resourcesChangeListeners.clear();
    }

    /*
     * Clears the town reserves and the player's commanders for the tutorial.
     */
    public void resetForTutorial() {
        synchronized (playerTownReserves) {
            this.playerTownReserves.clear();
        }
        PlayerCommanderModel.getInstance().reset();
    }

    public void setExperienceChangeListener(ExperienceChangeListener listener) {
        experienceChangeListener = listener;
    }

    public void setInvasionInfo(InvasionInfoResult result) {
        // result must be non-null; only its invasion info is kept.
        mInvasionInfo = result.mInvasionInfo;

    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public synchronized void setPlayerLockboxEventListener(PlayerLockboxEventListener listener) {
        lockboxEventListener = listener;
    }

    /**
     * Stores first and then tells every listener, so listeners that read mWarInfo see the new
     * value.
     */
    public void setWarInfo(WarInfo warInfo) {
        mWarInfo = warInfo;
        for (WarInfoListener listener : warInfoListeners) {
            listener.onWarInfoUpdate(mWarInfo);
        }
    }

    public void setWarState(WarStateResult result) {
        // Stores the state and the last war id as given, with no listener calls.
        mWdState = result.mState;
        mLastWarId = result.mLastWarId;
    }

    /**
     * Uses the HQ's location when there is one, and otherwise a newly constructed HexCoord.
     */
    public void updateBaseCoord() {
        if (playerHQ != null) {
            baseCoord = playerHQ.mLocation;
        } else {
            baseCoord = new HexCoord();
        }
    }

    /**
     * Copies the ignored ids into an array and sorts it for binary search. For example, ids 42, 7
     * and 19 become [7, 19, 42].
     */
    public void updateChatIgnoreList(List<ChatIgnore> ignoreList) {
        if (ignoreList != null) {
            chatIgnoredPlayerIds = new long[ignoreList.size()];
            int i = 0;
            for (ChatIgnore ci : ignoreList) {
                chatIgnoredPlayerIds[i] = ci.mIgnoredPlayerId;
                i++;
            }
            java.util.Arrays.sort(chatIgnoredPlayerIds);
        }
        chatIgnoreList = ignoreList;
    }

    public void updateIncoming(Incoming newIncoming) {
        // The new value, even null, is stored and then passed to every incoming listener.
        incoming = newIncoming;
        for (IncomingListener listener : incomingListeners) {
            listener.onIncomingChanged(newIncoming);
        }
    }

    /**
     * Applies each part of the building result that is present. Reserves go through the
     * single-reserve path, so event 3 is posted, and techs replace the whole list.
     */
    public void updateModelWith(BuildingResult result) {
        if (result.mPlayerBuilding != null) {
            PlayerBuildingsModel.getInstance().updatePlayerBuilding(result.mPlayerBuilding);
        }
        if (result.mPlayerResources != null) {
            updatePlayerResources(result.mPlayerResources);
        }
        if (result.mPlayerTownReserve != null) {
            updatePlayerTownReserve(result.mPlayerTownReserve);
        }
        if (result.mPlayerTechs != null) {
            updatePlayerTechs(result.mPlayerTechs);
        }
    }

    public void updateModelWith(DeployedArmy deployedArmy) {
        deployedArmyModel.updateDeployedArmy(deployedArmy);
    }

    /**
     * Swaps each existing town for the result's town with the same id, keeping list order; towns
     * in the result with no existing match are ignored. mPlayerTowns must be non-null, since
     * isEmpty is called on it.
     */
    public void updateModelWith(EnhanceCommanderResult result) {
        if (!result.mPlayerTowns.isEmpty()) {
            synchronized (playerTowns) {
                for (int i = 0; i < playerTowns.size(); i++) {
                    PlayerTown pt = playerTowns.get(i);
                    for (PlayerTown newTown : result.mPlayerTowns) {
                        if (pt.mId == newTown.mId) {
                            // set(i) keeps the index loop valid, and the break stops after the
                            // first match for this slot.
                            playerTowns.set(i, newTown);
                            break;
                        }
                    }
                }
            }
        }
        if (result.mPlayerCommanders != null) {
            PlayerCommanderModel.getInstance().update(result.mPlayerCommanders);
        }
    }

    public void updateModelWith(FuseCommanderResult result) {
        if (result.mPlayerCommanders != null) {
            PlayerCommanderModel.getInstance().update(result.mPlayerCommanders);
        }
    }

    /**
     * The first call takes this list object as the army list; later calls merge into it (see
     * setArmies).
     */
    public void updateModelWith(List<DeployedArmy> deployedArmies) {
        deployedArmyModel.setArmies(deployedArmies);
    }

    /**
     * Full reload after login. The towns, items, resources, reserves, deployed armies and
     * battle-report handling expect the result's lists to be non-null wherever they are iterated
     * or copied. sharedGameProperties, cdnUrl, chatInfo and uplinkInfo are replaced only when
     * present, while the other fields are overwritten even with null.
     */
    public void updateModelWith(LoginResult result) {
        if (result != null) {
            if (result.mSharedGameProperties != null) {
                sharedGameProperties = result.mSharedGameProperties;
            }
            if (result.mBattleReports != null) {
                // The result's own list is sorted in place before being copied, so battleReports
                // keeps its newest-first order.
                Collections.sort(result.mBattleReports, battleTimeComparator);
            }
            synchronized (battleReports) {
                battleReports.clear();
                if (result.mBattleReports != null) {
                    battleReports.addAll(result.mBattleReports);
                }
            }
            // Event code 0 is posted after the lock is released, the same code used when a pushed
            // battle report arrives.
            EventManager.getInstance().notifyEvent(0);
            if (result.mCdnUrl != null) {
                cdnUrl = result.mCdnUrl;
            }
            if (result.mChatInfo != null) {
                chatInfo = result.mChatInfo;
            }
            bookmarks = result.mBookmarks;
            updateChatIgnoreList(result.mChatIgnoreList);
            gameDataChanges = result.mGameDataChanges;
            updateIncoming(result.mIncoming);
            // Towns are loaded before buildings, and playerHQ is set from the first town.
            updatePlayerTowns(result.mPlayerTowns);
            PlayerBuildingsModel.getInstance().updatePlayerBuildings(result.mPlayerBuildings);
            playerCommanderGears = result.mPlayerCommanderGears;
            PlayerCommanderModel.getInstance().update(result.mPlayerCommanders);
            updateModelWith(result.mPlayerDeployedArmies);
            playerGuild = result.mPlayerGuild;
            // The ally set is rebuilt from the same guild just stored, so isAlly matches
            // playerGuild.
            updateAllyIds(result.mPlayerGuild);
            updatePlayerItems(result.mPlayerItems);
            updatePlayerRandomTimedReward(result.mPlayerRandomTimedReward);
            updatePlayerResources(result.mPlayerResources);
            updatePlayerTechs(result.mPlayerTechs);
            // This merges reserves by unique id, so reserves missing from the login result are
            // kept, and event 3 is posted once.
            updatePlayerTownReserves(result.mPlayerTownReserves);
            TargetTownModel.getInstance().updateTargetTowns(result.mTargetTowns);
            worldInfo = result.mWorldInfo;
            // Handle popups
            updateDailyRewardPopup(result.mPlayerHasDailyReward);

            if (result.mUplinkInfo != null) {
                uplinkInfo = result.mUplinkInfo;
            }
        }
    }

    /**
     * The change checks compare against userInfo and player before they are overwritten further
     * down. Moving the assignments above the checks would make every comparison equal, and no
     * listener would be told.
     */
    public void updateModelWith(Metadata metadata) {
        if (metadata != null) {
            // Update hard currency
            if (metadata.mUserInfo != null
                    && (userInfo == null || userInfo.mHardCurrency != metadata.mUserInfo.mHardCurrency)) {
                // Listeners hear about currency when there was no previous userInfo or the value
                // differs. For example, 100 to 120 notifies, while 100 to 100 does not.
                for (HardCurrencyChangeListener listener : hardCurrencyChangeListeners) {
                    listener.onHardCurrencyChanged(metadata.mUserInfo.mHardCurrency);
                }
            }
            // Update active goals
            GoalManager.getInstance().updateGoalSet(metadata.mGoals);
            // Update Resources
            if (metadata.mPlayer != null
                    && (player == null || !player.mResources.equals(metadata.mPlayer.mResources))) {
                // Resource listeners are told only when the player's resources differ by equals
                // from the stored player's.
                for (ResourcesChangeListener listener : resourcesChangeListeners) {
                    listener.onResourcesChanged(metadata.mPlayer.mResources);
                }
            }
            // Update user, buffs, items and player
            if (metadata.mUser != null) {
                user = metadata.mUser;
            }
            // Unlike user, userInfo is overwritten even with null, so the next Metadata that has
            // user info counts as a currency change.
            userInfo = metadata.mUserInfo;
            setActiveBuffs(metadata.mActiveBuffs);
            // mPlayerItems must be non-null, because updatePlayerItems copies every element and
            // always posts event code 2.
            updatePlayerItems(metadata.mPlayerItems);
            if (metadata.mPlayer != null) {
                updatePlayer(metadata.mPlayer);
            }
            // Server time arrives in seconds and is stored in milliseconds, so 1500 becomes
            // 1,500,000. The long literal keeps the multiplication in long arithmetic.
            HCApplication.time().setServerTimeInMillis(metadata.mServerTime * 1000l);
        }
    }

    public void updateModelWith(OpenCommanderCrateResult result) {
        if (result.mPlayerCommanders != null) {
            PlayerCommanderModel.getInstance().update(result.mPlayerCommanders);
        }
    }

    /**
     * Replaces the gear with the same mUniqueId or adds it, then posts event code 1.
     * playerCommanderGears must have been set by a login first.
     */
    public void updateModelWith(PlayerCommanderGear pcg) {
        PlayerCommanderGear toRemove = null;
        for (PlayerCommanderGear gear : playerCommanderGears) {
            if (gear.mUniqueId == pcg.mUniqueId) {
                toRemove = gear;
                break;
            }
        }

        playerCommanderGears.remove(toRemove);
        // The updated gear goes to the end of the list, so the list order is not stable.
        playerCommanderGears.add(pcg);

        EventManager.getInstance().notifyEvent(1);
    }

    public void updateModelWith(PlayerCommanderResult result) {
        PlayerCommander commander = result.mPlayerCommander;
        PlayerCommanderModel.getInstance().update(commander);
    }

    /**
     * Uses mPlayerArmy when present and otherwise mDeployedArmy. One of them must be non-null,
     * because updateDeployedArmy reads the army's id.
     */
    public void updateModelWith(SendArmyResult result) {
        deployedArmyModel.updateDeployedArmy(result.mPlayerArmy != null ? result.mPlayerArmy
                : result.mDeployedArmy);
        if (result.mPlayerCommanders != null) {
            PlayerCommanderModel.getInstance().update(result.mPlayerCommanders);
        }
        if (result.mPlayerTown != null) {
            updatePlayerTown(result.mPlayerTown);
        }
        if (result.mPlayerTownReserve != null) {
            updatePlayerTownReserve(result.mPlayerTownReserve);
        }
    }

    /**
     * Applies a pushed server object. An abandoned town is removed before any updated town is
     * stored, and the player is applied last.
     */
    public void updateModelWith(ServerObjectPayload payload) {
        if (payload.mAbandonedTown != null) {
            removePlayerTown(payload.mAbandonedTown.mId);
        }
        if (payload.mPlayerTown != null) {
            updatePlayerTown(payload.mPlayerTown);
        }
        if (payload.mTargetTown != null) {
            TargetTownModel.getInstance().updateTargetTown(payload.mTargetTown);
        }
        if (payload.mPlayerArmy != null) {
            deployedArmyModel.updateDeployedArmy(payload.mPlayerArmy);
        }
        if (payload.mBattleReport != null) {
            // Adding the report, sorting again and copying any invasion status happen under one
            // lock, so readers never see the list unsorted.
            synchronized (battleReports) {
                battleReports.add(payload.mBattleReport);
                Collections.sort(battleReports, battleTimeComparator);
                if (payload.mBattleReport.mBattleInvasionStatus != null) {
                    mInvasionInfo = payload.mBattleReport.mBattleInvasionStatus;
                }
            }
            // Event code 0 is posted after the lock is released, the same code used by the login
            // reload.
            EventManager.getInstance().notifyEvent(0);
        }
        if (payload.mPlayerBuilding != null) {
            PlayerBuildingsModel.getInstance().updatePlayerBuilding(payload.mPlayerBuilding);
        }
        if (payload.mGuildBattleReport != null) {
        }
        if (payload.mPlayer != null) {
            updatePlayer(payload.mPlayer);
        }
    }

    /**
     * Matches entries by mId. A quantity of 0 or less removes the item, and a positive quantity
     * replaces it or adds it at the end. Event code 2 is posted only if something was removed or
     * added. For example, an update with quantity 0 for an item not held changes nothing and posts
     * nothing.
     */
    public void updatePlayerItem(PlayerItem item) {
        boolean updated = false;
        synchronized (playerItems) {
            PlayerItem oldItem = null;
            for (PlayerItem pi : playerItems) {
                if (pi.mId == item.mId) {
                    oldItem = pi;
                    break;
                }
            }
            if (oldItem != null) {
                playerItems.remove(oldItem);
                updated = true;
            }
            if (item.mQuantity > 0) {
                playerItems.add(item);
                updated = true;
            }
        }
        if (updated) {
            EventManager.getInstance().notifyEvent(2);
        }
    }

    /**
     * The parameter shadows the field, so this. selects the stored list. Entries with quantity 0
     * are kept here, but getPlayerItem treats them as absent. Event code 2 is always posted.
     */
    public void updatePlayerItems(List<PlayerItem> playerItems) {
        synchronized (this.playerItems) {
            this.playerItems.clear();
            this.playerItems.addAll(playerItems);
        }
        EventManager.getInstance().notifyEvent(2);
    }

    public void updatePlayerLockboxEvent(PlayerLockboxEvent playerLockboxEvent) {
        this.playerLockboxEvent = playerLockboxEvent;

        // Only one lockbox listener is held, and it may be null.
        if (lockboxEventListener != null) {
            lockboxEventListener.onPlayerLockboxEventUpdate(this.playerLockboxEvent);
        }
    }

    public void updatePlayerRandomTimedReward(PlayerRandomTimedReward playerRandomTimedReward) {
        // The reward is stored before listeners are told, so a listener registered later gets the
        // same value from addRandomTimeRewardListener.
        this.randomTimedReward = playerRandomTimedReward;

        for (RandomTimeRewardListener listener : randomTimeRewardListeners) {
            listener.onRandomTimeRewardUpdate(randomTimedReward);
        }
    }

    /**
     * Replaces the resource with the same mId or adds it. No listener or event is triggered.
     */
    public void updatePlayerResource(PlayerResource pr) {
        synchronized (playerResources) {
            PlayerResource toRemove = null;
            for (PlayerResource r : playerResources) {
                if (r.mId == pr.mId) {
                    toRemove = r;
                    break;
                }
            }

            playerResources.remove(toRemove);
            playerResources.add(pr);
        }
    }

    /**
     * Replaces the stored resources without notifying anyone; resource listeners are driven only
     * by player resources in updateModelWith(Metadata).
     */
    public void updatePlayerResources(List<PlayerResource> playerResources) {
        synchronized (this.playerResources) {
            this.playerResources.clear();
            this.playerResources.addAll(playerResources);
        }
    }

    /**
     * The list reference is taken as given, so later changes to it by the caller show up here.
     */
    public synchronized void updatePlayerTechs(List<PlayerTech> playerTechs) {
        this.playerTechs = playerTechs;
    }

    /**
     * Replaces the town with the same id or adds it; the stored town moves to the end of the list.
     * Town listeners are refreshed after the lock is released.
     */
    public void updatePlayerTown(PlayerTown town) {
        synchronized (playerTowns) {
            PlayerTown oldTown = null;
            for (PlayerTown t : playerTowns) {
                if (t.mId == town.mId) {
                    oldTown = t;
                    break;
                }
            }
            if (oldTown != null) {
                playerTowns.remove(oldTown);
            }
            playerTowns.add(town);
        }
        refreshPlayerTowns();
    }

    /**
     * A single reserve update posts event code 3 right away.
     */
    public void updatePlayerTownReserve(PlayerTownReserves playerTownReserve) {
        storePlayerTownReserves(playerTownReserve, true);
    }

    /**
     * Merges each reserve by unique id instead of replacing the whole set, so reserves missing
     * from the list are kept. Event code 3 is posted once at the end, not once per reserve.
     */
    public void updatePlayerTownReserves(List<PlayerTownReserves> townReserves) {
        for (PlayerTownReserves playerTownReserves : townReserves) {
            storePlayerTownReserves(playerTownReserves, false);
        }
        EventManager.getInstance().notifyEvent(3);
    }

    /**
     * Replaces every town. An empty list leaves playerHQ as it was, and listeners are refreshed
     * after the lock is released.
     */
    public void updatePlayerTowns(List<PlayerTown> towns) {
        synchronized (playerTowns) {
            playerTowns.clear();
            playerTowns.addAll(towns);
            // The first town is taken as the player's HQ
            if (!towns.isEmpty()) {
                playerHQ = towns.get(0);
            }
        }
        refreshPlayerTowns();
    }

    /**
     * The same onLevelInitialize callback is used for the first player update and for each level
     * change.
     */
    private void notifyLevelListeners(Player player) {
        for (LevelUpListener listener : levelUpListeners) {
            listener.onLevelInitialize(player.mLevel, player.mExperience);
        }
    }

    private void updateDailyRewardPopup(boolean hasDailyReward) {
        if (hasDailyReward) {
            PopupManager.queueDailyRewardPopup();
        } else {
            PopupManager.resetDailyRewardPopupFlag();
        }
    }

    private synchronized void setActiveBuffs(List<ActiveBuff> activeBuffs) {
        this.activeBuffs = activeBuffs;
    }

    /**
     * Builds a new set and assigns it in one step, so isAlly sees either the old set or the new
     * one, never one half filled. A missing guild or an empty member list gives an empty set.
     */
    private void updateAllyIds(GuildDetails details) {
        if (details == null || details.mMembers == null || details.mMembers.isEmpty()) {
            allyIds = Collections.emptySet();
        } else {
            Set<Long> ids = new HashSet<Long>();
            for (GuildMember member : details.mMembers) {
                ids.add(member.mPlayerId);
            }
            allyIds = ids;
        }
    }

    /**
     * Both flags are worked out against the stored player before it is replaced at the end. A
     * level difference from the default player is ignored, so the first load is not taken as a
     * level up, but the server's mDidPlayerLevelUp flag always counts. For example, a stored level
     * of 4 and a new level of 5 gives levelChanged, which triggers the popup and the level-5
     * milestone.
     */
    private void updatePlayer(Player player) {
        boolean levelChanged = this.player != null && this.player != Player.getDefault()
                && this.player.mLevel != player.mLevel;
        boolean levelUp = player.mDidPlayerLevelUp || levelChanged;

        // Notify level listeners on the first player update, or when the level up flag
        // was received or the level changed.
        if (this.player == null || this.player == Player.getDefault() || levelUp) {
            notifyLevelListeners(player);
        }

        if (levelUp) {
            // Display level up popup
            PopupManager.queueLevelUpPopup();

            // AdX Analytic Solution - Player's level
            try {
                AdXConnect.getAdXConnectEventInstance(HCApplication.getContext(), "level_" + player.mLevel
                        + "_completion", "", "");

                // Track level milestones with Adjust.
                if (this.player.mLevel < 5 && player.mLevel >= 5) {
                    Adjust.trackEvent(new AdjustEvent("ew4jeq"));
                }
                if (this.player.mLevel < 10 && player.mLevel >= 10) {
                    Adjust.trackEvent(new AdjustEvent("gtudbz"));
                }
            } catch (Exception e) {
            }
        }

        // Notify Experience change - View updated

        if (experienceChangeListener != null
                && (this.player == null || this.player.mExperience != player.mExperience)) {
            experienceChangeListener.onExperienceChanged(player.mExperience);
        }

        // Notify Player Info Changed - View updated
        if (playerListener != null) {
            playerListener.onPlayerUpdated();
        }

        // Data model updated
        this.player = player;
    }

    /**
     * Replaces the reserve with the same mUniqueId or adds it. The event is posted after the lock
     * is released, and batch callers pass false so that they can post it once.
     */
    private void storePlayerTownReserves(PlayerTownReserves townReserve, boolean notifyEvent) {
        synchronized (playerTownReserves) {
            PlayerTownReserves oldReserve = null;
            for (PlayerTownReserves r : playerTownReserves) {
                if (r.mUniqueId == townReserve.mUniqueId) {
                    oldReserve = r;
                    break;
                }
            }
            if (oldReserve != null) {
                playerTownReserves.remove(oldReserve);
            }
            playerTownReserves.add(townReserve);
        }
        if (notifyEvent) {
            EventManager.getInstance().notifyEvent(3);
        }
    }

    /**
     * Tracks deployed armies and notifies its registered listeners of changes.
     */
    public class DeployedArmyModel {
        /**
         * Package-private so GameModel can read it directly. It is null until the first setArmies,
         * which keeps the list object it was given and then changes that list in place.
         */
        List<DeployedArmy>                        armies;
        private final List<DeployedArmiesChangeListener> armyListeners;

        public DeployedArmyModel() {
            armyListeners = new LinkedList<DeployedArmiesChangeListener>();
        }

        /**
         * @return {@code true} if specified listener was not registered and was added successfully.
         */
        public synchronized boolean addListener(DeployedArmiesChangeListener listener) {
            if (listener != null && !armyListeners.contains(listener)) {
                listener.onDeployedArmiesChanged(new ArrayList<DeployedArmy>(armies), null);
                return armyListeners.add(listener);
            } else {
                return false;
            }
        }

        /**
         * True only when an army aimed at this town has the capture behavior, has arrived, and is
         * not returning home.
         */
        public synchronized boolean hasArmyAtTargetTown(int townId) {
            for (DeployedArmy army : armies) {
                if (army.mTargetTownId == townId
                        && army.mBehavior == DeployedArmyHelper.ArmyBehaviorType.BEHAVIOR_CAPTURE.getId()
                        && army.mHasReachedDestination && !army.mIsReturningHome) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Remove the specified army from the list of deployed armies.
         * 
         * @param id
         *            the unique id of the army to be removed
         */
        public synchronized void removeDeployedArmy(int id) {
            DeployedArmy target = findArmy(id);
            if (target != null && armies.remove(target)) {
                for (DeployedArmiesChangeListener listener : armyListeners) {
                    listener.onDeployedArmyRemoved(target);
                }
            }
        }

        public synchronized boolean removeListener(DeployedArmiesChangeListener listener) {
            return armyListeners.remove(listener);
        }

        /**
         * Listeners are dropped along with the armies. The list is emptied in place but not set to
         * null, so the next setArmies goes down the merge path and adds every army to the empty
         * list.
         */
        public synchronized void reset() {
            armyListeners.clear();
            if (armies != null) {
                armies.clear();
            }
        }

        /**
         * Update the DeployedArmy whose id matches {@code army}'s id. If there is no existing
         * army with the specified id, {@code army} will be added to the list of deployed armies.
         * 
         * @param army
         *            the army to add or replace.
         */
        public synchronized void updateDeployedArmy(DeployedArmy army) {
            DeployedArmy target = findArmy(army.mId);
            if (target != null) {
                armies.remove(target);
            }
            armies.add(army);
            notifyArmiesChanged(army);
        }

        private void notifyArmiesChanged(DeployedArmy changedArmy) {
            // One snapshot is shared by all listeners, so they cannot change the live list.
            ArrayList<DeployedArmy> currentArmies = new ArrayList<DeployedArmy>(armies);
            for (DeployedArmiesChangeListener listener : armyListeners) {
                listener.onDeployedArmiesChanged(currentArmies, changedArmy);
            }
        }

        /**
         * A linear search by id, called only from synchronized methods that already hold this
         * model's lock.
         */
        private DeployedArmy findArmy(int id) {
            DeployedArmy target = null;
            for (DeployedArmy deployedArmy : armies) {
                if (deployedArmy.mId == id) {
                    target = deployedArmy;
                    break;
                }
            }
            return target;
        }

        /**
         * The first call takes newArmyList itself as the army list. Later calls merge each army by
         * id, so armies missing from the new list stay. For example, merging three armies sends
         * three notifications for changed armies and then one more with null. newArmyList must be
         * non-null.
         */
        private synchronized void setArmies(List<DeployedArmy> newArmyList) {
            if (armies == null) {
                armies = newArmyList;
            } else {
                for (DeployedArmy army : newArmyList) {
                    updateDeployedArmy(army);
                }
            }
            notifyArmiesChanged(null);
        }
    }
}
