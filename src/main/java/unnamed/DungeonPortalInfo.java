/*
 * Presents one dungeon portal, looked up by id in the data store's payload handler, through the
 * ModelObjectInfo interface. Name, description, availability and level come from that portal. An
 * unknown id logs an error and falls back to a new DungeonPortal instead of null, so every getter
 * has an object to read from.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.DungeonPortal;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

public class DungeonPortalInfo implements ModelObjectInfo
{
    public final DungeonPortal portal;

    public DungeonPortalInfo(int portalId)
    {
        DungeonPortal dungeon = HCApplication.getDataStore().payloadHandler.getDungeonPortal(portalId);
        if (dungeon == null) {
            Log.e(DungeonPortalInfo.class.getSimpleName(), "Invalid dungeon");
            portal = new DungeonPortal();
        } else {
            portal = dungeon;
        }
    }

    @Nullable
    @Override
    public String getLocalizedName(@Nullable String object)
    {
        // Builds a dungeon icon path from the given key, or from the portal's baseCacheKey when
        // the key is null.
        return ImagePaths.getDungeonIconPath(object != null ? object : portal.baseCacheKey);
    }

    @Override
    public boolean isUnavailable()
    {
        return false;
    }

    @Nullable
    @Override
    public String getDescription()
    {
        return portal.description;
    }

    @Nullable
    @Override
    public String getDisplayName()
    {
        return portal.name;
    }

    @Nullable
    @Override
    public String formatDescription(@Nullable String object)
    {
        // Returns its argument unchanged.
        return object;
    }

    @Override
    public long getCost()
    {
        PortalState state = HCApplication.getDataStore().payloadHandler.getPortalState();
        // Yields 1 when the player's portal level is at least this portal's level, and 0
        // otherwise; a missing portal state counts as level 0. For example, a level 3 portal with
        // no state gives 0, a state at level 3 gives 1, and a level 0 portal gives 1 even with no
        // state.
        return (state != null ? state.portal.level : 0) >= portal.level ? 1L : 0L;
    }

    @Override
    public boolean isValid()
    {
        // Validity is just the portal's isAvailable flag, which is independent of isUnavailable,
        // and isUnavailable always returns false.
        return portal.isAvailable;
    }
}
