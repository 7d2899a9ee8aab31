package jp.talveren.warofnations.displays;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.core.utils.SafeConcurrentHashMap;
import jp.talveren.warofnations.GameModel.CameraMoveListener;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapSyncScheduler;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.listener.PlayerTownUpdateListener;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;
import jp.talveren.warofnations.util.ReusableObjectList;

public class DisplayOverlayLayer extends UniGroup implements CameraMoveListener, PlayerTownUpdateListener {

    public static final int NONE_TYPE = 0;
    public static final int PLAYER_TYPE = 1;
    public static final int RIVAL_TYPE = 2;
    public static final int NPC_TYPE = 3;
    public static final int ALLAY_TYPE = 4;
    public static final int LOADING_TYPE = 5;

    final public ReusableObjectList<DisplayHexOverlay> mHexOverlayPool = new ReusableObjectList<DisplayHexOverlay>() {

        @Override
        protected DisplayHexOverlay createNewObject() {
            // Supplies a fresh overlay when the pool has none to hand out.
            return createOverlay();
        }

        @Override
        protected void onReset(DisplayHexOverlay object) {
            // Released overlays are reset before they can be handed out again.
            resetOverlay(object);
        }

        protected DisplayHexOverlay createOverlay() {
            return new DisplayHexOverlay();
        }

        protected void resetOverlay(DisplayHexOverlay object) {
            object.reset();
        }
    };
    private final SparseArray<List<DisplayHexOverlay>> overlayLists = new SparseArray<List<DisplayHexOverlay>>();
    private final Rect hexBounds = new Rect();
    /** Overlay type of each hex, keyed by HexUtil.getHexKey */
    private final SparseIntArray hexTypes = new SparseIntArray();
    private final SparseArray<DisplayHexOverlay> loadingOverlays = new SparseArray<DisplayHexOverlay>();
    /** Overlays that are one-to-one with hexes, used to show out-of-bounds areas. */
    private SparseArray<DisplayHexOverlay> boundsOverlays = new SparseArray<DisplayHexOverlay>();
    /** Overlays that are one-to-many with hexes, used to show player towns and their radius. */
    private final SparseArray<List<DisplayHexOverlay>> townOverlays = new SparseArray<List<DisplayHexOverlay>>();
    /** Map from town id to the result of townKey() */
    final Map<Integer, Integer> townKeys = new SafeConcurrentHashMap<Integer, Integer>();
    /** The guild id whose hexes are shown as allied. */
    private long guildId;
    private final AtlasFrame enemyFrame;
    private final AtlasFrame allyFrame;
    private final AtlasFrame npcFrame;
    private final AtlasFrame playerFrame;
    private final AtlasFrame loadingFrame;
    private final AtlasFrame outOfBoundsFrame;


    public DisplayOverlayLayer(Texture texture, HCAtlas atlas) {
        setTexture(texture);
        allyFrame = atlas.getFrame("hex_ally");
        enemyFrame = atlas.getFrame("hex_enemy");
        npcFrame = atlas.getFrame("hex_npc");
        playerFrame = atlas.getFrame("hex_player");
        loadingFrame = atlas.getFrame("hex_loading");
        outOfBoundsFrame = atlas.getFrame("hex_outofbounds");
        // The atlas frames are drawn with premultiplied-alpha blending.
        setBlendFunc(BlendFunc.getPremultipliedAlpha());
    }

    public int getHexOverlayType(int x, int y) {
        // Returns NONE_TYPE (0) for hexes with no recorded overlay.
        return hexTypes.get(HexUtil.getHexKey(x, y));
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        HCApplication.gameModel().addCameraMoveListener(this);
        HCApplication.gameModel().addPlayerTownUpdateListener(this);
    }

    @Override
    public void onPlayerTownAbandoned(final PlayerTown playerTown) {
        // Work is queued rather than done on the calling thread; the key is recomputed from the
        // town as it is passed in.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The key is computed before the id mapping is dropped, and both the overlays and
                // the id entry must go together.
                removeTownOverlays(townKey(playerTown));
                townKeys.remove(playerTown.townId);
            }
        });
    }

    @Override
    public void onPlayerTownsUpdate(final List<PlayerTown> inputTowns) {
        queueEvent(new Runnable() {
            @Override
                public void run() {
                setPlayerTowns(inputTowns);
            }
        });
    }

    @Override
    public void onRemoved() {
        // Unregisters the same two listeners added in onAdded, before the parent detaches.
        HCApplication.gameModel().removePlayerTownUpdateListener(this);
        HCApplication.gameModel().removeCameraMoveListener(this);
        super.onRemoved();
    }

    public void removeOverlay(int hashKey) {
        List<DisplayHexOverlay> ol = overlayLists.get(hashKey);
        if (ol != null) {
            overlayLists.remove(hashKey);
            // Each overlay clears its own hex's type, which covers every hex in the town radius.
            for (DisplayHexOverlay o : ol) {
                mHexOverlayPool.release(o);
                o.removeFromParent();
                hexTypes.delete(o.getHashKey());
            }
        }
    }

    public void reset() {
        // Children are detached before the pool and maps are cleared; guildId 0 turns off the ally
        // colouring.
        removeAllChildren();
        mHexOverlayPool.clear();
        guildId = 0;
        hexTypes.clear();
        boundsOverlays.clear();
        townOverlays.clear();
        townKeys.clear();
        overlayLists.clear();
        loadingOverlays.clear();
    }

    public void setBounds(PointF camPosition) {
        // Find the center hex
        HexCoord center = HexUtil.hexCoordFromWorldPoint(camPosition);

        // What are the bounds of the viewable screen
        HexCoord bounds = new HexCoord();
        try {
            // hexBounds is a field, so when the camera or scene is missing the rectangle from the
            // last call is used.
            MapSyncScheduler.setupCameraHexBound(getScene().getCamera(), hexBounds);
        }
        catch (NullPointerException npe) {
            // ignored; the previous bounds are used
        }

        // Is the entire screen (4 corners) within the bounds of the map?
        if (HexUtil.hexInBounds(hexBounds.left, hexBounds.top) && HexUtil.hexInBounds(hexBounds.left, hexBounds.bottom)
                && HexUtil.hexInBounds(hexBounds.right, hexBounds.top)
                && HexUtil.hexInBounds(hexBounds.right, hexBounds.bottom)) {
            // The screen is within the bounds of the map, remove all the overlays
            for (int j = 0; j < boundsOverlays.size(); j++) {
                DisplayHexOverlay ol = boundsOverlays.valueAt(j);
                if (ol != null) {
                    ol.removeFromParent();
                    releaseOverlay(ol);
                }
            }
            boundsOverlays.clear();
        }
        else {
            // At least part of the screen is out of the bounds of the map
            // Loop remaining hexes checking if they are inBounds
            // Add new hexes to bounds overlays

            SparseArray<DisplayHexOverlay> oldOls = boundsOverlays;
            boundsOverlays = new SparseArray<DisplayHexOverlay>();

            DisplayHexOverlay o;

            // loop the viewable hexes
            for (int i = hexBounds.top; i <= hexBounds.bottom; i++) {
                for (int j = hexBounds.left; j <= hexBounds.right; j++) {
                    bounds.column = j;
                    bounds.row = i;

                    int hashCode = bounds.hashCode();

                    // if the current hex is out of bounds of the map, do things
                    if (!HexUtil.hexInBounds(bounds)) {
                        // see if there is an old overlay that can be reused
                        if (oldOls.get(hashCode) != null) {
                            // put a reused overlay back in the main array, removed it from the old array and get the next one
                            boundsOverlays.put(hashCode, oldOls.get(hashCode));
                            oldOls.remove(hashCode);
                            continue;
                        }
                        else {
                            // not an old overlay we can use, so get a new one from the pool
                            o = obtainOutOfBoundsOverlay();
                            // put our newly aquired overlay into the main array.
                            // key is the hashcode for the current hex viewable.
                            boundsOverlays.put(hashCode, o);
                            // set the position of the new overlay and add it as child for rendering
                            o.setPosition(HexUtil.worldPosCenterOfHex(bounds));
                            addChild(o);
                        }
                    }
                }
            }

            // iterate the old overlays that were not reused and release them
            for (int j = 0; j < oldOls.size(); j++) {
                DisplayHexOverlay ol = oldOls.valueAt(j);
                if (ol != null) {
                    ol.removeFromParent();
                    releaseOverlay(ol);
                }
            }
        }
    }

    public void setGuildId(long guildId) {
        this.guildId = guildId;
    }

    public void setPlayerTowns(List<PlayerTown> inputTowns) {
        // An empty list is ignored, so it never clears existing towns; only a non-empty update
        // removes towns missing from it.
        if (!inputTowns.isEmpty()) {
            // Copy the incoming towns
            List<PlayerTown> towns = new LinkedList<PlayerTown>();
            towns.addAll(inputTowns);

            Set<Integer> removedTownKeys = new HashSet<Integer>();
            Set<Integer> removedTownIds = new HashSet<Integer>();
            // Every known town starts out as a removal candidate and is struck off as it shows up
            // in the input.
            removedTownKeys.addAll(townKeys.values());
            removedTownIds.addAll(townKeys.keySet());

            // Iterate over the incoming towns to delete towns from the removal list.  Create any town that isn't already created.
            for (PlayerTown townInfo : towns) {
                int townId = townInfo.townId;
                if (townKeys.containsKey(townId)) {
                    // Town already created, verify
                    removedTownIds.remove(townId);
                    int key = townKeys.get(townId);
                    if (key == townKey(townInfo))
                        // No change, nothing to do
                        removedTownKeys.remove(key);
                    else {
                        // Town exists but it has been updated, set key and create new overlays
                        addTownOverlays(townInfo);
                    }
                }
                else {
                    // new town, we must create it
                    addTownOverlays(townInfo);
                }
            }

            // Remove overlays of towns that are no longer present.
            for (int key : removedTownKeys) {
                removeTownOverlays(key);
            }
            for (int id : removedTownIds) {
                townKeys.remove(id);
            }
        }
    }

    /*
     * CameraMoveListener
     */
    @Override
    public void updateCameraPosition(final PointF point) {
      // Bounds depend on world info; camera moves before it exists are dropped.
      if (HCApplication.gameModel().worldInfo != null) {
        queueEvent(new Runnable() {
          @Override
          public void run() {
          setBounds(point);
          }
        } );
      }
    }

    public void updateLoadingHexes(List<Point> l) {
        int originX = HCApplication.gameModel().getOriginX();
        int originY = HCApplication.gameModel().getOriginY();

        // The set of hexes that still need loading
        Set<Integer> loading = new HashSet<Integer>();
        for (Point p : l) {
            int hashKey = HexUtil.getHexKey(p.x, p.y);

            // SparseIntArray.get returns 0 (NONE_TYPE) for a hex with no entry, so any non-zero
            // value means an overlay already covers it.
            if (hexTypes.get(hashKey) != 0 || boundsOverlays.get(hashKey) != null) {
                // Already has an overlay
                if (hexTypes.get(hashKey) == LOADING_TYPE) {
                    // Already displayed as a loading hex
                    loading.add(hashKey);
                }
                continue;
            }

            // Adjacent hexes have different coordinates systems--must take the origin into account when converting.
            int x = p.x - originX;
            int y = p.y - originY;

            AtlasFrame overlayImg = frameForType(LOADING_TYPE);

            DisplayHexOverlay over = mHexOverlayPool.acquire();
            over.init(mTexture, overlayImg);
            over.setPosition(HexUtil.worldPosCenterOfHex(x, y));

            // The type is recorded under the same key that is checked above
            hexTypes.append(hashKey, LOADING_TYPE);

            addChild(over);
            // loadingOverlays, the loading set and hexTypes all use the unshifted key.
            loadingOverlays.put(hashKey, over);
            loading.add(hashKey);
        }

        // Remove loading overlays that have completed loading, ie: in this cycle they haven't been marked as a hex in need of loading
        List<Integer> toRemove = new ArrayList<Integer>();
        // Keys are collected first so loadingOverlays is not changed while it is being indexed.
        for (int i = 0; i < loadingOverlays.size(); i++) {
            int hashKey = loadingOverlays.keyAt(i);
            if (!loading.contains(hashKey)) {
                toRemove.add(hashKey);
            }
        }
        for (int hashKey : toRemove) {
            loadingOverlays.get(hashKey).removeFromParent();
            releaseOverlay(loadingOverlays.get(hashKey));
            loadingOverlays.remove(hashKey);
            // hexTypes contains all overlays, clear it if this overlay's type hasn't changed
            if (hexTypes.get(hashKey) == LOADING_TYPE) {
                hexTypes.delete(hashKey);
            }
        }
    }

    public void updateOverlay(WorldHex worldHex, int hashKey) {
        List<DisplayHexOverlay> ol = overlayLists.get(hashKey);
        int overlayType;

        // NPC ownership takes precedence over guild membership; anything else counts as a rival.
        if (worldHex.npcPlayerId != 0) {
            overlayType = NPC_TYPE;
        }
        else if (guildId != 0 && worldHex.guildId == guildId) {
            overlayType = ALLAY_TYPE;
        }
        else {
            overlayType = RIVAL_TYPE;
        }

        if (ol != null) {
            // An existing list only has its frame swapped; it is never rebuilt here, so a changed
            // town radius does not change its hex count.
            if (!ol.isEmpty()) {
                // Safety check to not do extra work unnecessarily
                AtlasFrame frame = frameForType(overlayType);
                // Frames are compared by reference, and all overlays in one list share a frame, so
                // checking the first is enough.
                if (frame != ol.get(0).getAtlasFrame()) {
                    for (DisplayHexOverlay o : ol) {
                        o.setAtlasFrame(frame);
                    }
                }
            }
        }
        else {
            ol = createOverlays(worldHex.townRadius, worldHex.hexCoord.column, worldHex.hexCoord.row, overlayType);
            overlayLists.put(hashKey, ol);
        }
    }

    private List<DisplayHexOverlay> createOverlays(int radius, int originX, int originY, int overlayType) {
        List<DisplayHexOverlay> result = new ArrayList<DisplayHexOverlay>();
        AtlasFrame frame = frameForType(overlayType);
        // Walks an axial hexagon: each row trims its x range by py so the shape stays hex-shaped.
        // Radius 1 gives rows of 2, 3 and 2 hexes, 7 in all (3r(r+1)+1); radius 0 gives one hex
        // and a negative radius an empty list.
        for (int py = -radius; py <= radius; py++) {
            int minX = py >= 0 ? -radius : -radius - py;
            int maxX = py <= 0 ? radius : radius - py;
            for (int px = minX; px <= maxX; px++) {

                DisplayHexOverlay newOverlay = mHexOverlayPool.acquire();
                newOverlay.init(mTexture, frame);
                HexCoord point = new HexCoord(px + originX, py + originY);
                newOverlay.setPosition(HexUtil.worldPosCenterOfHex(point));

                int hashKey = HexUtil.getHexKey(point.column, point.row);
                newOverlay.setHashKey(hashKey);
                // Every hex in the radius gets its own type entry, keyed the same way as the
                // overlay's hash key, so removal can delete them one by one. SparseIntArray.append
                // also handles keys that are not in ascending order.
                hexTypes.append(hashKey, overlayType);

                addChild(newOverlay);
                result.add(newOverlay);
            }
        }
        return result;
    }

    private void addTownOverlays(PlayerTown townInfo) {
        int radius = townInfo.radius;
        int originX = townInfo.hexCoord.column;
        int originY = townInfo.hexCoord.row;
        int townKey = townKey(townInfo);
        List<DisplayHexOverlay> townOl = createOverlays(radius, originX, originY, PLAYER_TYPE);
        townOverlays.put(townKey, townOl);
        townKeys.put(townInfo.townId, townKey);
    }

    private DisplayHexOverlay obtainOutOfBoundsOverlay() {
        DisplayHexOverlay overlay = mHexOverlayPool.acquire();
        overlay.init(mTexture, outOfBoundsFrame);
        return overlay;
    }

    private AtlasFrame frameForType(int overlayType) {
        // NONE_TYPE or any unknown type yields a null frame.
        AtlasFrame frame = null;
        switch (overlayType) {
            case PLAYER_TYPE:
                frame = playerFrame;
                break;
            case RIVAL_TYPE:
                frame = enemyFrame;
                break;
            case NPC_TYPE:
                frame = npcFrame;
                break;
            case ALLAY_TYPE:
                frame = allyFrame;
                break;
            case LOADING_TYPE:
                frame = loadingFrame;
                break;
            default:
                break;
        }
        return frame;
    }

    /**
     * Compute a key for this town from its location and radius
     */
    private int townKey(PlayerTown townInfo) {
        // Only the low two bits of the radius are kept and OR'ed in two bits up: radius 5 gives (5
        // & 3) << 2 = 4, the same as radius 1, so only radius modulo 4 is part of the key.
        return HexUtil.getHexKey(townInfo.hexCoord.column, townInfo.hexCoord.row) | ((townInfo.radius & 0x3) << 2);
    }

    private void removeTownOverlays(int townKey) {
        List<DisplayHexOverlay> ol = townOverlays.get(townKey);
        if (ol != null) {
            townOverlays.remove(townKey);
            for (DisplayHexOverlay o : ol) {
                hexTypes.delete(o.getHashKey());
                // An overlay goes back to the pool only if it was still attached.
                if (o.removeFromParent())
                    mHexOverlayPool.release(o);
            }
        }
    }

    private void releaseOverlay(DisplayHexOverlay overlay) {
        mHexOverlayPool.release(overlay);
    }
}
