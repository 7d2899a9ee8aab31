/*
 * Plays back a battle: the friendly units are laid out in battleRoot, and a pan animator slides
 * battleRoot by (6000, 3000). The defending side (player units, or a single fortification or
 * bunker placeholder) is added directly to this display at a spawn point beyond the camera's right
 * edge. unitsByKey maps "side_id" keys to unit displays, so replay actions can find their sources
 * and targets, and one tracker per side follows asset loading. When the loaded defenders come into
 * view, the pan stops, the camera eases to fit both sides, and replay steps run every 2100 ms.
 * When the replay ends, the listener is notified and the view rebuilds itself; deferred work goes
 * through scene events that check inactive.
 */
package jp.talveren.warofnations.displays;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.containers.Container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.views.WorldDominationMode;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.BattleSimulationReplayData;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.WDBattleParticipant;
import jp.talveren.warofnations.data.json.WDGuildFortification;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.data.json.WDPlayerUnit;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.data.json.result.BattleAnimationResult;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.DimenIds;
import unnamed.GameDataCache;
import unnamed.GameSound;
import unnamed.TranslateAnimator;

/**
 * A display object group that handles visualizing the course of a battle.
 */
public class BattleReplayDisplay2 extends CameraDisplayBase {
    /**
     * Pixel size of one dp, read once at class load from the current context's resources; every
     * padding and scale below multiplies it, so 80dp gives 160 px where DP_SCALE is 2.
     */
    public static final float          DP_SCALE                     = HCBaseApplication
            .currentContext().getResources()
            .getDimension(DimenIds.pixel_1dp);

    // paddings and unit scales are given as multiples of 1dp
    public static final float          HORIZONTAL_PADDING           = 80.0f * DP_SCALE;
    public static final float          VERTICAL_PADDING             = 60.0f * DP_SCALE;

    /**
     * Bounds padding that scaleUnits applies to the fortification placeholder; the bunker gets
     * half of it.
     */
    public static final float          FORTIFICATION_SCALE          = 60.0f * DP_SCALE;
    public static final float          BUNKER_SCALE                 = 30.0f * DP_SCALE;

    /**
     * Root container for the friendly units.
     */
    public final DisplayGroup        battleRoot;

    /**
     * Map of all the units in the scene, indexed by the results of unitKey.
     */
    public final Map                   unitsByKey                   = new HashMap();

    /**
     * Starts true; activate2 clears it and removeAllChildren sets it again, and queued runnables
     * and pan callbacks check it so that work scheduled before a teardown skips its effects.
     */
    public boolean                     inactive                     = true;

    /**
     * Follows loading of the friendly units built by populateUnits; boundsTracker follows the
     * defending side, and only its bounds decide when the pan stops.
     */
    public final UnitLoadTracker       unitTracker                  = new UnitLoadTracker();
    public final UnitLoadTracker       boundsTracker                = new UnitLoadTracker();

    public WDPlayerBattleReport        battleReport                 = null;
    public WorldDominationMode.OnAnimationFinishedListener animationListener = null;
    public List                        replayActions                = null;
    /**
     * Index of the next entry of replayActions; restartReplay resets it to 0 and each step
     * advances it by one.
     */
    public int                         replayIndex                  = 0;

    public BattleReplayDisplay2(Resources res, HCTextureManager tm) {
        super(res, tm);
        setAutoUpdateBounds(true);

        // battleRoot holds only the friendly side, so the pan attached to it moves those units
        // while defenders, which are children of this display, stay put.
        battleRoot = new HCDisplayGroup();
        battleRoot.setOriginAtCenter();
    }

    /**
     * Returns the unit key for the given unit id and friendly flag.
     */
    public final String unitKey(int unitId, boolean isFriendly) {
        // The side flag comes first, then the id, so unitKey(42, true) gives "true_42" and
        // unitKey(-1, false) gives "false_-1"; the same id can exist once per side.
        return isFriendly + "_" + unitId;
    }

    public final String unitKeyFor(MeterUnitDisplay unit) {
        // A null unit, or one without unit data, yields id -1 and friendly false, which is the key
        // "false_-1".
        Unit data = unit == null ? null : unit.getUnitData();
        int id = data == null ? -1 : data.id;
        boolean friendly = unit == null ? false : unit.friendly;

        return unitKey(id, friendly);
    }

    public final PointF getSpawnPoint() {
        // Spawns 500 past the camera's right edge with y at half of x, e.g. right = 1000 gives
        // (1500, 750), a point on the same 2:1 slope as the pan delta.
        float x = getCamera().getBounds().right + 500;
        return new PointF(x, x / 2);
    }

    public void startCameraPan() {
        // start the pan animation
        TranslateAnimator move = new TranslateAnimator(null);
        move.setDelta(6000, 3000);
        move.setDuration(25000);

        // Clearing battleRoot's manipulators first keeps an earlier pan from running alongside
        // this one.
        battleRoot.removeAllManipulators();
        battleRoot.addManipulator(move);

        // The friendly units walk for as long as the pan runs; pauseCameraPan turns the walk off
        // again.
        applyToUnits(true, true);
        move.start();
        move.setListener(new Animator.AnimatorListener() {
            // If the pan reaches its end while the display is active, the whole view is rebuilt
            // through restartBattleView.
            @Override
            public void onAnimationEnd(Animator a) {
                // once the pan has ended, restart the view.
                if (!inactive)
                    restartBattleView();
            }

            @Override
            public void onAnimationUpdate(Animator a, float p) {
                // move the camera in sync with the fleet containers
                if (!inactive) {
                    // Each frame refits the camera to battleRoot's bounds so it follows the moving
                    // units; once the defenders have loaded, resumeAfterPan decides whether to
                    // stop.
                    fitCamera();
                    if (boundsTracker.isDoneLoading())
                        resumeAfterPan(move);
                }
            }
        });
        applyToUnits(true, true);
    }

    /**
     * Queues the next step of the battle replay after the given delay.
     */
    public final void queueReplayStep(final int delayMs) {
        Scene scene = getScene();
        // With no scene, an inactive display or no replay data, the replay ends at once through
        // finishAnimation.
        if (scene == null || inactive || replayActions == null) {
            finishAnimation();
        } else {
            scene.queueEvent(new Runnable() {
                public void run() {
                    // The conditions are checked again when the event runs, since the display may
                    // have been torn down during the delay; running past the last entry also
                    // finishes.
                    if (!inactive && replayActions != null
                            && replayIndex < replayActions.size()) {
                        BattleSimulationReplayData bsrd;
                        bsrd = (BattleSimulationReplayData) replayActions
                                .get(replayIndex);
                        replayIndex += 1;

                        boolean modifiedUnits = false;
                        // Attacker actions act on the friendly side and defender actions on the
                        // enemy side; |= evaluates both calls, so neither participant is skipped.
                        modifiedUnits |= applyParticipant(bsrd.attacker, true);
                        modifiedUnits |= applyParticipant(bsrd.defender, false);

                        // One gunfire sound per step, played only if at least one action reported
                        // a change.
                        if (modifiedUnits) {
                            HCApplication
                                    .currentContextManager()
                                    .playSound(GameSound.machineGunFire);
                        }

                        // In fortification battles the final health is applied on every step; once
                        // the unit under "false_-1" explodes its key is removed, so later calls do
                        // nothing.
                        if (battleReport.battleReportType == WDPlayerBattleReport.BattleReportType.FORTIFICATION) {
                            applyParticipantDamage();
                        }

                        // Each step schedules the next one 2100 ms later, so the replay advances
                        // one entry per 2.1 s.
                        queueReplayStep(2100);

                    } else {
                        // the replay is complete, notify the listener and
                        // return to the start.
                        finishAnimation();
                    }
                }
            }, delayMs);
        }

    }

    public final void resumeAfterPan(TranslateAnimator pan) {
        // pause the pan once the loaded units come into view
        Camera camera = getCamera();
        float cameraRight = camera.getBounds().right;

        RectF targetBounds = boundsTracker.getBounds();
        // The pan stops once the defenders' left edge is within HORIZONTAL_PADDING of the camera's
        // right edge, e.g. with 160 px padding and right = 2000, a left edge of 1830 (≤ 1840)
        // stops it.
        if (targetBounds.left <= (cameraRight - HORIZONTAL_PADDING)) {
            pauseCameraPan(pan);
            // The 1 s ease fits this display's full bounds, so both sides end up in view, and the
            // replay begins only after the ease ends.
            animateFitCamera(1000, true, new Runnable() {
                public void run() {
                    restartReplay();
                }
            });
        }
    }

    public final void placeUnit(float offsetX, float offsetY, PointF gridCoord,
            MeterUnitDisplay unit) {
        float offsetProduct = gridCoord.x + gridCoord.y; // x+y

        // Projects grid coordinates as x = (gx + gy) * 250 and y = (gx − gy) * −125, so grid (1,
        // 0) maps to (250, −125) and (0, 1) to (250, 125), and then adds the offset.
        PointF ng = new PointF(offsetProduct * 250, (gridCoord.x - gridCoord.y)
                * -125);

        ng.offset(offsetX, offsetY);

        unit.setOriginAtCenter();
        unit.setPosition(ng);
    }

    public final void layoutUnits(List units, float offsetX, float offsetY) {
        // A single unit sits on the grid origin, which is exactly the offset.
        if (units.size() == 1) {
            placeUnit(offsetX, offsetY, new PointF(0, 0),
                    (MeterUnitDisplay) units.get(0));
        } else {
            // Row length is round(max(√n, 6)), so rows hold at least 6 units and reach 7 only from
            // 43 units on (√43 ≈ 6.56).
            int rowSize = (int) Math.round(Math.max(Math.sqrt(units.size()), 6));

            // By integer division, 10 units with rowSize 6 give lastRowStart 6 and lastRowLength
            // 4; when n is a multiple of rowSize the last row starts at n and holds no unit.
            int lastRowStart = units.size() / rowSize * rowSize;
            int lastRowLength = (units.size() - lastRowStart);
            float baseline = 1.f;
            for (int pass = 0; pass < units.size(); pass++) {
                MeterUnitDisplay unit = (MeterUnitDisplay) units.get(pass);
                float stagger = 0;
                // Air units are nudged by 0.10 grid cells both along the row and in row depth.
                if (unit.isAirUnit()) {
                    stagger = 0.10f;
                }

                // pass / rowSize is integer division and gives the row index; rows step toward
                // negative grid y.
                float realY = (pass / rowSize * baseline + stagger) * -1;
                // Columns are 0.8 grid cells apart, and half a row's width is subtracted to centre
                // the row on the offset.
                float realX = (pass % rowSize * 0.8f + stagger) - (rowSize
                        * 0.8f / 2);
                // The last row shifts by half its missing width, e.g. with 10 units, unit 7 gets
                // realX = 0.8 − 2.4 + (6 − 4) * 0.4 = −0.8 and realY = −1.
                if (pass >= lastRowStart) {
                    realX += (rowSize - lastRowLength) * 0.8f / 2;
                }

                placeUnit(offsetX, offsetY, new PointF(realX, realY), unit);

            }
        }

        // sort
        Collections.sort(units, new Comparator() {
            // Sorts the caller's list in place by descending y; createUnits adds children in this
            // order, so units with larger y are added first.
            public int compare(Object objectA, Object objectB) {
                MeterUnitDisplay a = (MeterUnitDisplay) objectA;
                MeterUnitDisplay b = (MeterUnitDisplay) objectB;
                return Float.compare(b.getPosition().y, a.getPosition().y);
            };
        });
    }

    public final void stopAllManipulators(DisplayObject target) {
        Animator animator;
        // Keeps taking index 0, stopping each animator before removing it, until the target has
        // none left.
        while (target.getNumManipulators() > 0) {
            animator = (Animator) target.getManipulator(0);
            animator.stop();

            target.removeManipulator(animator);
        }
    }

    @Override
    public void onDeactivated() {
        // Camera tweens and battleRoot's pan are stopped before the base deactivation runs.
        stopCameraAnimation();
        clearManipulators();
        super.onDeactivated();
    }

    public final void restartBattleView() {
        Scene scene = getScene();
        if (!inactive && scene != null) {
            // Deactivation and reactivation are deferred to a scene event, and inactive is checked
            // again inside it because removeAllChildren may run in between.
            scene.queueEvent(new Runnable() {

                public void run() {
                    if (!inactive) {
                        onDeactivated();
                        onActivated();
                    }
                }
            });
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();

        // battleRoot is added back on each activation before activate2 rebuilds the friendly units
        // into it.
        addChild(battleRoot);

        activate2();

    }

    public final void applyToUnits(boolean isWalking, boolean isFriendly) {
        for (Iterator it = unitsByKey.values().iterator(); it.hasNext();) {
            MeterUnitDisplay unit = (MeterUnitDisplay) it.next();
            if (unit.friendly == isFriendly) {
                // Only units on the given side are changed; the other side keeps its current
                // animation.
                if (isWalking)
                    unit.updateMoveAnimation(true);
                else
                    unit.updateMoveAnimation(false);
            }
        }
    }

    public final void activate2() {
        // inactive is cleared before populating, so the events queued by populateUnits and the
        // later steps take effect.
        inactive = false;
        populateUnits();
    }

    public final void populateUnits() {
        List toAdd;
        WarInfo info = HCApplication.currentWorldDominationMode().getWarInfo();
        if (info != null) {
            // Copies the war's player units while holding the list's lock, so createUnits iterates
            // a private copy.
            synchronized (info.playerUnits) {
                toAdd = new ArrayList(info.playerUnits);
            }
        } else {
            // Without war info, the friendly side is built from every army and reserve unit in the
            // data store, each reduced to a unit id and an amount.
            toAdd = new ArrayList();
            for (PlayerUnit unit : (List<PlayerUnit>) HCApplication.getDataStore().getAllArmyAndReserveUnits()) {
                WDPlayerUnit wdu = new WDPlayerUnit(unit.unitId, unit.amount);
                toAdd.add(wdu);
            }
        }

        createUnits(toAdd, true, battleRoot, 0, 0, unitTracker);
    }

    public final void clearManipulators() {
        // remove manipulators
        stopAllManipulators(battleRoot);
    }

    public final void pauseCameraPan(TranslateAnimator pan) {
        // stop the pan and the friendly units' walk
        pan.stop();
        // The stopped pan is also detached from battleRoot, and the friendly units stop walking.
        battleRoot.removeAllManipulators();

        applyToUnits(false, true);
    }

    public final void fitCamera() {
        animateFitCamera(0, false, null);
    }

    public final void animateFitCamera(int time, boolean withPadding,
            Runnable listener) {
        Camera camera = getCamera();
        if (camera == null)
            return;

        updateBounds();
        final RectF target;
        // withPadding picks the rectangle, not whether padding is added: true uses this display's
        // bounds, covering both sides, and false only battleRoot's; either one then gets padding
        // on every edge.
        if (withPadding) {
            target = getBounds();
        } else {
            target = battleRoot.getBounds();
        }
        target.left -= HORIZONTAL_PADDING;
        target.top -= VERTICAL_PADDING;
        target.right += HORIZONTAL_PADDING;
        target.bottom += VERTICAL_PADDING;

        float width = HCBaseApplication.longSide;
        float height = HCBaseApplication.shortSide;

        // The smaller ratio makes the padded rectangle fit both screen dimensions, e.g. a 2400 ×
        // 1000 target on a 1920 × 1080 screen gives min(0.8, 1.08) = 0.8.
        final float targetZoom = Math.min(width / target.width(),
                height / target.height());

        final float x = target.centerX();
        final float y = target.centerY();

        // A zero or negative time jumps straight to the target and runs the listener
        // synchronously.
        if (time <= 0) {
            setCameraZoom(targetZoom);
            setCameraPosition(x, y);

            if (listener != null) {
                listener.run();
            }
        } else {
            // The start zoom is taken from the x component of the camera's zoom; start values and
            // deltas are handed to CameraTweenListener.
            final float currentZoom = camera.getZoom().x;
            final float currentX = camera.getX();
            final float currentY = camera.getY();
            final float deltaZoom = targetZoom - currentZoom;

            final float deltaX = x - currentX;
            final float deltaY = y - currentY;

            com.lorsarix.pure2D.animators.TweenAnimator zoom;
            zoom = new com.lorsarix.pure2D.animators.TweenAnimator(null);
            zoom.setDuration(time);

            // Removing this display's other manipulators replaces any camera tween still running.
            removeAllManipulators();
            addManipulator(zoom);

            zoom.setListener(new CameraTweenListener(this, currentX, deltaX, currentY,
                    deltaY, currentZoom, deltaZoom, targetZoom, x, y, listener));
            zoom.start();
        }
    }

    public final void applyParticipantDamage() {

        // Looks up the enemy unit with id -1; if no such unit exists, nothing is shown.
        final String key = unitKey(-1, false);
        final MeterUnitDisplay target = (MeterUnitDisplay) unitsByKey.get(key);

        if (target != null) {
            WDBattleParticipant participant = battleReport.defender;
            // Remaining health is initial health minus damage, truncated toward zero, e.g. 5000 −
            // 5200.5 = −200.5 becomes −200, which triggers the explosion.
            int remaining = (int) (participant.wdFortificationInitialHealth - participant.wdFortificationAttackDamage);
            scheduleDamageDisplay(key, target, remaining);
        }

    }

    public final void scheduleDamageDisplay(final String key,
            final MeterUnitDisplay unit, final int remaining) {

        // The meter update runs 700 ms later through the scene's event queue.
        getScene().queueEvent(new Runnable() {
            public void run() {
                unit.setValue(remaining);
                // At zero or below, and only while active, the unit explodes and its key leaves
                // unitsByKey, so later actions can no longer find it.
                if (remaining <= 0) {
                    if (!inactive) {
                        HCApplication
                                .currentContextManager()
                                .playSound(GameSound.randomExplosionSound());

                        unit.explode();
                        animateCamera(true);
                        unitsByKey.remove(key);
                    }
                }
            }
        }, 700);
    }

    @Override
    public void onEvent(String eventType, Bundle options) {
        // The abort event, registered in onAdded and removed in onRemoved, rebuilds the view; any
        // other event goes to the base class.
        if (eventType.equals("onWdAbortPlayerBattle")) {
            restartBattleView();
        } else {
            super.onEvent(eventType, options);
        }
    }

    public final List scaleUnits(List units, float bounds) {
        for (MeterUnitDisplay unit : (List<MeterUnitDisplay>) units) {
            unit.setBoundsPadding(bounds);
        }
        return units;
    }

    public final List createUnits(List unitData, boolean isFriendly,
            final DisplayGroup parent, float offsetX, float offsetY,
            final UnitLoadTracker tracker) {
        // The unit displays and their map entries are created right away, but the units join
        // parent only later, through a scene event.
        final List units = new ArrayList();
        GameDataCache cache = HCBaseApplication.currentComponentRegistry();
        for (WDPlayerUnit data : (List<WDPlayerUnit>) unitData) {
            Unit unit = cache.getUnit(data.unitId);
            final MeterUnitDisplay mud = new MeterUnitDisplay(unit, isFriendly,
                    tracker);

            units.add(mud);
            mud.setValueAndMax(data.amount, data.maxAmount);

            String key = unitKeyFor(mud);
            // A second unit with the same id on the same side replaces the first in unitsByKey, so
            // only the last one can be reached by key.
            unitsByKey.put(key, mud);
        }

        // Layout also sorts units, which sets the order in which the queued event adds them.
        layoutUnits(units, offsetX, offsetY);

        getScene().queueEvent(new Runnable() {

            public void run() {
                // An empty list still marks the tracker loaded; otherwise isDoneLoading would stay
                // false.
                if (units.size() > 0) {
                    for (MeterUnitDisplay unit : (List<MeterUnitDisplay>) units) {
                        tracker.track(unit);

                        // display it
                        parent.addChild(unit);
                    }
                } else {
                    tracker.markLoadedEmpty();
                }
            }
        });

        return units;
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        EventManager.getInstance().addListener(this,
                "onWdAbortPlayerBattle");
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        EventManager.getInstance().removeListener(this,
                "onWdAbortPlayerBattle");
    }

    public final void buildBattleView(WDPlayerBattleReport battleReport) {
        PointF offset = getSpawnPoint();

        // Switches on the field, not the parameter, so this.battleReport must be assigned first,
        // as startBattleAnimation does.
        switch (this.battleReport.battleReportType) {
            case PLAYER:
                buildPlayerView(battleReport, offset);
                break;
            case FORTIFICATION:
                buildFortificationView(battleReport, offset);
                break;
            case BUNKER:
                buildBunkerView(offset);
                break;
        }
    }

    public final List buildBunkerView(PointF offset) {
        // The bunker is a lone placeholder with value -1 and max 0, padded by BUNKER_SCALE.
        List units = createPlaceholderUnit(-1, "Bunker", offset, -1, 0);
        return scaleUnits(units, BUNKER_SCALE);
    }

    public final List createPlaceholderUnit(final int type, String name,
            PointF offset, final int value, final int max) {
        final List units = new ArrayList();

        // The placeholder Unit carries the given name and type and a fixed "StandardUnits" value,
        // with zero or empty values elsewhere; it joins the enemy side and is tracked by
        // boundsTracker.
        Unit hc = new Unit(0, 0, 0, "", "", "StandardUnits", 0, 0, 0, "", "",
                name, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, "", "", 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, type, false, 0, 0, false, false, false, "", "",
                "", 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, 0, 0, 0, 0, "", "", "", 0,
                "", 0, "", 0, 0, "", "", 0, 0, "", 0, 0, 0, 0, 0, 0, 0);

        MeterUnitDisplay mud = new MeterUnitDisplay(hc, false, boundsTracker);
        units.add(mud);
        mud.setValueAndMax(value, max);

        String key = unitKeyFor(mud);
        // Its key is derived from the Unit's id through unitKeyFor.
        unitsByKey.put(key, mud);

        layoutUnits(units, offset.x, offset.y);

        getScene().queueEvent(new Runnable() {

            public void run() {
                if (units.size() > 0) {
                    for (MeterUnitDisplay unit : (List<MeterUnitDisplay>) units) {
                        boundsTracker.track(unit);

                        // display it
                        int index = Math.max(0, getNumChildren() - 1);
                        // Inserted just before this display's current last child, or at index 0
                        // when there are none.
                        addChild(unit, index);
                    }
                } else {
                    boundsTracker.markLoadedEmpty();
                }
            }
        });
        return units;
    }

    @Override
    public void removeAllChildren() {
        // Tears everything down: stops the animators of this display and battleRoot, empties both
        // containers, and sets inactive so queued events that check it skip their work. It also
        // clears the key map, both trackers and the report, listener and replay references.
        stopAllManipulators(this);
        clearManipulators();
        super.removeAllChildren();
        battleRoot.removeAllChildren();
        inactive = true;
        unitsByKey.clear();
        unitTracker.reset();
        boundsTracker.reset();

        // finally, release these references
        battleReport = null;
        animationListener = null;
        replayActions = null;
    }

    public final List buildFortificationView(WDPlayerBattleReport battleReport,
            PointF offset) {
        WarInfo info = HCApplication.currentWorldDominationMode().getWarInfo();
        WDGuildFortification fortification = (info != null) ? info.enemyFortification
                : null;

        // The meter starts at the report's initial health; its max is the war's enemy
        // fortification max health, or 0 without war info.
        List units = createPlaceholderUnit(
                -1,
                "Fortification",
                offset,
                (int) battleReport.defender.wdFortificationInitialHealth,
                (fortification != null) ? fortification.maxHealth : 0);

        return scaleUnits(units, FORTIFICATION_SCALE);
    }

    public final List buildPlayerView(WDPlayerBattleReport battleReport,
            PointF offset) {
        // Defending player units are enemies added straight to this display, outside battleRoot,
        // so the pan does not move them.
        List units = createUnits(battleReport.defender.units, false, this,
                offset.x, offset.y, boundsTracker);
        return units;
    }

    @SuppressWarnings("unchecked")
    public void startBattleAnimation(WDPlayerBattleReport battleReport,
            BattleAnimationResult animation,
            WorldDominationMode.OnAnimationFinishedListener listener) {
        this.battleReport = battleReport;
        this.animationListener = listener;
        // Replay actions are looked up by report id; a missing entry leaves replayActions null,
        // which makes queueReplayStep finish at once.
        replayActions = (List) animation.battleAnimations.get(battleReport.id);

        buildBattleView(battleReport);
    }

    @Override
    public boolean update(int deltaTime) {
        return super.update(deltaTime);
    }

    /**
     * This method sends a projectile from the source unit to the target unit.
     * 
     * @param isFriendly
     *            whether the source unit is on the attacking team.
     * @param source
     *            the source unit
     * @param targetId
     *            the id of the target unit, or -1 for the fortification.
     */
    public final void linkTargetUnit(boolean isFriendly, MeterUnitDisplay source,
            int targetId) {
        // The target is searched on the side opposite the source; a missing target, such as an
        // exploded one, launches nothing.
        String key = unitKey(targetId, !isFriendly);
        MeterUnitDisplay target = (MeterUnitDisplay) unitsByKey.get(key);
        if (target != null) {
            source.launchProjectile(target);
            animateCamera(false);
        }
    }

    public final void finishAnimation() {
        // The listener receives the report before the camera stops and the rebuild is queued.
        if (animationListener != null)
            animationListener.onAnimationFinished(battleReport);

        stopCameraAnimation();
        restartBattleView();
    }

    public final boolean applyAction(boolean isFriendly,
            BattleSimulationReplayData.BattleSimulationAction action) {
        // actionId names the acting unit on its own side; an unknown source changes nothing and
        // returns false.
        String key = unitKey(action.actionId, isFriendly);
        MeterUnitDisplay source = (MeterUnitDisplay) unitsByKey.get(key);

        boolean modified = false;
        if (source != null) {
            // Bunker and fortification battles always fire at id -1 and count as a change even
            // when no unit has that key, so the gunfire sound still plays.
            if (battleReport.battleReportType == WDPlayerBattleReport.BattleReportType.BUNKER
                    || battleReport.battleReportType == WDPlayerBattleReport.BattleReportType.FORTIFICATION) {
                linkTargetUnit(isFriendly, source, -1);

                modified = true;
            } else if (battleReport.battleReportType == WDPlayerBattleReport.BattleReportType.PLAYER
                    && action.targets != null) {
                // for PVP battles send each unit involved in the action
                for (BattleSimulationReplayData.BattleSimulationTarget target : (List<BattleSimulationReplayData.BattleSimulationTarget>) action.targets) {
                    linkTargetUnit(isFriendly, source, target.targetId);
                    modified = true;
                }

                // In player battles, when the action's remaining amount differs from the source's
                // current value, the source's meter is updated 700 ms later.
                if (action.remaining != source.getValue()) {
                    scheduleDamageDisplay(key, source, action.remaining);
                }
            }
        }

        return modified;
    }

    public final boolean applyParticipant(BattleSimulationReplayData.SimulationParticipant participant,
            boolean isFriendly) {
        boolean modifiedUnits = false;
        // A null participant contributes nothing; |= applies every action whatever the earlier
        // results were.
        if (participant != null)
            for (BattleSimulationReplayData.BattleSimulationAction action : (List<BattleSimulationReplayData.BattleSimulationAction>) participant.actions) {
                modifiedUnits |= applyAction(isFriendly, action);
            }

        return modifiedUnits;
    }

    /**
     * Counts a side's units whose assets are still loading and unions their bounds as each one
     * finishes; isDoneLoading is true only after track or markLoadedEmpty has run and no unit is
     * pending.
     */
    public class UnitLoadTracker implements DisplayUnitBase.UnitAssetsLoadedCallback {
        public final Set    pendingUnits = new HashSet();
        public final RectF  bounds       = new RectF();
        public boolean      loaded       = false;

        public void track(DisplayUnitBase unit) {
            pendingUnits.add(unit);
            // loaded turns true with the first tracked unit, so isDoneLoading stays false until
            // units are handed over.
            loaded = true;
        }

        public boolean isDoneLoading() {
            return loaded && pendingUnits.isEmpty();
        }

        public RectF getBounds() {
            return bounds;
        }

        /**
         * Returns the tracker to its initial state; removeAllChildren resets both trackers.
         */
        public void reset() {
            pendingUnits.clear();
            bounds.setEmpty();
            loaded = false;
        }

        public void markLoadedEmpty() {
            // this is used when there were no units to load.
            pendingUnits.clear();
            loaded = true;
        }

        @Override
        public void onUnitAssetsLoaded(DisplayUnitBase unit) {
            pendingUnits.remove(unit);
            // RectF.union into an empty rectangle takes the unit's bounds as they are, so the
            // first loaded unit starts the union.
            bounds.union(unit.updateBounds());

            if (pendingUnits.isEmpty()) {
                // When the last pending unit finishes, the camera refits to battleRoot's bounds,
                // whichever side this tracker follows.
                fitCamera();
            }
        }
    }

    public final void restartReplay() {
        replayIndex = 0;
        // A restarted replay waits 1000 ms before its first step.
        queueReplayStep(1000);
    }
}
