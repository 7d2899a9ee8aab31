package jp.talveren.warofnations.data.json.helper;

import com.lorsarix.pure2D.shapes.Clip;
import com.lorsarix.pure2D.uni.UniClip;

import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.map.Tile;

/**
 * Utility class containing static methods used to get display information about WorldHexes and
 * the buildings on them.
 **/
public class WorldHexHelper {

    /**
     * Return the key for this world hex. The key is a combination of its location hash and
     * building ID.
     **/
    public static int getKeyFromWorldHex(WorldHex worldHex) {
        // The location hash is scaled by 31 before the index is added, so the index does not
        // merge into bits the hash already sets, and a negative index only shifts the key.
        return 31 * worldHex.mLocation.hashCode() + getBuildingIndex(worldHex.mBuildingId);
    }

    /**
     * Choose and set construction frame set for a tile or map location. It takes as arguments the
     * clip to use in creating the frame set, the atlas that contains that frame set name, and the
     * parameters of the tile or location.
     **/
    public static void setupDisplayBuilding(Clip displayBuilding, HCAtlas atlas, PlayerBuilding playerBuilding, Tile tile) {
        // A null tile counts as not a resource, and playerBuilding must not be null. A "destroyed"
        // state counts as destroyed even when mDestroyed is false.
        boolean isResource = tile != null && tile.isResource;
        boolean isDestroyed = playerBuilding.mDestroyed || "destroyed".equals(playerBuilding.mState);
        boolean isConstructing = "constructing".equals(playerBuilding.mState);
        int buildingId = playerBuilding.mBuildingId;

        // do all stuff that is common for all cases
        displayBuilding.stop();
        // Stopping and clearing the frame set first means no animation or frame set from an
        // earlier setup of this clip carries over into the frames applied below.
        displayBuilding.setAtlasFrameSet(null);
        // Destroyed outranks constructing when both hold.
        applyDisplayFrame(displayBuilding, atlas, isResource, isDestroyed, isConstructing, buildingId);
    }

    /**
     * Choose and set construction frame set for a map location. It takes as arguments the clip to
     * use in creating the frame set, the atlas that contains that frame set name, and the
     * parameters of the tile or location. Copy of the above method for use with world hex.
     **/
    public static void setupDisplayBuilding(Clip displayBuilding, HCAtlas atlas, WorldHex worldHex) {
        // Any positive resource ID counts as a resource. Zero or a negative ID means none.
        boolean isResource = worldHex.mResourceId > 0;
        boolean isDestroyed = worldHex.mDestroyed;
        int buildingId = worldHex.mBuildingId;
        // The bare patch icon is shown only on a hex with no building. A resource hex with a
        // building gets the building's patch variant instead.
        boolean applyResourceFrame = buildingId == 0 && isResource; // worldhex has no building and is resource
        displayBuilding.stop();
        displayBuilding.setAtlasFrameSet(null);
        //condition to show the resource icon
        if (applyResourceFrame) {
            // Only resource IDs 3 and 4 have patch art. Any other ID shows "destroyed_building".
            displayBuilding.setAtlasFrame(atlas.getFrame(getResourceSpriteName(worldHex.mResourceId)));
            // Patches are centered, unlike buildings, whose origin is set to (width / 2, 64).
            displayBuilding.setOriginAtCenter();
        } else {
            // World hexes carry no construction state, so constructing is always false here.
            applyDisplayFrame(displayBuilding, atlas, isResource, isDestroyed, false, buildingId);
        }
    }

    /**
     * Choose and set construction frame set for a tile or map location. It takes as arguments the
     * clip to use in creating the frame set, the atlas that contains that frame set name, and the
     * parameters of the tile or location. Copy of the above method for use with Uni clip and tiled
     * atlas for animated buildings.
     **/
    public static void setupDisplayBuilding(UniClip displayBuilding, HCAtlas atlas, PlayerBuilding playerBuilding, Tile tile) {
        // Same flag rules as the Clip overload: a null tile is not a resource, and destroyed
        // outranks constructing.
        boolean isResource = tile != null && tile.isResource;
        boolean isDestroyed = playerBuilding.mDestroyed || "destroyed".equals(playerBuilding.mState);
        boolean isConstructing = "constructing".equals(playerBuilding.mState);
        int buildingId = playerBuilding.mBuildingId;

        // do all stuff that is common for all cases
        displayBuilding.stop();
        // Clearing before choosing frames keeps an earlier frame set or animation from carrying
        // over.
        displayBuilding.setAtlasFrameSet(null);
        if (isDestroyed) {
            String spriteName;
            if (isResource) {
                spriteName = getDestroyedWithPatchSpriteName(buildingId);
            } else {
                spriteName = getDestroyedSpriteName(buildingId);
            }
            displayBuilding.setAtlasFrame(atlas.getFrame(spriteName));
            // Unlike applyDisplayFrame(), destroyed and construction frames are centered here
            // rather than placed at (width / 2, 64).
            displayBuilding.setOriginAtCenter();
        } else if (isConstructing) {
            String spriteName;
            if (isResource) {
                spriteName = getConstructionWithPatchSpriteName(buildingId);
            } else {
                spriteName = getConstructionSpriteName(buildingId);
            }
            displayBuilding.setAtlasFrame(atlas.getFrame(spriteName));
            displayBuilding.setOriginAtCenter();
        } else {
            String spriteName;
            if (isResource) {
                spriteName = getBuildingWithPatchSpriteName(buildingId);
            } else {
                spriteName = getBuildingSpriteName(buildingId);
            }
            // Animated IDs are looked up as a sub frame set under spriteName, so the atlas must
            // hold a frame set by that name. All other IDs use a single frame.
            if (isAnimatedBuilding(buildingId)) {
                displayBuilding.setAtlasFrameSet(atlas.getSubFrameSet(spriteName));
                // hard code
                displayBuilding.setFps(8);
                // The origin is set after the frames so getWidth() reflects the newly assigned
                // frames.
                displayBuilding.setOrigin(displayBuilding.getWidth() / 2f, 64);
                displayBuilding.play();

            } else {
                displayBuilding.setAtlasFrame(atlas.getFrame(spriteName));
                displayBuilding.setOrigin(displayBuilding.getWidth() / 2f, 64);
            }
        }
    }

    /**
     * Get a building's frame set name from its building id. For those buildings without graphics,
     * they'll be supplied this error sprite.
     **/
    private static String getBuildingSpriteName(int buildingId) {
        // IDs without art fall back to "destroyed_building", so an unlisted ID still yields a
        // name.
        String spriteName;
        // Every ID in isAnimatedBuilding() maps to an "_Idle" name here. Keep the two lists in
        // step.
        switch (buildingId) {
            case 11000:
                spriteName = "CommandCenter_SE";
                break;
            case 11001:
                spriteName = "Factory_SE_Idle";
                break;
            case 12000:
                spriteName = "OilDerrick_SE_Idle";
                break;
            case 12001:
                spriteName = "IronMine_SE_Idle";
                break;
            case 12002:
                spriteName = "UraniumDrill_SE_Idle";
                break;
            case 12003:
                spriteName = "TitaniumMine_SE_Idle";
                break;
            case 12004:
                spriteName = "Warehouse_SE";
                break;
            case 12005:
                spriteName = "CommandCenterHQ_SE";
                break;
            case 12006:
                spriteName = "Refinery_SE_Idle";
                break;
            case 12007:
                spriteName = "TradeCenter_SE";
                break;
            case 12008:
                spriteName = "ResearchLab_SE_Idle";
                break;
            case 12013:
                spriteName = "RadarTower_SE_Idle";
                break;
            case 12014:
                spriteName = "EarlyWarningTower_SE";
                break;
            default:
                spriteName = "destroyed_building";
                break;
        }
        return spriteName;
    }

    /**
     * Get a resources's frame set name from its resources id. For those buildings without graphics,
     * they'll be supplied this error sprite.
     **/
    private static String getResourceSpriteName(int resourceId) {
        String spriteName;
        // Only resource IDs 3 and 4 have a patch sprite.
        switch (resourceId) {
            case 3:
                spriteName = "titaniumpatch";
                break;
            case 4:
                spriteName = "uraniumpatch";
                break;
            default:
                spriteName = "destroyed_building";
                break;
        }
        return spriteName;
    }

    /**
     * Get a building's frame set name w/ a resource patch from its building id. In the case of
     * buildings that don't overlay resources, it just calls the getBuildingSpriteName() function.
     */
    private static String getBuildingWithPatchSpriteName(int buildingId) {
        String spriteName;
        // Only 12000 and 12001 have patch art. Every other ID gets its plain sprite, which does
        // not draw the patch.
        switch (buildingId) {
            case 12000:
                spriteName = "OilDerrickWithPatch_SE_Idle";
                break;
            case 12001:
                spriteName = "IronMineWithPatch_SE_Idle";
                break;
            default:
                spriteName = getBuildingSpriteName(buildingId);
                break;
        }
        return spriteName;
    }

    /**
     * Return the index for this building.
     **/
    private static int getBuildingIndex(int buildingId) {
        // The listed IDs map to 9..12 and 12000..12008 map to 0..8, so the known buildings use
        // 0..12 without overlap. For example, 12013 would give 13 by subtraction but is pinned to
        // 11. Any other ID below 12000 gives a negative index; 0 gives -12000.
        switch (buildingId) {
            case 11000:
                return 9; // command center
            case 11001:
                return 10; // factory
            case 12013:
                return 11; // radar tower
            case 12014:
                return 12; // early warning tower
            default:
                // remaining building IDs start at 12000
                return buildingId - 12000;
        }
    }

    /**
     * Get a building's construction frame set name from its building id.
     **/
    private static String getConstructionSpriteName(int buildingId) {
        String spriteName;
        // Only the four resource producers have their own construction art. All other IDs share
        // "construction_site".
        switch (buildingId) {
            case 12000:
                spriteName = "OilDerrick_SE_Construction";
                break;
            case 12001:
                spriteName = "IronMine_SE_Construction";
                break;
            case 12002:
                spriteName = "UraniumDrill_SE_Construction";
                break;
            case 12003:
                spriteName = "TitaniumMine_SE_Construction";
                break;
            default:
                spriteName = "construction_site";
                break;
        }
        return spriteName;
    }

    /**
     * Get a resource's frame set name w/ a patch from its building id. In the case of buildings
     * that don't overlay resources, it just calls the getConstructionSpriteName() function.
     **/
    private static String getConstructionWithPatchSpriteName(int buildingId) {
        String spriteName;
        // Only 12000 and 12001 have construction art with a patch.
        switch (buildingId) {
            case 12000:
                spriteName = "OilDerrickWithPatch_SE_Construction";
                break;
            case 12001:
                spriteName = "IronMineWithPatch_SE_Construction";
                break;
            default:
                spriteName = getConstructionSpriteName(buildingId);
                break;
        }
        return spriteName;
    }

    /**
     * Get a destroyed building's frame set name from its building id.
     **/
    private static String getDestroyedSpriteName(int buildingId) {
        String spriteName;
        // 11000 and 12005 have no destroyed art and fall back to "destroyed_building".
        switch (buildingId) {
            case 11001:
                spriteName = "Factory_SE_Destroyed";
                break;
            case 12000:
                spriteName = "OilDerrick_SE_Destroyed";
                break;
            case 12001:
                spriteName = "IronMine_SE_Destroyed";
                break;
            case 12002:
                spriteName = "UraniumDrill_SE_Destroyed";
                break;
            case 12003:
                spriteName = "TitaniumMine_SE_Destroyed";
                break;
            case 12004:
                spriteName = "Warehouse_SE_Destroyed";
                break;
            case 12006:
                spriteName = "Refinery_SE_Destroyed";
                break;
            case 12007:
                spriteName = "TradeCenter_SE_Destroyed";
                break;
            case 12008:
                spriteName = "ResearchLab_SE_Destroyed";
                break;
            case 12013:
                spriteName = "RadarTower_SE_Destroyed";
                break;
            case 12014:
                spriteName = "EarlyWarningTower_SE_Destroyed";
                break;
            default:
                spriteName = "destroyed_building";
        }
        return spriteName;
    }

    /**
     * Get a destroyed building's frame set name w/ a patch from its building id. In the case of
     * buildings that don't overlay resources, it just calls the getDestroyedSpriteName() function.
     **/
    private static String getDestroyedWithPatchSpriteName(int buildingId) {
        String spriteName;
        switch (buildingId) {
            case 12000:
                spriteName = "OilDerrickWithPatch_SE_Destroyed";
                break;
            case 12001:
                spriteName = "IronMineWithPatch_SE_Destroyed";
                break;
            default:
                spriteName = getDestroyedSpriteName(buildingId);
                break;
        }
        return spriteName;
    }

    /**
     * Check if a building should display an animation.
     **/
    private static boolean isAnimatedBuilding(int buildingId) {
        // These IDs are loaded with getSubFrameSet(), so each one's name from
        // getBuildingSpriteName() must be a frame set in the atlas. If a patch version exists,
        // that name must be one too.
        return buildingId == 11001
                || buildingId == 12000
                || buildingId == 12001
                || buildingId == 12002
                || buildingId == 12003
                || buildingId == 12006
                || buildingId == 12008
                || buildingId == 12013;
    }

    /**
     * Apply frame to the building display clip based on the builings properties.
     **/
    private static void applyDisplayFrame(Clip displayBuilding, HCAtlas atlas, boolean isResource, boolean isDestroyed, boolean isConstructing, int buildingId) {
        // Every state anchors at (width / 2, 64), so a building stays in the same place as it
        // moves between destroyed, construction and built frames.
        if (isDestroyed) {
            String spriteName;
            if (isResource) {
                spriteName = getDestroyedWithPatchSpriteName(buildingId);
            } else {
                spriteName = getDestroyedSpriteName(buildingId);
            }
            displayBuilding.setAtlasFrame(atlas.getFrame(spriteName));
            displayBuilding.setOrigin(displayBuilding.getWidth() / 2f, 64);
        } else if (isConstructing) {
            String spriteName;
            if (isResource) {
                spriteName = getConstructionWithPatchSpriteName(buildingId);
            } else {
                spriteName = getConstructionSpriteName(buildingId);
            }
            displayBuilding.setAtlasFrame(atlas.getFrame(spriteName));
            displayBuilding.setOrigin(displayBuilding.getWidth() / 2f, 64);
        } else {
            String spriteName;
            if (isResource) {
                spriteName = getBuildingWithPatchSpriteName(buildingId);
            } else {
                spriteName = getBuildingSpriteName(buildingId);
            }
            if (isAnimatedBuilding(buildingId)) {
                // Animated buildings always play at a fixed 8 fps. The origin is set after the
                // frame set so the width comes from the new frames.
                displayBuilding.setAtlasFrameSet(atlas.getSubFrameSet(spriteName));
                // hard code
                displayBuilding.setFps(8);
                displayBuilding.setOrigin(displayBuilding.getWidth() / 2f, 64);
                displayBuilding.play();

            } else {
                displayBuilding.setAtlasFrame(atlas.getFrame(spriteName));
                displayBuilding.setOrigin(displayBuilding.getWidth() / 2f, 64);
            }
        }
    }
}
