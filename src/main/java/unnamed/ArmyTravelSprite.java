/*
 * Draws an army travelling on the hex map as an emblem that slides along a cyan route line between
 * two hex centres, with the line shrinking behind the emblem as it moves. computeEndpoints picks
 * the two world points from the army's direction. onAdded attaches both children and a
 * MoveAnimator, and updateMovement restarts that animator so the emblem's progress matches the
 * time left until arrival. Each animation frame trims the route and rescales the emblem, and once
 * the tutorial is disabled the sprite's visibility follows whether arrival is still in the future.
 * setDeployedArmy swaps in new army data and rebuilds the route.
 */
package unnamed;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.PointF;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.MoveAnimator;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.displays.SortedDisplayContainer;
import jp.talveren.warofnations.models.map.HexCoord;

public class ArmyTravelSprite extends SortedDisplayContainer implements Animator.AnimatorListener {

    public final AnimatedSprite2 emblemSprite;
    public CameraTrackingLine routeSprite;
    /**
     * Null until onAdded creates it, and updateMovement does nothing while it is null.
     */
    public MoveAnimator movementManipulator;
    public DeployedArmy deployedArmy;
    public final XmlTextureAtlas textureRegistry;
    public final Texture texture;
    /**
     * Movement runs from endPoint to startPoint, so startPoint is where the emblem finishes.
     */
    public PointF startPoint;
    public PointF endPoint;
    public final MapViewActivity mapActivity;

    public ArmyTravelSprite(DeployedArmy deployedArmy, Texture emblemTexture, XmlTextureAtlas textureRegistry, Texture routeTexture, MapViewActivity mapActivity) {
        super();
        this.mapActivity = mapActivity;
        this.deployedArmy = deployedArmy;
        this.textureRegistry = textureRegistry;
        this.emblemSprite = new AnimatedSprite2();
        this.emblemSprite.setAutoUpdateBounds(true);
        this.emblemSprite.setTexture(emblemTexture);
        // Must run before the route is built, because the route line is created from both points.
        this.computeEndpoints();
        this.routeSprite = new CameraTrackingLine(this.endPoint, this.startPoint, TintedSprite.CYAN_COLOR, routeTexture);
        this.texture = routeTexture;
        // Picks the unit type with the largest amount as the emblem. Ties keep the earlier entry,
        // so amounts 5, 12, 12 pick the second unit. An empty list leaves id 0.
        int maxId = 0;
        int maxCount = 0;
        for(PlayerUnit unit : (List<PlayerUnit>) deployedArmy.units) {
            int unitCount = unit.amount;
            if(unitCount > maxCount) {
                maxCount = unitCount;
                maxId = unit.unitId;
            }
        }

        Unit unit = HCBaseApplication.currentComponentRegistry().getUnit(maxId);
        // If the registry has no unit for the id, the emblem keeps the plain emblemTexture.
        if(unit != null) {
            this.setEmblem(unit);
        }
    }

    /**
     * Converts the emblem's current world position, which the animator changes, into a hex
     * coordinate.
     */
    public HexCoord getCurrentHex() {
        PointF point;
        if (this.emblemSprite == null) {
            return null;
        }
        point = this.emblemSprite.getPosition();
        return (HexUtil.hexCoordFromWorldPoint(point));
    }

    public boolean hitTest(PointF pointF) {
        return this.emblemSprite != null && this.isVisible() && this.emblemSprite.isVisible() && this.emblemSprite.getBounds().contains(
                pointF.x, pointF.y);
    }
    public final void setEmblem(Unit unit) {
        // The atlas region name is built from the unit's baseCacheKey. The origin is then centred
        // so the emblem is positioned and scaled around its middle.
        String path = String.format("emblem_player_travel_%1$s", new Object[]{unit.baseCacheKey});
        AtlasRegion texture = this.textureRegistry.getRegion(path);
        this.emblemSprite.setSource(texture);
        this.emblemSprite.setOriginAtCenter();
    }

    /**
     * Aligns the animation with real time. With 60 s total travel and 20000 ms remaining, the
     * duration is 60000 and it starts at 40000 elapsed, two thirds of the way along. A missing or
     * past arrival time counts as 0 remaining, so the emblem starts at its destination.
     */
    public final void updateMovement() {
        long remaining;
        if(this.movementManipulator != null && this.deployedArmy != null) {
            long now = HCBaseApplication.currentResourceManager().currentTimeMillis();
            if(this.deployedArmy.timeToDestination == null) {
                remaining = 0;
            }
            else {
                remaining = this.deployedArmy.timeToDestination.getTime() - now;
            }

            if(remaining <= 0) {
                remaining = 0L;
            }

            // Stopped before the duration and values are reset so the restart begins from the new
            // elapsed time.
            this.movementManipulator.stop();
            this.movementManipulator.setDuration(this.deployedArmy.deltaTotalTimeToDestination * 1000);
            this.movementManipulator.setValues(this.endPoint.x, this.endPoint.y, this.startPoint.x, this.startPoint.y);
            this.movementManipulator.startElapsed((int)(this.deployedArmy.deltaTotalTimeToDestination * 1000 - remaining));
        }
    }

    public final void computeEndpoints() {
        switch(this.deployedArmy.direction) {
            // Direction 1 moves from the target hex back to the origin hex.
            case 1: {
                this.endPoint = HexUtil.worldPosCenterOfHex(this.deployedArmy.target);
                this.startPoint = HexUtil.worldPosCenterOfHex(this.deployedArmy.origin);
                return;
            }
            case 2: {
                this.endPoint = HexUtil.worldPosCenterOfHex(this.deployedArmy.origin);
                // Direction 2 moves from the origin to the capital town, or to hex (0, 0) when
                // there is no capital. Any other direction moves from origin to target.
                PlayerTown town = HCApplication.getDataStore().capitalTown;
                this.startPoint = HexUtil.worldPosCenterOfHex((town != null)? town.hexCoord : new HexCoord(0, 0));
                return;
            }
            default: {
                this.endPoint = HexUtil.worldPosCenterOfHex(this.deployedArmy.origin);
                this.startPoint = HexUtil.worldPosCenterOfHex(this.deployedArmy.target);
            }
        }
    }

    public final void updateVisibility() {
        if(HCApplication.currentSettings().isTutorialDisabled()) {
            // Visibility is only changed once the tutorial is over. The sprite hides once the
            // arrival time is no longer in the future.
            this.setVisible(HCBaseApplication.currentResourceManager().isInFuture(this.deployedArmy.timeToDestination));
        }
    }

    public void setDeployedArmy(DeployedArmy deployedArmy1) {
        this.deployedArmy = deployedArmy1;
        this.computeEndpoints();
        // The old route is kept so the queued task can detach it. The swap is queued on the scene,
        // and if the sprite is not in a scene yet, onAdded adds the new route instead.
        CameraTrackingLine oldRoute = this.routeSprite;
        this.routeSprite = new CameraTrackingLine(this.endPoint, this.startPoint, TintedSprite.CYAN_COLOR, this.texture);
        Scene scene = this.getScene();
        if(scene != null) {
            scene.queueEvent(new Runnable() {
                @Override
                public void run() {
                    oldRoute.removeFromParent();
                    ArmyTravelSprite.this.addChild(routeSprite, 0);
                    updateVisibility();
                }
            });
        }

        // Runs right away, not in the queued task, so the animator picks up the new timing and
        // endpoints at once.
        this.updateMovement();
    }

    @Override  // com.lorsarix.pure2D.animators.Animator$AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // While the tutorial is active, arrival advances the tutorial on the UI thread, first with
        // the town-select dialog and step 2300, then with the map activity and step 2200.
        if(!HCApplication.currentSettings().isTutorialDisabled()) {
            UiThreadHelper.runOnUiThread(this.mapActivity, new Runnable() {
                @Override
                public void run() {
                    TownSelectDialogFragment dialog = (TownSelectDialogFragment)mapActivity.getSupportFragmentManager().findFragmentByTag(TownSelectDialogFragment.class.getSimpleName());
                    HCApplication.currentSettings().advanceToStepWith(2300, dialog);
                    HCApplication.currentSettings().advanceToStepWith(2200, mapActivity);
                }
            });
        }

        this.updateVisibility();
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        this.addChild(this.routeSprite);
        this.addChild(this.emblemSprite);
        // A fresh animator is made on every add, and this sprite is its listener, so frame updates
        // and the end drive route trimming and the tutorial steps.
        this.movementManipulator = new MoveAnimator(null);
        this.movementManipulator.setListener(this);
        this.emblemSprite.addManipulator(this.movementManipulator);
        this.updateMovement();
    }

    @Override
    public void onRemoved() {
        // Relies on onAdded having created the animator. It is detached and stopped before the
        // children leave.
        this.emblemSprite.removeManipulator(this.movementManipulator);
        this.movementManipulator.stop();
        this.emblemSprite.removeFromParent();
        this.routeSprite.removeFromParent();
        super.onRemoved();
    }

    @Override  // com.lorsarix.pure2D.animators.Animator$AnimatorListener
    public void onAnimationUpdate(Animator animator, float progress) {
        this.updateVisibility();
        // Linear interpolation from endPoint to startPoint. With endPoint (0, 0), startPoint (100,
        // 50) and progress 0.25, the point is (25, 12.5). The route's start follows the emblem.
        PointF point = new PointF(this.endPoint.x + (this.startPoint.x - this.endPoint.x) * progress, this.endPoint.y + (this.startPoint.y - this.endPoint.y) * progress);
        this.routeSprite.setStartPoint(point);
        // Scales the emblem by the camera's x scale, using the scene this sprite is in.
        this.emblemSprite.setScale(this.getScene().getCamera().getScale().x);
    }
}
