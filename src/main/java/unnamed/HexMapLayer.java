/*
 * Draws town territory on the world map as hex tiles. Each tile is a pooled ReusableSprite whose
 * atlas region shows the hex type: player, enemy, NPC, ally or a superbase variant. Player towns
 * pass through syncTowns and addTown into townLists under a key from townKey, and townHashes maps
 * each town id to that key. Non-player hexes pass through updateHexTiles into townTiles. Every
 * drawn tile also records its type in hexTypes under its packed coordinate, and each removal path
 * deletes that entry, detaches the sprite and recycles it. EventManager callbacks do no map work
 * directly; they hand Runnables to queueEvent.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lorsarix.pure2D.StackableObject;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;

public class HexMapLayer extends BaseLayer implements EventManager.OnEventReceivedListener {
    public final MapLayer mapLayer;

    /**
     * Supplies the tile sprites; resetObject calls reset on a sprite. Removal paths recycle a
     * sprite only after removeFromParent returns true.
     */
    public final ObjectPool3 pool;
    /**
     * Non-player tile lists, keyed by whatever key the caller passes to updateHexTiles and
     * removeNonPlayerTown.
     */
    public final SparseArray<List<ReusableSprite>> townTiles;
    /**
     * Maps a packed hex coordinate to its hex type, one of the codes 1 to 9 from
     * getTextureForType; a missing coordinate reads as 0.
     */
    public final SparseIntArray hexTypes;
    public final SparseArray<Object> hexLayers;
    /**
     * Player-town tile lists keyed by townKey.
     */
    public final SparseArray<List<ReusableSprite>> townLists;
    /**
     * Maps a town id to the townKey its tiles are stored under; syncTowns compares this with fresh
     * keys to find towns that moved or changed radius.
     */
    public final Map<Integer, Integer> townHashes;
    public final SparseArray<Object> staleTiles;
    /**
     * Reused output coordinate for hexCoordFromWorldPoint while tiles are scanned.
     */
    public final HexCoord scratchCoord;
    public final AtlasRegion allyTexture;
    public final AtlasRegion enemyTexture;
    public final AtlasRegion npcTexture;
    public final AtlasRegion playerTexture;
    public final AtlasRegion loadingTexture;
    public final AtlasRegion playerVirtualTexture;
    public final AtlasRegion enemyVirtualTexture;
    public final AtlasRegion playerMovedTexture;
    public final AtlasRegion enemyMovedTexture;
    
    /**
     * Own guild id used for ally colouring in updateHexTiles; 0 means unset and turns the ally
     * case off.
     */
    public long playerId;
    
    public HexMapLayer(final Texture texture, final XmlTextureAtlas atlas, final MapLayer mapLayer) {
        this.pool = new ObjectPool3() {
            @Override
            public void resetObject(final Object o) {
                this.resetSprite((ReusableSprite)o);
            }
            
            @Override
            public ReusableSprite createObject() {
                return new ReusableSprite();
            }
            
            public void resetSprite(final ReusableSprite reusableSprite) {
                reusableSprite.reset();
            }
        };
        this.townTiles = (SparseArray<List<ReusableSprite>>)new SparseArray();
        this.hexTypes = new SparseIntArray();
        this.hexLayers = new SparseArray<>();
        this.townLists = (SparseArray<List<ReusableSprite>>)new SparseArray();
        this.townHashes = new NullKeyConcurrentMap();
        this.staleTiles = new SparseArray<>();
        this.scratchCoord = new HexCoord();
        // All sprites share this texture, and the regions below pick their frames within it.
        this.initTexture(texture);
        this.allyTexture = atlas.getRegion("hex_ally");
        this.enemyTexture = atlas.getRegion("hex_enemy");
        this.npcTexture = atlas.getRegion("hex_npc");
        this.playerTexture = atlas.getRegion("hex_player");
        this.loadingTexture = atlas.getRegion("hex_loading");
        this.playerVirtualTexture = atlas.getRegion("hex_player_virtualsuperbase");
        this.enemyVirtualTexture = atlas.getRegion("hex_enemy_virtualsuperbase");
        this.playerMovedTexture = atlas.getRegion("hex_player_movedsuperbase");
        this.enemyMovedTexture = atlas.getRegion("hex_enemy_movedsuperbase");
        this.mapLayer = mapLayer;
        this.setBlendFunc(BlendFunc.g());
    }

    /**
     * These static accessors are called from the queued anonymous Runnables.
     */
    public static void refreshStaticMap(final HexMapLayer hexMapLayer) {
        hexMapLayer.removeStaticTerrainTiles();
    }

    public static int computeTownKey(HexMapLayer hexMapLayer, PlayerTown playerTown) {
        return hexMapLayer.townKey(playerTown);
    }

    public static void removeTownHexesOf(HexMapLayer hexMapLayer, int townKey) {
        hexMapLayer.removeTownHexes(townKey);
    }

    public static Map getTownKeys(HexMapLayer hexMapLayer) {
        return hexMapLayer.townHashes;
    }
    
    /**
     * Queued work: rebuilds the key from the town's current coordinate and radius, removes the
     * tiles stored under that key, then forgets the town id.
     */
    private void removeAbandonedTown(final PlayerTown playerTown) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                int townKey = HexMapLayer.computeTownKey(HexMapLayer.this, playerTown);
                HexMapLayer.removeTownHexesOf(HexMapLayer.this, townKey);
                Map townKeys = HexMapLayer.getTownKeys(HexMapLayer.this);
                townKeys.remove(playerTown.townId);
            }
        });
    }
    
    private void updateTowns(final List<PlayerTown> list) {
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                HexMapLayer.this.syncTowns(list);
            }
        });
    }
    
    /**
     * Tiles every hex within hexRadius steps of the centre in axial coordinates. For row offset i,
     * the column offset j runs from max(-r, -r-i) to min(r, r-i), which gives 3r(r+1)+1 hexes. For
     * r = 1: i = -1 gives j 0..1, i = 0 gives j -1..1 and i = 1 gives j -1..0, so 7 hexes. For r =
     * 0 only the centre is drawn.
     */
    public final List<ReusableSprite> createHexTiles(final int hexRadius, final int centerColumn, final int centerRow, final int hexType) {
        final List<ReusableSprite> list = new ArrayList<ReusableSprite>();
        final AtlasRegion textureForType = this.getTextureForType(hexType);
        for (int i = -hexRadius; i <= hexRadius; ++i) {
            for (int j = (i < 0) ? (-hexRadius - i) : (-hexRadius); j <= ((i > 0) ? (hexRadius - i) : hexRadius); ++j) {
                final ReusableSprite reusableSprite = (ReusableSprite)this.pool.obtain();
                reusableSprite.setFrame(this.texture, textureForType);
                final HexCoord hexCoord = new HexCoord(j + centerColumn, i + centerRow);
                reusableSprite.setPosition(HexUtil.worldPosCenterOfHex(hexCoord, reusableSprite.getPosition()));
                final int packCoords = HexCoord.packCoords(hexCoord.column, hexCoord.row);
                // The frame index holds the packed coordinate, so removals can delete the matching
                // hexTypes entry without recomputing it.
                reusableSprite.setFrameIndex(packCoords);
                // A hex on static terrain is not recorded in hexTypes, not returned and not added
                // as a child.
                if (this.mapLayer.getTileType(hexCoord.column, hexCoord.row) != MapLayer.TileType.TYPE_STATIC_TERRAIN) {
                    // SparseIntArray.append falls back to put when keys arrive out of order, so a
                    // hex shared by two towns keeps the type written last.
                    this.hexTypes.append(packCoords, hexType);
                    list.add(reusableSprite);
                }
            }
        }
        for (int k = 0, size = list.size(); k < size; ++k) {
            this.addChild((StackableObject) list.get(k));
        }
        return list;
    }
    
    /**
     * Chooses the hex type from superbaseType: 0 gives 1 (player), 2 gives 6 (player virtual) and
     * 1 gives 8 (player moved). Any other value falls back to 1.
     */
    public final void addTown(final PlayerTown playerTown) {
        final int radius = playerTown.radius;
        final HexCoord hexCoord = playerTown.hexCoord;
        final int column = hexCoord.column;
        final int row = hexCoord.row;
        final int townKey = this.townKey(playerTown);
        final int superbaseType = playerTown.superbaseType;
        List<ReusableSprite> list;
        if (superbaseType == 0) {
            list = this.createHexTiles(radius, column, row, 1);
        }
        else if (superbaseType == 2) {
            list = this.createHexTiles(radius, column, row, 6);
        }
        else if (superbaseType == 1) {
            list = this.createHexTiles(radius, column, row, 8);
        }
        else {
            list = this.createHexTiles(radius, column, row, 1);
        }
        // Callers clear any entry under this key first, as syncTowns does; put alone would replace
        // the list without taking its sprites off the layer.
        this.townLists.put(townKey, list);
        this.townHashes.put(playerTown.townId, townKey);
    }
    
    /**
     * Maps a hex type code to its atlas region; a code outside 1 to 9 gives null.
     */
    public final AtlasRegion getTextureForType(final int hexType) {
        switch (hexType) {
            default: {
                return null;
            }
            case 1: {
                return this.playerTexture;
            }
            case 2: {
                return this.enemyTexture;
            }
            case 3: {
                return this.npcTexture;
            }
            case 4: {
                return this.allyTexture;
            }
            case 5: {
                return this.loadingTexture;
            }
            case 6: {
                return this.playerVirtualTexture;
            }
            case 7: {
                return this.enemyVirtualTexture;
            }
            case 8: {
                return this.playerMovedTexture;
            }
            case 9: {
                return this.enemyMovedTexture;
            }
        }
    }
    
    /**
     * The key is a packed coordinate as built by HexCoord.packCoords; an absent key gives 0.
     */
    public int getHexType(final int key) {
        return this.hexTypes.get(key);
    }

    public int getHexTypeAt(int column, int row) {
        int hash = HexCoord.packCoords(column, row);
        return getHexType(hash);
    }
    
    /**
     * Rescans player-town tiles after the static map data changes and drops those now on static
     * terrain; non-player tiles in townTiles are not scanned. Matches are collected first and
     * removed after the inner loop, because removing from townSprites while iterating it would
     * throw ConcurrentModificationException.
     */
    public final void removeStaticTerrainTiles() {
        final List<ReusableSprite> staleSprites = new ArrayList<ReusableSprite>();
        for (int i = 0, size = this.townLists.size(); i < size; ++i) {
            final List<ReusableSprite> townSprites = this.townLists.valueAt(i);
            for (final ReusableSprite reusableSprite : townSprites) {
                final HexCoord coord = HexUtil.hexCoordFromWorldPoint(this.scratchCoord, reusableSprite.getPosition());
                if (this.mapLayer.getTileType(coord.column, coord.row) == MapLayer.TileType.TYPE_STATIC_TERRAIN) {
                    staleSprites.add(reusableSprite);
                }
            }
            if (staleSprites.size() > 0) {
                townSprites.removeAll(staleSprites);
                for (final ReusableSprite staleSprite : staleSprites) {
                    this.hexTypes.delete(staleSprite.getFrameIndex());
                    // The sprite goes back to the pool only if it was attached and has now been
                    // detached.
                    if (staleSprite.removeFromParent()) {
                        this.pool.recycle(staleSprite);
                    }
                }
                // The same buffer is reused for the next town.
                staleSprites.clear();
            }
        }
    }
    
    /**
     * ORs the packed centre coordinate with the radius's low two bits shifted left by two, so a
     * town that moves or changes radius gets a new key. Radii that differ by a multiple of 4 add
     * the same bits: radius 1 and radius 5 both OR in 4.
     */
    public final int townKey(final PlayerTown playerTown) {
        final HexCoord hexCoord = playerTown.hexCoord;
        return HexCoord.packCoords(hexCoord.column, hexCoord.row) | (playerTown.radius & 0x3) << 2;
    }
    
    @Override
    public void onEvent(String s, final Bundle bundle) {
        // A null event name throws NullPointerException here, before the switch.
        s.getClass();
        switch (s) {
            default: {
                break;
            }
            case "onNonPlayerTownAbandoned": {
                // The bundle carries the hex under its class name; a missing hex is ignored.
                final WorldHex hex = (WorldHex)bundle.getSerializable(WorldHex.class.getName());
                if (hex != null) {
                    this.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // Non-player tiles are looked up under the hex coordinate's hashCode.
                            HexMapLayer.this.removeNonPlayerTown(hex.hexCoord.hashCode());
                        }
                    });
                    break;
                }
                break;
            }
            case "onStaticMapDataUpdated": {
                this.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        HexMapLayer.refreshStaticMap(HexMapLayer.this);
                    }
                });
                break;
            }
            case "onPlayerTownsChanged": {
                // Copies the data store's towns now; the sync itself runs later from the queue.
                this.updateTowns(HCApplication.getDataStore().getTownsCopy());
                break;
            }
            case "onPlayerTownAbandoned": {
                // No break follows because this is the last case.
                final PlayerTown playerTown = (PlayerTown)bundle.getSerializable(PlayerTown.class.getName());
                this.removeAbandonedTown(playerTown);
            }
        }
    }
    
    /**
     * Detaches and recycles each tile of the non-player hex and clears its hexTypes entries; an
     * unknown key does nothing.
     */
    public void removeNonPlayerTown(final int hexKey) {
        List<ReusableSprite> list = this.townTiles.get(hexKey);
        if (list != null) {
            this.townTiles.remove(hexKey);
            for (int j = 0, size = list.size(); j < size; ++j) {
                final ReusableSprite reusableSprite = list.get(j);
                if (reusableSprite.removeFromParent()) {
                    this.pool.recycle(reusableSprite);
                }
                this.hexTypes.delete(reusableSprite.getFrameIndex());
            }
        }
    }
    
    /**
     * The map entry is removed before the tiles are released, so a second call with the same key
     * finds nothing.
     */
    public final void removeTownHexes(final int townKey) {
        List<ReusableSprite> list = this.townLists.get(townKey);
        if (list != null) {
            this.townLists.remove(townKey);
            for (final ReusableSprite reusableSprite : list) {
                this.hexTypes.delete(reusableSprite.getFrameIndex());
                if (reusableSprite.removeFromParent()) {
                    this.pool.recycle(reusableSprite);
                }
            }
        }
    }
    
    /**
     * Drops every child, pooled sprite and index and clears playerId, so ally colouring stays off
     * until setPlayerId is called again.
     */
    public void reset() {
        this.removeAllChildren();
        this.pool.clear();
        this.playerId = 0L;
        this.hexTypes.clear();
        this.staleTiles.clear();
        this.townLists.clear();
        this.townHashes.clear();
        this.townTiles.clear();
        this.hexLayers.clear();
    }
    
    public void setPlayerId(final long playerId) {
        this.playerId = playerId;
    }
    
    /**
     * Brings player-town tiles in line with the given list. New towns and towns whose key changed
     * are drawn, keys no longer matched are removed, and ids absent from the list are forgotten.
     * An empty list returns at once and leaves every drawn town in place. Example: with stored {7
     * to A, 9 to C} and a list holding only town 7 with key B, the tiles under A and C are
     * removed, town 7 is drawn under B, townHashes maps 7 to B, and id 9 is dropped.
     */
    public void syncTowns(final List<PlayerTown> towns) {
        if (towns.isEmpty()) {
            return;
        }
        // The loop runs over its own copy of the list.
        final List<PlayerTown> townsCopy = new LinkedList<PlayerTown>();
        townsCopy.addAll(towns);
        // staleKeys holds keys not yet confirmed by the list, and unseenTownIds holds town ids not yet seen.
        // Whatever is left after the loop is stale.
        final Set<Integer> staleKeys = new HashSet<Integer>();
        final Set<Integer> unseenTownIds = new HashSet<Integer>();
        staleKeys.addAll(this.townHashes.values());
        unseenTownIds.addAll(this.townHashes.keySet());
        final List<PlayerTown> changedTowns = new ArrayList<PlayerTown>();
        for (final PlayerTown playerTown : townsCopy) {
            final int townId = playerTown.townId;
            if (this.townHashes.containsKey(townId)) {
                unseenTownIds.remove(townId);
                final int storedKey = this.townHashes.get(townId);
                // An unchanged key keeps the current tiles. A changed key draws new tiles, and the
                // old key stays in staleKeys so its tiles are removed below.
                if (storedKey == this.townKey(playerTown)) {
                    staleKeys.remove(storedKey);
                }
                else {
                    changedTowns.add(playerTown);
                }
            }
            else {
                changedTowns.add(playerTown);
            }
        }
        // Stale tiles are removed before the new tiles are added.
        final Iterator<Integer> staleKeyIterator = staleKeys.iterator();
        while (staleKeyIterator.hasNext()) {
            this.removeTownHexes(staleKeyIterator.next());
        }
        for (final PlayerTown playerTown : changedTowns) {
            this.addTown(playerTown);
        }
        // addTown has already overwritten the entries of redrawn towns, so only ids missing from
        // the list are removed here.
        final Iterator<Integer> unseenIdIterator = unseenTownIds.iterator();
        while (unseenIdIterator.hasNext()) {
            this.townHashes.remove(unseenIdIterator.next());
        }
    }
    
    /**
     * Draws or recolours the tiles of a non-player hex stored under hexKey.
     */
    public void updateHexTiles(final WorldHex worldHex, final int hexKey) {
        final List<ReusableSprite> list = this.townTiles.get(hexKey);
        int n;
        // The checks run in order, so the NPC case wins over ally and ally wins over superbase. A
        // hex gets 3 (npc) if isHoldoutHex holds with no kohOccupyingGuildId, if isTosHex holds
        // with no eventOccupyingGuildId, or if it is an NPC hex. A hex held or occupied by the
        // player's guild gets 4 (ally). Otherwise superbaseType 2 gives 7, 1 gives 9, and anything
        // else gives 2 (enemy).
        if ((HexFlags.isHoldoutHex(worldHex) && worldHex.kohOccupyingGuildId == 0L)
                || (HexFlags.isTosHex(worldHex) && worldHex.eventOccupyingGuildId == 0L)
                || HexUtils.isNpcHex(worldHex)) {
            n = 3;
        }
        else if (this.playerId != 0L
                && (worldHex.guildId == this.playerId || worldHex.kohOccupyingGuildId == this.playerId
                || worldHex.eventOccupyingGuildId == this.playerId)) {
            n = 4;
        }
        else if (worldHex.superbaseType == 2) {
            n = 7;
        }
        else if (worldHex.superbaseType == 1) {
            n = 9;
        }
        else {
            n = 2;
        }
        // An existing list is only re-textured: its position and radius are not redrawn, and no
        // hexTypes entries change.
        if (list != null) {
            if (!list.isEmpty()) {
                final AtlasRegion textureForType = this.getTextureForType(n);
                // Only the first sprite is compared, because every sprite of a list is set to the
                // same region at once.
                if (textureForType != list.get(0).getSource()) {
                    for (final ReusableSprite reusableSprite : list) {
                        reusableSprite.setSource(textureForType);
                    }
                }
            }
            return;
        }
        final int townRadius = worldHex.townRadius;
        final HexCoord hexCoord = worldHex.hexCoord;
        // The key is new, so the tiles are drawn and stored for later recolouring or for
        // removeNonPlayerTown.
        final List<ReusableSprite> hexTiles = this.createHexTiles(townRadius, hexCoord.column, hexCoord.row, n);
        this.townTiles.put(hexKey, hexTiles);
    }
    
    @Override
    public void onAdded(final Container container) {
        super.onAdded(container);
        // Listens for four event names while the layer is on a container; onRemoved unregisters
        // the same four.
        EventManager.getInstance().addListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().addListener(this, "onPlayerTownsChanged");
        EventManager.getInstance().addListener(this, "onStaticMapDataUpdated");
        EventManager.getInstance().addListener(this, "onNonPlayerTownAbandoned");
    }
    
    @Override
    public void onRemoved() {
        EventManager.getInstance().removeListener(this, "onPlayerTownAbandoned");
        EventManager.getInstance().removeListener(this, "onPlayerTownsChanged");
        EventManager.getInstance().removeListener(this, "onStaticMapDataUpdated");
        EventManager.getInstance().removeListener(this, "onNonPlayerTownAbandoned");
        // Listeners are removed before the superclass detaches the layer.
        super.onRemoved();
    }
}
