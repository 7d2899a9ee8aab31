/*
 * Holds the player's buildings in one shared, process-wide list and keeps listeners informed when
 * it changes. Every read and write of the list synchronizes on the list itself, so queries scan a
 * stable view and copyBuildings hands out a snapshot for lock-free iteration. Mutators edit the
 * list under the lock, then outside it dispatch "onPlayerBuildingsChanged" through EventManager;
 * adding, updating and replacing also push the lab's current research into the reserves model
 * first. clearBuildings empties the list without either step.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.DemolishedBuilding;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.BuildingHelper;

// unnamed.PlayerBuildings
@SuppressWarnings("WeakerAccess")
public final class PlayerBuildings {
    /**
     * Created eagerly; getInstance recreates it only if the field has been set to null.
     */
    public static volatile PlayerBuildings instance = new PlayerBuildings();
    /**
     * Guarded by its own monitor; the field is final, so every method locks the same object.
     */
    public final List<PlayerBuilding> buildings;

    public PlayerBuildings() {
        buildings = new ArrayList<>();
    }

    public static PlayerBuildings getInstance() {
        if(instance==null){
            instance = new PlayerBuildings();
        }
        return instance;
    }

    /**
     * Reads the registry's per-type counts, not this list, falling back to 0 when the type id has
     * no entry.
     */
    public static int getBuildingCount(int buildingTypeId) {
        return HCBaseApplication.currentComponentRegistry().getBuildingCounts().get(buildingTypeId, 0);
    }

    /**
     * Production time already spent: total time minus what remains. With a total of 600 and 150
     * seconds left it returns 450; once the end date passes the remainder is negative, so the
     * result exceeds the total.
     */
    public static int getElapsedSeconds(PlayerBuilding b) {
        if (b == null) return 0;
        long secondsUntilFinish = getSecondsUntilFinish(b);
        return (int) (b.unitProductionTotalTime - secondsUntilFinish);
    }

    /**
     * Whole seconds to the unit production's end, truncated toward zero. Negative once the date
     * has passed; 0 with no date.
     */
    public static long getSecondsUntilFinish(PlayerBuilding b) {
        // An end 10,500 ms ahead gives 10; an end 1,500 ms past gives -1, since long division
        // truncates toward zero.
        long seconds = 0;
        if (b != null && b.unitProductionEndTime != null) {
            seconds = (b.unitProductionEndTime.getTime() - HCBaseApplication.currentResourceManager().getCurrentTimeMillis()) / 1000;
        }
        return seconds;
    }

    // Add a batch of buildings
    public void addBuildings(List<PlayerBuilding> newBuildings) {
        synchronized (buildings) {
            this.buildings.addAll(newBuildings);
        }
        // The lab is looked up after the batch is in, so a newly added lab's research becomes the
        // pending tech.
        setPendingTechs();
        final Bundle notificationData = EventManager.getInstance().obtainBundle();
        // The bundle has nothing put in it, unlike the single-building update and demolish events.
        EventManager.getInstance().dispatchEvent("onPlayerBuildingsChanged", notificationData);
    }

    // Sums BuildingHelper.getConsumptionReduction over the activated buildings.
    public double sumActiveProduction() {
        double sum = 0;
        if (buildings != null) {
            synchronized (buildings) {
                for (PlayerBuilding b : buildings) {
                    if (b.isActivated) {
                        sum += BuildingHelper.getConsumptionReduction(b);
                    }
                }
            }
        }
        return sum;
    }

    // Gets the max building level for this player.
    public int getMaxLevel() {
        return getMaxLevelOfType(0);
    }

    // Gets the max building level for the specified category of buildings; 0 means all buildings.
    public int getMaxLevelOfType(int buildingType) {
        // Starts at 0, so an empty list or no match yields 0; ranks 3 and 5 of the requested type
        // give 5.
        int max = 0;
        if (buildings != null) {
            synchronized (buildings) {
                for (PlayerBuilding b : buildings) {
                    if (buildingType == 0 || b.getBuildingId() == buildingType) {
                        max = Math.max(max, b.upgradeRank);
                    }
                }
            }
        }
        return max;
    }

    // Sums the production of this player's buildings for the specified resource type
    public double sumResourceProduction(ResourceType type) {
        double sum = 0;
        if (buildings != null) {
            synchronized (buildings) {
                for (PlayerBuilding b : buildings) {
                    // Matches the building's resource id against type.id;
                    // BuildingHelper.getProduction supplies each amount.
                    if (b.resourceId == type.id) {
                        sum += BuildingHelper.getProduction(b);
                    }
                }
            }
        }
        return sum;
    }


    /**
     * Linear scan by id; returns the first match or null.
     */
    public PlayerBuilding findBuildingById(int buildingId) {
        if (buildings != null) {
            synchronized (buildings) {
                for (PlayerBuilding b : buildings) {
                    if (b.id == buildingId) {
                        return b;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the non tech building at the specified xy coordinate.
     */
    public PlayerBuilding findBuildingAt(int x, int y) {
        return findBuildingAtCoord(new HexCoord(x, y));
    }

    /**
     * Finds the non tech building at the specified hexCoord coordinate.
     *
     * @param coord hex coordinate
     * @return building, if found. Else null
     */
    public PlayerBuilding findBuildingAtCoord(HexCoord coord) {
        if (buildings != null) {
            synchronized (buildings) {
                for (PlayerBuilding b : buildings) {
                    // Tech buildings are skipped, so one sharing the coordinate is never returned;
                    // the first other match wins.
                    if (BuildingHelper.isNotTechBuilding(b.getBuildingId()) && b.hexCoord.equals(coord)) {
                        return b;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Returns a new list so callers can iterate or sort it without holding the lock; later changes
     * to the shared list do not show in it.
     */
    public List<PlayerBuilding> copyBuildings() {
        if (buildings != null) {
            synchronized (buildings) {
                return new ArrayList<>(this.buildings);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Returns the first building whose type id is 8, or null; setPendingTechs relies on this
     * lookup.
     */
    public PlayerBuilding findLab() {
        synchronized (buildings) {
            for (PlayerBuilding item : buildings) {
                if (item.buildingTypeId == 8) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The lab's research under way is the player's pending tech (none once it ends or is cancelled). */
    private void setPendingTechs() {
        PlayerBuilding lab = findLab();
        // A null list clears the pending techs; otherwise a one-item list with the research's tech
        // id is set.
        HCApplication.getDataStore().reservesModel.setPendingTechs(lab == null || lab.techResearch == null ? null : Collections.singletonList(lab.techResearch.techId));
    }

    public boolean isEmpty() {
        if (buildings != null) {
            synchronized (buildings) {
                return buildings.size() <= 0;
            }
        }
        return true;
    }

    /**
     * Matches by id against playerBuildingId and removes at most one entry; the event still goes
     * out, carrying the demolished record, when nothing matched.
     */
    public void removeDemolished(DemolishedBuilding demolishedBuilding) {
        synchronized (buildings) {
            PlayerBuilding b = null;
            for (PlayerBuilding checkBuilding : this.buildings) {
                if (checkBuilding.id == demolishedBuilding.playerBuildingId) {
                    b = checkBuilding;
                    break;
                }
            }
            if (b != null) {
                this.buildings.remove(b);
            }
        }
        final Bundle notificationData = EventManager.getInstance().obtainBundle();
        notificationData.putSerializable(DemolishedBuilding.class.getName(), demolishedBuilding);
        EventManager.getInstance().dispatchEvent("onPlayerBuildingsChanged", notificationData);
    }

    /**
     * Removes every building of the town in one locked pass, then reports them as
     * DemolishedBuilding records under "buildingsDemolished"; with no buildings in the town the
     * event goes out with an empty list.
     */
    public void demolishBuildings(int townId) {
        List<PlayerBuilding> demolishedBuildings = new ArrayList<>();
        // Figure out which buildings were demolished from that town
        synchronized (buildings) {
            for (PlayerBuilding playerBuilding : buildings) {
                if (playerBuilding.townId == townId) {
                    demolishedBuildings.add(playerBuilding);
                }
            }
            // Removal comes after the scan, since removing while iterating the list would throw
            // ConcurrentModificationException.
            buildings.removeAll(demolishedBuildings);
        }

        ArrayList<DemolishedBuilding> demolishedBuildingsList = new ArrayList<>();
        for (PlayerBuilding demolishedBuilding : demolishedBuildings) {
            demolishedBuildingsList.add(new DemolishedBuilding(demolishedBuilding));
        }

        Bundle bundle = EventManager.getInstance().obtainBundle();
        bundle.putSerializable("buildingsDemolished", demolishedBuildingsList);
        EventManager.getInstance().dispatchEvent("onPlayerBuildingsChanged", bundle);
    }

    public void clearBuildings() {
        synchronized (buildings) {
            if (buildings != null) {
                buildings.clear();
            }
        }
    }

    /**
     * Matches by uniqueId, drops the old entry and appends the new one at the end, so the
     * building's position in the list changes; with no match it acts as an insert.
     */
    public void updateBuilding(PlayerBuilding updatedBuilding) {
        synchronized (buildings) {
            PlayerBuilding b = null;
            for (PlayerBuilding checkBuilding : this.buildings) {
                if (checkBuilding.uniqueId == updatedBuilding.uniqueId) {
                    b = checkBuilding;
                    break;
                }
            }
            if (b != null) {
                this.buildings.remove(b);
            }
            this.buildings.add(updatedBuilding);
        }
        // Refreshed after the swap so a lab update that starts or ends research changes the
        // pending techs.
        setPendingTechs();
        final Bundle notificationData = EventManager.getInstance().obtainBundle();
        notificationData.putSerializable(PlayerBuilding.class.getName(), updatedBuilding);
        EventManager.getInstance().dispatchEvent("onPlayerBuildingsChanged", notificationData);
    }

    /**
     * Clears and refills under one lock so no reader sees a half-replaced list.
     */
    public void replaceBuildings(List<PlayerBuilding> updatedBuildings) {
        synchronized (buildings) {
            buildings.clear();
            buildings.addAll(updatedBuildings);
        }
        setPendingTechs();

        final Bundle notificationData = EventManager.getInstance().obtainBundle();
        EventManager.getInstance().dispatchEvent("onPlayerBuildingsChanged", notificationData);
    }
}
