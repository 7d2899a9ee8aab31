/*
 * Shows a countdown bar between a start and an end date. It is made of a white frame sprite, a
 * fill sprite whose width follows the elapsed share of the span, a name label and a remaining-time
 * label. The sprites are built in the constructor, but the labels are made and all children
 * attached only in onAdded, which also starts a java.util.Timer. Each one-second ProgressTask
 * queues updateProgress through queueEvent. When the end is reached, updateProgress calls
 * finishSection on the current settings and stops the timer, which onRemoved also does, and
 * setData swaps the dates and makes a fresh Timer if the old one was stopped.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;
import android.util.Log;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;

import unnamed.BitmapFontLabel;
import unnamed.Logger2;
import unnamed.TextSprite;
import unnamed.UISprite;

public class BuildProgressDisplay extends HCDisplayGroup {

    /**
     * Every size here is a base-layout value divided by HCBaseApplication.layoutType; BAR_POSITION
     * is the shared centre of the frame, the fill and the remaining-time label.
     */
    public static final PointF BAR_SIZE = new PointF(200.0f / HCBaseApplication.layoutType, 40.0f / HCBaseApplication.layoutType);
    public static final PointF BAR_POSITION = new PointF(0, 80.0f / HCBaseApplication.layoutType);
    public static final float BORDER_WIDTH = 2.0f / HCBaseApplication.layoutType;
    public static final GLColor FRAME_COLOR = GLColor.WHITE;
    public static final GLColor FILL_COLOR = new GLColor(0x48, 0x78, 0x78, 255);
    public static final PointF NAME_LABEL_POSITION = new PointF(0, 130.0f / HCBaseApplication.layoutType);
    public static final String LOG_TAG = BuildProgressDisplay.class.getSimpleName();

    public final UISprite frame;
    public final UISprite fill;

    public TextSprite nameLabel;
    public TextSprite remainingLabel;

    /**
     * Whole seconds between startTime and endTime, truncated by integer division, so 1999 ms
     * counts as 1; setData sets it to 0 when either date is null.
     */
    public long durationSeconds;

    public Date startTime;
    public Date endTime;
    public Timer timer;
    public String name;
    /**
     * Set by startTimer and cleared by stopTimer, so one Timer gets at most one ProgressTask.
     */
    public boolean scheduled;

    /**
     * Start and end are both the current date, so the span is zero and progressRatio gives a full
     * bar.
     */
    public BuildProgressDisplay() {
        this("", new Date(), new Date());
    }

    public BuildProgressDisplay(final String name, final Date startTime, final Date endTime) {
        super();

        this.startTime = startTime;
        this.endTime = endTime;
        timer = new Timer();
        this.name = name;

        // add frame
        frame = new UISprite();
        frame.setAutoUpdateBounds(true);
        // The frame is the bar plus BORDER_WIDTH on every side, and both sprites are centred on
        // BAR_POSITION, so the frame shows as a border around the fill.
        frame.setSize(BAR_SIZE.x + 2 * BORDER_WIDTH, BAR_SIZE.y + 2 * BORDER_WIDTH);
        frame.setColor(FRAME_COLOR);
        frame.setOriginAtCenter();
        frame.setPosition(BAR_POSITION);
        frame.setAlpha(0.8f);

        durationSeconds = (endTime.getTime() - startTime.getTime()) / 1000;
        long elapsedSeconds = (HCBaseApplication.currentResourceManager().getCurrentTimeMillis() - startTime.getTime()) / 1000;

        fill = new UISprite();
        fill.setAutoUpdateBounds(true);
        // Initial fill width; for example, 30 s into a 120 s span gives a ratio of 0.25, so the
        // fill is a quarter of BAR_SIZE.x.
        fill.setSize(BAR_SIZE.x * progressRatio(elapsedSeconds, durationSeconds), BAR_SIZE.y);
        // The origin is fixed at half the full bar, not half the current fill, so the fill's left
        // edge stays at the bar's left edge while its width changes.
        fill.setOrigin(BAR_SIZE.x / 2, BAR_SIZE.y / 2);
        fill.setPosition(BAR_POSITION);
        fill.setColor(FILL_COLOR);
    }

    /**
     * Replaces the name and the dates; a null date leaves durationSeconds at 0 instead of
     * throwing.
     */
    public void setData(final String name, final Date startTime, final Date endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        try {
            durationSeconds = (endTime.getTime() - startTime.getTime()) / 1000;
        } catch (NullPointerException e) {
            durationSeconds = 0;
        }

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (nameLabel != null) {
                    nameLabel.setText(name);
                }
                // A Timer nulled by stopTimer cannot be scheduled again, so a new one is made. It
                // must exist before updateProgress runs, because updateProgress returns early when
                // timer is null.
                if (timer == null) {
                    timer = new Timer();
                    updateProgress();
                    startTimer();
                }
            }
        });
    }

    private void updateProgress() {
        if (timer == null || startTime == null || endTime == null) {
            return;
        }

        Date now = HCBaseApplication.currentResourceManager().getCurrentDate();
        long elapsedSeconds = (now.getTime() - startTime.getTime()) / 1000;

        // Reaching or passing the end finishes the section, and stopTimer then nulls timer, so
        // later ticks return at the first check.
        if (elapsedSeconds >= durationSeconds) {
            HCApplication.currentSettings().finishSection();
            stopTimer();
            return;
        }

        // Before startTime the elapsed time is negative, and the bar and the label are left as
        // they are.
        if (elapsedSeconds >= 0) {
            fill.setSize(BAR_SIZE.x * progressRatio(elapsedSeconds, durationSeconds), BAR_SIZE.y);
            // The remaining time is formatted from the millisecond gap to endTime, not from
            // durationSeconds.
            String sTime = HCBaseApplication.currentResourceManager().getDurationFormatter().format(endTime.getTime() - now.getTime());
            remainingLabel.setText(sTime);
        }
    }

    /**
     * Clamps elapsed/duration to the range 0..1. A zero or negative duration gives 1 (a full bar);
     * -5 of 100 gives 0, 25 of 100 gives 0.25 and 150 of 100 gives 1.
     */
    public static float progressRatio(long elapsedSeconds, long durationSeconds) {
        if (durationSeconds <= 0) {
            return 1.0f;
        }
        return Math.max(0, Math.min(1, elapsedSeconds * 1.0f / durationSeconds));
    }

    /**
     * Schedules a ProgressTask at once and then every 1000 ms; Timer throws IllegalStateException
     * if it was already cancelled, and that exception is logged.
     */
    public final void startTimer() {
        if (timer != null && !scheduled) {
            scheduled = true;
            try {
                timer.scheduleAtFixedRate(new ProgressTask(), 0, 1000);
            } catch (IllegalStateException e) {
                Logger2.error(LOG_TAG, "updateProgress", e);
            }
        }
    }

    /**
     * Cancels the timer, purges its cancelled tasks and forgets it, so a later setData makes a new
     * one.
     */
    public final synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            scheduled = false;
        }
    }

    /**
     * Attaches children and starts ticking only when a scene is present; the labels are created
     * here, so nameLabel and remainingLabel stay null before the first add.
     */
    @Override
    public void onAdded(final Container pTo) {
        super.onAdded(pTo);
        if ((MapViewRenderer) getScene() == null) {
            return;
        }

        // frame
        addChild(frame);

        // name
        nameLabel = new BitmapFontLabel(name);
        nameLabel.setOriginAtCenter();
        nameLabel.setPosition(NAME_LABEL_POSITION);
        addChild(nameLabel);

        // progress
        addChild(fill);

        // remaining time
        remainingLabel = new BitmapFontLabel("");
        remainingLabel.setOriginAtCenter();
        remainingLabel.setPosition(BAR_POSITION);
        addChild(remainingLabel);

        startTimer();
    }

    /**
     * Stopping here keeps the Timer thread from ticking a bar that has been detached.
     */
    @Override
    public void onRemoved() {
        super.onRemoved();
        stopTimer();
    }

    /**
     * Runs on the Timer's thread and only queues updateProgress through queueEvent; a
     * NullPointerException there is logged and that tick is skipped.
     */
    public class ProgressTask extends TimerTask {

        public Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        };

        @Override
        public void run() {
            try {
                queueEvent(tickRunnable);
            } catch (NullPointerException e) {
                Log.e(LOG_TAG, "Failed to Update Progress Timer", e);
            }
        }
    }

    public static TextSprite getNameLabel(BuildProgressDisplay instance) {
        return instance.nameLabel;
    }

    public static Timer getTimer(BuildProgressDisplay instance) {
        return instance.timer;
    }

    public static Timer setTimer(BuildProgressDisplay instance, Timer ts) {
        return (instance.timer = ts);
    }

    /**
     * Runs one progress update directly, outside the timer.
     */
    public static void tickProgress(BuildProgressDisplay instance) {
        instance.updateProgress();
    }

    public static void scheduleFrom(BuildProgressDisplay instance) {
        instance.startTimer();
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
