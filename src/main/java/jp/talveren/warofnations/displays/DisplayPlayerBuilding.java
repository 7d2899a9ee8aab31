/*
 * DisplayPlayerBuilding draws a player's building on the map as an animated Clip, plus at most one
 * status overlay kept in statusDisplay and placed in a separate label layer rather than in this
 * group. Whenever it is added or given a newer PlayerBuilding, refreshStatus picks the overlay: a
 * countdown timer while a timed action runs, otherwise a research legend for database building
 * type 8, a unit-production legend for type 1, or none. setupBuilding fits the clip to its hex
 * tile once a MapViewRenderer scene is attached. setBottomMenuArgs first reloads the building from
 * PlayerBuildingsModel, then fills a Bundle with its position, name, level and the menu actions
 * its type and state allow.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.SparseArray;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;

import java.util.Date;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.PlayerBuildingsModel;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.helper.WorldHexHelper;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.map.Tile;

import unnamed.DisplayBuildingTimer;
import unnamed.DisplayResearchLegend;
import unnamed.DisplayUnitProductionLegend;

public class DisplayPlayerBuilding extends HCDisplayGroup {
    protected static final String HC_BUILDING_STATE_CONSTRUCTING = "constructing";
    protected static final String HC_BUILDING_STATE_DEMOLISHING  = "demolishing";
    protected static final String HC_BUILDING_STATE_DESTROYED     = "destroyed";
    protected static final String HC_BUILDING_STATE_REPAIRING     = "repairing";
    protected static final String HC_BUILDING_STATE_UPGRADING     = "upgrading";
    protected final HCAtlas                 mBuildingAtlas;
    protected final HCAtlas                 mLegendAtlas;
    protected final Clip                    buildingClip;
    /**
     * Textures keyed by int resource id; the clip, the legends and the subclasses all take their
     * textures from this shared map.
     */
    final           SparseArray<Texture>    textures;
    final           DisplayLabelLayer       labelLayer;
    /**
     * The single overlay slot. Queued runnables compare against it when they run later, and it is
     * volatile so they read its latest value.
     */
    volatile HCDisplayGroup statusDisplay;
    /**
     * Replaced by updatePlayerBuilding and refreshPlayerBuilding, so it always points to the most
     * recent copy this display has received.
     */
    protected PlayerBuilding mPlayerBuilding;
    /**
     * Database row looked up once in the constructor by buildingId. When it is null, setupBuilding
     * is skipped and no legend is shown.
     */
    protected Building       building;

    /**
     * Only builds the clip here; the clip becomes a child in onAdded.
     */
    public DisplayPlayerBuilding(PlayerBuilding pPlayerBuilding, SparseArray<Texture> textures, HCAtlas buildingAtlas, HCAtlas legendAtlas, DisplayLabelLayer labelLayer) {
        this.textures = textures;
        mPlayerBuilding = pPlayerBuilding;
        mBuildingAtlas = buildingAtlas;
        mLegendAtlas = legendAtlas;
        this.buildingClip = new Clip();
        this.buildingClip.setTexture(textures.get(2130837757));
        this.buildingClip.setAutoUpdateBounds(true);
        this.labelLayer = labelLayer;
        setAutoUpdateBounds(true);
        this.building = HCApplication.database().getBuilding(pPlayerBuilding.buildingId);
    }

    /**
     * A null state, "constructing" or any other unmatched value falls through to the last string.
     * For example, "upgrading" selects the second resource.
     */
    private static String getStateLabel(String state) {
        return "repairing".equals(state) ? HCApplication.getContext().getString(2131362360) :
               "upgrading".equals(state) ? HCApplication.getContext().getString(2131362519) :
               "demolishing".equals(state) ? HCApplication.getContext().getString(2131362084) :
               HCApplication.getContext().getString(2131362050);
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        // The overlay goes into the label layer rather than this group, so it is set up here
        // independently of the children added below.
        refreshStatus();
        if (building != null) {
            setupBuilding(building);
        }
        // The clip is attached after setupBuilding has configured it for its tile.
        addChild(buildingClip);
    }

    /**
     * Called when this building is no longer selected by the player
     */
    public void onDeselect() {
    }

    @Override
    public void onRemoved() {
        // The overlay lives in the label layer, not in this group, so removing this group alone
        // would leave it on the map.
        this.removeStatusDisplay();
        super.onRemoved();
    }

    /**
     * Called when this building is selected by the player
     */
    public void onSelect() {
    }

    /**
     * Sets the arguments for the bottom menu.
     *
     * @param args The bottom menu arguments to set
     */
    public void setBottomMenuArgs(Bundle args) {
        // Reloads from the model so the Bundle reflects the latest data. If the model has no entry
        // for this id, the current copy is kept.
        refreshPlayerBuilding();

        // Set the building position.
        args.putInt("hexX", mPlayerBuilding.hexCoord.column);
        args.putInt("hexY", mPlayerBuilding.hexCoord.row);
        // The whole PlayerBuilding is stored under the key "PlayerBuilding", which is the class's
        // simple name.
        args.putSerializable(PlayerBuilding.class.getSimpleName(), mPlayerBuilding);

        // Set the building name.
        if (building != null) {
            args.putString("nameText", building.mName);
        }

        // Set the building level.
        args.putInt("level", mPlayerBuilding.upgradeRank);

        // Check to see if, if at all, the building is currently performing an action (for example, upgrade, repair, etc).
        final boolean isActionInProgress = HCApplication.time().isFuture(mPlayerBuilding.timeActionComplete) && mPlayerBuilding.state != null;

        // Unlike isActionInProgress(), the flag above ignores the start time. Building types not
        // listed below get no action flags at all.
        switch(mPlayerBuilding.buildingTypeId) {
            // Type 1: train and view queue are always offered. A busy building adds cancel and
            // speed up; an idle one adds demolish plus repair or upgrade.
            case 1:
                args.putBoolean("showTrain", true);
                args.putBoolean("showViewQueue", true);
                if(isActionInProgress) {
                    args.putBoolean("showCancel", true);
                    args.putBoolean("showSpeedUp", true);
                }
                else {
                    args.putBoolean("showDemolish", true);
                    setShowDestroyOrShowUpgrade(args);
                }
                break;
            // Type 12 offers reinforce only when the player owns more than one town. Neither
            // branch sets cancel or demolish.
            case 12: {
                if(HCApplication.gameModel().getPlayerTownsCount() > 1) {
                    args.putBoolean("showReinforce", true);
                }
                args.putBoolean("showViewUnit", true);
                args.putBoolean("showCommanders", true);
                if(isActionInProgress) {
                    args.putBoolean("showSpeedUp", true);
                }
                else {
                    setShowDestroyOrShowUpgrade(args);
                }

                break;
            }
            // Type 13 always offers view incoming. The busy and idle flags match those of types 3,
            // 9 and 11.
            case 13:
                args.putBoolean("showViewIncoming", true);
                if(isActionInProgress) {
                    args.putBoolean("showCancel", true);
                    args.putBoolean("showSpeedUp", true);
                }
                else {
                    args.putBoolean("showViewStatus", true);
                    args.putBoolean("showDemolish", true);
                    setShowDestroyOrShowUpgrade(args);
                }
                break;
            // Types 3, 9 and 11 share the same flags: cancel and speed up while busy, otherwise
            // view status, demolish and repair or upgrade.
            case 3:
            case 9:
            case 11:
                if(isActionInProgress) {
                    args.putBoolean("showCancel", true);
                    args.putBoolean("showSpeedUp", true);
                }
                else {
                    args.putBoolean("showViewStatus", true);
                    args.putBoolean("showDemolish", true);
                    setShowDestroyOrShowUpgrade(args);
                }
                break;
            // Type 8 always offers research and view progress, with the same busy and idle flags
            // as type 1.
            case 8:
                args.putBoolean("showResearch", true);
                args.putBoolean("showViewProgress", true);
                if(isActionInProgress) {
                    args.putBoolean("showCancel", true);
                    args.putBoolean("showSpeedUp", true);
                }
                else {
                    args.putBoolean("showDemolish", true);
                    setShowDestroyOrShowUpgrade(args);
                }
                break;
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (statusDisplay != null) {
            // The overlay is moved to exactly the new x, y.
            statusDisplay.setPosition(x, y);
        }
    }

    /**
     * Updates to the new PlayerBuilding and refreshes the state of this
     * DisplayPlayerBuilding
     *
     * @param pPlayerBuilding The PlayerBuilding that contains the changes
     * @return Returns true if the model was refreshed and false if it was not
     */
    public boolean updatePlayerBuilding(PlayerBuilding pPlayerBuilding) {
        boolean result = false;
        // Accepts only a building with the same uniqueId. A null on either side or a different id
        // returns false and changes nothing.
        if (pPlayerBuilding != null && mPlayerBuilding != null && mPlayerBuilding.uniqueId == pPlayerBuilding.uniqueId) {
            // Must run before the swap, because it reads the times from the old mPlayerBuilding.
            copyActionTimes(pPlayerBuilding);
            mPlayerBuilding = pPlayerBuilding;
            refreshStatus();
            if (building != null) {
                setupBuilding(building);
            }
            result = true;
        }
        return result;
    }

    protected void setShowDestroyOrShowUpgrade(Bundle args) {
        // Destroyed takes precedence over upgrade. Upgrade is offered only below rank 10: rank 9
        // gives showUpgrade, rank 10 gives neither flag.
        if (mPlayerBuilding.destroyed) {
            args.putBoolean("showRepair", true);
        }
        else if (mPlayerBuilding.upgradeRank < 10) {
            args.putBoolean("showUpgrade", true);
        }
    }

    /**
     * Sets up the building clip for the tile the building stands on
     */
    protected void setupBuilding(Building building) {
        // Without a scene the clip is left unchanged. Called from onAdded and
        // updatePlayerBuilding, and overridden by the resource building.
        MapViewRenderer scene = (MapViewRenderer) getScene();
        if (scene != null) {
            Tile tile = scene.getTile(mPlayerBuilding.hexCoord.column, mPlayerBuilding.hexCoord.row);
            WorldHexHelper.setupDisplayBuilding(buildingClip, mBuildingAtlas, mPlayerBuilding, tile);
        }
    }

    private void copyActionTimes(PlayerBuilding pPlayerBuilding) {
        // While the tutorial runs, the action times are carried over from the old entry to the new one.
        if (!HCApplication.tutorial().isTutorialDisabled()) {
            // Only one pair is copied, and a pending action timer wins over unit production. Each
            // pair is copied only when its delta is positive.
            if (mPlayerBuilding.deltaTimeActionComplete > 0) {
                pPlayerBuilding.timeActionComplete = mPlayerBuilding.timeActionComplete;
                pPlayerBuilding.timeActionStarted = mPlayerBuilding.timeActionStarted;
            }
            else if (mPlayerBuilding.deltaUnitProductionEndTime > 0) {
                pPlayerBuilding.unitProductionEndTime = mPlayerBuilding.unitProductionEndTime;
                pPlayerBuilding.unitProductionStartTime = mPlayerBuilding.unitProductionStartTime;
            }
        }
    }

    private void removeStatusDisplay() {
        if (statusDisplay != null) {
            statusDisplay.removeFromParent();
            // Clearing the field lets the next show method create a fresh overlay.
            statusDisplay = null;
        }
    }

    private HCDisplayGroup showBuildingTimer(String pStateLabel, Date pStartTime, Date pCompleteTime) {
        // An existing timer is reused. Any legend is replaced by a new timer, which is attached to
        // the label layer at once, unlike the legends.
        if (statusDisplay == null || !(statusDisplay instanceof DisplayBuildingTimer)) {
            removeStatusDisplay();
            statusDisplay = new DisplayBuildingTimer(pStateLabel, pStartTime, pCompleteTime);
            statusDisplay.setPosition(this.getPosition());
            labelLayer.addChildToLabelLayer(statusDisplay);
        } else {
            ((DisplayBuildingTimer) statusDisplay).updateTimer(pStateLabel, mPlayerBuilding.timeActionStarted, mPlayerBuilding.timeActionComplete);
            statusDisplay.setPosition(this.getPosition());
        }
        return statusDisplay;
    }

    private void updateStatusDisplay() {
        // Uses the database row's type. A null row removes any overlay.
        if (building != null && building.mBuildingTypeId == 1) {
            showProductionDisplay();
        }
        else if (building != null && building.mBuildingTypeId == 8) {
            showResearchDisplay();
        }
        else {
            removeStatusDisplay();
        }
    }

    private HCDisplayGroup showResearchDisplay() {
        // An overlay of another kind is dropped. An existing research legend is kept and only its
        // visibility is updated.
        if (!(statusDisplay instanceof DisplayResearchLegend)) {
            removeStatusDisplay();
        }

        if (statusDisplay == null) {
            statusDisplay = new DisplayResearchLegend(textures.get(2130837758), mLegendAtlas);
            final HCDisplayGroup legend = statusDisplay;

            // Attaching to the label layer is deferred through queueEvent. The check skips it
            // if the overlay was removed or replaced before the event ran.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (statusDisplay == legend) {
                        PointF position = getPosition();
                        // The legend sits 70 units above the building's y. For example, a building
                        // at y 400 gets its legend at y 470.
                        legend.setPosition(position.x, position.y + 70);
                        labelLayer.addChildToLabelLayer(legend);
                    }
                }
            });
        }

        // Shown only while no tech research is set on the building.
        final boolean isVisible = mPlayerBuilding.techResearch == null;
        statusDisplay.setVisible(isVisible);

        return statusDisplay;
    }

    private HCDisplayGroup showProductionDisplay() {
        // Same pattern as showResearchDisplay, with the unit-production legend.
        if (!(statusDisplay instanceof DisplayUnitProductionLegend)) {
            removeStatusDisplay();
        }

        if (statusDisplay == null) {
            statusDisplay = new DisplayUnitProductionLegend(textures.get(2130837758), mLegendAtlas);
            final HCDisplayGroup legend = statusDisplay;

            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (statusDisplay == legend) {
                        PointF position = getPosition();
                        legend.setPosition(position.x, position.y + 70);
                        labelLayer.addChildToLabelLayer(legend);
                    }
                }
            });
        }


        // Shown only when the production queue is empty. For example, two queued entries hide it.
        final boolean isVisible = mPlayerBuilding.unitProduction.size() <= 0;
        statusDisplay.setVisible(isVisible);

        return statusDisplay;
    }

    private boolean isActionInProgress() {
        // All three must hold: the start time has passed, the completion time is still ahead, and
        // a state is set.
        return HCApplication.time().isPast(mPlayerBuilding.timeActionStarted) && HCApplication.time().isFuture(mPlayerBuilding.timeActionComplete) && mPlayerBuilding.state != null;
    }

    private void refreshStatus() {
        String stateLabel = DisplayPlayerBuilding.getStateLabel(mPlayerBuilding.state);
        // A running timed action takes priority over any legend.
        if (this.isActionInProgress()) {
            this.showBuildingTimer(stateLabel, mPlayerBuilding.timeActionStarted, mPlayerBuilding.timeActionComplete);
        }
        else {
            this.updateStatusDisplay();
        }
    }

    private void refreshPlayerBuilding() {
        // Looked up by id, not uniqueId. A null result keeps the current copy.
        PlayerBuilding refreshed = PlayerBuildingsModel.getInstance().getPlayerBuilding(mPlayerBuilding.id);
        if (refreshed != null) {
            mPlayerBuilding = refreshed;
        }
    }

}
