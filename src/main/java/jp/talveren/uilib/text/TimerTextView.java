/*
 * A text view that counts down to an absolute end time in wall-clock milliseconds. It shows the
 * remaining time and reports each change and the moment time runs out. TimerTicker reposts itself
 * on the view's handler every intervalMillis while running and calls updateText each time;
 * startTimer and stopTimer switch it on and off, and detaching stops it. TimerGroupUpdater and
 * TimerListUpdater instead drive updateText for many timer views from one main-looper handler: the
 * first searches a view group's children by id, the second walks an explicit list.
 */
package jp.talveren.uilib.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimerTextView extends CustomTextView
{
    /**
     * -1 means no end time is set; updateText then shows formatTime(0) and does not fire onTimeUp.
     */
    public long endTime = -1;
    public Handler handler;
    public int intervalMillis = 1000;
    public String doneText;
    public OnTimeUpListener timeUpListener;
    public OnTimeChangedListener timeChangedListener;
    public final TimerTicker ticker = new TimerTicker();
    /**
     * Holds the end time for which onTimeUp last fired, so the listener is not called twice for
     * the same end time.
     */
    private long timeUpEndTime = -1;

    public TimerTextView(Context context)
    {
        super(context);
        initHandler();
    }

    public TimerTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initHandler();
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initHandler();
    }

    public static int getIntervalMillis(TimerTextView timerTextView)
    {
        return timerTextView.intervalMillis;
    }

    public static Handler getHandler(TimerTextView timerTextView)
    {
        return timerTextView.handler;
    }

    private void initHandler()
    {
        // The no-argument Handler binds to the constructing thread's looper, normally the UI
        // thread.
        handler = new Handler();
    }

    /**
     * Wall-clock milliseconds, so endTime must be set on the same clock.
     */
    public long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    public String getDoneText()
    {
        return doneText;
    }

    public void setDoneText(String doneText)
    {
        this.doneText = doneText;
    }

    public long getEndTime()
    {
        return this.endTime;
    }

    public void setEndTime(long et)
    {
        // Only stores the value; the text changes on the next updateText call.
        this.endTime = et;
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener)
    {
        timeChangedListener = listener;
    }

    public void setOnTimeUpListener(OnTimeUpListener listener)
    {
        timeUpListener = listener;
    }

    /**
     * The default shows raw milliseconds: 90500 ms left gives "90500".
     */
    public String formatTime(long timeDiff)
    {
        return Long.toString(timeDiff);
    }

    public void startTimer(int interval)
    {
        // Intervals below 10 ms are rejected and the running state is left unchanged.
        if (interval < 10)
        {
            throw new IllegalArgumentException("Timer interval below 10ms is not reasonable");
        }
        else
        {
            intervalMillis = interval;
            ticker.setRunning(true);
            // Removing the pending callback first keeps a repeated start from queuing a second
            // ticker chain; the first update then runs right away.
            handler.removeCallbacks(ticker);
            handler.post(ticker);
            return;
        }
    }

    public void stopTimer()
    {
        ticker.setRunning(false);
        // Clearing running also makes any run that still executes do nothing and skip its repost.
        handler.removeCallbacks(ticker);
    }

    public void updateText()
    {
        // Example: endTime 10000 with now 7500 gives 2500; now 12000 gives -2000, which is clamped
        // to 0.
        long timeLeft = endTime - getCurrentTime();
        if (timeLeft < 0)
            timeLeft = 0;
        // doneText replaces the countdown only after a real end time has passed; with endTime -1
        // or no doneText, formatTime(0) is shown instead.
        String text = (timeLeft <= 0 && endTime != -1 && doneText != null) ? doneText : formatTime(timeLeft);
        // setText is skipped when the text has not changed, which avoids needless updates on every
        // tick.
        if (text == null || !text.equals(getText()))
            setText(text);
        if (timeChangedListener != null)
            timeChangedListener.onTimeChanged(timeLeft);
        // Reaching zero stops this view's own ticker, even while a group or list updater keeps
        // calling updateText.
        if (timeLeft <= 0)
        {
            stopTimer();
            // Fires at most once per end time: later calls see timeUpEndTime equal to endTime and
            // skip, and setting a new end time re-arms it.
            if (endTime != -1 && endTime != timeUpEndTime)
            {
                timeUpEndTime = endTime;
                if (timeUpListener != null)
                    timeUpListener.onTimeUp();
                // Applied again after onTimeUp, so when doneText is set it replaces any text the
                // listener may have set.
                if (doneText != null)
                    setText(doneText);
            }
        }
    }

    /**
     * TimerListUpdater calls this after each round of updates.
     */
    public interface OnTimerUpdateListener
    {
        public abstract void onTimerUpdate();
    }

    public interface OnTimeChangedListener
    {
        public abstract void onTimeChanged(long timeLeft);
    }

    public interface OnTimeUpListener
    {
        public abstract void onTimeUp();
    }

    /**
     * As an inner class it uses the enclosing view's handler, intervalMillis and updateText.
     */
    public class TimerTicker implements Runnable
    {
        public boolean running;

        public TimerTicker()
        {
            running = false;
        }

        public void setRunning(boolean flag)
        {
            running = flag;
        }

        @Override
        public void run()
        {
            if (running)
            {
                // Reposted before updateText runs, so when updateText stops the timer, the
                // removeCallbacks in stopTimer cancels this pending run.
                handler.postDelayed(this, intervalMillis);
                updateText();
            }
        }
    }

    public static class TimerGroupUpdater
    {
        public final Handler handler;
        public final int intervalMillis;
        /**
         * Held weakly so the updater does not keep the group alive; once the group is collected,
         * the task stops rescheduling.
         */
        public final WeakReference viewGroupRef;
        public final int[] viewIds;
        public final Runnable updateTask = new Runnable()
        {
            @Override
            public void run()
            {
                ViewGroup viewgroup = (ViewGroup) viewGroupRef.get();
                // Returns without reposting, which ends the update chain.
                if (viewgroup == null)
                    return;
                handler.postDelayed(this, intervalMillis);
                // Searches each direct child for each id: 4 children and 2 ids make 8 findViewById
                // calls per tick, and findViewById also checks the child itself.
                for (int i = 0; i < viewgroup.getChildCount(); i++)
                {
                    View view = viewgroup.getChildAt(i);
                    int[] viewID = viewIds;
                    int length = viewID.length;
                    for (int j = 0; j < length; j++)
                    {
                        int id = viewID[j];
                        TimerTextView timertextview = view.findViewById(id);
                        if (timertextview != null)
                            timertextview.updateText();
                    }
                }

            }
        };

        public TimerGroupUpdater(ViewGroup viewGroup, int intervalMillis, int... viewIds)
        {
            this.viewGroupRef = new WeakReference(viewGroup);
            this.intervalMillis = intervalMillis;
            this.viewIds = viewIds;
            // The main-looper handler makes every update run on the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }

        public static int[] getViewIds(TimerGroupUpdater timergroupupdater)
        {
            return timergroupupdater.viewIds;
        }

        public static WeakReference getViewGroupRef(TimerGroupUpdater timergroupupdater)
        {
            return timergroupupdater.viewGroupRef;
        }

        public static Runnable getUpdateTask(TimerGroupUpdater timergroupupdater)
        {
            return timergroupupdater.updateTask;
        }

        public static int getIntervalMillis(TimerGroupUpdater timergroupupdater)
        {
            return timergroupupdater.intervalMillis;
        }

        public static Handler getHandler(TimerGroupUpdater timergroupupdater)
        {
            return timergroupupdater.handler;
        }

        public void start()
        {
            // Cancels any pending run before posting, so calling start twice keeps a single chain.
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);
        }

        public void stop()
        {
            handler.removeCallbacks(updateTask);
        }
    }


    public static class TimerListUpdater
    {
        public final Handler handler;
        public final int intervalMillis;
        /**
         * Holds strong references and only grows through addView; the task skips null entries.
         */
        public final List views;
        public OnTimerUpdateListener listener;
        public final Runnable updateTask = new Runnable()
        {
            @Override
            public void run()
            {
                // The task is reposted before the views update, so stop() during a round cancels
                // the next one.
                handler.postDelayed(this, intervalMillis);
                for (Iterator iterator = views.iterator(); iterator.hasNext(); )
                {
                    TimerTextView timertextview = (TimerTextView) iterator.next();
                    if (timertextview != null)
                        timertextview.updateText();
                }

                // The listener runs once, after every view in the list has been updated.
                if (listener != null)
                    listener.onTimerUpdate();
            }
        };

        public TimerListUpdater(int intervalMillis)
        {
            handler = new Handler(Looper.getMainLooper());
            views = new ArrayList();
            this.intervalMillis = intervalMillis;
        }

        public static Runnable getUpdateTask(TimerListUpdater timerlistupdater)
        {
            return timerlistupdater.updateTask;
        }

        public static int getIntervalMillis(TimerListUpdater timerlistupdater)
        {
            return timerlistupdater.intervalMillis;
        }

        public static Handler getHandler(TimerListUpdater timerlistupdater)
        {
            return timerlistupdater.handler;
        }

        public static List getViews(TimerListUpdater timerlistupdater)
        {
            return timerlistupdater.views;
        }

        public static OnTimerUpdateListener getListener(TimerListUpdater timerlistupdater)
        {
            return timerlistupdater.listener;
        }

        public void addView(TimerTextView timerView)
        {
            views.add(timerView);
        }

        public void setListener(OnTimerUpdateListener listener)
        {
            this.listener = listener;
        }

        public void start()
        {
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);
        }

        public void stop()
        {
            handler.removeCallbacks(updateTask);
        }
    }
}
