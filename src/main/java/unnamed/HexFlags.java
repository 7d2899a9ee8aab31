package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.util.HexUtil;

/**
 * What a world hex holds for the events, read from its event entity type: "KOH" for a holdout
 * (king of the hill) hex and "TOWER" for a tower of strength hex. A tower covers the hexes within
 * its radius; its own hex is the one marked as the town center.
 */
public final class HexFlags {
    private HexFlags() {
    }

    public static boolean isHoldoutHex(WorldHex hex) {
        return hex != null && "KOH".equals(hex.eventEntityType);
    }

    public static boolean isTosHex(WorldHex hex) {
        return hex != null && "TOWER".equals(hex.eventEntityType);
    }

    public static boolean isTosTower(WorldHex hex) {
        return isTosHex(hex) && hex.isTownCenter;
    }

    /**
     * The tower's own hex for any hex it covers, or null when no loaded tower covers it.
     */
    public static WorldHex getTowerHex(WorldHex hex) {
        if (hex == null || isTosTower(hex)) {
            return hex;
        }
        for (Object value : HCApplication.getDataStore().worldMap.hexesByKey.values()) {
            WorldHex tower = (WorldHex) value;
            if (isTosTower(tower) && HexUtil.linearDistanceFrom(tower.hexCoord, hex.hexCoord) <= tower.townRadius) {
                return tower;
            }
        }
        return null;
    }

    /**
     * An event hex (holdout or tower) has no player level to show on its placard.
     */
    public static boolean isHidden(WorldHex hex) {
        return hex != null && hex.eventEntityType != null;
    }

    /**
     * Gives a hex tile the atlas frames of the resource on a hex without a building: its resource
     * type's frames at the resource level. Any other hex, or an atlas without such frames, keeps
     * the tile's frames.
     */
    public static void populate(AnimatedSprite sprite, XmlTextureAtlas atlas, WorldHex hex) {
        if (atlas == null || hex == null || hex.buildingId != 0 || hex.resourceId <= 0) {
            return;
        }
        ResourceType type = HCBaseApplication.currentComponentRegistry().getResourceType(hex.resourceId);
        if (type != null && type.baseCacheKey != null) {
            RenderContext frames = atlas.getFrameSet(type.baseCacheKey + hex.resourceLevel);
            if (frames != null) {
                sprite.setFrameSet(frames);
            }
        }
    }

    /**
     * Sets a building's animation for its state: stopped while the building is destroyed, playing
     * otherwise. hex is the map cell the building stands on, or null.
     */
    public static void setFlags(AnimatedSprite animation, Building buildingData, PlayerBuilding building, HexCell hex) {
        if (building.destroyed) {
            animation.stop();
        } else {
            animation.play();
        }
    }
}
