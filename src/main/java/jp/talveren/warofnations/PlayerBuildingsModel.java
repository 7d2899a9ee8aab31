package jp.talveren.warofnations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.models.LocalBuildingLevel;
import jp.talveren.warofnations.models.listener.PlayerBuildingUpdateListener;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.BuildingHelper;

/** Model for storing and handling data related to the player building. */
public final class PlayerBuildingsModel {

    public static String NEED_RESEARCH_LAB_ERROR = "NEED_TO_BUILD_RESEARCH_LAB_FIRST";

    private static volatile PlayerBuildingsModel instance;
    /**
     * getResearchLab matches mBuildingTypeId against this value.
     */
    private static int researchLabTypeId = 8;

    public static PlayerBuildingsModel getInstance() {
        if (instance == null) {
            instance = new PlayerBuildingsModel();
        }

        return instance;
    }

    /**
     * Gets unit production seconds passed for the supplied player building.
     * 
     * @param playerBuilding the player building which we want unit production information about.
     * @return the unit production seconds passed for the supplied player building
     */
    public static int getUnitProductionSecondsPassed(PlayerBuilding playerBuilding) {
        long secondsRemaining = getUnitProductionSecondsRemaining(playerBuilding);
        // For a 600 s job ending 120 s from now, this returns 480. If the job ended 30 s ago, it
        // returns 630, since remaining is not clamped. With no end time it returns the full total.
        // The building must not be null here, because this line dereferences it.
        int secondedPassed = (int) (playerBuilding.unitProductionTotalTime - secondsRemaining);
        return secondedPassed;
    }

    /**
     * @param playerBuilding the player building which we want unit production information about.
     * @return the unit production seconds remaining for the supplied player building or 0 if the player building is null
     *         or playerBuilding.mUnitProductionEndTime is null
     */
    private static long getUnitProductionSecondsRemaining(PlayerBuilding playerBuilding) {
        long secondsRemaining = 0L;

        if (playerBuilding != null && playerBuilding.unitProductionEndTime != null) {
            // Integer division truncates, and the result goes negative once the end time has
            // passed.
            secondsRemaining =
                    (playerBuilding.unitProductionEndTime.getTime() - HCApplication.time().getCurrentTimeInMillis()) / 1000;
        }

        return secondsRemaining;
    }

    /**
     * This stays null until updatePlayerBuildings is called. The list object itself is the lock
     * readers hold. It must be mutable, since add, remove and clear are called on it.
     */
    private List<PlayerBuilding> playerBuildings;
    private final List<PlayerBuildingUpdateListener> listeners = new ArrayList<PlayerBuildingUpdateListener>();

    private PlayerBuildingsModel() {
    }

    /**
     * Adds the supplied player building update listener to the list of player building listeners. If the supplied
     * listener is null or is already in the listener list then no action occurs. If the listener was added to the
     * listener list true is returned.
     * 
     * @param listener the player building update listener to be added to the listener list.
     * @return true if the supplied listener was added to the listener list, otherwise false.
     */
    public synchronized boolean addPlayerBuildingUpdateListener(PlayerBuildingUpdateListener listener) {
        boolean listenerAdded = false;

        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listenerAdded = listeners.add(listener);
        }

        return listenerAdded;
    }

    /**
     * @return the highest building level for all of the player's buildings.
     */
    public int getHighestBuildingLevel() {
        // Gives 0 when there are no buildings.
        int highestLevel = 0;
        if (playerBuildings != null) {
            synchronized (playerBuildings) {

                for (PlayerBuilding building : playerBuildings) {
                    highestLevel = Math.max(highestLevel, building.upgradeRank);
                }
            }
        }
        return highestLevel;
    }

    /**
     * Gets the combined harvest rate of the player's buildings for the supplied ResourceType.
     *
     * @param resourceType the resource type for which to determine the net change in value.
     * @return the building generated income for the supplied resource type.
     */
    public double getIncomeFromBuildings(ResourceType resourceType) {
        double incomeFromBuildings = 0;


        if (this.playerBuildings != null) {
            synchronized (this.playerBuildings) {
                for (PlayerBuilding playerBuilding : this.playerBuildings) {
                    if (playerBuilding.resourceId == resourceType.id) {
                        incomeFromBuildings += BuildingHelper.getProduction(playerBuilding);
                    }
                }
            }
        }
        return incomeFromBuildings;
    }

    public int getMaxStorageAmount() {
        int maxStorageAmount = 0;
        if (playerBuildings != null) {
            CustomWarOfNationsDatabaseTable database = HCApplication.database();
            synchronized (playerBuildings) {
                // Only oil storage is summed. A building level missing from the database adds
                // nothing.
                for (PlayerBuilding playerBuilding : playerBuildings) {
                    final LocalBuildingLevel buildingLevel =
                            database.getLocalBuildingLevel(playerBuilding.buildingId, playerBuilding.upgradeRank);
                    
                    if (buildingLevel != null) {

                        maxStorageAmount += buildingLevel.getOilStorageAmount();
                    }
                }
            }
        }
        return maxStorageAmount;
    }
    
    /**
     * 
     * @param location the location to get the player building for.
     * @return a player building containing the supplied location or null if one could not be found or the supplied
     * location is null.
     */
    public PlayerBuilding getPlayerBuilding(HexCoord location) {
        PlayerBuilding building = null;

        if (playerBuildings != null) {
            synchronized (playerBuildings) {
                for (PlayerBuilding playerBuilding : playerBuildings) {

                    // The first match wins. A null location never matches, so null is returned.
                    if (playerBuilding.hexCoord.equals(location)) {
                        building = playerBuilding;
                        break;
                    }
                }
            }
        }

        return building;
    }

    /**
     * 
     * @param playerBuildingId the player building id to get the player building for. 
     * @return a player building with the supplied id or null if one could not be found.
     */
    public PlayerBuilding getPlayerBuilding(int playerBuildingId) {
        PlayerBuilding building = null;

        if (playerBuildings != null) {
            synchronized (playerBuildings) {
                for (PlayerBuilding playerBuilding : playerBuildings) {

                    if (playerBuilding.id == playerBuildingId) {
                        building = playerBuilding;
                        break;
                    }
                }
            }
        }

        return building;
    }
    
    /**
     * 
     * @param x the x coordinate of the hex to get the player building for.
     * @param y the y coordinate of the hex to get the player building for.
     * @return a player building containing the supplied location or null if one could not be found.
     */
    public PlayerBuilding getPlayerBuilding(int x, int y) {
        return getPlayerBuilding(new HexCoord(x, y));
    }

    public List<PlayerBuilding> getPlayerBuildings() {
        // This is a read-only view of the live list, not a copy, so later changes show through.
        return playerBuildings != null ? Collections.unmodifiableList(playerBuildings) : Collections
                .<PlayerBuilding> emptyList();
    }

    public PlayerBuilding getResearchLab() {
        PlayerBuilding researchLab = null;
        // Unlike the other lookups, this does not check playerBuildings for null. It must be set
        // before calling. Returns null if no building has the research lab type.
        for (PlayerBuilding building : playerBuildings) {
            if (building.buildingTypeId == researchLabTypeId) {
                researchLab = building;
                break;
            }
        }
        return researchLab;
    }

    /**
     * Removes the demolished player building from the model and notifies the listeners.
     *
     * @param demolishedBuilding the demolished building.
     */
    public void removeDemolishedBuildings(DemolishedBuilding demolishedBuilding) {
        // playerBuildings must be set. Listeners are notified even when no building matched the
        // id.
        synchronized (playerBuildings) {
            PlayerBuilding toRemove = null;

            for (PlayerBuilding pb : playerBuildings) {
                if (pb.id == demolishedBuilding.playerBuildingId) {
                    toRemove = pb;
                    break;
                }
            }

            if (toRemove != null) {
                playerBuildings.remove(toRemove);
            }
        }


        // Notify any post update listeners to update their views.
        for (PlayerBuildingUpdateListener listener : listeners) {
            listener.onPlayerBuildingDemolished(demolishedBuilding);
        }
    }

    /**
     * Remove all player buildings associated with the supplied player town id. Notifies the player building listeners
     * that a player building has been demolished for each of the player buildings that are removed.
     * 
     * @param playerTownId the supplied player town id to remove all player buildings for.
     */
    public void removePlayerBuildingsWithTownId(int playerTownId) {
        List<PlayerBuilding> buildingsToRemove = new ArrayList<PlayerBuilding>();

        synchronized (this.playerBuildings) {

            for (PlayerBuilding building : this.playerBuildings) {

                if (building.townId == playerTownId) {
                    buildingsToRemove.add(building);
                }
            }

            // Listener callbacks run after the lock is released, so they do not hold the list
            // lock.
            this.playerBuildings.removeAll(buildingsToRemove);
        }

        // Emulate actual demolition of the buildings by notifying that they are demolished so listeners can update.
        for (PlayerBuilding buildingToRemove : buildingsToRemove) {
            // Each removed building gets its own DemolishedBuilding, and every listener is called
            // once per building.
            DemolishedBuilding demolishedBuilding = new DemolishedBuilding(buildingToRemove);
            for (PlayerBuildingUpdateListener listener : listeners) {
                listener.onPlayerBuildingDemolished(demolishedBuilding);
            }
        }
    }

    /**
     * Removes the supplied player building update listener if it is in the list of active player building listeners. If
     * the supplied listener is in the list of listeners true is returned, otherwise false is returned and no action is
     * taken for null listeners.
     * 
     * @param listener the player building update listener to have removed from the listener list.
     * @return true if the supplied listener was in the player building listener list and was removed, otherwise false.
     */
    public synchronized boolean removePlayerBuildingUpdateListener(PlayerBuildingUpdateListener listener) {
        return listeners.remove(listener);
    }

    public void reset() {
        // Empties the list in place, which is also the caller's list, and notifies no listeners.
        if (playerBuildings != null) {
            playerBuildings.clear();
        }
    }
    
    public void updatePlayerBuilding(PlayerBuilding playerBuilding) {

        synchronized (playerBuildings) {
            PlayerBuilding toRemove = null;
            for (PlayerBuilding pb : playerBuildings) {
                // Matching uses mUniqueId, not mId.
                if (pb.uniqueId == playerBuilding.uniqueId) {
                    toRemove = pb;
                    break;
                }
            }

            // With no match, toRemove is null and removing it changes nothing, so a new building
            // is just appended. A replaced building moves to the end of the list.
            playerBuildings.remove(toRemove);

            playerBuildings.add(playerBuilding);
        }

        // Notify any post update listeners to update their views.
        for (PlayerBuildingUpdateListener listener : listeners) {
            listener.onPlayerBuildingUpdate(playerBuilding);
        }

    }

    public void updatePlayerBuildings(List<PlayerBuilding> playerBuildings) {
        // The caller's list is stored as is, not copied. Later removals and additions by this
        // model change that same list.
        this.playerBuildings = playerBuildings;

        // Notify any post update listeners to update their views.
        for (PlayerBuildingUpdateListener listener : listeners) {
            listener.onPlayerBuildingsUpdate();
        }
    }

}
