/*
 * Drives a speed-up button, a countdown text and a progress bar for an item queued between a start
 * time and an end time. bindEvent or updateProgress sets the bar from the elapsed fraction, then
 * calls startCountdown. startCountdown starts a one-second Timer whose ticks post
 * scheduleProgressUpdate to the UI thread. Each tick moves the bar toward its maximum and switches
 * the button to its discounted look once BuildingHelper reports the end time is within its window.
 * When the end time passes, stopCountdown stops the timers, hides the bar and text, and the
 * listener's onComplete is called. isRunning, speedUpEnabled and countdownTimer are the state
 * these paths share.
 */
package jp.talveren.warofnations.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.util.BuildingHelper;

import unnamed.DrawableResources;
import unnamed.StringIds;
import unnamed.ViewUtils;
import unnamed.ViewIds2;
import unnamed.QueuedItemInfo;
import unnamed.UiThreadHelper;

/**
 * This is the class the loads in the speed up timer, progress bar and speed button controls on a dialog
 */
public class SpeedUpTimerProgressBar {
    /**
     * Drives visibility in updateVisibility and selects the idle label and background in
     * updateButton.
     */
    public boolean isRunning = false;
    public int idleBackground;
    public int secondaryBackground;
    public int primaryBackground;

    /**
     * The discounted label is used only for building timers; bindEvent sets this from whether the
     * model is a PlayerBuilding.
     */
    public boolean isBuildingTimer = true;

    public interface SpeedUpListener {
        void onComplete();
    }

    public final TextView speedUpButton;
    public final HCTimerTextView timerText;
    public final ProgressBar progressBar;

    /**
     * Records the last value passed to updateButton; scheduleProgressUpdate checks it so the
     * switch to the discounted look happens only once.
     */
    public boolean speedUpEnabled;
    /**
     * When true, updateVisibility relabels the button instead of showing or hiding it, so the
     * button stays visible while the bar and text are hidden.
     */
    public final boolean dynamicButton;
    public final SpeedUpListener listener;

    public Timer countdownTimer;
    public String idleLabel;
    public String normalLabel;
    public String discountLabel;
    public Fragment fragment;

    /**
     * The ctor
     * @param speedUpButton
     * @param timerText
     * @param progressBar
     * @param listener
     * @param dynamicButton
     * @param fragment
     */
    public SpeedUpTimerProgressBar(final TextView speedUpButton, final HCTimerTextView timerText, final ProgressBar progressBar, final SpeedUpListener listener, final boolean dynamicButton, final Fragment fragment) {
        this.speedUpButton = speedUpButton;
        this.timerText = timerText;
        this.progressBar = progressBar;
        this.listener = listener;
        this.dynamicButton = dynamicButton;
        // loadLabels resets all labels and backgrounds, so setLabels and setBackgrounds take
        // effect only when called after construction.
        loadLabels();
        this.fragment = fragment;
    }

    /**
     * The ctor
     * @param view
     * @param listener
     */
    public SpeedUpTimerProgressBar(final View view, final SpeedUpListener listener) {
        // This constructor leaves fragment null.
        this.speedUpButton = view.findViewById(ViewIds2.speed_up_button);
        this.timerText = view.findViewById(ViewIds2.timer_timertextview);
        this.progressBar = view.findViewById(ViewIds2.timer_progressbar);
        this.listener = listener;
        dynamicButton = false;
        loadLabels();
    }

    /**
     * Parameters arrive as idle, normal, discount: normal is stored as the primary background and
     * discount as the secondary.
     */
    public void setBackgrounds(final int idle, final int normal, final int discount) {
        idleBackground = idle;
        secondaryBackground = discount;
        primaryBackground = normal;
    }

    public void setLabels(final String idle, final String normal, final String discount) {
        idleLabel = idle;
        normalLabel = normal;
        discountLabel = discount;
    }

    /**
     * Load in the labels
     */
    public final void loadLabels() {
        normalLabel = HCApplication.getHCApplication().getString(StringIds.string_573);
        discountLabel = HCApplication.getHCApplication().getString(StringIds.string_284);
        idleLabel = HCApplication.getHCApplication().getString(StringIds.string_665);
        // Idle and normal states share the primary selector; only the discounted state uses the
        // secondary one.
        primaryBackground = idleBackground = DrawableResources.btn_primary_selector;
        secondaryBackground = DrawableResources.btn_secondary_selector;
    }

    /**
     * Update the progress bar
     * @param startTime
     * @param endTime
     * @param currentTime
     */
    public void updateProgress(long startTime, long endTime, int currentTime) {
        if (progressBar != null) {
            // With start 0, end 10000 and a server time of 2500: remaining is 7500, the fraction
            // is 0.75, and 1 - 0.75 = 0.25 gives a progress of 25000 out of 100000.
            final long totalTime = endTime - startTime;
            final long deltaTime = endTime - HCBaseApplication.currentResourceManager().getServerTime();
            final double div = 1.0;
            double progress = (deltaTime * div / (totalTime * div));
            progress = 1.0 - progress;
            progress = progress * 100000.0;
            int delta = (int)progress;
            progressBar.setMax(100000);
            progressBar.setProgress(delta);
            // Cleared here; startCountdown then sets it again through updateButton when the
            // countdown actually starts.
            speedUpEnabled = false;

            startCountdown(currentTime, endTime);
        }
    }

    /**
     * Update the progress bar from the time already passed and the end time
     * @param builtTime
     * @param totalDuration
     * @param currentTime
     */
    public void updateProgressFromStart(long builtTime, long totalDuration, int currentTime) {
        updateProgress(totalDuration - builtTime, totalDuration, currentTime);
    }

    public void bindEvent(final QueuedItemInfo model, final int currentTime) {
        // Without a model or a queued tech, the countdown stops and the bar, text and button are
        // updated for the not-running state.
        if (model != null && model.getQueuedTech() != null) {
            isBuildingTimer = model instanceof PlayerBuilding;
            updateProgress(model.getQueuedTech().startTime.getTime(), model.getQueuedTech().endTime.getTime(), currentTime);
        } else {
            stopCountdown();
        }
    }

    /**
     * Run a counter from the current time to the end time
     * @param currentTime
     * @param endTime
     */
    public void startCountdown(final int currentTime, final long endTime) {
        // Nothing starts if the item has already ended, judged either by the given current time or
        // by the server time.
        if (currentTime > endTime || endTime < HCBaseApplication.currentResourceManager().getServerTime()) {
            stopCountdown();
            return;
        }

        if (progressBar != null) {
            isRunning = true;
            updateVisibility();

            // The earlier timer is cancelled first, so repeated binds leave only one timer posting
            // ticks.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.purge();
                countdownTimer = null;
            }

            countdownTimer = new Timer();
            // The task runs on the Timer's own thread and only posts work to the UI thread. It
            // starts at once, then repeats every 1000 ms.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    scheduleProgressUpdate(endTime);
                }
            }, 0, 1000);

            if (timerText != null) {
                timerText.setEndTime(endTime);
                timerText.setTimeFormatter(HCBaseApplication.currentResourceManager().getTimeFormatter());
                timerText.startTimer(currentTime);
            }
            // Sets the starting button label: discounted if the end time is already within the
            // window.
            updateButton(BuildingHelper.isWithinTimeWindow(endTime));
        } else {
            stopCountdown();
        }

    }

    /** Stop the timer */
    public void stopCountdown() {
        // Cancelling and purging stops further ticks; the field keeps the cancelled timer until
        // startCountdown replaces it.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        if (timerText != null) {
            timerText.stopTimer();
        }
        isRunning = false;
        updateVisibility();
    }

    /**
     * Update the visibility
     */
    public final void updateVisibility() {
        final int visibility = isRunning ? View.VISIBLE : View.GONE;
        if (dynamicButton) {
            updateButton(speedUpEnabled);
        } else {
            ViewUtils.setVisibility(speedUpButton, visibility);
        }
        ViewUtils.setVisibility(progressBar, visibility);
        ViewUtils.setVisibility(timerText, visibility);
    }

    /**
     * Set the label to the button
     * @param showDiscounted
     */
    public final void updateButton(final boolean showDiscounted) {
        // Not running shows the idle look; running building timers inside the window show the
        // discount look; everything else shows the normal look.
        if (speedUpButton != null) {
            if (!isRunning) {
                speedUpButton.setText(idleLabel);
                speedUpButton.setBackgroundResource(idleBackground);
            } else if (isBuildingTimer && showDiscounted) {
                speedUpButton.setText(discountLabel);
                speedUpButton.setBackgroundResource(secondaryBackground);
            } else {
                speedUpButton.setText(normalLabel);
                speedUpButton.setBackgroundResource(primaryBackground);
            }
        }
        // Recorded even when there is no button, because updateVisibility and the tick logic read
        // it.
        speedUpEnabled = showDiscounted;
    }

    /**
     * Update the progress
     * @param endTime
     */
    public final void scheduleProgressUpdate(final long endTime) {
        UiThreadHelper.runOnUiThread(fragment, new Runnable() {
            @Override
            public void run() {
                // Moves toward max each tick until the end time is reached, then stops and calls
                // onComplete.
                final long remaining = endTime - HCBaseApplication.currentResourceManager().getServerTime();
                if (remaining > 0) {
                    final int progress = progressBar.getProgress();
                    // Each tick closes the gap to the maximum by 1000 over the remaining time. For
                    // example, progress 25000 with 7500 remaining adds 75000 × 0.1333, which is
                    // about 10000, giving 35000. Once 1000 or less remains, the factor caps at 1
                    // and the bar fills.
                    progressBar.setProgress(progress + (int)((progressBar.getMax() - progress) * Math.min(1.0, 1000.0 / remaining)));
                    if (!speedUpEnabled && BuildingHelper.isWithinTimeWindow(endTime)) {
                        updateButton(true);
                    }
                } else {
                    // Runs once remaining reaches zero; stopCountdown cancels the timer before
                    // onComplete is called.
                    stopCountdown();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }
        });
    }
}
