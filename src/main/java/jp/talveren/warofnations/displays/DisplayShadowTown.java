/*
 * Builds a shadow preview of a town moved to a destination hex. The group is textured with the
 * shadow tile and holds one DisplayShadowBuilding for each player building of that town, each
 * placed at its offset from the town center. When a building's resource needs do not fit the tile
 * it would land on, it is tinted red. The children are built in the constructor but only attached
 * in onAdded.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.util.SparseArray;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.map.Tile;
import jp.talveren.warofnations.util.HexUtil;

/**
 * The Class DisplayShadowTown.
 */
public class DisplayShadowTown extends UniGroup {
    
    /** The Constant redColor. */
    private static final GLColor redColor = new GLColor(255, 0, 0, 255);
    
    /** The Constant logTag. */
    @SuppressWarnings("unused") private static final String logTag = DisplayShadowTown.class
            .getSimpleName();

    /** The player town. */
    private final PlayerTown playerTown;
    
    /** The buildings. */
    private List<DisplayShadowBuilding> buildings;

    public DisplayShadowTown(int townId, int destX, int destY, SparseArray<Texture> textures,
            HCAtlas buildingAtlas, DisplayStaticMapLayer staticMapLayer) {
        setTexture(textures.get(R.drawable.shadow_tile));
        setAutoUpdateBounds(true);
        playerTown = HCApplication.gameModel().findTown(townId);

        // An unknown town id gives an empty list, so onAdded attaches nothing and only the shadow
        // tile shows.
        if (null == playerTown) {
            buildings = Collections.emptyList();
        }
        else {
            buildings = new ArrayList<DisplayShadowBuilding>();
            PointF townCenter = HexUtil.worldPosCenterOfHex(playerTown.hexCoord);
            // This is the shift from the town's current hex to the destination, which
            // tintIfMismatched applies to each building's hex. For example, a town at (10,20) with
            // destination (13,18) gives dx=3 and dy=-2, so a building at (11,21) is checked at
            // (14,19).
            final int dx = destX - playerTown.hexCoord.column;
            final int dy = destY - playerTown.hexCoord.row;

            // Every player building is scanned, and only those whose townId matches are kept.
            for (final PlayerBuilding pb : PlayerBuildingsModel.getInstance().getPlayerBuildings()) {
                if (pb.townId == townId) {
                    DisplayShadowBuilding db = new DisplayShadowBuilding(pb, buildingAtlas);
                    PointF buildingCenter = HexUtil.worldPosCenterOfHex(pb.hexCoord);
                    // Positions are relative to the town center in world units, so the layout
                    // stays the same wherever the group itself is placed.
                    PointF relativeBuildingLoc = new PointF(buildingCenter.x - townCenter.x,
                            buildingCenter.y - townCenter.y);
                    db.setPosition(relativeBuildingLoc);
                    tintIfMismatched(db, pb, dx, dy, staticMapLayer);
                    buildings.add(db);
                }
            }
        }
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        PointF temp = new PointF();

        for (DisplayShadowBuilding building : buildings) {
            // Children are attached only now, so the positions and tints set in the constructor
            // are already in place.
            addChild(building);
            mScene.localToGlobal(building.getPosition(), temp);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }

    /**
     * Gets the tile resource.
     * 
     * @param destX
     *            the dest x
     * @param destY
     *            the dest y
     * @return the tile resource
     */
    private int getTileResource(DisplayStaticMapLayer staticMapLayer, int destX, int destY) {

        Tile tile = staticMapLayer.getTile(destX, destY);
        if (tile != null) {
            // A tile with terrain (nonzero mTerrain) returns -1. Only a bare tile returns its
            // resource id.
            return tile.mTerrain == 0 ? tile.mResource : -1;
        }
        else {
            // no tile: treat as clear land
            return 0;
        }
    }

    /**
     * Checks if is excluded building.
     * 
     * @param building
     *            the building
     * @return true, if is excluded building
     */
    private boolean isExcludedBuilding(Building building) {
        int id = building.mId;
        // For these two ids, a clear destination (resource 0) also causes the red tint in
        // tintIfMismatched.
        return id == 12003 || id == 12002;
    }

    /**
     * Tint if mismatched.
     * 
     * @param shadow
     *            the shadow
     * @param real
     *            the real
     * @param dx
     *            the dx
     * @param dy
     *            the dy
     */
    private void tintIfMismatched(DisplayShadowBuilding shadow, PlayerBuilding real, int dx, int dy,
            DisplayStaticMapLayer staticMapLayer) {
        int realBuildingId = real.buildingId;
        final Building realBuilding = HCApplication.database().getBuilding(realBuildingId);
        // A building id missing from the database leaves the shadow untinted.
        if (realBuilding == null) {
            return;
        }

        // The hex checked is the building's own hex moved by the town's shift to the destination.
        final int resource = getTileResource(staticMapLayer, real.hexCoord.column + dx, real.hexCoord.row + dy);
        // The shadow is tinted when the resource differs from the building's resource type, unless
        // the tile is clear (0) and the building is not one of the excluded ids. For example,
        // resource 0 and type 2 on an ordinary building gives no tint. Resource -1 (terrain) tints
        // any building whose type is not -1, and resource 3 with type 2 tints.
        if (resource != realBuilding.mResourceTypeId
                && (resource != 0 || isExcludedBuilding(realBuilding))) {
            shadow.setColor(redColor);
        }
    }
}
