/*
 * Draws placard sprites for guild towns on the world hex map and keeps overlay tiles and town
 * labels in step with them. Towns of other guilds live in objectsByHash, keyed by hex hash. The
 * player's own town is a separate sprite, with its neighbor hexes kept for selection. Sprites come
 * from a pool and go back to it on removal. Selection shows at most one placard at a time: either
 * a selected foreign town or the own town.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.Point;
import android.graphics.PointF;

import com.lorsarix.pure2D.StackableObject;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.containers.Container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.Guild;
import jp.talveren.warofnations.data.json.GuildTown;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.LabelLayer;
import jp.talveren.warofnations.models.map.HexCoord;

public class WorldHexLayer extends BaseLayer {
    /**
     * Atlas given to every placard sprite; initialize sets it again on existing children.
     */
    public XmlTextureAtlas styleContext;
    /**
     * Hexes keyed by HexCoord hash code, as selectHex looks them up.
     */
    public Map hexMap;
    /**
     * Keyed by coordinates packed with HexCoord.packCoords; updateOwnTown draws only when an entry
     * exists.
     */
    public Map guildTownMap;
    public PlacardSprite2 selectedObject;
    public PlacardSprite2 ownTownObject;
    public final ObjectPool3 objectPool = new ObjectPool3() {
        @Override
        public void resetObject(Object object) {
            // The pool's reset hook dismisses the sprite before it is reused.
            resetSprite((PlacardSprite2) object);
        }

        @Override
        public PlacardSprite2 createObject() {
            return new PlacardSprite2();
        }

        public void resetSprite(PlacardSprite2 pSprite) {
            pSprite.dismiss();
        }
    };


    /**
     * Neighbor hexes of the own town; entries can be null where the world map has no hex. Filled
     * only when ownTownObject is created and cleared whenever it is set to null, so a non-empty
     * list means the sprite exists.
     */
    public final List ownTownHexes = new ArrayList();
    public final Map objectsByHash = new HashMap();



    public final HexMapLayer hexOverlay;
    public final LabelLayer displayLayer;

    public WorldHexLayer(HexMapLayer hexMapLayer, LabelLayer townHexDisplayLayer) {
        this.hexOverlay = hexMapLayer;
        this.displayLayer = townHexDisplayLayer;
    }

    public void updateHex(int hash, WorldHex worldHex) {
        // An existing sprite is only refreshed; its phase is reloaded only when the hex reports a
        // different phase level.
        PlacardSprite2 sprite = (PlacardSprite2) objectsByHash.get(hash);
        if (sprite != null) {
            sprite.setWorldHex(worldHex);
            if (sprite.phaseLevel != worldHex.guildTownPhase) {
                PhaseRequirements requirements = HCApplication.getDataStore().guildModel.getPhase(worldHex.guildTownPhase);
                if (requirements != null)
                    sprite.setPhase(requirements.phase);
            }
        } else {
            PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
            final Guild guild;
            // Stays 0 for a player with no guild, so every town center counts as foreign.
            long guildId = 0;

            if (playerGuild != null && (guild = playerGuild.guild) != null)
                guildId = guild.guildId;

            // Only town centers of other guilds get a sprite; the player's own town is handled by
            // updateOwnTown.
            if (worldHex.isGuildTownCenter && worldHex.guildId != guildId) {
                sprite = (PlacardSprite2) objectPool.obtain();
                PhaseRequirements requirements = HCApplication.getDataStore().guildModel.getPhase(worldHex.guildTownPhase);
                sprite.init(styleContext, requirements, worldHex);
                addChild(sprite);
                sprite.setPosition(HexUtil.worldPosCenterOfHex(worldHex.hexCoord));
                objectsByHash.put(worldHex.hexCoord.hashCode(), sprite);
                // Tiles and labels are added only for towns with a positive radius.
                if (worldHex.townRadius > 0) {
                    hexOverlay.updateHexTiles(worldHex, hash);
                    displayLayer.updateDisplayTownSimpleLabel(worldHex, hash);
                }
            }
        }
    }


    public void updateOwnTown() {
        // Nothing is drawn until the guild has an owned phase with a town.
        PhaseRequirements requirements = HCBaseApplication.currentStorage().guildModel.getLastOwnedPhase();
        if (requirements == null)
            return;

        GuildTown guildTown = requirements.guildTown;
        if (guildTown == null)
            return;

        int hexX = guildTown.hexX;
        int hexY = guildTown.hexY;
        int packedInt = HexCoord.packCoords(hexX, hexY);
        WorldHex worldHex = HCApplication.getDataStore().worldMap.getHex(hexX, hexY);

        // For example, a town at hex (4, 7) is drawn only if guildTownMap holds packCoords(4, 7).
        if (guildTownMap.get(packedInt) != null) {
            if (ownTownObject == null) {
                ownTownObject = (PlacardSprite2) objectPool.obtain();
                ownTownObject.init(styleContext, requirements, worldHex);
                PointF point = HexUtil.worldPosCenterOfHex(new HexCoord(hexX, hexY));
                ownTownObject.setPosition(point);
                addChild(ownTownObject);
                ownTownHexes.clear();
                // Collects the hexes around the town; selecting any of them shows the own-town
                // placard.
                for (Point coord : HexUtil.getNeighbors(hexX, hexY)) {
                    WorldHex hex = HCApplication.getDataStore().worldMap.getHex(coord.x, coord.y);
                    ownTownHexes.add(hex);
                }
            } else {
                ownTownObject.setWorldHex(worldHex);
                if (ownTownObject.phaseLevel != requirements.guildTown.phase)
                    ownTownObject.setPhase(requirements.phase);
            }
            // The world map may have no hex here; the sprite is still placed, but tiles and labels
            // are skipped.
            if (worldHex != null) {
                hexOverlay.updateHexTiles(worldHex, packedInt);
                displayLayer.updateDisplayTownSimpleLabel(worldHex, packedInt);
            }
        }
    }

    /**
     * Tries both stores, since a hash can belong to either a foreign town or the own town.
     */
    public void removeByHash(int hash) {
        removeHexObject(hash);
        removeOwnTown(hash);
    }

    /**
     * The own-town placard is hidden only when no foreign town is selected.
     */
    public void clearSelection() {
        if (selectedObject != null) {
            selectedObject.hidePlacard();
            selectedObject = null;
        } else if (ownTownObject != null) {
            ownTownObject.hidePlacard();
        }
    }

    public final PlacardSprite2 findObjectForHex(WorldHex worldHex) {
        PlacardSprite2 result = null;
        for (PlacardSprite2 sprite : (Collection<PlacardSprite2>) objectsByHash.values()) {
            // Matches town-type hexes by guild id. The loop does not stop at a match, so the last
            // matching sprite wins.
            if (worldHex.type == 5 && worldHex.guildId == sprite.getHexId()) {
                result = sprite;
            }
        }
        return result;
    }

    /**
     * Existing placards are pointed at the new atlas so they keep drawing after a texture reload.
     */
    public void initialize(Texture textureAtlas, XmlTextureAtlas styleContext) {
        this.initTexture(textureAtlas);
        this.styleContext = styleContext;
        int numChildren = this.getNumChildren();
        for (int i = 0; i < numChildren; i++) {
            StackableObject child = this.getChildAt(i);
            if (child instanceof PlacardSprite2) {
                ((PlacardSprite2) child).setAtlas(styleContext);
            }
        }
    }

    @Override public void onAdded(Container container) {
        super.onAdded(container);
    }

    @Override public void onRemoved() {
        // Children go before the base class handles removal.
        removeAllChildren();
        super.onRemoved();
    }

    public void selectHex(HexCoord hexCoord, boolean selected) {
        int hash = hexCoord.hashCode();
        WorldHex worldHex = (WorldHex) hexMap.get(hash);
        PlacardSprite2 selectedSprite = null;
        if (worldHex != null) {
            selectedSprite = findObjectForHex(worldHex);
        }
        // Cleared before the new choice, so only one placard is ever visible.
        clearSelection();
        // Any hex around the own town selects the own-town placard; passing false only clears.
        if (worldHex != null && ownTownHexes.contains(worldHex)) {
            if (selected)
                ownTownObject.showPlacard();
        } else if (selectedSprite != null && selected) {
            selectedObject = selectedSprite;
            selectedSprite.showPlacard();
        }
    }

    public void setGuildTownMap(Map map) {
        this.guildTownMap = map;
    }


    public void setHexMap(Map map) {
        this.hexMap = map;
    }

    public final void removeOwnTown(int hash) {
        if (ownTownObject != null) {
            // The own town's hash is recovered from the sprite's position, converted back to a hex
            // coordinate.
            HexCoord oldCoord = HexUtil.hexCoordFromWorldPoint(ownTownObject.getPosition());
            if (oldCoord.hashCode() == hash) {
                hexOverlay.removeNonPlayerTown(hash);
                displayLayer.removeDisplayTownSimpleLabel(hash);
                objectPool.recycle(ownTownObject);
                ownTownObject = null;
                // Neighbor tiles are removed one by one, skipping hexes that were null on the map.
                for (WorldHex hex : (List<WorldHex>) ownTownHexes) {
                    if (hex != null) {
                        hexOverlay.removeNonPlayerTown(hex.hexCoord.hashCode());
                    }
                }
                ownTownHexes.clear();
            }
        }
    }

    public final void removeHexObject(int pHash) {
        // Returns early for hashes with no foreign-town sprite, so calling it for the own town's
        // hash is harmless.
        PlacardSprite2 oldSprite = (PlacardSprite2) objectsByHash.get(pHash);
        if (oldSprite != null) {
            objectsByHash.remove(pHash);
            hexOverlay.removeNonPlayerTown(pHash);
            displayLayer.removeDisplayTownSimpleLabel(pHash);
            objectPool.recycle(oldSprite);
        }
    }

    public void clearAll() {
        // Sprites are detached first, then returned to the pool, and the lookups are emptied last.
        removeAllChildren();
        for (PlacardSprite2 sprite : (Collection<PlacardSprite2>) objectsByHash.values()) {
            objectPool.recycle(sprite);
        }
        objectPool.recycle(ownTownObject);
        objectsByHash.clear();
        ownTownObject = null;
        ownTownHexes.clear();
    }
}
