package jp.talveren.warofnations.tutorial.section;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.SeekBar;

import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.animators.MoveAnimator;
import com.lorsarix.pure2D.shapes.Sprite;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.uilib.common.AnimatedImageViewPopup;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.tutorial.Tutorial;
import jp.talveren.warofnations.ui.MascotBubblePopup;
import jp.talveren.warofnations.ui.TutorialHandDown;
import jp.talveren.warofnations.ui.TutorialHandLeft;
import jp.talveren.warofnations.ui.TutorialHandRight;
import jp.talveren.warofnations.ui.TutorialHandUp;
import jp.talveren.warofnations.util.HexUtil;

/**
 * Base of each tutorial step. A section is created by index, activated with a context object,
 * reacts to map and UI events, and is deactivated to dismiss its popups. createNextSection decides
 * which step follows.
 */
public abstract class Section {

    private static final String tutorialClassName = Tutorial.class.getName();
    /**
     * Apart from being a step index, -1 is the "do not skip" result of shouldSkipSection.
     * getSectionName maps it to an empty string.
     */
    public static final int SKIP_SECTION = -1;
    // beginning of the Tutorial
    public static final int START_TUTORIAL = 0;
    // pointing to the factory
    public static final int BEGIN = 1;
    // constructing the factory
    public static final int TAP_BUILD = 2;
    // opened build menu need to tap factory
    public static final int TAP_FACTORY = 3;
    // opened factory panel need to tap build
    public static final int TAP_BUY = 4;
    // pointing to the factory
    public static final int BEGIN_SPEED_UP = 5;
    // made speedups ctx menu need tap speedup
    public static final int TAP_SPEED_UP = 6;
    // speedups cm open need to tap specific speedup
    public static final int TAP_15_MINUTE_SPEED_UP = 7;
    // tap to open queue
    public static final int TAP_TRAIN = 8;
    // pointing to jeep
    public static final int TAP_JEEP = 9;
    // need to train jeep
    public static final int TRAIN_TROOPS = 10;
    // cancel the queue by closing it
    public static final int CLOSE_TRAINING_QUEUE = 11;
    // tap to close ctx in factory
    public static final int CLOSE_FACTORY_CONTEXT_MENU = 12;
    // pointing to oil derrick
    public static final int BEGIN_RAID_ENEMY = 13;
    // tap raid
    public static final int TAP_RAID = 14;
    // hometown tap target
    public static final int TAP_HOMETOWN = 15;
    // add commander slot
    public static final int TAP_ADD_COMMANDER = 16;
    // select the commander
    public static final int TAP_SGT_SLAUGHTER = 17;
    // set to max
    public static final int SLIDE_ARMY_CREATE_AMOUNT = 18;
    // send the army
    public static final int TAP_SEND_ARMY = 19;
    // wait until army hits the oil derrick
    public static final int WAIT_FOR_ARMY = 20;
    // wait until army is home
    public static final int WAIT_FOR_ARMY_TO_GET_HOME = 21;
    // cancel by closing the attack menu
    public static final int CLOSE_ATTACK_CONTEXT_MENU = 22;
    // pointing to the menu button
    public static final int BEGIN_CHECK_BATTLE_REPORTS = 23;
    // tap reports button
    public static final int TAP_REPORTS = 24;
    // tap specific report that has a lock icon
    public static final int TAP_SPECIFIC_REPORT = 25;
    // tap watch battle option
    public static final int TAP_WATCH_BATTLE = 26;
    // wait for the battle animation to finish
    public static final int WAIT_FOR_BATTLE_ANIMATION = 27;
    // congratulatoins
    public static final int CONGRATULATIONS = 28;
    /**
     * END is 100 rather than 29, so index + 1 never reaches it. createNextSection jumps from
     * CONGRATULATIONS straight to END.
     */
    public static final int END = 100;

    /**
     * finger to show which ui component to tap
     */
    protected AnimatedImageViewPopup finger;
    /**
     * arrow to show which building to tap on the map
     */
    protected AnimatedImageViewPopup arrow;
    /**
     * mascot with helpful text
     */
    protected MascotBubblePopup mascot;

    /**
     * One sprite per section, reused by every showHexArrow call. showHand reads its position, so
     * the sprite must be placed before showHand runs.
     */
    final Sprite hexArrowSprite = new Sprite();

    /**
     * Replaced on every showHexArrow call; hideHexArrow stops whichever animator is current.
     */
    MoveAnimator pathAnimator;

    private final int index;

    /**
     * Returns the name associated with this tutorial section
     *
     * @param index
     * @return
     */
    public static String getSectionName(int index) {
        // SKIP_SECTION and any unknown index both give an empty string, so an empty name cannot
        // tell the two apart.
        switch (index) {
            case SKIP_SECTION:
                return "";
            case START_TUTORIAL:
                return "start_tutorial";
            case BEGIN:
                return "begin";
            case TAP_BUILD:
                return "tap_build";
            case TAP_FACTORY:
                return "tap_factory";
            case TAP_BUY:
                return "tap_buy";
            case BEGIN_SPEED_UP:
                return "begin_speed_up";
            case TAP_SPEED_UP:
                return "tap_speed_up";
            case TAP_15_MINUTE_SPEED_UP:
                return "tap_15_minute_speed_up";
            case TAP_TRAIN:
                return "tap_train";
            case TAP_JEEP:
                return "tap_jeep";
            case TRAIN_TROOPS:
                return "train_troops";
            case CLOSE_TRAINING_QUEUE:
                return "close_training_queue";
            case CLOSE_FACTORY_CONTEXT_MENU:
                return "close_factory_context_menu";
            case BEGIN_RAID_ENEMY:
                return "begin_raid_enemy";
            case TAP_RAID:
                return "tap_raid";
            case TAP_HOMETOWN:
                return "tap_hometown";
            case TAP_ADD_COMMANDER:
                return "tap_add_commander";
            case TAP_SGT_SLAUGHTER:
                return "tap_sgt_slaughter";
            case SLIDE_ARMY_CREATE_AMOUNT:
                return "slide_army_create_amount";
            case TAP_SEND_ARMY:
                return "tap_send_army";
            case WAIT_FOR_ARMY:
                return "wait_for_army";
            case WAIT_FOR_ARMY_TO_GET_HOME:
                return "wait_for_army_to_get_home";
            case CLOSE_ATTACK_CONTEXT_MENU:
                return "close_attack_context_menu";
            case BEGIN_CHECK_BATTLE_REPORTS:
                return "begin_check_battle_reports";
            case TAP_REPORTS:
                return "tap_reports";
            case TAP_SPECIFIC_REPORT:
                return "tap_specific_report";
            case TAP_WATCH_BATTLE:
                return "tap_watch_battle";
            case WAIT_FOR_BATTLE_ANIMATION:
                return "wait_for_battle_animation";
            case CONGRATULATIONS:
                return "congratulations";
            case END:
                return "end";
            default:
                return "";

        }
    }

    /**
     * Returns the step number associated with this section
     *
     * @param index
     * @return
     */
    public static int getStepNumber(int index) {
        // Step numbers are not evenly spaced (TAP_15_MINUTE_SPEED_UP 700 is followed by TAP_TRAIN
        // 900). SKIP_SECTION, END and unknown indexes all return -1.
        switch (index) {
            case START_TUTORIAL:
                return 50;
            case BEGIN:
                return 100;
            case TAP_BUILD:
                return 200;
            case TAP_FACTORY:
                return 300;
            case TAP_BUY:
                return 400;
            case BEGIN_SPEED_UP:
                return 500;
            case TAP_SPEED_UP:
                return 600;
            case TAP_15_MINUTE_SPEED_UP:
                return 700;
            case TAP_TRAIN:
                return 900;
            case TAP_JEEP:
                return 1000;
            case TRAIN_TROOPS:
                return 1100;
            case CLOSE_TRAINING_QUEUE:
                return 1200;
            case CLOSE_FACTORY_CONTEXT_MENU:
                return 1300;
            case BEGIN_RAID_ENEMY:
                return 1400;
            case TAP_RAID:
                return 1500;
            case TAP_HOMETOWN:
                return 1600;
            case TAP_ADD_COMMANDER:
                return 1800;
            case TAP_SGT_SLAUGHTER:
                return 1900;
            case SLIDE_ARMY_CREATE_AMOUNT:
                return 2000;
            case TAP_SEND_ARMY:
                return 2100;
            case WAIT_FOR_ARMY:
                return 2200;
            case WAIT_FOR_ARMY_TO_GET_HOME:
                return 2300;
            case CLOSE_ATTACK_CONTEXT_MENU:
                return 2350;
            case BEGIN_CHECK_BATTLE_REPORTS:
                return 2500;
            case TAP_REPORTS:
                return 2600;
            case TAP_SPECIFIC_REPORT:
                return 2700;
            case TAP_WATCH_BATTLE:
                return 2800;
            case WAIT_FOR_BATTLE_ANIMATION:
                return 2900;
            case CONGRATULATIONS:
                return 3050;
            default:
                return -1;
        }
    }

    /**
     * Create a section based in an index.
     *
     * @param index the index of the section to create
     * @return
     */
    public static Section createSection(int index) {
        // Returns null for any index not listed here, including SKIP_SECTION and values between
        // CONGRATULATIONS and END.
        switch (index) {
            case START_TUTORIAL:
                return new SectionStartTutorial();
            case BEGIN:
                return new SectionBegin();
            case TAP_BUILD:
                return new SectionTapBuild();
            case TAP_FACTORY:
                return new SectionTapFactory();
            case TAP_BUY:
                return new SectionTapBuy();
            case BEGIN_SPEED_UP:
                return new SectionBeginSpeedup();
            case TAP_SPEED_UP:
                return new SectionTapSpeedup();
            case TAP_15_MINUTE_SPEED_UP:
                return new SectionTap15MinuteSpeedUp();
            case TAP_TRAIN:
                return new SectionTapTrain();
            case TAP_JEEP:
                return new SectionTapJeep();
            case TRAIN_TROOPS:
                return new SectionTrainTroops();
            case CLOSE_TRAINING_QUEUE:
                return new SectionCloseTrainingQueue();
            case CLOSE_FACTORY_CONTEXT_MENU:
                return new SectionCloseFactoryContextMenu();
            case BEGIN_RAID_ENEMY:
                return new SectionBeginRaidEnemy();
            case TAP_RAID:
                return new SectionTapRaid();
            case TAP_HOMETOWN:
                return new SectionTapHometown();
            case TAP_ADD_COMMANDER:
                return new SectionTapAddCommander();
            case TAP_SGT_SLAUGHTER:
                return new SectionTapSgtSlaughter();
            case SLIDE_ARMY_CREATE_AMOUNT:
                return new SectionSlideArmyCreateAmount();
            case TAP_SEND_ARMY:
                return new SectionTapSendArmy();
            case WAIT_FOR_ARMY:
                return new SectionWaitForArmy();
            case WAIT_FOR_ARMY_TO_GET_HOME:
                return new SectionWaitForArmyToGetHome();
            case CLOSE_ATTACK_CONTEXT_MENU:
                return new SectionCloseAttackContextMenu();
            case BEGIN_CHECK_BATTLE_REPORTS:
                return new SectionBeginCheckBattleReports();
            case TAP_REPORTS:
                return new SectionTapReports();
            case TAP_SPECIFIC_REPORT:
                return new SectionTapSpecificReport();
            case TAP_WATCH_BATTLE:
                return new SectionTapWatchBattle();
            case WAIT_FOR_BATTLE_ANIMATION:
                return new SectionWaitForBattleAnimation();
            case CONGRATULATIONS:
                return new SectionCongratulations();
            case END:
                return new SectionEnd();
            default:
                return null;
        }
    }

    /**
     * Initialize a new section
     *
     * @param index section index
     */
    protected Section(int index) {
        this.index = index;
    }

    /**
     * Retrieve the next section to be started after this section is completed.
     *
     * @return the next section to be completed
     */
    public final Section createNextSection() {
        Section section;
        // CONGRATULATIONS is the only step whose successor is not index + 1.
        if (index == CONGRATULATIONS) {
            section = createSection(END);
        } else {
            section = createSection(index + 1);
        }

        // Look for a section to skip
        int sectionSkipped;
        // A skip jumps directly to the returned index, not to index + 1. The loop repeats until a
        // section returns -1, so a section may skip over several steps.
        while ((sectionSkipped = section.shouldSkipSection()) > -1) {
            // Go to the next section
            section = createSection(sectionSkipped);

            // Repeat while the next section should also be skipped
        }
        return section;
    }

    /**
     * gets the index of this section
     */
    public int getIndex() {
        return index;
    }

    /**
     * is this section at the index
     */
    public boolean isAt(int index) {
        return this.index == index;
    }

    /**
     * if this section is a checkpoint, override to return true
     *
     * @return
     */
    public boolean isCheckpoint() {
        return false;
    }

    /**
     * Begin this section
     *
     * @param obj obj used as context to begin the section
     */
    public void activateSection(Object obj) {

    }

    /**
     * dont display sections if needed
     *
     * @return either a specific index to skip to, or -1 if no skipping is needed
     */
    public int shouldSkipSection() {
        return SKIP_SECTION;
    }

    /**
     * Dismiss tutorial ui elements
     *
     * @param obj
     */
    public void deactivateSection(Object obj) {
        // If a dismiss throws IllegalArgumentException, the exception is logged and the remaining
        // popups are neither dismissed nor cleared. The field whose dismiss threw keeps its value.
        try {
            if (mascot != null) {
                mascot.dismiss();
            }
            mascot = null;

            if (arrow != null) {
                arrow.dismiss();
            }
            arrow = null;

            if (finger != null) {
                finger.dismiss();
            }
            finger = null;
        } catch (IllegalArgumentException exception) {
            ServerLog.error(tutorialClassName, "deactivateSection", exception);
        }
    }

    /**
     * Process current progress
     *
     * @param hex
     * @return true if the required progress is achieved
     */
    public boolean findTargetFor(HexCoord hex) {
        return false;
    }

    /**
     * do something with progress
     */
    public void updateProgress() {
    }

    /**
     * The onClick listener of current section
     *
     * @param view clicked view
     * @param args optional arguments in a bundle
     */
    public void onClick(View view, Bundle args) {

    }

    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    }

    /**
     * on request complete do something
     */
    public void onPostExecute() {
    }

    /**
     * on stop tracking the seekbar
     *
     * @param seekBar
     * @param oldProgress
     */
    public void onStopTrackingTouch(SeekBar seekBar, int oldProgress) {
    }

    /**
     * bind the adapter to some view
     *
     * @param adapter adapter to bind
     * @param index   index searched in the adapter
     * @param v       view in which to bind the data to
     */
    public void bindViewData(Adapter adapter, int index, View v) {

    }

    /**
     * Builds the animator on the calling thread, but touches the sprite only inside the renderer's
     * queued event.
     */
    protected void showHexArrow(final MapViewActivity activity, final HexCoord hex) {
        pathAnimator = new MoveAnimator(null);
        pathAnimator.setLoop(2);
        pathAnimator.setDuration(500);
        hexArrowSprite.setAutoUpdateBounds(true);
        final MapViewRenderer mapViewRenderer = activity.getMapViewRenderer();
        // Sprite, texture and layer changes run on the renderer thread through queueEvent.
        mapViewRenderer.queueEvent(new Runnable() {
            @Override
            public void run() {
                hexArrowSprite.setTexture(mapViewRenderer.getTexture(2130837525));
                hexArrowSprite.addManipulator(pathAnimator);
                final PointF position = HexUtil.worldPosCenterOfHex(hex);
                // The sprite sits up and to the left of the hex centre. For a centre at (500, 300)
                // it is placed at (300, 225).
                position.x += -200;
                position.y += -75;
                hexArrowSprite.setPosition(position);
                mapViewRenderer.getLabelLayer().addChild(hexArrowSprite);
                // Slides 20 units either side of the placed point. For the example above, x moves
                // between 280 and 320 with y fixed at 225.
                pathAnimator.start(position.x - 20.0f, position.y, position.x + 20.0f, position.y);

                // Runs only after the sprite has its position, so showHand sees the final
                // location. The hand popups are created on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHand(activity);
                    }
                });
            }
        });
    }

    protected void hideHexArrow(MapViewActivity activity) {
        if (activity != null) {
            final MapViewRenderer mapViewRenderer = activity.getMapViewRenderer();
            if (mapViewRenderer != null) {
                mapViewRenderer.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        pathAnimator.stop();
                        if (hexArrowSprite != null) {
                            hexArrowSprite.removeFromParent();
                        }
                    }
                });
            }
        }
    }

    protected void showSwipingHand(Activity activity, View host, int left, int top, int duration) {
        // Does nothing while any finger is shown, whatever its direction.
        if (finger == null) {
            TutorialHandLeft handLeft = new TutorialHandLeft(activity);
            handLeft.showAt(host, left, top, duration);
            finger = handLeft;
        }
    }

    /**
     * Shows a hand pointing toward the hex arrow when the arrow lies outside the inset camera
     * view, and removes the hand once the arrow is inside. Returns without effect when the
     * activity or renderer is null.
     */
    protected void showHand(MapViewActivity activity) {
        final MapViewRenderer mapViewRenderer = activity != null ? activity.getMapViewRenderer() : null;
        if (mapViewRenderer != null) {
            Camera camera = mapViewRenderer.getCamera();
            // The bounds are copied, so the insets below do not alter the camera.
            RectF rect = new RectF(camera.getBounds());
            final float scale = camera.getScale().x;
            // adjust for tutorial ui
            final PointF hexWithOffset = hexArrowSprite.getPosition();
            // offset a little from edges
            rect.left += 10 * scale;
            rect.top += 50 * scale;
            rect.right -= 200 * scale;
            rect.bottom -= 150 * scale;

            // Insets grow with the camera scale. At scale 2 the edges move in by 20 on the left,
            // 100 at the top, 400 on the right and 150 × 2 = 300 at the bottom.
            if (!rect.contains(hexWithOffset.x, hexWithOffset.y)) {
                // Horizontal checks come first, so an arrow off a corner gets a left or right hand
                // rather than an up or down one.
                if (hexWithOffset.x < rect.left) {
                    showHandLeft(activity);
                } else if (hexWithOffset.x > rect.right) {
                    showHandRight(activity);
                } else if (hexWithOffset.y > rect.bottom) {
                    showHandUp(activity);
                } else if (hexWithOffset.y < rect.top) {
                    showHandDown(activity);
                }
            } else {
                clearFinger();
            }
        }
    }

    // helper methods to show/hide little fingers that point to the hex
    private void clearFinger() {
        if (finger != null) {
            finger.dismiss();
            finger = null;
        }
    }

    private void showHandDown(Activity activity) {
        // A finger pointing another way is replaced. One already pointing this way is kept, so
        // repeated scroll and fling events do not recreate the popup.
        if (finger != null
                && !(finger instanceof TutorialHandDown)) {
            clearFinger();

        }
        if (finger == null) {
            finger = new TutorialHandDown(activity);
            View host = activity.findViewById(2131296727);
            Rect hostRect = new Rect();
            host.getGlobalVisibleRect(hostRect);
            // Every hand is anchored to the same host view. Its offset comes from that view's
            // visible rectangle on screen.
            finger.showAt(host, 0, hostRect.bottom);
        }
    }

    private void showHandLeft(Activity activity) {
        if (finger != null
                && !(finger instanceof TutorialHandLeft)) {
            clearFinger();
        }
        if (finger == null) {
            finger = new TutorialHandLeft(activity);
            View host = activity.findViewById(2131296727);
            Rect hostRect = new Rect();
            host.getGlobalVisibleRect(hostRect);
            finger.showAt(host, -hostRect.right, 0);
        }
    }

    private void showHandRight(Activity activity) {
        if (finger != null
                && !(finger instanceof TutorialHandRight)) {
            clearFinger();
        }
        if (finger == null) {
            finger = new TutorialHandRight(activity);
            View host = activity.findViewById(2131296727);
            Rect hostRect = new Rect();
            host.getGlobalVisibleRect(hostRect);
            finger.showAt(host, hostRect.right, 0);
        }
    }

    private void showHandUp(Activity activity) {
        if (finger != null
                && !(finger instanceof TutorialHandUp)) {
            clearFinger();
        }
        if (finger == null) {
            finger = new TutorialHandUp(activity);
            View host = activity.findViewById(2131296727);
            Rect hostRect = new Rect();
            host.getGlobalVisibleRect(hostRect);
            finger.showAt(host, 0, -hostRect.bottom);
        }
    }
}
