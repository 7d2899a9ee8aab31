package jp.talveren.warofnations.displays.map;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.DynamicMapSegment;
import unnamed.RectHexBounds;
import unnamed.SpriteLayerRenderer;
import unnamed.WorldHexCache;

/**
 * Base map layer. Camera events are subscribed only while the layer is active
 * (onActivated/onDeactivated). Data events are subscribed for as long as the layer is added to a
 * container (onAdded/onRemoved). Subclasses implement the abstract hooks that onEvent dispatches
 * to.
 */
public abstract class MapLayer extends SpriteLayerRenderer {
    public final MapViewActivity activity;
    /**
     * Holds the bounds from the last camera event. onMapDataInvalidated and onMapDataExpired act
     * on this stored area, not on a fresh camera reading.
     */
    public final RectHexBounds cameraViewport = new RectHexBounds();


    public MapLayer(final MapViewActivity activity, HCTextureManager textureManager) {
        super(activity.getResources(), textureManager, HCApplication.getHCApplication().getStorageManager().getPrimaryDrawableId(), HCApplication.getHCApplication().getStorageManager().getPrimaryXmlId());
        this.activity = activity;
    }

    public enum TileType {TYPE_ALLY_TILE, TYPE_ENEMY_BUILDING, TYPE_ENEMY_TILE, TYPE_NONE, TYPE_OCCUPYING_ARMY, TYPE_PLAYER_BUILDING, TYPE_PLAYER_TILE, TYPE_STATIC_RESOURCE, TYPE_STATIC_TERRAIN, TYPE_GUILD_TOWN, TYPE_OTHER_GUILD_TOWN, TYPE_TOS_TOWER;

        /**
         * Builds a new array on every call, in declaration order, so a caller can modify its copy
         * without affecting anyone else.
         */
        public static TileType[] getAll() {
            return new TileType[]{TYPE_ALLY_TILE, TYPE_ENEMY_BUILDING, TYPE_ENEMY_TILE, TYPE_NONE, TYPE_OCCUPYING_ARMY, TYPE_PLAYER_BUILDING, TYPE_PLAYER_TILE, TYPE_STATIC_RESOURCE, TYPE_STATIC_TERRAIN, TYPE_GUILD_TOWN, TYPE_OTHER_GUILD_TOWN, TYPE_TOS_TOWER};
        }
    }

    @Override
    public void onDeactivated() {
        // These names must stay the same as the four in onActivated. A name added only there would
        // keep the layer subscribed after deactivation.
        EventManager manager = EventManager.getInstance();
        manager.removeListener(this, "cameraFling");
        manager.removeListener(this, "onCameraPositionChanging");
        manager.removeListener(this, "onCameraPositionChanged");
        manager.removeListener(this, "onCameraZoomChanged");
    }

    @Override
    public void onActivated() {
        EventManager manager = EventManager.getInstance();
        manager.addListener(this, "cameraFling");
        manager.addListener(this, "onCameraPositionChanging");
        manager.addListener(this, "onCameraPositionChanged");
        manager.addListener(this, "onCameraZoomChanged");
    }

    @Override
    public boolean draw(GLState glState) {
        // Always reports true, whatever the superclass drew.
        super.draw(glState);
        return true;
    }

    /**
     * Handles the map events. Any events not being handled are ignored.
     *
     * @param eventName the event that is happening
     * @param extras    the extras associated with the event
     */
    @Override
    public void onEvent(String eventName, Bundle extras) {
        // The superclass sees every event first, including names with no case below, such as
        // onCameraZoomChanged.
        super.onEvent(eventName, extras);
        switch (eventName) {
            case "onDeployedArmiesChanged":
                // Every case except onMapDataExpired reads extras without a null check, so those
                // events must carry a Bundle. The army may be absent, and updateDeployedArmies
                // accepts null for it.
                DeployedArmy deployedArmy = (DeployedArmy) extras.getSerializable(DeployedArmy.class.getName());

                updateDeployedArmies(HCApplication.getDataStore().armyModel.getArmies(), deployedArmy);
                break;

            case "onPlayerTownsChanged":
                updateTowns(HCApplication.getDataStore().getTownsCopy());
                break;

            case "onWorldHexesLoaded":
                // Update with both the KoH and the ToS incoming data
                updateWorldHexes(HCApplication.getDataStore().kohIncomingArmy, true);
                // Both feeds are applied as persistent, KoH first and then ToS.
                updateWorldHexes(HCApplication.getDataStore().tosIncomingArmy, true);
                break;

            case "onShowShadowTown":
                // Missing keys arrive as 0.
                showShadowTown(extras.getInt("townId"), extras.getInt("townXCoord"), extras.getInt("townYCoord"));
                break;
            case "onRemoveShadowTown":
                onShadowTownRemoved();
                break;
            case "onPlayerChanged":
                queuePlayerRefresh();
                break;
            case "onPlayerTownAbandoned":
                // No incoming data and not persistent.
                updateWorldHexes(null, false);
                break;
            case "onIncomingArmyChanged":
                updateIncomingArmy((Incoming) extras.getSerializable(Incoming.class.getName()),
                        extras.getBoolean("isKohArmy", false),
                        extras.getBoolean("isTOSArmy", false));
                break;
            case "onDeployedArmyRemoved":
                DeployedArmy army = (DeployedArmy) extras.getSerializable(DeployedArmy.class.getName());
                removeDeployedArmy(army);
                break;
            case "onMapDataInvalidated":
                // Reloads data for the stored viewport without any camera movement.
                onCameraBoundsChanged(cameraViewport.getBounds());
                break;
            case "onMapDataExpired":
                // The delay stays 0 when there are no extras or the key is absent.
                int duration = 0;
                if (extras != null) {
                    duration = extras.getInt("map_data_update_delay", 0);
                }
                WorldHexCache worldHexCache = HCApplication.getDataStore().worldMap;
                // The cache can be null, and then there is nothing to release.
                if (worldHexCache != null) {
                    worldHexCache.releaseRectDelayed(cameraViewport.getBounds(), duration);
                }
                break;
            // While the camera moves, only the visible area is refreshed. onCameraBoundsChanged
            // runs only once the position has settled, in the next case.
            case "onCameraPositionChanging":
            case "cameraFling":
                RectF cameraBounds = extras.getParcelable("cameraBounds");
                // The viewport must be updated before getBounds is read, or the previous area
                // would be used.
                cameraViewport.updateWithMargin(cameraBounds);
                updateVisibleArea(cameraViewport.getBounds());
                break;
            case "onCameraPositionChanged":
                cameraBounds = extras.getParcelable("cameraBounds");
                cameraViewport.updateWithMargin(cameraBounds);
                updateVisibleArea(cameraViewport.getBounds());
                onCameraBoundsChanged(cameraViewport.getBounds());
                break;
            case "onDynamicMapSegmentLoaded":
                loadDynamicSegment((DynamicMapSegment) extras.getSerializable(DynamicMapSegment.class.getName()));
                break;
        }
    }

    /**
     * Defers refreshPlayerState through queueEvent instead of running it inside onEvent. The
     * method is final so subclasses cannot bypass the queue.
     */
    public final void queuePlayerRefresh() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                refreshPlayerState();
            }
        });
    }

    /**
     * Handles binding the onEvent listener when the Layer is added to the map
     *
     * @param container which Container the layer was added into
     */
    @Override
    public void onAdded(Container container) {
        // The superclass is attached before subscribing. onRemoved does the reverse and
        // unsubscribes before calling super.
        super.onAdded(container);
        EventManager manager = EventManager.getInstance();
        manager.addListener(this, "onPlayerTownAbandoned");
        manager.addListener(this, "onPlayerTownsChanged");
        manager.addListener(this, "onWorldHexesLoaded");
        manager.addListener(this, "onShowShadowTown");
        manager.addListener(this, "onRemoveShadowTown");
        manager.addListener(this, "onDeployedArmiesChanged");
        manager.addListener(this, "onDeployedArmyRemoved");
        manager.addListener(this, "onIncomingArmyChanged");
        manager.addListener(this, "onPlayerChanged");
        manager.addListener(this, "onDynamicMapSegmentLoaded");
        manager.addListener(this, "onMapDataInvalidated");
        manager.addListener(this, "onMapDataExpired");
    }

    /**
     * Handles removing the onEvent listeners when the Layer is removed from the map
     */
    @Override
    public void onRemoved() {
        // This list must match the twelve names in onAdded.
        EventManager manager = EventManager.getInstance();
        manager.removeListener(this, "onPlayerTownAbandoned");
        manager.removeListener(this, "onPlayerTownsChanged");
        manager.removeListener(this, "onWorldHexesLoaded");
        manager.removeListener(this, "onShowShadowTown");
        manager.removeListener(this, "onRemoveShadowTown");
        manager.removeListener(this, "onDeployedArmiesChanged");
        manager.removeListener(this, "onDeployedArmyRemoved");
        manager.removeListener(this, "onIncomingArmyChanged");
        manager.removeListener(this, "onPlayerChanged");
        manager.removeListener(this, "onDynamicMapSegmentLoaded");
        manager.removeListener(this, "onMapDataInvalidated");
        manager.removeListener(this, "onMapDataExpired");
        super.onRemoved();
    }

    @Override
    public abstract String toString();

    /**
     * Empties the layers (terrain, highlights, buildings, labels, army sprites) on the event queue.
     */
    public abstract void clearLayers();

    /**
     * Shows a shadow town at the given coordinates
     *
     * @param townId   the id
     * @param xCoord   the x coord
     * @param yCoord   the y coord
     */
    public abstract void showShadowTown(int townId, int xCoord, int yCoord);

    /**
     * Handles removing the shadow town.
     */
    public abstract void onShadowTownRemoved();

    /**
     * Handles creating/updating world hexes
     *
     * @param defendingArmies the incoming data, may be null
     * @param persistent      whether the data is persistent
     */
    public abstract void updateWorldHexes(Incoming defendingArmies, boolean persistent);

    /**
     * Handles creating/updating deployed armies
     *
     * @param deployedArmies The list of deployed armies
     * @param updatedArmy    the army that changed, may be null
     */
    public abstract void updateDeployedArmies(List deployedArmies, DeployedArmy updatedArmy);

    /**
     * Handles the removal of a deployed army
     *
     * @param deployedArmy the removed army
     */
    public abstract void removeDeployedArmy(DeployedArmy deployedArmy);

    /**
     * Handles creating or updating incoming attacks for the player
     *
     * @param stormingArmies the attacking armies
     * @param koh            is this a koh attack
     * @param tos            is this a tos attack
     */
    public abstract void updateIncomingArmy(Incoming stormingArmies, boolean koh, boolean tos);

    /**
     * Handles player changed event
     */
    public abstract void refreshPlayerState();

    /**
     * Returns the type of the tile at the given coordinates.
     *
     * @param x the x
     * @param y the y
     * @return the TileType of the hex
     */
    public abstract TileType getTileType(int x, int y);

    /**
     * Handles creating/updating player towns
     *
     * @param playerTowns the list of towns
     */
    public abstract void updateTowns(List playerTowns);

    /**
     * Handles when the camera changes position
     *
     * @param visibleArea the coordinates of the visible area
     */
    public abstract void updateVisibleArea(Rect visibleArea);

    /** Called when the camera position has been updated */
    public abstract void onCameraBoundsChanged(Rect cameraArea);

    /**
     * Handles a loaded dynamic map segment
     *
     * @param mapSegment the map segment
     */
    public abstract void loadDynamicSegment(DynamicMapSegment mapSegment);
}
