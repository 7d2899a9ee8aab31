/*
 * Replays a prepared battle simulation as an animated scene, with the attacker's units in a column
 * on the left and the defender's on the right. onActivated reads a PlayerBattle from the extras
 * and passes it to loadBattle, which fills the unit table; prepareBattle then reuses a simulation
 * or builds a new one. startBattle sets the zoom, creates unit displays keyed by side prefix plus
 * unit id, and defers adding them to the scene. Playback starts through scheduleFinishOnce, either
 * when every unit's assets have loaded or after a 3000 ms fallback, whichever comes first.
 * playNextAction then plays one replay entry every 2100 ms and calls finishBattle once the queue
 * is empty; removeAllChildren sets destroyed and clears the shared tables, which stops any delayed
 * callbacks still pending.
 */
package jp.talveren.warofnations.displays;

import android.os.Bundle;
import android.util.Log;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.animators.Animator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.battle.simulation.BattleSimulation;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.BattleParticipant;
import jp.talveren.warofnations.data.json.BattleSimulationReplayData;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.Resources;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.KeyframeAnimator;
import unnamed.LoadingIndicator;
import unnamed.TranslateAnimator;
import unnamed.UiThreadHelper;

public class BattleReplayDisplay extends CameraDisplayBase implements DisplayUnitBase.UnitAssetsLoadedCallback {
    public static final String TAG = "a";
    public final MapViewActivity activity;
    public BattleSimulation simulation;
    public final HCTextureManager textureManager;
    /**
     * Unit displays keyed as "left_" or "right_" plus the unit id, so a second unit with the same
     * id on one side replaces the first here while both stay in pendingUnits.
     */
    public Map unitViews;
    /**
     * Unit configurations by id, fetched from the component registry only when this is null or
     * empty.
     */
    public Map unitsById;
    /**
     * Set by removeAllChildren and cleared by prepareBattle; delayed runnables and animator
     * callbacks check it before they touch the activity or play effects.
     */
    public boolean destroyed;
    /**
     * Unit displays whose assets have not yet reported loaded; once it empties, playback is
     * scheduled.
     */
    public final Set pendingUnits = new HashSet();
    /**
     * Keeps the playback chain to a single start for each prepareBattle call.
     */
    public boolean finishScheduled = false;
    /**
     * Textures for resources gained, built only when the local player is the attacker and null
     * otherwise.
     */
    public List resourceIcons;
    /**
     * Replay entries still to play, consumed from the front by playNextAction.
     */
    public List replayQueue;


    public BattleReplayDisplay(MapViewActivity activity, HCTextureManager textureManager) {
        super(activity.getResources(), textureManager);
        this.activity = activity;
        this.textureManager = textureManager;
    }

    /*
     *  Lifecycle methods
     */

    @Override
    public void onDeactivated() {
        // Stops the camera spin before super.onDeactivated, which calls removeAllChildren and so
        // marks this display destroyed.
        stopAnimations();
        super.onDeactivated();
    }

    @Override
    public void onActivated() {
        super.onActivated();

        Bundle bundle = getExtras();
        if (bundle != null) {
            // The battle is stored under its class name; when it is missing this gives null, which
            // loadBattle ignores.
            PlayerBattle battle = (PlayerBattle) bundle.getSerializable(
                    PlayerBattle.class.getName());
            loadBattle(battle);
        }
    }

    public final void loadBattle(PlayerBattle battle) {
        if (battle != null) {
            if (unitsById == null || unitsById.size() == 0) {
                unitsById = HCBaseApplication.currentComponentRegistry().getUnitsById();
            }
            prepareBattle(battle);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();

        // Dropping the simulation forces the next prepareBattle to build and prepare a new one,
        // even for the same battle.
        simulation = null;
    }

    /*
     *  Rendering methods
     */

    @Override
    public boolean update(int elapsedMilliSecs) {
        return super.update(elapsedMilliSecs);
    }

    /*
     *  UnitAssetsLoadedCallback methods
     */

    @Override
    public void onUnitAssetsLoaded(DisplayUnitBase unitDisplay) {
        // Every display added in addParticipantUnits reports here once; the last one starts a slow
        // camera spin and schedules playback.
        pendingUnits.remove(unitDisplay);
        if (pendingUnits.isEmpty()) {
            animateCamera(false);
            scheduleFinishOnce();
        }
    }

    /*
     *  Methods
     */

    public final void prepareBattle(final PlayerBattle battle) {
        final BattleSimulation priorSimulation;
        // Resets both flags so that a fresh replay can play and schedule its start again.
        destroyed = false;
        finishScheduled = false;
        priorSimulation = this.simulation;
        // Reuse the already prepared simulation when the same battle is shown again
        if(priorSimulation == null || priorSimulation.playerBattle.battleId != battle.battleId) {
            // Cleared while preparation runs, so a repeat call during that time also builds a new
            // simulation.
            this.simulation = null;
            final BattleSimulation simulation = new BattleSimulation(battle);
            // The loading indicator is dismissed by either callback below.
            LoadingIndicator.show(this.activity, true);
            simulation.prepare(new BattleSimulation.OnBattlePreparedListener() {

                @Override
                public void onFailed() {
                    LoadingIndicator.dismiss();
                    activity.restoreMapMode();
                }

                @Override
                public void onPrepared(BattleSimulation preparedSimulation) {
                    LoadingIndicator.dismiss();
                    // Kept so that showing the same battleId again skips preparation.
                    BattleReplayDisplay.this.simulation = preparedSimulation;
                    startBattle(battle, preparedSimulation);
                }
            }, this.activity);
        }else {
            startBattle(battle, priorSimulation);
        }
    }

    public final void startBattle(final PlayerBattle b, BattleSimulation battleSimulation) {
        this.unitViews = new HashMap();
        // Works on a copy of the entries, so consuming the queue leaves the simulation's own list
        // intact for a later replay.
        this.replayQueue = new ArrayList(battleSimulation.getEntries());
        // Resource icons are shown only when the viewing player is the attacker.
        final boolean localAttacker = b.attackerPlayerId == b.playerId;
        final BattleParticipant attacker = b.attacker;
        final BattleParticipant defender = b.defender;
        int longestDistanceFromBase = defender.hasRangeIncreasingBuilding ? HCApplication.getDataStore().sharedGameProperty.longDistanceBattle : HCApplication.getDataStore().sharedGameProperty.shortDistanceBattle;
        int largestSideSize = Math.max(attacker.units.size(), defender.units.size());
        // The distance is scaled by 1/10 into scene units, plus 700 of margin.
        int cameraWidth = 700 + (longestDistanceFromBase / 10);
        // Zoom so that both sides fit on the screen
        float zoom = Math.min((float) HCBaseApplication.longSide / (cameraWidth), (float) HCBaseApplication.shortSide / (largestSideSize * 150 + 200));
        setCameraZoom(zoom);
        // The attacker gets distance 0, so its column sits at x = -100; the defender's sits at
        // distance/10 + 100.
        addParticipantUnits(true, attacker, "left_", 0, zoom);
        addParticipantUnits(false, defender, "right_", longestDistanceFromBase, zoom);
        Scene scene = getScene();
        // Deferred through the scene's event queue, so children and icons are added there rather
        // than on the calling thread.
        scene.queueEvent(new Runnable() {

            public void run() {
                for (String coordinates : (Set<String>) BattleReplayDisplay.this.unitViews.keySet()) {
                    BattleReplayDisplay.this.addChild((DisplayObject) BattleReplayDisplay.this.unitViews.get(coordinates));
                }

                if (localAttacker) {
                    BattleReplayDisplay.this.resourceIcons = BattleReplayDisplay.this.buildResourceIcons(b.attacker.resourcesGained);
                } else {
                    BattleReplayDisplay.this.resourceIcons = null;
                }
            }
        });
        // x = distance/20 is the midpoint between the two columns, for example -100 and 400 for a
        // distance of 3000, which gives 150.
        setCameraPosition((float) (longestDistanceFromBase / 20), (float) 0);

        // Fallback start in case some asset callbacks never arrive; the finishScheduled flag makes
        // whichever path comes first win.
        scene.queueEvent(new Runnable() {

            public void run() {
                BattleReplayDisplay.this.scheduleFinishOnce();
            }
        }, 3000);
    }

    public final void attachTargets(String myCoordinates, BattleSimulationReplayData.BattleSimulationAction action, CountedUnitDisplay unitDisplay) {
        for (Iterator entry = action.targets.iterator(); entry.hasNext(); ) {
            BattleSimulationReplayData.BattleSimulationTarget target = (BattleSimulationReplayData.BattleSimulationTarget) entry.next();
            // The prefix here is the opposing side's, passed as targetKeyPrefix by playSide, so
            // that targetId resolves to an enemy display.
            String target_coordinates = myCoordinates + target.targetId;
            CountedUnitDisplay targetDisplay = (CountedUnitDisplay) this.unitViews.get(target_coordinates);
            // Targets with no display are logged and skipped, and the rest still fire.
            if (targetDisplay != null) {
                unitDisplay.launchProjectile(targetDisplay);
            } else {
                Log.e(TAG, "No target found for key: " + target_coordinates);
            }
        }

    }

    public final void addParticipantUnits(boolean fromLeft, BattleParticipant participant, String keyPrefix, int longestDistanceFromBase, float zoom) {
        // Centers the column on y = 0: with 3 units the offset is 150 and the units sit at 150, 0
        // and -150.
        int offsetPerUnit = participant.units.size() * 75 - 75;
        int offsetBase = (fromLeft ? -100 : 100);
        float x = (float) (longestDistanceFromBase / 10 + offsetBase);
        int i = 0;
        long playerId = participant.playerId;

        // Marks the units as the current player's, whichever side they fight on.
        boolean fromPlayer = playerId == HCApplication.getDataStore().player.playerId;
        for (PlayerUnit unit : (List<PlayerUnit>) participant.units) {
            Unit unitConfig = (Unit) this.unitsById.get(unit.unitId);
            CountedUnitDisplay unitDisplay = new CountedUnitDisplay(unitConfig, fromPlayer, fromLeft, zoom, this);
            unitDisplay.setOriginAtCenter();
            unitDisplay.setPosition(x, (float) (offsetPerUnit - i * 150));
            unitDisplay.setCount(unit.amount);
            String coordinates = keyPrefix + unitConfig.id;

            this.unitViews.put(coordinates, unitDisplay);

            // Each display is registered as pending so onUnitAssetsLoaded can tell when all have
            // loaded.
            this.pendingUnits.add(unitDisplay);
            ++i;
        }

    }

    public final void finishBattle(final Scene scene) {
        for (Iterator entry = this.unitViews.entrySet().iterator(); entry.hasNext(); ) {
            CountedUnitDisplay unitDisplay = (CountedUnitDisplay) ((Map.Entry) entry.next()).getValue();
            // Flipped, that is fleeing, units keep their pose; all others return to idle.
            if (!unitDisplay.isFlipped()) {
                unitDisplay.setIdleAnimation();
            }
        }

        // Loot icons go only to friendly units, and only when the attacker was local and gained
        // something.
        if (this.resourceIcons != null && this.resourceIcons.size() > 0) {
            for (CountedUnitDisplay displayObject : (Collection<CountedUnitDisplay>) this.unitViews.values()) {
                if (displayObject.isFriendlyUnit()) {
                    displayObject.addTextures(this.resourceIcons);
                }
            }
        }

        // After 2000 ms the work moves from the scene queue onto the UI thread, because the
        // activity is called there.
        scene.queueEvent(new Runnable() {

            public void run() {
                UiThreadHelper.runOnUiThread(BattleReplayDisplay.this.activity, new Runnable() {

                    public void run() {
                        // The map is restored only if the display is still alive, but the settings
                        // step advances either way.
                        if (!BattleReplayDisplay.this.destroyed) {
                            BattleReplayDisplay.this.activity.restoreMapMode();
                        }

                        HCApplication.getCurrentSettings().advanceToStepWith(2900, BattleReplayDisplay.this.activity);
                    }
                });
            }
        }, 2000);
    }

    /**
     * Applies one side's actions and returns whether any action had targets, so playNextAction can
     * play one shared gunfire sound.
     */
    public final boolean playSide(final BattleSimulationReplayData.SimulationParticipant simulationParticipant, String myKeyPrefix, String targetKeyPrefix, final boolean fromLeft) {
        int offset = (fromLeft ? -100 : 100);
        boolean fired = false;
        for (final BattleSimulationReplayData.BattleSimulationAction moveTarget : (List<BattleSimulationReplayData.BattleSimulationAction>) simulationParticipant.actions) {
            // Actions are matched to displays by this side's prefix plus actionId; actions with no
            // display are skipped.
            String myCoordinates = myKeyPrefix + moveTarget.actionId;
            final CountedUnitDisplay unitDisplay = (CountedUnitDisplay) this.unitViews.get(myCoordinates);
            if (unitDisplay != null) {
                // A missing move, or one that starts and ends at the same point, counts as
                // standing still.
                if (moveTarget.move == null || moveTarget.move.start == moveTarget.move.end) {
                    // Count changes take effect after 1000 ms, and a remaining count of zero or
                    // less fades the unit out instead.
                    if (unitDisplay.getCount() != moveTarget.remaining) {
                        this.getScene().queueEvent(new Runnable() {

                            public void run() {
                                if (moveTarget.remaining <= 0) {
                                    BattleReplayDisplay.this.fadeOutUnit(unitDisplay);
                                } else {
                                    unitDisplay.setCount(moveTarget.remaining);
                                }
                            }
                        }, 1000);
                    }

                    if (moveTarget.fleeing) {
                        this.getScene().queueEvent(new Runnable() {

                            public void run() {
                                unitDisplay.flip(fromLeft);
                            }
                        }, 1000);
                    }
                } else {
                    this.animateMove(fromLeft, offset, moveTarget, unitDisplay);
                }

                // Firing happens whether the unit moves or stands still.
                if (moveTarget.targets != null && moveTarget.targets.size() > 0) {
                    this.attachTargets(targetKeyPrefix, moveTarget, unitDisplay);
                    fired = true;
                }
            }
        }

        return fired;
    }

    public final void animateMove(final boolean fromLeft, int offset, final BattleSimulationReplayData.BattleSimulationAction action, final CountedUnitDisplay unitDisplay) {
        float startMovePointX = unitDisplay.getX();
        // Uses the same 1/10 scale as placement: end 2000 from the left gives 200 - 100 = 100; y
        // is left unchanged.
        float endMovePointX = (float) (action.move.end / 10 + offset);
        float movePointY = unitDisplay.getY();

        unitDisplay.updateMoveAnimation(true);
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                if (action.fleeing) {
                    unitDisplay.flip(fromLeft);
                } else {
                    unitDisplay.updateMoveAnimation(false);
                }

            }

            @Override
            public void onAnimationUpdate(Animator animator, float normalizedTime) {
                // Past the halfway point of the 2000 ms move, the count is updated on each update,
                // or the unit is stopped and faded out if none remain.
                if (normalizedTime > 0.5F) {
                    if (action.remaining <= 0) {
                        animator.stop();
                        BattleReplayDisplay.this.fadeOutUnit(unitDisplay);
                    } else {
                        unitDisplay.setCount(action.remaining);
                    }
                }

            }
        };
        TranslateAnimator moveAnimator = new TranslateAnimator(null);
        moveAnimator.setListener(listener);
        moveAnimator.setDuration(2000);
        // The animator is attached to the unit as a manipulator before it starts, so it drives
        // that display.
        unitDisplay.addManipulator(moveAnimator);
        moveAnimator.startFromTo(startMovePointX, movePointY, endMovePointX, movePointY);
    }

    public final void fadeOutUnit(final CountedUnitDisplay unitDisplay) {
        // After a 400 ms keyframe pause, plays an explosion sound, explodes the unit and gives the
        // camera a fast spin, unless the display was destroyed.
        unitDisplay.setIdleAnimation();
        com.lorsarix.pure2D.animators.TimelineAnimator animator = new KeyframeAnimator();
        animator.setDuration(400);
        animator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!BattleReplayDisplay.this.destroyed) {
                    HCApplication.getCurrentContextManager().play(GameSound.randomExplosionSound());
                    unitDisplay.explode();
                    BattleReplayDisplay.this.animateCamera(true);
                }
            }

            @Override
            public void onAnimationUpdate(Animator animator, float normalizedTime) {
            }
        });
        unitDisplay.addManipulator(animator);
        animator.start();
    }

    public final List buildResourceIcons(Resources resources) {
        // Null resources give null, which finishBattle treats like an empty list; all-zero amounts
        // give an empty list.
        if (resources != null) {
            List allIcons = new ArrayList();
            if (resources.getAmount6() > 0.0) {
                allIcons.add(this.textureManager.getTexture(DrawableResources.icon_fuel));
            }

            if (resources.getAmount1() > 0.0) {
                allIcons.add(this.textureManager.getTexture(DrawableResources.icon_iron));
            }

            if (resources.getAmount5() > 0.0) {
                allIcons.add(this.textureManager.getTexture(DrawableResources.icon_money));
            }

            if (resources.getAmount2() > 0.0) {
                allIcons.add(this.textureManager.getTexture(DrawableResources.icon_oil));
            }

            if (resources.getAmount3() > 0.0) {
                allIcons.add(this.textureManager.getTexture(DrawableResources.icon_titanium));
            }

            if (resources.getAmount4() > 0.0) {
                allIcons.add(this.textureManager.getTexture(DrawableResources.icon_uranium));
            }

            return allIcons;
        } else {
            return null;
        }
    }

    /**
     * Synchronized because it is reached from both the asset callbacks and the queued fallback;
     * the real start follows 1000 ms later.
     */
    public final synchronized void scheduleFinishOnce() {
        if (!this.finishScheduled) {
            this.finishScheduled = true;
            this.getScene().queueEvent(new Runnable() {

                public void run() {
                    playNextAction();
                }
            }, 1000);
        }
    }

    public final void playNextAction() {
        Scene scene = this.getScene();
        // If the scene is gone, the tables are cleared or the display is destroyed, this returns
        // without rescheduling, which ends the chain.
        if (scene != null && this.unitViews != null && !this.destroyed) {
            if (this.replayQueue != null && this.replayQueue.size() != 0) {
                int size = this.replayQueue.size();
                // Takes the head entry; a null entry plays neither side, but the chain still
                // continues.
                BattleSimulationReplayData replayData = (BattleSimulationReplayData) this.replayQueue.remove(0);
                BattleSimulationReplayData.SimulationParticipant attacker = null;
                BattleSimulationReplayData.SimulationParticipant defender = null;
                if (replayData != null) {
                    attacker = replayData.attacker;
                }

                if (replayData != null) {
                    defender = replayData.defender;
                }

                boolean attackerFired = false;
                boolean defenderFired = false;
                if (attacker != null) {
                    attackerFired = this.playSide(attacker, "left_", "right_", true);
                }

                if (defender != null) {
                    defenderFired = this.playSide(defender, "right_", "left_", false);
                }

                // The sound plays once per entry, however many units fire.
                if (attackerFired || defenderFired) {
                    HCApplication.getCurrentContextManager().play(GameSound.machineGunFire);
                }

                // Each entry gets 2100 ms, a little longer than the 2000 ms move animation.
                scene.queueEvent(new Runnable() {

                    public void run() {
                        playNextAction();
                    }
                }, 2100);
            } else {
                this.finishBattle(scene);
            }

        }
    }

    @Override
    public void removeAllChildren() {
        super.removeAllChildren();
        // Nulling the tables and setting destroyed makes playNextAction and the queued callbacks
        // stop; prepareBattle clears the flag again.
        this.destroyed = true;
        this.unitViews = null;
        this.resourceIcons = null;
        this.unitsById = null;
        this.replayQueue = null;
    }

    public void stopAnimations() {
        // Only the camera spin is stopped; unit animators are left running.
        this.stopCameraAnimation();
    }

}
