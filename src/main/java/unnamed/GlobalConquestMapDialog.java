/*
 * Shows the global conquest map with panels for stamina, star progress, opponent and war timer
 * around it. The map itself is handed to a GlobalConquestMapController. onCreateView binds the
 * views, and onStart registers four EventManager listeners, starts the war timer and refreshes
 * every panel from the data store. Events are handled on the UI thread: they update stamina,
 * refresh everything, close the dialog or swap the map. Stamina redraws through a Handler task
 * timed to the next regen tick, and lastStarLevel carries the star level between calls so a
 * level-up can animate in two phases.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.uilib.AnimatingProgressBar;
import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.StarPointCurve;
import jp.talveren.warofnations.data.json.GlobalConquestNode;
import jp.talveren.warofnations.data.json.PlayerGlobalConquest;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.globalconquest.GlobalConquestMapController;
import jp.talveren.warofnations.dialog.globalconquest.StaminaRefillPopupDialog;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class GlobalConquestMapDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener {

    /**
     * Posted by updateStamina for the next regen tick. Running it calls updateStamina again, which
     * reposts it while stamina stays below the maximum.
     */
    public final Runnable staminaRefreshTask = new Runnable() {
        @Override
        public void run() {
            updateStamina();
        }
    };
    /**
     * Created in onCreateView, so updateStamina and onStop only work on a dialog whose view was
     * created.
     */
    public Handler handler;
    public TextView staminaText;
    public AnimatingProgressBar staminaBar;
    public TextView starProgressText;
    public ImageView starAnimationView;
    public AnimatingProgressBar starProgressBar;
    public TextView attackStaminaText;
    public TextView opponentInfoText;
    public GlobalConquestMapController controller;
    /**
     * False until the first updateStamina call, which sets the stamina bar directly; every later
     * call animates it instead.
     */
    public boolean initialized;
    public HCTimerTextView warEndsTimer;
    // In order to properly animate the star progress, we need to know when the
    // star level rises.  Save the previous level to compare:
    public int lastStarLevel = LAST_LEVEL_INVALID;
    /**
     * Any negative value means no level has been shown yet, which updateStarProgress tests with
     * lastStarLevel < 0.
     */
    private static final int LAST_LEVEL_INVALID = -1;

    /**
     * Installed for the second phase of a level-up animation. When that phase ends, repeats or is
     * cancelled, it puts the bar back to no listener, the default interpolator and 1000 ms, so
     * later changes animate normally.
     */
    public class StarAnimationListener extends AnimatorListenerAdapter {
        public void resetAnimation() {
            starProgressBar.setAnimationListener(null);
            starProgressBar.setAnimationInterpolator(AnimatingProgressBar.DEFAULT_INTERPOLATOR);
            starProgressBar.setAnimationDuration(1000);
            starProgressBar.clearAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            resetAnimation();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            resetAnimation();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            resetAnimation();
        }
    }

    /**
     * The image is made visible here and not hidden again in this class; it plays alongside the
     * bar fill when the star level rises.
     */
    public final void playStarAnimation() {
        starAnimationView.setVisibility(View.VISIBLE);
        starAnimationView.startAnimation(AnimationUtils.loadAnimation(getActivity(), AnimRes.fade_grow_shrink));
    }


    /**
     * Uses the guild and world of the first current node. When the conquest data, its node list or
     * that first node is missing, the text keeps what it showed before.
     */
    public final void updateOpponentInfo() {
        PlayerGlobalConquest playerGlobalConquest = HCApplication.getDataStore().globalConquestModel.playerGlobalConquest;
        if (playerGlobalConquest != null && playerGlobalConquest.currentNodes != null && !playerGlobalConquest.currentNodes.isEmpty()) {
            GlobalConquestNode mainOpponent = playerGlobalConquest.currentNodes.get(0);
            if (mainOpponent != null) {
                opponentInfoText.setText(getString(StringIds.opponent_info, mainOpponent.guildName, mainOpponent.worldName));
            }
        }
    }

    /**
     * Regen stops when there is no start time, no rate, or stamina is already full. Otherwise it
     * shows current (with the gifts since, as the deploy dialog counts them) plus gain, capped at max, and schedules the next tick.
     */
    public final void updateStamina() {
        SharedGameProperty props = HCApplication.getDataStore().sharedGameProperty;
        int staminaGain = GlobalConquestModel.getStaminaGain();
        int playerCurrentStamina = GlobalConquestModel.getCurrentStamina() + GlobalConquestModel.getBonusStamina();
        int maxStamina = props.globalConquestMaxStamina;
        int staminaCost = props.globalConquestAttackStaminaCost;
        long staminaRegenStart = GlobalConquestModel.getStaminaRegenStart();
        long regenRate = TimeDisplayHelper.minutesToMillis(props.globalConquestStaminaRegenRateInMinutes);
        long serverNow = HCBaseApplication.currentResourceManager().getServerTimeMillis();
        // Whichever of these holds, a pending refresh is cancelled, so the task stops rescheduling
        // itself once stamina is full.
        if (staminaRegenStart <= 0 || regenRate <= 0 || playerCurrentStamina >= maxStamina) {
            // No regen necessary
            handler.removeCallbacks(staminaRefreshTask);
        } else {
            long stamina_elapsed = staminaRegenStart <= 0 ? 0 : serverNow - staminaRegenStart;
            playerCurrentStamina = Math.min(maxStamina, playerCurrentStamina + staminaGain);
            // Time left until the next tick. Java's % keeps the dividend's sign, so with a
            // 10-minute rate and 25 minutes elapsed: 600000 - 1500000 = -900000, % 600000 =
            // -300000, plus 600000 gives 300000 ms until the tick at 30. An exact multiple, such
            // as 20 minutes, gives 0, which becomes a full period.
            long remainder = (regenRate - stamina_elapsed) % regenRate;
            if (remainder < 0) {
                remainder += regenRate;
            } else if (remainder == 0) {
                remainder = regenRate;
            }
            // No tick is scheduled when the added gain already reaches the maximum.
            if (playerCurrentStamina < maxStamina) {
                handler.postDelayed(staminaRefreshTask, remainder);
            }
        }

        attackStaminaText.setText(String.valueOf(staminaCost));
        staminaText.setText(getString(StringIds.ratio_format, playerCurrentStamina, maxStamina));
        staminaBar.setMax(maxStamina);
        // On the first call the bar is set straight to the value rather than animating up to it.
        if (!initialized) {
            initialized = true;
            staminaBar.setProgress(playerCurrentStamina);
        } else {
            staminaBar.animateProgress(playerCurrentStamina);
        }
    }


    public final void updateStarProgress() {
        GlobalConquestModel globalConquestModel = HCApplication.getDataStore().globalConquestModel;

        StarPointCurve cur = globalConquestModel.getCurrentStarCurve();
        StarPointCurve next = globalConquestModel.getNextStarCurve();

        // Zero if unavailable:
        int curMinPoints = cur != null ? cur.minPoints : 0;
        int nextMinPoints = next != null ? next.minPoints : 0;
        // Points between the current and next level, falling back to nextMinPoints when next is
        // missing or not above cur. With cur 100 and next 250 this is 150.
        int range = nextMinPoints > curMinPoints ? nextMinPoints - curMinPoints : nextMinPoints;

        int playerStars = globalConquestModel.getStarPoints();
        // Points earned within the current level. With cur 100 and 180 star points this is 80, so
        // the bar shows 80 of 150. Below cur, the raw total is used.
        int progress = playerStars >= curMinPoints ? playerStars - curMinPoints : playerStars;
        // The shown level is one less than the next curve's starTotal, or 0 when there is no next
        // curve.
        int level = next != null ? next.starTotal - 1 : 0;
        // If we do not have a lastStarLevel, set the display as expected:
        if (lastStarLevel < 0) {
            starProgressText.setText(String.valueOf(level));
            starProgressBar.setMax(range);
            starProgressBar.setProgress(progress);
        } else {
            // Here, the lastStarLevel is known.
            if (lastStarLevel < level) {
                int curProgress = starProgressBar.getProgress();
                int curMax = starProgressBar.getMax();
                // Animating the progressBar when the star level changes:
                // We need to calculate how long to animate for, based on the animation speed of the progress bar:
                int duration = (int) ((1f - (double) curProgress / (double) curMax) * 1000.0);
                starProgressBar.setAnimationDuration(duration);
                starProgressBar.setAnimationInterpolator(new LinearInterpolator());
                final StarAnimationListener listener = new StarAnimationListener();
                // One-shot listener for the fill phase. Whether that phase ends, repeats or is
                // cancelled, it hands over to StarAnimationListener, so the reset runs after the
                // second phase.
                starProgressBar.setAnimationListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Swapped in before animateProgress below, so that the end of the second
                        // phase triggers the reset.
                        starProgressBar.setAnimationListener(listener);
                        starProgressBar.setAnimationInterpolator(AnimatingProgressBar.DEFAULT_INTERPOLATOR);
                        starProgressBar.setAnimationDuration(1000 - duration);

                        starProgressText.setText(String.valueOf(level));
                        starProgressBar.setMax(range);
                        // With no progress into the new level there is no second animation. The
                        // bar is reset now, and post sets it to 0 on a later pass of the view's
                        // message queue.
                        if (progress <= 0) {
                            listener.resetAnimation();
                            starProgressBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    starProgressBar.setProgress(0);
                                }
                            });
                        } else {
                            starProgressBar.setProgress(0);
                            starProgressBar.animateProgress(progress);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        starProgressBar.setAnimationListener(listener);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        starProgressBar.setAnimationListener(listener);
                    }
                });
                // Animating to curMax fills the old range completely before the listener above
                // switches ranges.
                starProgressBar.animateProgress(curMax);
                playStarAnimation();
            } else {
                starProgressText.setText(String.valueOf(level));
                starProgressBar.setMax(range);
                starProgressBar.animateProgress(progress);
            }
        }
        // Saved after either branch so the next call can detect a rise.
        lastStarLevel = level;
    }

    @Override
    public void onEvent(String type, Bundle data) {
        // Every case runs its work through UiThreadHelper.runOnUiThread with this fragment because
        // each one touches views. Unknown types are ignored.
        switch (type) {
            case "onStaminaGiftReceived":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        updateStamina();
                    }
                });
                break;
            case "onGlobalConquestPlayerChanged":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        refreshAll();
                    }
                });
                break;
            case "onGlobalConquestWarEnd":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
                break;
            // The controller replaces the map, and the opponent text is then redrawn from the new
            // first node.
            case "onGlobalConquestMapClearedDialogShown":
                UiThreadHelper.runOnUiThread(this, new Runnable() {
                    @Override
                    public void run() {
                        controller.replaceMap(GlobalConquestMapDialog.this);
                        updateOpponentInfo();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Every view field is bound below before onStart calls refreshAll, which reads them.
        View layout = inflater.inflate(LayoutIds.war_mapview, container, false);

        DebouncedClickListener dcl = HelpDialogFragment.createOpener(this.getFragmentManager(),
                HCApplication.getDataStore().sharedGameProperty.globalConquestHelpUrl);
        layout.findViewById(ViewIds2.info_button).setOnClickListener(dcl);

        // Set up restore stamina popup
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                HCDialogFragment.showDialog(getFragmentManager(), new StaminaRefillPopupDialog());
            }
        };

        // Set up click listeners for stamina bar.
        layout.findViewById(ViewIds2.stamina_bar).setOnClickListener(ocl);
        staminaText = layout.findViewById(ViewIds2.stamina_progress_textview);
        staminaBar = layout.findViewById(ViewIds2.stamina_progressbar);

        DebouncedClickListener dcl2 = HelpDialogFragment.createOpener(this.getFragmentManager(),
                HCApplication.getDataStore().sharedGameProperty.globalConquestHelpUrl);
        layout.findViewById(ViewIds2.info_button).setOnClickListener(dcl2);


        starProgressText = layout.findViewById(ViewIds2.star_progressbar_textview);
        starAnimationView = layout.findViewById(ViewIds2.star_animation_imageview);
        starProgressBar = layout.findViewById(ViewIds2.star_progressbar);
        attackStaminaText = layout.findViewById(ViewIds2.attack_stamina_textview);

        opponentInfoText = layout.findViewById(ViewIds2.opponent_info_textview);


        warEndsTimer = layout.findViewById(ViewIds2.war_ends_timer);
        warEndsTimer.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
        // The end time is read once, here. The countdown only runs between onStart and onStop.
        warEndsTimer.setEndTime(GlobalConquestModel.getWarEndTime());
        warEndsTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                // This is the end of the war, so we close this dialog.
                GlobalConquestMapDialog.this.dismiss();
            }
        });


        // The no-argument Handler uses the looper of the thread running onCreateView, so
        // staminaRefreshTask runs on that thread.
        handler = new Handler();

        // The map is set up with the layout here, but the controller is only marked ready in
        // onStart.
        controller = new GlobalConquestMapController();
        controller.setupMap(this, layout);

        // The gold view is hidden with INVISIBLE, which keeps its layout space, only when the app
        // config is initialized and the shared property disables it.
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
            layout.findViewById(ViewIds2.gold_view).setVisibility(View.INVISIBLE);
        } else {
            layout.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
        }

        return layout;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.onPause(this);
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each registration is removed in onStop, so events reach the dialog only while it is
        // started.
        EventManager.getInstance().addListener(this, "onGlobalConquestPlayerChanged");
        EventManager.getInstance().addListener(this, "onStaminaGiftReceived");
        EventManager.getInstance().addListener(this, "onGlobalConquestWarEnd");
        EventManager.getInstance().addListener(this, "onGlobalConquestMapClearedDialogShown");

        warEndsTimer.startTimer(1000);

        controller.markReady();

        // Runs after markReady so that refreshNodes sees a ready controller.
        refreshAll();
    }

    /**
     * Redraws every panel from the data store. The handler for player-changed events calls it too.
     */
    private void refreshAll() {
        updateStamina();
        updateStarProgress();
        updateOpponentInfo();
        controller.refreshNodes();
    }

    @Override
    public void onStop() {
        // Stops the stamina tick from firing while the dialog is stopped; onStart schedules it
        // again through refreshAll.
        handler.removeCallbacks(staminaRefreshTask);
        warEndsTimer.stopTimer();
        EventManager.getInstance().removeListener(this, "onGlobalConquestPlayerChanged");
        EventManager.getInstance().removeListener(this, "onStaminaGiftReceived");
        EventManager.getInstance().removeListener(this, "onGlobalConquestWarEnd");
        EventManager.getInstance().removeListener(this, "onGlobalConquestMapClearedDialogShown");
        super.onStop();
    }
}
