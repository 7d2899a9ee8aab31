/*
 * Draws an army heading toward one of the player's own buildings, either an enemy attack or an
 * ally's army. A coloured line runs from the source town to the target building, an emblem moves
 * along it with a MoveAnimator, and a target marker sits at the destination. Animation ticks pull
 * the line's start along with the emblem. When the animation ends, the whole display removes
 * itself, first showing an explosion at the target if the army is an enemy. update reloads the
 * army and restarts the move from its elapsed time.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.Animator.AnimatorListener;
import com.lorsarix.pure2D.animators.MoveAnimator;
import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.displays.Explosion.Type;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class DisplayIncomingArmy extends HCDisplayGroup implements AnimatorListener {
    public IncomingArmy mIncomingArmy;
    protected Unit mUnit;
    private final Texture texture;
    private final HCAtlas atlas;
    private final boolean enemy;
    private final Clip emblemClip;
    private final DisplayLine line;
    private MoveAnimator animator;
    private PointF startPoint;
    private PointF endPoint;
    private Type explosionType;

    public DisplayIncomingArmy(IncomingArmy incomingArmy, Texture incomingArmyTexture,
            HCAtlas incomingArmyAtlas, boolean enemy, Texture arrowTexture) {
        super();
        this.mIncomingArmy = incomingArmy;
        this.texture = incomingArmyTexture;
        this.atlas = incomingArmyAtlas;
        this.enemy = enemy;

        emblemClip = new Clip();
        emblemClip.setAutoUpdateBounds(true);
        emblemClip.setTexture(texture);

        updatePoints();

        line = new DisplayLine(startPoint, endPoint, enemy ? DisplayArrow.ENEMY_COLOR
                : DisplayArrow.ALLY_COLOR, arrowTexture);

        // the emblem shows the highest unit type id
        int leadUnitId = 0;
        // Keeps the largest unit type id in the list; with an empty list it stays 0.
        for (Integer unitType : mIncomingArmy.mUnitType) {
            leadUnitId = unitType > leadUnitId ? unitType : leadUnitId;
        }

        LocalUnit localUnit = HCApplication.database().getLocalUnit(leadUnitId);
        // mUnit is null when no local unit matches; updateEmblem handles that with a fallback
        // frame and a ground explosion.
        mUnit = localUnit != null ? localUnit.getRawUnit() : null;
        updateEmblem(mUnit);
    }

    public HexCoord getCurrentPosition() {
        return emblemClip == null ? null : HexUtil.hexCoordFromWorldPoint(emblemClip.getPosition());
    }

    public boolean isEmblemClicked(PointF worldPoint) {
        // Unlike the player's own armies, this check ignores the group's own visibility.
        return emblemClip != null && emblemClip.isVisible()
                && emblemClip.getBounds().contains(worldPoint.x, worldPoint.y);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        addChild(line);
        addChild(emblemClip);

        animator = new MoveAnimator(null);
        animator.setListener(this);
        emblemClip.addManipulator(animator);

        sortChildren();

        // create the target display object
        DisplayTarget target = new DisplayTarget(texture, atlas);
        target.setPosition(endPoint);
        addChild(target);
    }

    @Override
    public void onRemoved() {
        animator.stop();
        emblemClip.removeManipulator(animator);

        emblemClip.removeFromParent();
        line.removeFromParent();
        super.onRemoved();
    }

    @Override
    public void onAnimationUpdate(Animator animator, float ratio) {

        // let morph the line
        PointF pt = new PointF(startPoint.x + (endPoint.x - startPoint.x) * ratio, startPoint.y
                + (endPoint.y - startPoint.y) * ratio);
        line.updateStartPoint(pt);

        // update emblem scale
        emblemClip.setScale(getScene().getCamera().getScale().x);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // One-shot: all children are cleared and the display takes itself off the scene, so it
        // cannot be replayed.
        removeAllChildren();
        MapViewRenderer mvr = ((MapViewRenderer) getScene());
        if (enemy) {
            mvr.showExplosionAt(endPoint, explosionType);
        }
        removeFromParent();
    }

    /**
     * The line itself is kept, so its end stays where it was first built; only the animation path
     * and, through ticks, the line's start follow the new points.
     */
    public void update(IncomingArmy incomingArmy) {
        mIncomingArmy = incomingArmy;
        updatePoints();

        sortChildren();
    }

    private void updateEmblem(Unit unit) {
        if (unit != null) {
            // Unit type 3 gives an air explosion; every other type, or a missing unit, gives a
            // ground explosion.
            switch (unit.unitTypeId) {
                case 3:
                    explosionType = Type.AIR;
                    break;
                default:
                    explosionType = Type.GROUND;
                    break;
            }
        } else {
            explosionType = Type.GROUND;
        }

        String unitKey = String.format(enemy ? "emblem_enemy_travel_%1$s" : "emblem_ally_travel_%1$s",
                unit != null ? unit.baseCacheKey : "Unknown");
        AtlasFrame pivotAtlasFrame = atlas.getFrame(unitKey);
        emblemClip.setAtlasFrame(pivotAtlasFrame);
        emblemClip.setOriginAtCenter();
    }

    /**
     * Needs onAdded to have run, because animator is created there. Elapsed time is total time
     * minus remaining time, in milliseconds.
     */
    private void sortChildren() {
        animator.stop();
        animator.setDuration(mIncomingArmy.arrivalTime.mDeltaTotalTimeToDestination * 1000);
        animator.setValues(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        animator.startElapse((mIncomingArmy.arrivalTime.mDeltaTotalTimeToDestination - mIncomingArmy.arrivalTime.mDeltaTimeToDestination) * 1000);
    }

    private void updatePoints() {
        endPoint = HexUtil.worldPosCenterOfHex(mIncomingArmy.missionBuilding.mLocation);
        // Without a source town the start equals the end, so the path has zero length.
        if (mIncomingArmy.sourceTown != null) {
            startPoint = HexUtil.worldPosCenterOfHex(mIncomingArmy.sourceTown.mLocation);
        } else {
            startPoint = endPoint;
        }
    }
}
