/*
 * Shows a building from a player's town as a sprite on the map. The constructor keeps the player
 * building and atlas and looks up its database row by id. Drawing setup waits until the clip is
 * added to a container, because it needs the map scene to fetch the tile under the building before
 * passing everything to WorldHexHelper.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.uni.UniClip;
import com.lorsarix.pure2D.uni.UniContainer;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.helper.WorldHexHelper;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.map.Tile;

/**
 * The Class DisplayShadowBuilding.
 */
public class DisplayShadowBuilding extends UniClip {
    
    /** The building. */
    private final Building building;
    
    /** The player building. */
    private final PlayerBuilding playerBuilding;
    
    /** The building atlas. */
    private final HCAtlas buildingAtlas;

    public DisplayShadowBuilding(PlayerBuilding playerBuilding, HCAtlas buildingAtlas) {
        this.playerBuilding = playerBuilding;
        this.buildingAtlas = buildingAtlas;
        setAutoUpdateBounds(true);
        building = HCApplication.database().getBuilding(playerBuilding.buildingId);
    }

    @Override
    public void onAdded(UniContainer container) {
        super.onAdded(container);
        // Setup runs here and not in the constructor, because getScene only gives a scene once the
        // clip is attached.
        setupBuilding(building);
    }

    /**
     * Sets up this display from the player building and the tile under it.
     * 
     * @param building
     */
    protected void setupBuilding(Building building) {
        // The scene must be a MapViewRenderer or this cast throws. A null scene just skips setup
        // and leaves the clip blank.
        MapViewRenderer scene = (MapViewRenderer) getScene();
        if (scene != null) {
            Tile tile = scene.getTile(playerBuilding.hexCoord.column, playerBuilding.hexCoord.row);
            WorldHexHelper.setupDisplayBuilding(this, buildingAtlas, playerBuilding, tile);
        }
    }
}
