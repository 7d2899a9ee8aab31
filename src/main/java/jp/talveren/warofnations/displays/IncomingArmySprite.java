/*
 * Draws one incoming army as an icon that slides from a start point to the target hex along a
 * tinted path line, with a target marker at the destination. The constructor and update() derive
 * both points from the IncomingArmy data, and the icon and line exist only while a start point is
 * known. When the sprite is added to a scene, onAdded starts a MoveAnimator. The animator is
 * seeked by elapsed time, so a march already under way resumes part-way along the path. Each tick
 * pulls the line's start to the icon. When the move ends, the children are removed, enemy armies
 * trigger an explosion, and the sprite detaches itself.
 */
package jp.talveren.warofnations.displays;

import jp.talveren.warofnations.util.HexUtil;

import android.graphics.PointF;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.MoveAnimator;
import com.lorsarix.pure2D.atlas.Atlas;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.models.army.DeployedArmyModel;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.DeployedArmyHelper;

import unnamed.AnimatedSprite2;
import unnamed.CameraTrackingLine;
import unnamed.TintedSprite;
import unnamed.RenderContext;
import unnamed.UnitTypes;
import unnamed.XmlTextureAtlas;

/**
 * Displays an incoming army moving across the map towards its target.
 */
public class IncomingArmySprite extends SortedDisplayContainer implements Animator.AnimatorListener {
    /**
     * Created in startMovement and attached to the icon; restartMovement and removeSprites check
     * it for null because it does not exist before then.
     */
    public MoveAnimator mMoveAnimator;
    /**
     * World position the march starts from; null when the army has no source town, and then no
     * icon or path line is made.
     */
    public PointF mStartPoint;
    /**
     * Set by applyUnit from the unit with the highest id in the army, and handed to the scene's
     * explosion when an enemy arrives.
     */
    public Explosion.Type mExplosionType;
    public AnimatedSprite2 mArmyIcon;
    public CameraTrackingLine mPathLine;
    public PointF mEndPoint;
    /**
     * Replaced by update(), after which the points and timing are recomputed from the new data.
     */
    public IncomingArmy mAttackSource;
    public final Texture mIconTexture;
    public final XmlTextureAtlas mAtlas;
    public final boolean mIsEnemy;
    public final boolean mIsPlayerArmy;
    public final Texture mPathTexture;
    /**
     * Placed at mEndPoint and added as a child in onAdded, whether or not a start point exists.
     */
    public final DisplayTarget mTargetMarker;

    public IncomingArmySprite(IncomingArmy source, Texture iconTexture, XmlTextureAtlas atlas, boolean isEnemy, boolean isPlayerArmy, Texture pathTexture, DisplayTarget targetMarker) {
        mAttackSource = source;
        mIconTexture = iconTexture;
        mAtlas = atlas;
        mIsEnemy = isEnemy;
        mIsPlayerArmy = isPlayerArmy;
        mPathTexture = pathTexture;
        mTargetMarker = targetMarker;
        // updatePoints must run first, because createSprites builds the path line from both
        // points.
        updatePoints();
        if (mStartPoint != null) {
            createSprites();
        }
    }

    private void restartMovement() {
        MoveAnimator animator = mMoveAnimator;
        if (animator != null) {
            animator.stop();
            // Arrival times are in seconds and the animator takes milliseconds, so a 120 s total
            // trip becomes 120000 ms.
            mMoveAnimator.setDuration(mAttackSource.arrivalTime.deltaTotalTimeToDestination * 1000);
            MoveAnimator moveAnimator = mMoveAnimator;
            PointF start = mStartPoint;
            float x = start.x;
            float y = start.y;
            PointF end = mEndPoint;
            moveAnimator.setValues(x, y, end.x, end.y);
            MoveAnimator elapsedAnimator = mMoveAnimator;
            // With 120 s total and 30 s still to go, the animator starts 90000 ms in, so the icon
            // appears three quarters of the way along the path.
            IncomingArmy.ArrivalTime arrivalTime = mAttackSource.arrivalTime;
            // resume from the part of the march that has already passed
            elapsedAnimator.startElapsed((arrivalTime.deltaTotalTimeToDestination - arrivalTime.deltaTimeToDestination) * 1000);
        }
    }

    /**
     * The end is the centre of the mission building's hex. A non-invasion army starts at its
     * source town's hex centre, recomputed on every call. An invasion takes its start from
     * DeployedArmyHelper only while none is set, so later updates keep the first one. Without a
     * source town the start is cleared.
     */
    private void updatePoints() {
        mEndPoint = HexUtil.worldPosCenterOfHex(mAttackSource.missionBuilding.location);
        IncomingArmy source = mAttackSource;
        if (source.sourceTown != null) {
            if (source.behavior != DeployedArmyModel.ArmyBehaviorType.BEHAVIOR_INVASION.getCode()) {
                mStartPoint = HexUtil.worldPosCenterOfHex(mAttackSource.sourceTown.location);
                return;
            }
            if (mStartPoint == null) {
                mStartPoint = DeployedArmyHelper.getIncomingArmyPosition(mAttackSource);
            }
            return;
        }
        mStartPoint = null;
    }

    /**
     * Needs createSprites to have run, since the icon and line are used here. This sprite is the
     * animator's listener, so finishing the move calls onAnimationEnd.
     */
    public final void startMovement() {
        addChild(mPathLine);
        addChild(mArmyIcon);
        (mMoveAnimator = new MoveAnimator(null)).setListener(this);
        mArmyIcon.addManipulator(mMoveAnimator);
        restartMovement();
    }

    /**
     * The icon frames come from the unit with the highest id in unitTypes; for ids [4, 12, 7] unit
     * 12 is used. With an empty list the id stays 0 and the database result for 0 goes to
     * applyUnit, which accepts null.
     */
    public final void createSprites() {
        (mArmyIcon = new AnimatedSprite2()).setAutoUpdateBounds(true);
        mArmyIcon.setTexture(mIconTexture);
        // Enemy paths are tinted red, all others green.
        mPathLine = new CameraTrackingLine(mStartPoint, mEndPoint, mIsEnemy ? TintedSprite.RED_COLOR : TintedSprite.GREEN_COLOR, mPathTexture);
        int highestUnitId = 0;
        for (Integer unitId : (List<Integer>) mAttackSource.unitTypes) {
            if (unitId.intValue() > highestUnitId) {
                highestUnitId = unitId;
            }
        }
        applyUnit(HCBaseApplication.getDatabase().getUnit(highestUnitId));
    }

    /**
     * Returns null until the icon exists; after that, the hex under the icon's current animated
     * position.
     */
    public HexCoord getCurrentHex() {
        DisplayObject icon = mArmyIcon;
        if (icon == null) {
            return null;
        }
        return HexUtil.hexCoordFromWorldPoint(icon.getPosition());
    }

    /**
     * Hit test succeeds only for an existing, visible icon whose bounds contain the point.
     */
    public boolean containsPoint(PointF point) {
        DisplayObject icon = mArmyIcon;
        return icon != null && icon.isVisible() && mArmyIcon.getBounds().contains(point.x, point.y);
    }

    public boolean isEnemy() {
        return mIsEnemy;
    }

    public boolean isPlayerArmy() {
        return mIsPlayerArmy;
    }

    /**
     * Each step is null-checked, so this can run when sprites were never made. The animator is
     * stopped and detached from the icon before the icon and line leave their parent.
     */
    public final void removeSprites() {
        MoveAnimator animator = mMoveAnimator;
        if (animator != null) {
            animator.stop();
        }
        DisplayObject icon = mArmyIcon;
        if (icon != null) {
            icon.removeManipulator(mMoveAnimator);
        }
        DisplayObject iconToRemove = mArmyIcon;
        if (iconToRemove != null) {
            iconToRemove.removeFromParent();
        }
        DisplayObject pathLine = mPathLine;
        if (pathLine != null) {
            pathLine.removeFromParent();
        }
    }

    /**
     * Missile units get a missile explosion, units with unitTypeId 3 an air one, and any other
     * unit or a null unit a ground one. The frame set name joins an ally or enemy prefix with
     * baseCacheKey, or "Unknown" for null. Without an atlas the icon keeps its plain texture.
     */
    public final void applyUnit(Unit unit) {
        if (unit != null) {
            if (UnitTypes.isMissile(unit)) {
                mExplosionType = Explosion.Type.MISSILE;
            } else if (unit.unitTypeId == 3) {
                mExplosionType = Explosion.Type.AIR;
            } else {
                mExplosionType = Explosion.Type.GROUND;
            }
        } else {
            mExplosionType = Explosion.Type.GROUND;
        }
        String frameName = String.format(mIsEnemy ? "emblem_enemy_travel_%1$s" : "emblem_ally_travel_%1$s",
                unit != null ? unit.baseCacheKey : "Unknown");
        Atlas atlas = mAtlas;
        if (atlas != null) {
            RenderContext frames = atlas.getFrameSet(frameName);
            mArmyIcon.setFrames(frames);
            mArmyIcon.setOriginAtCenter();
        }
    }

    /**
     * Sprite work is queued with queueEvent. If a start point exists, the first update creates and
     * starts the sprites and later ones re-seek the move to the new times. If the start point is
     * gone, the existing sprites are removed.
     */
    public void update(IncomingArmy source) {
        mAttackSource = source;
        updatePoints();
        if (mStartPoint != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (mArmyIcon == null) {
                        createSprites();
                        startMovement();
                        return;
                    }
                    restartMovement();
                }
            });
            return;
        }
        if (mArmyIcon != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    removeSprites();
                    // Clearing the icon lets a later update that has a start point create the
                    // sprites again.
                    mArmyIcon = null;
                }
            });
        }
    }

    /**
     * removeAllChildren also drops the target marker; only enemy armies show an explosion at the
     * destination.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        removeAllChildren();
        MapViewRenderer scene = (MapViewRenderer) getScene();
        if (mIsEnemy) {
            scene.showExplosion(mEndPoint, mExplosionType);
        }
        removeFromParent();
    }

    /**
     * Movement starts only when a start point exists, but the target marker is shown in either
     * case.
     */
    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        if (mStartPoint != null) {
            startMovement();
        }
        mTargetMarker.setPosition(mEndPoint);
        addChild(mTargetMarker);
    }

    @Override
    public void onRemoved() {
        // Without a start point, createSprites and startMovement were not run from the constructor
        // or onAdded.
        if (mStartPoint != null) {
            removeSprites();
        }
        super.onRemoved();
    }

    @Override
    public void onAnimationUpdate(Animator animator, float progress) {
        PointF start;
        float x;
        PointF end;
        float y;
        // Linear interpolation between the points: start (0,0), end (100,50) and progress 0.4 give
        // (40,20).
        PointF current = new PointF((x = (start = mStartPoint).x) + ((end = mEndPoint).x - x) * progress, (y = start.y) + progress * (end.y - y));
        mPathLine.setStartPoint(current);
        // The icon takes the camera's x scale on every tick.
        mArmyIcon.setScale(getScene().getCamera().getScale().x);
    }
}
