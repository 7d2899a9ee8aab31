package jp.talveren.warofnations.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerResource;
import jp.talveren.warofnations.data.json.PlayerTown;

import unnamed.BuffEffect;
import unnamed.DependencyInfo;
import unnamed.GameDataCache;
import unnamed.ImagePaths;
import unnamed.PlayerBuildings;
import unnamed.QueuedItemInfo;
import unnamed.TechBoost;
import unnamed.TimeDisplayHelper;

public abstract class BuildingHelper {

  public static final String TAG = "a";

  /**
   * Sums the capacity of the player's buildings of type 11 or 12
   *
   * @return the total capacity
   */
  public static int getTotalCapacity() {
    List<PlayerBuilding> buildings = PlayerBuildings.getInstance().copyBuildings();
    int total = 0;
    if (buildings != null) {
      GameDataCache registry = HCBaseApplication.currentComponentRegistry();
      synchronized (buildings) {
        for (PlayerBuilding building : buildings) {
          BuildingLevel level = registry.getBuildingLevel(building.buildingId, building.upgradeRank);
          if (level != null && (building.buildingTypeId == 11 || building.buildingTypeId == 12)) {
            total += ResourceHelper.getBuildingLevelValue(building.resourceId, level);
          }
        }
      }
      return total;
    }
    return 0;
  }

  /**
   * Checks if there are enough buildings of a particular type
   *
   * @param buildingLevelId the id of the building level object
   * @param minCount the minimum amount of buildings of the given type
   * @return true if the player has the minimum amount or the level does not exist, false otherwise
   */
  public static boolean hasEnoughBuildings(int buildingLevelId, int minCount) {
    // no restriction, treat as true
    boolean result = true;

    // get the given level object
    BuildingLevel buildingLevel = HCBaseApplication.currentComponentRegistry().getBuildingLevel(buildingLevelId);
    // its possible for the row to not exist but thats fine since the dependency will be ignored
    if (buildingLevel != null) {
      int buildingCount = 0;

      // count buildings of this level
      List<PlayerBuilding> buildings = PlayerBuildings.getInstance().copyBuildings();
      // count the buildings of the same type at or above the requested level
      for (PlayerBuilding playerBuilding : buildings) {
        if (playerBuilding.buildingId == buildingLevel.buildingId
            && playerBuilding.upgradeRank >= buildingLevel.upgradeRank) {
          ++buildingCount;
        }
      }

      // building not meet minimum amount, state false
      if (buildingCount < minCount) {
        result = false;
      }
    }

    // return the result
    return result;
  }

  /**
   * Checks if the queued item has an end date that the resource manager reports as active
   * @param collectTask the queued item to check
   * @return true if the end date is set and active
   */
  public static boolean hasValidBuilding(QueuedItemInfo collectTask) {
    return !(collectTask == null || collectTask.getEndTime() == null
        || !HCBaseApplication.currentResourceManager().isInFuture(collectTask.getEndTime()));
  }

  /**
   * Checks if the given building is of type 10
   *
   * @param buildingLevel the player building to check
   * @return true if the building is of type 10
   */
  public static boolean isBuildingType10(PlayerBuilding buildingLevel) {
    // check the input building is of type 10
    return buildingLevel.buildingTypeId == 10;
  }

  /**
   * Returns if the building is of type 22
   * @param buildingLevel the Building object
   * @return true if the building is of type 22
   */
  public static boolean isBuildingType22(Building buildingLevel) {
    return buildingLevel.buildingTypeId == 22;
  }

  /**
   * Checks if the given building has the id 12003 or 12002
   *
   * @param building the building to check
   * @return true if the building has one of these ids, false otherwise
   */
  public static boolean isSpecialBuildingType(Building building) {
    // create list of the matching ids
    List<Integer> specialIds = Arrays.asList(new Integer[] { 12003, 12002 });
    // check if the building's id is in the list
    return specialIds.contains(Integer.valueOf(building.id));
  }

  /**
   * Checks if the given building has the id 12019
   *
   * @param building the building to check
   * @return true if the building id is 12019
   */
  public static boolean isBuilding12019Type(Building building) {
    return building.id == 12019;
  }

  /**
   * Returns whether the provided date is within the instant buildings window which is determined by GameSetting.buildingAutoCompleteTimeWindow
   * @param date The date in question
   * @return true if within the window, false otherwise
   */
  public static boolean isDateWithinWindow(Date date) {
    return date != null && isWithinTimeWindow(date.getTime());
  }

  /**
   * Returns whether the provided time is within buildings window which is determined by GameSetting.buildingAutoCompleteTimeWindow
   * @param time the provided time
   * @return true if within the window, false otherwise
   */
  public static boolean isWithinTimeWindow(long time) {
    return HCApplication.currentSettings().isTutorialDisabled()
        && time >= HCBaseApplication.currentResourceManager().getServerTime()
        && (time - HCBaseApplication.currentResourceManager().getServerTime()) / 1000
            < HCBaseApplication.currentStorage().sharedGameProperty.xMinInstantSpeedupTimeInSec;
  }

  /**
   * Checks if the given queue item is a player building that is finished
   *
   * @param collectTask the queued item to check if its done
   * @return true if the task is considered done, false if the player needs to wait more
   */
  public static boolean isPlayerBuildingDone(QueuedItemInfo collectTask) {
    boolean result = false;

    // check the task is a player building with an end date
    if (collectTask != null && collectTask.getEndTime() != null
        && collectTask instanceof PlayerBuilding) {
      // check if the end date falls in the window, if so then its done
      result = isDateWithinWindow(collectTask.getEndTime());
    }

    return result;
  }

  /**
   * Gets the output amount of this building without buffs and fill state
   *
   * @param building the player building to find the output of
   * @param resource the resource slot tied to this building
   * @return the output amount
   */
  public static float getResourceOutput(PlayerBuilding building, PlayerResource resource) {
    // get the building definition
    Building buildingType = HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId);
    float output = 0;

    BuildingLevel buildingLevel =
        HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.buildingId, building.upgradeRank);
    if (buildingLevel == null) {
      Log.e(
          TAG,
          String.format(Locale.US, "Error: can't find building level object: %s level: %s",
              buildingType.name, Integer.valueOf(building.upgradeRank)));
    } else {

      // valid
      int resourceType = buildingType.resourceTypeId;

      // if there is a resource associated with this, use it instead
      if (resource != null && resource.resourceId != 0) {
        // reference the resource we are looking for
        resourceType = resource.resourceId;
      }

      // default, if no resource slot
      int level = 0;

      // if there is a resource associated with this building
      if (resource != null) {
        // use it instead
        level = resource.resourceLevel;
      }

      // get the resource level
      ResourceLevel resourceLevel =
          HCBaseApplication.currentComponentRegistry().getResourceLevel(resourceType, level);

      // type 10 buildings without a typed resource use the base productivity
      if ((resource == null || resource.resourceId == 0) && isBuildingType10(building)
          && (buildingType.resourceTypeId == 6 || buildingType.resourceTypeId == 5
              || (resource != null && resource.resourceId == 0))) {
        // get the production values
        int modifier = 100;
        if (resourceLevel != null) {
          modifier = resourceLevel.outputRate;
        }

        // calculate
        output = buildingLevel.outputRate * modifier;
      } else if (resource != null && resource.resourceId != 0) {
        if (resourceLevel == null) {
          Log.e(TAG, String.format("Error: can't find resource level object: %s level: %s",
              buildingType.resourceTypeId, building.upgradeRank));
        } else {
          // set return
          output = buildingLevel.outputRate * resourceLevel.outputRate;
        }
      }
    }

    return output;
  }

  /**
   * Calculate the building production amount
   *
   * @param building the building to calculate
   * @param resource the resource tied to this building
   *
   * @return float version of the calculation
   */
  public static float calculateProductionAmount(PlayerBuilding building, PlayerResource resource) {
    float product = 0;

    if (isDemolished(building) || isConstructing(building)) {
      // no production while demolished or constructing
    } else {
      Building buildingType = HCBaseApplication.currentComponentRegistry().getBuilding(building.buildingId);

      if (buildingType != null) {
        ResourceLevel resourceLevel = null;

        if (resource != null) {
          // valid
          int resourceType = resource.resourceId;
          int level = resource.resourceLevel;

          // get tile resource level
          resourceLevel =
              HCBaseApplication.currentComponentRegistry().getResourceLevel(resourceType, level);

          // return 0 if the resource is depleted
          if (resourceLevel != null && resourceLevel.isDepletable && ResourceHelper.isDepleted(resource, resourceLevel)) {
            // return 0
            return 0;
          }
        }

        // get the resource type id for the building
        int resourceTypeId = buildingType.resourceTypeId;

        // types 5 and 6 ignore the fill ratio
        if (resourceTypeId != 5 && resourceTypeId != 6) {
          // no production without a resource type
          if (resourceTypeId != 0) {
            // return production amount
            product =
                calculateProduction(building, resource, buildingType, resourceLevel,
                    ResourceHelper.getFillRatio(resource, resourceLevel) < 1);
          }
        } else {
          // return production amount
          product = calculateProduction(building, resource, buildingType, resourceLevel, false);
        }
      }
    }

    return product;
  }

  /**
   * @param building the PlayerBuilding to find the production for
   * @param buildingLevel the Building of the building
   * @param reduced whether to apply the game's production multiplier
   */
  public static float calculateProduction(PlayerBuilding building, PlayerResource resource,
      Building buildingLevel, ResourceLevel resourceLevel, boolean reduced) {
    // get the building level
    BuildingLevel level = HCBaseApplication.currentComponentRegistry().getBuildingLevel(
        building.buildingId, building.upgradeRank);
    // make sure the player has the building level
    if (level != null) {
      // the building's resource type, used for modifiers
      ResourceType resourceType =
          HCBaseApplication.currentComponentRegistry().getResourceType(buildingLevel.resourceTypeId);

      if (resource == null) {
        // no resource attached, no bonus type
        resourceType = null;
      } else if (resource.resourceId != 0) {
        // use the resource's own type
        resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(resource.resourceId);
      }

      // calculate
      float output = 0;
      if (!building.hasResource) {
        output = level.outputRate;
      } else {
        output = level.outputRate;
      }

      // apply the production multiplier
      if (reduced) {
        output *= HCApplication.getDataStore().sharedGameProperty.productionMultiplier;
      }

      int modifier = 100;
      if (resourceLevel != null) {
        modifier = resourceLevel.outputRate;
      }

      if (resourceType == null) {
        // if unlinked with resource type, no bonus add
        output *= modifier;
      } else {
        output =
            (float) BuffEffect.getEffectValueForType("resource_production_bonus",
                output * modifier, resourceType);
      }

      return output;
    }
    return 0;
  }

  /**
   * get the production amount of provided playerbuilding
   * @param building a player building
   * @return the float value of production
   */
  public static float getProduction(PlayerBuilding building) {
    float product = 0;

    // get the resource attached to this building
    PlayerResource resource = HCApplication.getDataStore().findResource(building.hexCoord);

    // call calculate production with the reference to the resource
    product = calculateProductionAmount(building, resource);

    return product;
  }

  /**
   * calculate the production ratio (current production / base output)
   * @param building
   * @param resource
   * @return
   */
  public static float getProductionRatio(PlayerBuilding building, PlayerResource resource) {
    float ratio = 0;

    if (isBuildingType10(building)) {
      // get current production
      float currentProduct = calculateProductionAmount(building, resource);
      // get the base output
      float hourProduct = getResourceOutput(building, resource);
      if (hourProduct > 0) {
        ratio = currentProduct / hourProduct;
      }
    }

    return ratio;
  }

  /**
   * Collects the resources and items needed for the given guild building level
   *
   * @return list of resource amounts needed
   */
  public static List getGuildBuildingRequirements(int buildingLevelId) {
    // prepare the return value
    List resourcesNeeded = new ArrayList();
    // get the dependencies in the database of the requested guild building level
    List<Dependencies> dependencies =
        HCApplication.getDataStore().dataModel.getDependencies(buildingLevelId, "guild_building_level");

    for (Dependencies dependency : dependencies) {
      switch (dependency.dependencyType) {
        case "resource": {
          // get the reference to data
          ResourceType resourceType =
              HCBaseApplication.currentComponentRegistry().getResourceType(dependency.dependencyId);
          // create info and store
          DependencyInfo info = new DependencyInfo(-dependency.quantity, resourceType, true);
          // make resource for UI and add to the list
          resourcesNeeded.add(new RewardPopups.ResourceAmount(info));
          break;
        }
        case "item": {
          // get the item
          Item item = HCBaseApplication.currentComponentRegistry().getItem(dependency.dependencyId);
          if (item != null) {
            // create an entry for the item and add to the list
            resourcesNeeded.add(new RewardPopups.ResourceAmount(-dependency.quantity, ImagePaths.getItemImagePath(item.baseCacheKey)));
          }
          break;
        }
      }
    }

    return resourcesNeeded;
  }

  /**
   * get the resource consumption reduction from the provided building
   * @param building a player building
   * @return the resource consumption rate reduction amount
   */
  public static double getConsumptionReduction(PlayerBuilding building) {
    // get the building level
    BuildingLevel level = HCBaseApplication.currentComponentRegistry().getBuildingLevel(
        building.buildingId, building.upgradeRank);
    // if null, return 0
    if (level == null) {
      return 0;
    }
    // building 12018 returns the base value without buffs
    if (building.buildingId == 12018) {
      return level.outputRate;
    }

    // return the reduction
    return BuffEffect.getEffectValue("resource_consumption_reduction",
        level.outputRate);
  }

  /**
   * checks if the building's finish time falls into the auto complete window
   * @param building
   * @return
   */
  public static boolean isFinishedBy(PlayerBuilding building, boolean withReduction) {
    // assume not finished
    boolean isFinished = false;

    if (building != null) {
      // prepare the build time
      Date buildTime = null;
      // first check the build time in JSON
      if (building.timeActionComplete != null && HCBaseApplication.currentResourceManager().isInFuture(building.timeActionComplete)) {
        // already prepared
        buildTime = building.timeActionComplete;
      } else {
        // prepare the build time
        float buildHours = 0;

        // store the resolved building level
        BuildingLevel buildingLevel;
        // this could be constructing, demolishing, repairing or upgrading
        if (isConstructing(building)) {
          // get the defined level object
          buildingLevel =
              HCBaseApplication.currentComponentRegistry().getBuildingLevel(
                  building.buildingId, building.upgradeRank);
          // get the time from the level object
          buildHours = getConstructionTime(buildingLevel, withReduction);
        } else if (isDemolishing(building)) {
          // get the defined level object
          buildingLevel =
              HCBaseApplication.currentComponentRegistry().getBuildingLevel(
                  building.buildingId, building.upgradeRank);
          // get the time from the level object.
          buildHours = getDemolishTime(buildingLevel, withReduction);
        } else if (isRepairing(building)) {
          // get the defined level object
          buildingLevel =
              HCBaseApplication.currentComponentRegistry().getBuildingLevel(
                  building.buildingId, building.upgradeRank);
          // get the time from the level object.
          buildHours = getRepairTime(buildingLevel, withReduction);
        } else {
          // get the defined level object
          buildingLevel =
              HCBaseApplication.currentComponentRegistry().getBuildingLevel(
                  building.buildingId, building.upgradeRank + 1);
          // get the time from the level object
          buildHours = getConstructionTime(buildingLevel, withReduction);
        }

        // prepare the expected finish time
        long expectedFinishTimeInMillis =
            HCBaseApplication.currentResourceManager().getServerTime()
                + TimeDisplayHelper.hoursToMillis(buildHours);
        // set expected finish time
        buildTime = new Date(expectedFinishTimeInMillis);
      }

      //
      // Checks if this date falls in the instant buildings window
      // in which case we should be considered "done"
      //
      isFinished = isDateWithinWindow(buildTime);
    }

    return isFinished;
  }

  /**
   * calls the standard is finished by method with the reduction applied
   * @param building
   * @return
   */
  public static boolean isFinished(PlayerBuilding building) {
    return isFinishedBy(building, true);
  }

  /**
   * Checks if an action of the given status on this level would finish within the auto complete window
   *
   * @param withReduction
   * @return true if the action would be considered done
   */
  public static boolean isCompleteWithTime(BuildingLevel buildingLevel, String building_status,
      boolean withReduction) {
    float buildHours;
    // demolish case
    if ("demolishing".equals(building_status)) {
      buildHours = getDemolishTime(buildingLevel, withReduction);
    } else if ("repairing".equals(building_status)) {
      // get the time from the level object.
      buildHours = getRepairTime(buildingLevel, withReduction);
    } else {
      buildHours = getConstructionTime(buildingLevel, withReduction);
    }
    // prepare the expected finish time
    long expectedFinishTimeInMillis =
        HCBaseApplication.currentResourceManager().getServerTime()
            + TimeDisplayHelper.hoursToMillis(buildHours);
    // set expected finish time
    Date buildTime = new Date(expectedFinishTimeInMillis);

    return isDateWithinWindow(buildTime);
  }

  public static boolean isBuildingComplete(BuildingLevel level, String buildingStatus) {
    return isCompleteWithTime(level, buildingStatus, true);
  }

  public static boolean isBuilding12005(int buildingId) {
    return buildingId == 12005;
  }

  public static boolean isBuilding12019(int buildingId) {
    return buildingId == 12019;
  }

  public static boolean isBuilding12015(int buildingId) {
    return buildingId == 12015;
  }

  public static boolean isBuilding11000(int buildingId) {
    return buildingId == 11000;
  }

  /**
   * Checks if the provided building id is 12005 or 11000.
   *
   * @param buildingId Id of the building
   * @return true if it is one of these ids, false otherwise
   */
  public static boolean isRestrictedBuilding(int buildingId) {
    return isBuilding12005(buildingId) || isBuilding11000(buildingId);
  }

  /**
   * Whether the building is a command center HQ (a restricted building, 12005 or 11000): a player's
   * main base, which the tile menu lets be attacked only where enable_cchq_attack allows and never
   * captured.
   */
  public static boolean isBuilding(int buildingId) {
    return isRestrictedBuilding(buildingId);
  }

  /**
   * Whether the building is a command center that can be captured: a town center (building type 12
   * in the game data) that is no HQ, such as an outpost's.
   */
  public static boolean isCapturable(int buildingId) {
    Building building = HCBaseApplication.currentComponentRegistry().getBuilding(buildingId);
    return building != null && building.buildingTypeId == 12 && !isBuilding(buildingId);
  }

  /**
   * Checks that the given id is neither 12017 nor 12018.
   *
   * @param buildingLevelId the id to compare against
   *
   * @return false if the id is 12017 or 12018, true otherwise
   */
  public static boolean isNotTechBuilding(int buildingLevelId) {
    // check if the id matches EXACTLY any of the listed buildings
    return buildingLevelId != 12017 && buildingLevelId != 12018;
  }

  /**
   * Finds the building level object and returns its store image path, and if the level object
   * cannot be found, it will provide the path of the base building
   *
   * @param level the level of the building that will be found
   * @param building the building for which the level object will be searched in database.
   *
   */
  public static String getBuildingLevelName(int level, Building building) {
    // get the BuildingLevel object as getBuildingDisplayName requires it
    BuildingLevel levelObject =
        HCBaseApplication.currentComponentRegistry().getBuildingLevel(building.id, level);
    // return
    return getBuildingDisplayName(levelObject, building);
  }

  /**
   * takes a level object and a building object and returns the store image path either based on
   * the level object, or if the level object has no graphic then based on the building.
   *
   * @param levelObject
   * @param building
   * @return
   */
  public static String getBuildingDisplayName(BuildingLevel levelObject, Building building) {
    if (levelObject == null || levelObject.levelupBaseCacheKey == null || levelObject.levelupBaseCacheKey.isEmpty()) {
      return ImagePaths.getBuildingStorePath(building.baseCacheKey);
    }

    return ImagePaths.getBuildingStorePath(levelObject.levelupBaseCacheKey);
  }

  /**
   * Finds the units unlocked by a building level
   *
   * @param buildingLevel the building we are parsing for
   *
   * @return "" if the building is not 12008; otherwise
   *         the comma separated unit names
   */
  public static String getUnitNames(BuildingLevel buildingLevel) {
    // placeholder for return
    String unitRequirements = "";

    // check for the building we are looking for
    if (buildingLevel.buildingId == 12008) {
      // get the units
      List<TechBoost> effects = HCApplication.getDataStore().reservesModel.getTechsByTab("unit", buildingLevel.upgradeRank);

      // names of new units
      List<String> unitNames = new ArrayList<String>();

      // loop to find each one
      for (TechBoost techBoost : effects) {
        // add the name to the unit names
        unitNames.add(techBoost.getName());
      }

      // create return value
      unitRequirements = TextUtils.join(", ", unitNames);
    }

    // return
    return unitRequirements;
  }

  /**
   * find the building 12005 and return the player building object
   * @return the player building object of type 12005, null if not found
   */
  public static PlayerBuilding findBuilding12005() {
    // used to return
    PlayerBuilding player12005Building = null;

    // iterate the user's bases and find the one that has a building of type 12005
    List<PlayerTown> playerBases =
        HCApplication.getDataStore().getTownsCopy();
    // valid
    for (PlayerTown town : playerBases) {
      // get the user's building at the given coordinate
      PlayerBuilding playerBuilding =
          PlayerBuildings.getInstance().findBuildingAtCoord(town.hexCoord);
      // check if this is a 12005
      if (isBuilding12005(playerBuilding.buildingId)) {
        // save it and break out
        player12005Building = playerBuilding;
        break;
      }
    }

    // return the building
    return player12005Building;
  }

  /**
   * gets the construction time of provided building level
   * @param buildingLevel the building level to read the time from
   * @return the float value of construction time
   */
  public static float getConstructionTime(BuildingLevel buildingLevel, boolean withReduction) {
    // starting point
    float constructionTime = 0f;

    if (buildingLevel == null) {
      // nothing found
    } else {
      // get the level's construction time
      constructionTime = buildingLevel.hoursToUpgrade;
      // reduce the building time with the buff effect
      if (withReduction) {
        constructionTime =
            (float) BuffEffect.getEffectValue("building_time_reduction",
                constructionTime);
      }
    }

    return constructionTime;
  }

  /**
   * gets the construction time of provided building level
   * @return the float value of construction time
   */
  public static float getDefaultConstructionTime(BuildingLevel buildingLevel) {
    return BuildingHelper.getConstructionTime(buildingLevel, true);
  }

  /**
   * get the default repair time
   * @param buildingLevel the building level to retrieve repair time
   * @return the repair time
   */
  public static float getDefaultRepairTime(BuildingLevel buildingLevel) {
    return BuildingHelper.getRepairTime(buildingLevel, true);
  }

  public static float getRepairTime(BuildingLevel buildingLevel, boolean withReduction) {
    float repairTime = buildingLevel.hoursToRepair;
    if (withReduction) {
      repairTime =
          (float) BuffEffect.getEffectValue("building_time_reduction",
              repairTime);
    }
    return repairTime;
  }

  /**
   * get the current demolish time
   * @param buildingLevel the buildingLevel targeted to retrieve demolish time
   * @param withReduction if need to apply the reduction modifier
   * @return the demolish Time amount
   */
  public static float getDemolishTime(BuildingLevel buildingLevel, boolean withReduction) {
    // base demolish time
    float demolishTime = buildingLevel.hoursToDemolish;
    // if need for the reduction modifier
    if (withReduction) {
      // get the modified demolish time
      demolishTime =
          (float) BuffEffect.getEffectValue("building_time_reduction",
              demolishTime);
    }

    return demolishTime;
  }

  public static int getBuildTimeMinutes(DatabaseAdapter databaseAdapter, BuildingLevel buildingLevel, boolean withReduction) {
    // prepare the build time
    float buildHours = 0;
    // valid
    if (buildingLevel != null) {
      if (withReduction) {
        buildHours = getConstructionTime(buildingLevel, withReduction);
      } else {
        buildHours = buildingLevel.hoursToUpgrade;
      }
    }

    // calculate the build minutes
    int buildMinutes = (int) (buildHours * 60);

    // calculate the cost of the minutes
    buildMinutes =
        HCBaseApplication.currentComponentRegistry().getInstantSpeedupCostForMinutes(databaseAdapter,
            buildMinutes);

    return buildMinutes;
  }

  /**
   * Finds the building of type 22 in the given town
   * @param playerTown the town to check
   * @return the found player building, null if none
   */
  public static PlayerBuilding getSecondaryBuilding(PlayerTown playerTown) {
    return BuildingHelper.findPlayerBuilding(playerTown, new Predicate<Building>() {
      @Override
      public boolean apply(Building building) {
        return isBuildingType22(building);
      }
    });
  }

  /**
   * gets the storage bonus buffs
   * @param buildingLevel the buildingLevel level object
   * @return the storage bonus
   */
  public static int getStorageBonus(BuildingLevel buildingLevel) {
    return (int) BuffEffect.getEffectValue(
        "resource_storage_bonus", buildingLevel.storageCapacity);
  }

  /**
   * gets the town hall of the provided player town
   * @param playerTown  the town to check
   * @return the player TownHall Building
   */
  public static PlayerBuilding getTownHallBuilding(PlayerTown playerTown) {
    return findPlayerBuilding(playerTown, new Predicate<Building>() {
      @Override
      public boolean apply(Building building) {
        return isTownHallType(building);
      }
    });
  }

  /**
   * get the name of the building
   * @param buildingId the building id
   * @return the string name of the building
   */
  public static String getBuildingName(int buildingId) {
    // get the ref
    Building building = HCBaseApplication.currentComponentRegistry().getBuilding(buildingId);
    // return check
    String result = "Unknown Building";
    if (building != null) {
      result = building.name;
    }
    return result;
  }

  /**
   * Helper method to find a PlayerBuilding of a particular type
   *
   * @param playerTown the PlayerTown to get the PlayerBuilding from
   * @param predicate the predicate to apply to the Building to find
   *
   * @return null if no building is found; otherwise the found PlayerBuilding is returned
   */
  public static PlayerBuilding findPlayerBuilding(PlayerTown playerTown,
      Predicate<Building> predicate) {
    // get the buildings
    List<PlayerBuilding> playerBuildings = PlayerBuildings.getInstance().copyBuildings();
    // temp store of loop var
    PlayerBuilding playerBuilding;
    for (PlayerBuilding playerBuilding1 : playerBuildings) {
      playerBuilding = playerBuilding1;
      if (playerBuilding.townId != playerTown.townId) {
        // not this one
        continue;
      }

      // create reference
      Building buildingType =
          HCBaseApplication.currentComponentRegistry().getBuilding(playerBuilding.buildingId);
      // check
      if (predicate.apply(buildingType)) {
        // return
        return playerBuilding;
      }
    }

    // not found
    return null;
  }

  /**
   * checks if the provided player building has demolished status
   * @param building a playerBuilding
   * @return boolean if the status is demolished
   */
  public static boolean isDemolished(PlayerBuilding building) {
    // match
    return "demolished".equals(building.state);
  }

  /**
   * check the given building is in construction state or not
   * @param building
   * @return
   */
  public static boolean isConstructing(PlayerBuilding building) {
    return "constructing".equals(building.state);
  }

  /**
   * checks if the provided building is demolishing status
   * @param building a PlayerBuilding model
   * @return boolean
   */
  public static boolean isDemolishing(PlayerBuilding building) {
    // match
    return "demolishing".equals(building.state);
  }

  public static boolean isRepairing(PlayerBuilding building) {
    // match
    return "repairing".equals(building.state);
  }

  /**
   * Checks if the given building has another level
   *
   * @return true if a level higher than the building's current level exists, false otherwise
   */
  public static boolean hasNextLevel(PlayerBuilding buildingId) {
    // create a reference to compare if there is a next level
    BuildingLevel buildingLevel =
        HCBaseApplication.currentComponentRegistry().getBuildingLevel(buildingId.buildingId,
            buildingId.upgradeRank + 1);

    return buildingLevel != null;
  }

  /**
   * check if player has built a building of a certain level
   *
   * @param buildingId the id of the building to lookup
   * @param buildingLevelNumber the level number of the building to look for
   * @return return whether user has built a building of a certain level
   */
  public static boolean hasBuildingAtLevel(int buildingId, int buildingLevelNumber) {
    // boolean to return
    boolean hasBuilding = false;

    // lookup the building by buildingId
    PlayerBuilding playerBuilding = PlayerBuildings.getInstance().findBuildingById(buildingId);
    // valid if the number of the building level is equal or more
    if (playerBuilding != null && playerBuilding.upgradeRank >= buildingLevelNumber) {
      hasBuilding = true;
    }

    return hasBuilding;
  }

  /**
   * Checks if the given building is of the town hall type (type 23)
   * @param buildingId the building to check if is town hall building
   * @return bool true if it is townhall, false if its not
   */
  public static boolean isTownHallType(Building buildingId) {
    return buildingId.buildingTypeId == 23;
  }
}
