/*
 * Draws one of the player's own armies on the map while it travels: a line from its start hex to
 * its end hex, and an emblem clip that a MoveAnimator slides along that line. The constructor
 * works out the endpoints and picks the emblem, and onAdded attaches the children and starts the
 * animator. update swaps in new army data, rebuilds the line on the scene's event queue and
 * restarts the animation from the army's elapsed travel time. Each animation tick shortens the
 * line so that it begins at the emblem, and the end of the animation either advances the tutorial
 * or refreshes visibility.
 */
package jp.talveren.warofnations.displays;

import android.app.Activity;
import android.graphics.PointF;
import android.support.v4.app.FragmentActivity;

import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.Animator.AnimatorListener;
import com.lorsarix.pure2D.animators.MoveAnimator;
import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;

public class DisplayDeployedArmy extends HCDisplayGroup implements AnimatorListener {
    public DeployedArmy mDeployedArmy;
    private HCAtlas atlas;
    private final Texture emblemTexture;
    private final Clip emblemClip;
    /**
     * Created in onAdded, so it is null before the group joins a scene; sortChildren checks for
     * that.
     */
    private MoveAnimator animator;
    private final LocalUnit leadUnit;
    final Texture arrowTexture;
    PointF startPoint;
    PointF endPoint;
    /**
     * Not final, because update replaces it with a line built from the new endpoints.
     */
    DisplayLine line;

    public DisplayDeployedArmy(DeployedArmy deployedArmy, Texture playerUnitIconAtlasTexture,
            HCAtlas playerUnitAtlas, Texture arrowTexture) {
        super();
        mDeployedArmy = deployedArmy;
        emblemTexture = playerUnitIconAtlasTexture;
        atlas = playerUnitAtlas;

        emblemClip = new Clip();
        emblemClip.setAutoUpdateBounds(true);
        emblemClip.setTexture(emblemTexture);

        // Must run before the DisplayLine is built, since the line is given startPoint and
        // endPoint.
        updateEndpoints();

        line = new DisplayLine(startPoint, endPoint, DisplayArrow.PLAYER_COLOR, arrowTexture);

        this.arrowTexture = arrowTexture;

        // the emblem shows the unit with the largest amount
        int leadUnitId = 0;
        int maxAmount = 0;
        // Only a strictly larger amount replaces the pick, so on a tie the earlier unit wins:
        // amounts 5, 12, 12 pick the second entry. With no units, leadUnitId stays 0.
        for (PlayerUnit u : deployedArmy.units) {
            if (u.amount > maxAmount) {
                leadUnitId = u.unitId;
                maxAmount = u.amount;
            }
        }

        leadUnit = HCApplication.database().getLocalUnit(leadUnitId);

        // If no local unit is found, no atlas frame is ever set on the emblem.
        if (leadUnit != null) {
            updateEmblem(leadUnit);
        }
    }

    public HexCoord getCurrentPosition() {
        // Converts the emblem's current world position, which the animator moves, back to the hex
        // it is over.
        return emblemClip == null ? null : HexUtil.hexCoordFromWorldPoint(emblemClip.getPosition());
    }

    public boolean isEmblemClicked(PointF worldPoint) {
        // A hit also needs the whole group to be visible, so a hidden army cannot be tapped.
        return emblemClip != null && isVisible() && emblemClip.isVisible()
                && emblemClip.getBounds().contains(worldPoint.x, worldPoint.y);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        addChild(line);
        addChild(emblemClip);

        // A null target is fine here, because sortChildren supplies the real start and end values
        // before starting the animator.
        animator = new MoveAnimator(null);
        animator.setListener(this);
        emblemClip.addManipulator(animator);

        sortChildren();
    }

    @Override
    public void onRemoved() {
        // The animator is detached from the emblem before it is stopped, so a stopped animator no
        // longer drives a clip that is being removed.
        emblemClip.removeManipulator(animator);
        animator.stop();

        emblemClip.removeFromParent();
        line.removeFromParent();
        super.onRemoved();
    }

    @Override
    public void onAnimationUpdate(Animator animator, float ratio) {
        updateVisibility();
        // let morph the line
        PointF pt = new PointF(startPoint.x + (endPoint.x - startPoint.x) * ratio, startPoint.y
                + (endPoint.y - startPoint.y) * ratio);
        line.updateStartPoint(pt);

        // update emblem scale
        emblemClip.setScale(getScene().getCamera().getScale().x);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // While the tutorial is running, the fragment lookup and the tutorial steps are posted to
        // the Android UI thread of the map's activity.
        if (!HCApplication.tutorial().isTutorialDisabled()){
            final Activity activity = (Activity) ((MapViewRenderer) getScene()).getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TownSelectDialogFragment dialogFragment = (TownSelectDialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(TownSelectDialogFragment.class.getSimpleName());
                    HCApplication.tutorial().advanceToStepWith(21, dialogFragment);
                    HCApplication.tutorial().advanceToStepWith(20, activity);
                }
            });
        }
        updateVisibility();
    }

    public void update(DeployedArmy deployedArmy) {
        mDeployedArmy = deployedArmy;
        updateEndpoints();
        // Replacing the line is deferred to the scene's event queue, while sortChildren below
        // restarts the animator right away using the endpoints updateEndpoints just recomputed.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                line.removeFromParent();
                line = new DisplayLine(startPoint, endPoint, DisplayArrow.PLAYER_COLOR, arrowTexture);
                // Index 0 puts the new line ahead of the emblem in child order.
                addChild(line, 0);
                updateVisibility();
            }
        });
        sortChildren();
    }

    private void updateEmblem(LocalUnit unit) {

        // The frame name combines a fixed prefix with the unit's base cache key.
        String unitKey = String.format("emblem_player_travel_%1$s", unit.getBaseCacheKey());
        AtlasFrame pivotAtlasFrame = atlas.getFrame(unitKey);
        emblemClip.setAtlasFrame(pivotAtlasFrame);
        emblemClip.setOriginAtCenter();
    }

    /**
     * Restarts the move from the army's progress. For example, with a total time of 120 and 30
     * left, the duration is 120000 ms and elapse starts at 90000 ms, so the emblem appears three
     * quarters of the way along.
     */
    private void sortChildren() {

        if (animator != null && mDeployedArmy != null) {
            animator.stop();
            animator.setDuration(mDeployedArmy.deltaTotalTimeToDestination * 1000);
            animator.setValues(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
            animator.startElapse((mDeployedArmy.deltaTotalTimeToDestination - mDeployedArmy.deltaTimeToDestination) * 1000);
        }

    }

    private void updateEndpoints() {
        // Direction 1 runs from target back to origin. Direction 2 runs from origin to the
        // player's HQ, or to hex (0,0) when no HQ is loaded. Any other value runs from origin to
        // target.
        switch (mDeployedArmy.direction) {
            case 1:
                startPoint = HexUtil.worldPosCenterOfHex(mDeployedArmy.target);
                endPoint = HexUtil.worldPosCenterOfHex(mDeployedArmy.origin);
                break;
            case 2:
                startPoint = HexUtil.worldPosCenterOfHex(mDeployedArmy.origin);
                PlayerTown hq = HCApplication.gameModel().playerHQ;
                endPoint = HexUtil.worldPosCenterOfHex(hq != null ? hq.hexCoord : new HexCoord(0, 0));
                break;
            default:
                startPoint = HexUtil.worldPosCenterOfHex(mDeployedArmy.origin);
                endPoint = HexUtil.worldPosCenterOfHex(mDeployedArmy.target);
        }
    }

    /**
     * Changes visibility only when the tutorial is disabled: the army stays visible while its
     * timeToDestination is still in the future, and hides once it has arrived.
     */
    final void updateVisibility() {
        if (HCApplication.tutorial().isTutorialDisabled()){
            setVisible(HCApplication.time().isFuture(mDeployedArmy.timeToDestination));
        }
    }
}
