/*
 * Client-side cache of the world map around the visible area. A TerrainGrid supplies static
 * terrain tiles and dynamic segments. loadHexesIn gathers the WorldHex objects of the segments
 * covering a rectangle, publishes them as hexesByKey, and rebuilds specialHexPoints from hexes
 * with town radius 2. Placement rules keep solid terrain out of a 19-hex footprint around the
 * capital town and around each special point. buildHexSprites applies those rules to pick an atlas
 * region for each hex. WorldHex instances come from a pool that the constructor pre-fills.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.data.json.result.GetMapDataResult;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.models.map.Terrain;

public class WorldHexCache {
   /**
    * Set once in the static block as 64 divided by HCBaseApplication.layoutType; for example, a
    * layoutType of 2 gives 32.
    */
   public static final float hexScale;
   /**
    * Hexes returned to this pool are cleared with reset before reuse. The pool is handed to
    * segments when they resolve map data.
    */
   public final ObjectPool3 hexPool = new ObjectPool3() {
      @Override
      public WorldHex createObject() {
         return new WorldHex();
      }

      @Override
      public void resetObject(Object hex) {
         this.clearHex((WorldHex)hex);
      }

      public void clearHex(WorldHex hex) {
         hex.reset();
      }
   };
   /**
    * loadHexesIn replaces this field with the pendingHexes map itself. After a load, both fields
    * name the same map, so the next load's clear of pendingHexes also empties this one.
    */
   public Map hexesByKey = new ConcurrentHashMap();
   public final Map pendingHexes = new ConcurrentHashMap();
   /**
    * Origins of hexes with town radius 2, rebuilt on each load. Access is guarded by the list's
    * own monitor because isInProtectedZone reads it.
    */
   public final ArrayList specialHexPoints = new ArrayList();
   public final TerrainGrid terrainGrid;
   /**
    * Count of hexes pre-created: a third of segment count × segment size², using integer math from
    * left to right. For example, 9 segments of size 100 give 9 × 100 × 100 / 3 = 30000, and the
    * fallback assumes a size of 100.
    */
   public final int hexCount;

   public WorldHexCache() {
      this.terrainGrid = new TerrainGrid();
      if (HCApplication.getDataStore().sharedGameProperty != null) {
         this.hexCount = this.terrainGrid.getSegmentCount() * HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize * HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize / 3;
      } else {
         this.hexCount = this.terrainGrid.getSegmentCount() * 10000 / 3;
      }

      // Pre-fill the pool so map loading does not allocate hexes
      for(int i = 0; i < this.hexCount; ++i) {
         this.hexPool.recycle(new WorldHex());
      }
   }

   public DynamicMapSegment[] tilesIn(Rect rect) {
      return this.terrainGrid.getDynamicSegments(rect);
   }

   public final String pickTerrainName() {
      // Terrain code 7's sprite, with a flip chosen by RandomUtils, is used for hexes outside the
      // map bounds.
      boolean flipped = RandomUtils.nextIntInRange(0, 1, 398574) == 0;
      return ((Terrain)Terrain.byCode.get(7)).spriteName(flipped);
   }

   public double getDefaultRatio() {
      SharedGameProperty property = HCBaseApplication.currentStorage().sharedGameProperty;
      // Falls back to 0.5 when no shared game property is loaded.
      return property != null ? property.interactableZoomLevel : 0.5D;
   }

   public final String getTerrainLabel(int terrainCode, int column, int row, int patchType) {
      // Codes 1–2 and 6–7 get their terrain sprite with a position-derived flip. Every other code
      // draws the sprite named for its patch type.
      if (terrainCode > 0 && terrainCode < 3 || terrainCode > 5 && terrainCode < 8) {
         boolean bigRock = terrainCode == Terrain.BIG_ROCK_TOP.getCode();
         int seedColumn = column;
         int seedRow = row;
         if (bigRock) {
            // Big rocks take their variant from the anchor hex
            seedColumn = column - 1;
            seedRow = row + 1;
         }

         // The flip comes from a hash of the position, shifted to the anchor for big-rock tops.
         int seed = RandomUtils.hashWithDefaultSeed(seedColumn, seedRow);
         boolean flipped = RandomUtils.nextIntInRange(0, 1, seed) == 0;
         return ((Terrain)Terrain.byCode.get(terrainCode)).spriteName(flipped);
      } else {
         return DisplayStaticMapLayer.appendWorldSuffix((String)DisplayStaticMapLayer.PATCH_TYPE_NAMES.get(patchType));
      }
   }

   /**
    * Returns the cell at the position itself, or else a big-rock top found at (column, row−1),
    * (column+1, row−1) or (column+1, row−2). It returns null when none match. These are the same
    * three offsets canPlaceAt checks in reverse, so every hex under a rock resolves to the rock.
    */
   public HexCell findRockHex(int column, int row) {
      HexCell cell = this.terrainGrid.getCell(column, row);
      if (cell != null) {
         return cell;
      } else {
         int rockCode = Terrain.BIG_ROCK_TOP.getCode();
         cell = this.terrainGrid.getCell(column, row - 1);
         if (cell != null && cell.terrain == rockCode) {
            return cell;
         } else {
            cell = this.terrainGrid.getCell(column + 1, row - 1);
            if (cell != null && cell.terrain == rockCode) {
               return cell;
            } else {
               cell = this.terrainGrid.getCell(column + 1, row - 2);
               return cell != null && cell.terrain == rockCode ? cell : null;
            }
         }
      }
   }

   public HexCell getCell(int column, int row) {
      return this.terrainGrid.getCell(column, row);
   }

   public WorldHex getHexByKey(int key) {
      return (WorldHex)this.hexesByKey.get(key);
   }

   public WorldHex getHex(int column, int row) {
      return this.getHexByKey(HexCoord.packCoords(column, row));
   }

   public int getDelayMillis() {
      SharedGameProperty property = HCBaseApplication.currentStorage().sharedGameProperty;
      // The fade time is converted from seconds to milliseconds. A zero or missing property gives
      // 500 ms, and 0.25 gives 250.
      return property != null && property.androidZoomUiFadeTime != 0.0D ? (int)(property.androidZoomUiFadeTime * 1000.0D) : 500;
   }

   // True when the hex lies in the footprint of the player's town or of a special hex point
   public final boolean isInProtectedZone(int column, int row) {
      // The footprint spans rows −2 to +2 around the origin with 3, 4, 5, 4 and 3 columns, each
      // row's range shifted by one column, for 19 hexes. Without a capital town, only the special
      // points are checked.
      PlayerTown town = HCBaseApplication.currentStorage().capitalTown;
      int originColumn;
      int originRow;
      if (town != null) {
         originColumn = town.hexCoord.column;
         originRow = town.hexCoord.row;
         if (row >= originRow - 2 && row <= originRow + 2) {
            if (row == originRow - 2 && column >= originColumn && column <= originColumn + 2) {
               return true;
            }

            if (row == originRow - 1 && column >= originColumn - 1 && column <= originColumn + 2) {
               return true;
            }

            if (row == originRow && column >= originColumn - 2 && column <= originColumn + 2) {
               return true;
            }

            if (row == originRow + 1 && column >= originColumn - 2 && column <= originColumn + 1) {
               return true;
            }

            if (row == originRow + 2 && column >= originColumn - 2 && column <= originColumn) {
               return true;
            }
         }
      }

      // Applies the same footprint around each special point. The lock matches the one loadHexesIn
      // holds while it rebuilds the list.
      synchronized(this.specialHexPoints) {
         int size = this.specialHexPoints.size();

         for(int index = 0; index < size; ++index) {
            WorldHexCache.HexPoint point = (WorldHexCache.HexPoint)this.specialHexPoints.get(index);
            originColumn = point.x;
            originRow = point.y;
            if (row >= originRow - 2 && row <= originRow + 2) {
               if (row == originRow - 2 && column >= originColumn && column <= originColumn + 2) {
                  return true;
               }

               if (row == originRow - 1 && column >= originColumn - 1 && column <= originColumn + 2) {
                  return true;
               }

               if (row == originRow && column >= originColumn - 2 && column <= originColumn + 2) {
                  return true;
               }

               if (row == originRow + 1 && column >= originColumn - 2 && column <= originColumn + 1) {
                  return true;
               }

               if (row == originRow + 2 && column >= originColumn - 2 && column <= originColumn) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   public boolean isBlocked(int column, int row) {
      HexCell cell = this.findRockHex(column, row);
      // Goes through findRockHex, so hexes covered by a big rock report the rock's blocking state.
      // Positions with no cell are not blocked.
      return cell == null ? false : cell.isBlocking();
   }

   public boolean isSelectable(int column, int row) {
      HexCell cell = this.findRockHex(column, row);
      return cell == null ? false : cell.isSelectable();
   }

   public boolean canPlaceAt(int column, int row, int terrainCode) {
      // Non-solid terrain may go anywhere, but solid terrain is refused inside any protected
      // footprint.
      if (!HexCell.isSolid(terrainCode)) {
         return true;
      } else if (this.isInProtectedZone(column, row)) {
         return false;
      } else {
         // A big-rock top also covers three hexes below it, so each of those must lie outside
         // every footprint too.
         return terrainCode == Terrain.BIG_ROCK_TOP.getCode() ? !this.isInProtectedZone(column, row + 1) && !this.isInProtectedZone(column - 1, row + 1) && !this.isInProtectedZone(column - 1, row + 2) : true;
      }
   }

   public void releaseRect(Rect rect) {
      this.terrainGrid.release(rect);
   }

   /**
    * The delay is given in seconds and converted to milliseconds, and the release runs on the main
    * looper.
    */
   public void releaseRectDelayed(final Rect rect, int delaySeconds) {
      (new Handler(HCApplication.getHCApplication().getMainLooper())).postDelayed(new Runnable() {
         @Override
         public void run() {
            WorldHexCache.this.releaseRect(rect);
         }
      }, delaySeconds * 1000L);
   }

   public SparseArray buildHexSprites(Rect rect, ObjectPool3 spritePool, SparseArray sprites, XmlTextureAtlas atlas) {
      StaticMapTile[] tiles = this.terrainGrid.getStaticTiles(rect);
      int tileCount = tiles.length;

      for(int tileIndex = 0; tileIndex < tileCount; ++tileIndex) {
         StaticMapTile tile = tiles[tileIndex];
         // A null tile marks the end of the filled part of the array, so the loop stops at the
         // first null.
         if (tile == null) {
            break;
         }

         int cellCount = tile.getCellCount();

         for(int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
            int column = tile.getColumn(cellIndex);
            int row = tile.getRow(cellIndex);
            // Tiles can extend past rect, so cells outside it are skipped.
            if (rect.contains(column, row)) {
               int terrainCode = tile.getTerrainCode(cellIndex);
               int patchType = tile.getPatchType(cellIndex);
               int key = HexCoord.packCoords(column, row);
               AtlasRegion region;
               // Outside the map bounds a filler terrain sprite is drawn. Inside, only hexes that
               // pass canPlaceAt and HexCell.shouldDraw get a region, and the rest get none.
               if (!HexUtil.hexInBounds(new HexCoord(column, row))) {
                  region = atlas.findRegion(this.pickTerrainName());
               } else if (this.canPlaceAt(column, row, terrainCode) && HexCell.shouldDraw(patchType, terrainCode)) {
                  region = atlas.findRegion(this.getTerrainLabel(terrainCode, column, row, patchType));
               } else {
                  region = null;
               }

               if (region != null) {
                  // Sprites come from the caller's pool and are stored under the packed
                  // coordinate, replacing any entry already at that key.
                  CenteredSprite sprite = (CenteredSprite)spritePool.obtain();
                  sprite.setSource(region);
                  this.applyOrigin(terrainCode, sprite);
                  sprite.setPosition(HexUtil.worldPosCenterOfHex(new HexCoord(column, row), sprite.getPosition()));
                  sprites.put(key, sprite);
               }
            }
         }
      }

      return sprites;
   }

   public void recycleHex(WorldHex hex) {
      this.hexPool.recycle(hex);
   }

   /**
    * Collects every hex of townId owned by playerId, as player or as NPC, and treats the hex with
    * a positive town radius as the town. Only when that town hex is found does it dispatch
    * onNonPlayerTownAbandoned with all the hexes. It then removes them from both maps.
    */
   public HexCoord abandonNonPlayerTown(long playerId, int townId) {
      ArrayList buildingHexes = new ArrayList();
      WorldHex townHex = null;

      for(WorldHex hex : (Collection<WorldHex>)this.hexesByKey.values()) {
         if (hex.townId == townId && (hex.playerId == playerId || hex.npcPlayerId == playerId)) {
            buildingHexes.add(hex);
            if (hex.townRadius > 0) {
               townHex = hex;
            }
         }
      }

      if (townHex != null && !buildingHexes.isEmpty()) {
         Bundle bundle = EventManager.getInstance().obtainBundle();
         bundle.putSerializable("building_hexes", buildingHexes);
         bundle.putSerializable(WorldHex.class.getName(), townHex);
         EventManager.getInstance().dispatchEvent("onNonPlayerTownAbandoned", bundle);
         // The returned coordinate pairs the smallest column with the smallest row seen among
         // hexes still pending, so it need not be a hex of the town. It is null when none were
         // pending.
         int minColumn = Integer.MAX_VALUE;
         int minRow = Integer.MAX_VALUE;

         for(WorldHex hex : (ArrayList<WorldHex>)buildingHexes) {
            // Keys come from hexCoord.hashCode(), the same keys loadHexesIn stores hexes under.
            int key = hex.hexCoord.hashCode();
            WorldHex pendingHex = (WorldHex)this.pendingHexes.get(key);
            if (pendingHex != null) {
               minColumn = Math.min(minColumn, pendingHex.hexCoord.column);
               minRow = Math.min(minRow, pendingHex.hexCoord.row);
            }

            this.pendingHexes.remove(key);
            this.hexesByKey.remove(key);
         }

         if (minColumn < Integer.MAX_VALUE && minRow < Integer.MAX_VALUE) {
            return new HexCoord(minColumn, minRow);
         }
      }

      return null;
   }

   public void clearAll() {
      this.terrainGrid.clear();
      this.hexesByKey.clear();
   }

   public final void applyOrigin(int terrainCode, CenteredSprite sprite) {
      // A big-rock top gets its origin at half the width and 90% of the height of its atlas
      // region. Other terrain, a missing source, or an exception while reading the region leaves
      // the origin at the center.
      if (terrainCode == Terrain.BIG_ROCK_TOP.getCode()) {
         try {
            if (sprite.getSource() != null) {
               RectF bounds = sprite.getSource().getRect();
               sprite.setOrigin(Math.abs(bounds.right - bounds.left) * 0.5F, Math.abs(bounds.top - bounds.bottom) * 0.9F);
               return;
            }
         } catch (Exception e) {
            sprite.setOriginAtCenter();
            return;
         }
      }

      sprite.setOriginAtCenter();
   }

   public void loadWorldInfo(WorldInfo info) {
      this.terrainGrid.setWorldInfo(info);
   }

   public Map loadHexesIn(Rect rect) {
      // Once a previous load has made the two fields the same map, this clear also empties
      // hexesByKey until the load finishes.
      this.pendingHexes.clear();
      DynamicMapSegment[] segments = this.tilesIn(rect);
      int segmentCount = segments.length;

      for(int index = 0; index < segmentCount; ++index) {
         DynamicMapSegment segment = segments[index];
         // A null segment marks the end of the filled part of the array.
         if (segment == null) {
            break;
         }

         GetMapDataResult result = segment.resolveMapData(this.hexPool);
         if (result != null) {
            for(WorldHex hex : (List<WorldHex>)result.hexes) {
               if (hex != null) {
                  HexCoord coord = hex.hexCoord;
                  if (coord != null && rect.contains(coord.column, coord.row)) {
                     // Keys below 1 are reported to Crashlytics as a custom key, and the hex is
                     // still stored.
                     if (hex.hexCoord.hashCode() < 1) {
                        FirebaseCrashlytics.getInstance().setCustomKey("HASHCODE", hex.hexCoord.hashCode());
                     }

                     this.pendingHexes.put(hex.hexCoord.hashCode(), hex);
                  }
               }
            }
         }
      }

      // From here on, hexesByKey and pendingHexes refer to the same map object.
      this.hexesByKey = this.pendingHexes;
      synchronized(this.specialHexPoints) {
         this.specialHexPoints.clear();

         for(WorldHex hex : (Collection<WorldHex>)this.pendingHexes.values()) {
            // Hexes with town radius 2 become origins for the protected footprints that canPlaceAt
            // checks.
            if (hex != null && hex.townRadius == 2) {
               this.specialHexPoints.add(new WorldHexCache.HexPoint(hex.hexCoord.column, hex.hexCoord.row));
            }
         }
      }

      return this.pendingHexes;
   }

   static {
      hexScale = 64.0F / HCBaseApplication.layoutType;
   }

   public static class HexPoint {
      public int x;
      public int y;

      public HexPoint(int x, int y) {
         this.x = x;
         this.y = y;
      }
   }
}
