package unnamed;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;

/**
 * One building of a town as TownBuildingsLayer shows it: the atlas frames named by its building's
 * cache key, centred on its position.
 */
public class PlayerBuildingSprite extends AnimatedSprite {
    public final PlayerBuilding playerBuilding;

    public PlayerBuildingSprite(PlayerBuilding playerBuilding, XmlTextureAtlas atlas) {
        this.playerBuilding = playerBuilding;
        Building building = HCBaseApplication.currentComponentRegistry().getBuilding(playerBuilding.buildingId);
        if (building != null && atlas != null) {
            RenderContext frames = atlas.getFrameSet(building.baseCacheKey);
            if (frames != null) {
                setFrameSet(frames);
            }
        }
        setOriginAtCenter();
    }
}
