package unnamed;

import android.graphics.PointF;

import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.util.HexUtil;

/**
 * Static checks on world hexes and world points that the army and buff code share.
 */
public final class HexUtils {
    private HexUtils() {
    }

    /**
     * A hex held by an NPC player (the army senders send npcPlayerId for it).
     */
    public static boolean isNpcHex(WorldHex hex) {
        return hex != null && hex.npcPlayerId > 0L;
    }

    /**
     * Travel buffs count toward a target on the open map; the holdout and tower event hexes are
     * not boostable.
     */
    public static boolean isBoostable(WorldHex hex) {
        return hex != null && !HexFlags.isHoldoutHex(hex) && !HexFlags.isTosHex(hex);
    }

    /**
     * A hex of an outpost town (superbase type 1; 2 is a superbase).
     */
    public static boolean isOutpostHex(WorldHex hex) {
        return hex != null && hex.townId != 0 && hex.superbaseType == 1;
    }

    /**
     * A hex that holds another player's building (not an NPC's): a player target, which a ror
     * round lets the player attack only while ror pvp is enabled.
     */
    public static boolean isConstructionHex(WorldHex hex) {
        return hex != null && hex.buildingId != 0 && hex.playerId != 0L && hex.npcPlayerId == 0L;
    }

    /**
     * The point, snapped to the nearest hex center inside the world when it lies outside.
     */
    public static PointF normalizePoint(PointF point) {
        HexUtil.bound(point);
        return point;
    }
}
