/*
 * Maps numeric resource ids to an enum, icon drawables, display names, image paths and building
 * storage amounts, and computes depletion and fill ratios from a PlayerResource and its
 * ResourceLevel. Drawing goes from id through fromValue and getIconResId to getIconDrawable, and
 * the named icon getters are shortcuts into getIconResId. Names and image paths come from the
 * component registry.
 */
package jp.talveren.warofnations.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.BuildingLevel;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.PlayerResource;

import unnamed.DrawableResources;
import unnamed.ImagePaths;
import unnamed.StringIds;

public abstract class ResourceHelper {

    public enum ResourceId
    {
        NONE(0),
        IRON(1),
        OIL(2),
        TITANIUM(3),
        URANIUM(4),
        MONEY(5),
        POWER(6),
        GOLD(7),
        COMPOSITE(8),
        SUPERIOR_ALLOY(9),
        FUEL_CELL(10),
        PLASTEEL(11),
        PLUTONIUM(12);

        public final int value;

        ResourceId(int value)
        {
            this.value = value;
        }

        public final int getValue()
        {
            return value;
        }

        /**
         * A linear scan over values(); any int with no matching constant, negative or above 12,
         * maps to NONE.
         */
        public static ResourceId fromValue(int value)
        {
            ResourceId r = NONE;

            for (ResourceId rid : ResourceId.values()) {
                if (rid.getValue() == value) {
                    r = rid;
                    break;
                }
            }

            return r;
        }

        public static ResourceId[] getAll() {
            return new ResourceId[]{
                    NONE,
                    IRON,
                    OIL,
                    TITANIUM,
                    URANIUM,
                    MONEY,
                    POWER,
                    GOLD,
                    COMPOSITE,
                    SUPERIOR_ALLOY,
                    FUEL_CELL,
                    PLASTEEL,
                    PLUTONIUM
            };
        }
    };

    /**
     * Reservoir size plus pool amount for depletable resources, otherwise 0
     */
    public static double getTotalAmount(PlayerResource resource, ResourceLevel level) {
        if (level.isDepletable) {
            return resource.currentReservoirSize + resource.poolAmount;
        }
        else {
            return 0;
        }
    }

    public static int getGoldIconId()
    {
        return getIconResId(ResourceId.GOLD);
    }

    public static int getIronIconId()
    {
        return getIconResId(ResourceId.IRON);
    }

    public static int getMoneyIconId()
    {
        return getIconResId(ResourceId.MONEY);
    }

    public static int getOilIconId()
    {
        return getIconResId(ResourceId.OIL);
    }

    public static int getPowerIconId()
    {
        return getIconResId(ResourceId.POWER);
    }

    public static String getResourceName(int resourceId) {
        String resourceName;
        ResourceType resource = HCBaseApplication.currentComponentRegistry().getResourceType(resourceId);
        if (resource != null) {
            resourceName = resource.displayName;
        }
        else {
            // When the registry has no such type, a generic localized string from the application
            // context is returned instead of null.
            resourceName = HCBaseApplication.currentContext().getString(StringIds.string_655);
        }

        return resourceName;
    }

    public static Drawable getResourceDrawable(Resources resources, int resourceId)
    {
        ResourceId id = ResourceId.fromValue(resourceId);
        return getIconDrawable(resources, id);
    }

    public static Drawable getIconDrawable(Resources resources, ResourceId resourceId)
    {
    Drawable d = null;

        int iconId = getIconResId(resourceId);
        // NONE gets resource id 0 from getIconResId, so this returns null rather than calling
        // getDrawable with an invalid id.
        if (iconId > 0) {
            d = resources.getDrawable(iconId);
        }

        return d;
    }

    public static int getIconResId(ResourceId resourceId)
    {
        int id = 0;

        // COMPOSITE, SUPERIOR_ALLOY, FUEL_CELL, PLASTEEL and PLUTONIUM share the money icon, POWER
        // uses the fuel icon, and NONE matches no case and keeps 0.
        switch (resourceId) {
            case FUEL_CELL:
            case SUPERIOR_ALLOY:
            case COMPOSITE:
            case PLASTEEL:
            case PLUTONIUM:
            case MONEY:
                id = DrawableResources.icon_money;
                break;
            case IRON:
                id = DrawableResources.icon_iron;
                break;
            case OIL:
                id = DrawableResources.icon_oil;
                break;
            case URANIUM:
                id = DrawableResources.icon_uranium;
                break;
            case GOLD:
                id = DrawableResources.icon_gold;
                break;
            case TITANIUM:
                id = DrawableResources.icon_titanium;
                break;
            case POWER:
                id = DrawableResources.icon_fuel;
                break;
        }
        return id;
    }

    /**
     * Image path of the resource type's asset, or an empty string if there is none
     */
    public static String getResourceKey(int resourceId)
    {
        String resourceKey = "";
        ResourceType resource = HCBaseApplication.currentComponentRegistry().getResourceType(resourceId);
        if (resource != null && resource.baseCacheKey != null) {
            resourceKey = ImagePaths.getItemImagePath(resource.baseCacheKey);
        }

        return resourceKey;
    }

    /**
     * Because getTotalAmount returns 0 for non-depletable levels, this is true for every
     * non-depletable resource.
     */
    public static boolean isDepleted(PlayerResource resource, ResourceLevel level) {
        return getTotalAmount(resource, level) <= 0;
    }

    public static int getBuildingLevelValue(int resourceId, BuildingLevel buildingLevel) {
        // Ids 1 to 6 each select their own storage field, with 6 reading foodStorageAmount. Any
        // other id, including 0 and 7 or higher, falls back to oilStorageAmount.
        if (2 == resourceId) {
            return buildingLevel.oilStorageAmount;
        } else if (1 == resourceId) {
            return buildingLevel.ironStorageAmount;
        } else if (5 == resourceId) {
            return buildingLevel.moneyStorageAmount;
        } else if (6 == resourceId) {
            return buildingLevel.foodStorageAmount;
        } else if (3 == resourceId) {
            return buildingLevel.titaniumStorageAmount;
        } else if (4 == resourceId) {
            return buildingLevel.uraniumStorageAmount;
        } else {
            return buildingLevel.oilStorageAmount;
        }
    }

    public static double getFillRatio(final PlayerResource resource, final ResourceLevel resourceLevel) {
        double fillRatio = 0;
        // A depletable level with an empty or negative reservoir reports 1.0 whatever the pool
        // holds. A null level skips that check and goes straight to the pool ratio.
        if (resource == null) {
            // we'll have to return 0
        }
        else if (resourceLevel != null && resourceLevel.isDepletable && resource.currentReservoirSize <= 0) {
            // Reservoir is empty
            fillRatio = 1.0;
        }
        else {
            // Pool amount over pool size in double arithmetic: 300 of 1200 gives 0.25. A poolSize
            // of 0 gives Infinity, or NaN when the pool is also 0, rather than an exception.
            fillRatio = (resource.poolAmount / (double)resource.poolSize);
        }
        return fillRatio;
    }

    public static int getTitaniumIconId() {
        return getIconResId(ResourceId.TITANIUM);
    }

    public static int getUraniumIconId() {
        return getIconResId(ResourceId.URANIUM);
    }
}
