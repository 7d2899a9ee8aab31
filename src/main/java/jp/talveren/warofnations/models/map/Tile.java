/*
 * Describes one hex map tile by its terrain, resource and level. The two static range checks are
 * run once in the constructor, and their results are cached as the isTerrain and isResource flags.
 * isDrawable and the localized resource name are both derived from these values. Because the class
 * is Serializable, mLocation is serialized along with the tile, so HexCoord must also be
 * serializable.
 */
package jp.talveren.warofnations.models.map;

import android.content.Context;

import java.io.Serializable;

import jp.talveren.warofnations.R;

public class Tile implements Serializable {

    public final HexCoord mLocation;

    public final int mTerrain;

    public final int mResource;
    public final int mLevel;

    /**
     * Some convenience values
     */
    public final boolean isTerrain;
    public final boolean isResource;

    /**
     * Resource ids 1 to 4 map to a name that is wrapped by the rname format string. Any other id,
     * including 0, returns an empty string.
     */
    public static String getResourceName(Context context, int resourceId) {
        String rname = "";
        switch (resourceId) {
        case 1:
            rname = context.getString(R.string.wood);
            rname = context.getString(R.string.rname, rname);
            break;
        case 2:
            rname = context.getString(R.string.ore);
            rname = context.getString(R.string.rname, rname);
            break;
        case 3:
            rname = context.getString(R.string.oil);
            rname = context.getString(R.string.rname, rname);
            break;
        case 4:
            rname = context.getString(R.string.stone);
            rname = context.getString(R.string.rname, rname);
            break;
        }
        return rname;
    }

    /**
     * Accepts 1 to 4 only, the same ids that getResourceName knows.
     */
    public static boolean isResource(int resource) {
        return resource > 0 && resource < 5;
    }

    /**
     * Accepts terrain codes 1 to 7. Zero, negative values and 8 or more give false.
     */
    public static boolean isTerrain(int terrain) {
        return terrain > 0 && terrain < 8;
    }

    public Tile(int x, int y, int terrain, int resource, int level) {
        mLocation = new HexCoord(x, y);
        mTerrain = terrain;
        mResource = resource;
        mLevel = level;
        isTerrain = isTerrain(terrain);
        isResource = isResource(resource);
    }

    public String getResourceName(Context context) {
        return getResourceName(context, mResource);
    }

    /**
     * A resource tile is always drawn. A terrain tile is drawn unless its code is 3, 4 or 5. For
     * example, terrain 4 with resource 0 gives false, terrain 6 gives true, and terrain 4 with
     * resource 2 gives true.
     */
    public boolean isDrawable() {
        return isResource || isTerrain && (mTerrain < 3 || mTerrain > 5);
    }
}
