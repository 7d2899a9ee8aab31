/*
 * Builds a map layer holding a sprite for each building of one town. Each sprite is placed
 * relative to the town's hex center and tinted red when the terrain at its shifted tile does not
 * match the building's resource type. The texture atlas depends on the default game theme. When
 * the town is not found the building list is empty, and the sprites are only attached as children
 * once the layer is added to a container.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.GameTheme;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.map.HexCoord;

public class TownBuildingsLayer extends BaseLayer {
    /**
     * Fully opaque red.
     */
    public static final GLColor INVALID_COLOR = new GLColor(255, 0, 0, 255);
    public final List<PlayerBuildingSprite> buildings;

    /**
     * The town is shifted so that it sits at the given column and row. Example: town at
     * (10,5) with column=12, row=5 gives offset (2,0), so a building at (11,6) is checked against tile
     * (13,6).
     */
    public TownBuildingsLayer(int townId, int column, int row, HCTextureManager hCTextureManager, XmlTextureAtlas xmlTextureAtlas, DisplayStaticMapLayer displayStaticMapLayer) {
        int themeId = HCBaseApplication.currentConnectionManager().getDefaultGameTheme();
        // The halloween and christmas themes pick their own atlases. Any other id uses the
        // default atlas.
        if (themeId == GameTheme.halloweenThemeId) {
            initTexture(hCTextureManager.getTexture(DrawableResources.halloween_theme_map_atlas));
        } else if (themeId == GameTheme.christmasThemeId) {
            initTexture(hCTextureManager.getTexture(DrawableResources.christmas_theme_map_atlas));
        } else {
            initTexture(hCTextureManager.getTexture(DrawableResources.map_atlas));
        }
        setAutoUpdateBounds(true);
        PlayerTown town = HCApplication.getDataStore().findTown(townId);
        if (town == null) {
            // An unknown town leaves an immutable empty list, so onAdded adds nothing.
            this.buildings = Collections.emptyList();
            return;
        }
        this.buildings = new ArrayList();
        // Sprite positions are the building's hex center minus the town's hex center, so the town
        // sits at the layer origin. For example, a building at world (140,60) in a town at
        // (100,40) lands at (40,20).
        PointF townPosition = HexUtil.worldPosCenterOfHex(town.hexCoord);
        HexCoord hexCoord = town.hexCoord;
        int columnOffset = column - hexCoord.column;
        int rowOffset = row - hexCoord.row;
        for (PlayerBuilding playerBuilding : PlayerBuildings.getInstance().copyBuildings()) {
            if (playerBuilding.townId == townId) {
                PlayerBuildingSprite playerBuildingSprite = new PlayerBuildingSprite(playerBuilding, xmlTextureAtlas);
                PointF buildingPosition = HexUtil.worldPosCenterOfHex(playerBuilding.hexCoord);
                playerBuildingSprite.setPosition(new PointF(buildingPosition.x - townPosition.x, buildingPosition.y - townPosition.y));
                updateBuildingTint(playerBuildingSprite, playerBuilding, columnOffset, rowOffset, displayStaticMapLayer);
                this.buildings.add(playerBuildingSprite);
            }
        }
    }

    /**
     * Returns -1 for solid terrain, 0 when the grid has no cell there, and otherwise the cell's
     * type.
     */
    public final int getTileValue(DisplayStaticMapLayer displayStaticMapLayer, int column, int row) {
        HexCell cell = HCApplication.getDataStore().worldMap.terrainGrid.getCell(column, row);
        if (cell != null) {
            if (HexCell.isSolid(cell.terrain)) {
                return -1;
            }
            return cell.type;
        }
        return 0;
    }

    /**
     * For these two building ids an empty tile (0) also counts as a mismatch in
     * updateBuildingTint.
     */
    public final boolean isSpecialBuilding(Building building) {
        int buildingId = building.id;
        return buildingId == 12003 || buildingId == 12002;
    }

    public final void updateBuildingTint(PlayerBuildingSprite playerBuildingSprite, PlayerBuilding playerBuilding, int columnOffset, int rowOffset, DisplayStaticMapLayer displayStaticMapLayer) {
        Building building = HCBaseApplication.currentComponentRegistry().getBuilding(playerBuilding.buildingId);
        // Buildings missing from the registry keep their normal color.
        if (building != null) {
            int tileValue = getTileValue(displayStaticMapLayer, playerBuilding.hexCoord.column + columnOffset, playerBuilding.hexCoord.row + rowOffset);
            // For example, with resourceTypeId 3: a tile of 3 stays untinted, a tile of 0 stays
            // untinted unless the building is special, and a solid tile (-1) or any other value
            // turns the sprite red.
            if (tileValue != building.resourceTypeId && (tileValue != 0 || isSpecialBuilding(building))) {
                playerBuildingSprite.setColor(INVALID_COLOR);
            }
        }
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        PointF pointF = new PointF();
        for (PlayerBuildingSprite playerBuildingSprite : this.buildings) {
            // Sprites join the layer here rather than in the constructor, so they enter the scene
            // together with the layer.
            addChild(playerBuildingSprite);
            getScene().localToGlobal(playerBuildingSprite.getPosition(), pointF);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }
}
