/*
 * A vertical ScrollView that cycles through a list of snippet pages, scrolling smoothly to each in
 * turn on the main thread. setSnippets inflates and binds one view per Snippet. It keeps the views
 * in order in snippetViews and maps each view back to its Snippet in viewSnippets. scrollTask
 * shows the view at currentIndex, waits a time derived from that snippet's duration, advances the
 * index, and reposts itself while running is true. start and stop are tied to window attach and
 * detach, and stop shares a lock on scrollTask with the repost check.
 */
package jp.talveren.uilib.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Ticker extends ScrollView
{
    /**
     * This is the scroll view's single direct child, so every snippet view is placed inside it.
     */
    public final LinearLayout container;
    public final Handler handler;
    public final ArrayList snippetViews;
    /**
     * Keyed by the inflated view; scrollTask uses it to find the Snippet of the view being shown.
     */
    public final Map viewSnippets;
    public int currentIndex;
    public final Runnable scrollTask = new Runnable()
    {
        @Override
        public void run()
        {
            long delayMillis;
            if (getSnippetViews(Ticker.this).isEmpty())
            {
                // With no snippets, the task checks again after one second, so snippets set later
                // start cycling.
                delayMillis = 1000;
            }
            else
            {
                View currentView = (View) getSnippetViews(Ticker.this).get(getCurrentIndex(Ticker.this));
                // Scrolls so the current view's top meets the viewport's top; because onLayout
                // gives each view the ticker's height, one snippet fills the viewport.
                smoothScrollTo(0, currentView.getTop());
                Snippet currentSnippet = ((Snippet) getViewSnippets(Ticker.this).get(currentView));
                // The duration is scaled by 100 ms with a 3-second floor: a duration of 50 waits
                // 5000 ms, while 20 would give 2000 ms and is raised to 3000.
                delayMillis = Math.max(3000L, 100L * currentSnippet.getDuration());

                // Wraps to 0 after the last view: with 3 views, index 2 becomes 0.
                currentIndex = ((currentIndex + 1) % getSnippetViews(Ticker.this).size());
            }
            // The check and repost run under the same lock that stop() takes, so a stop between
            // them cannot be followed by a fresh post.
            synchronized (getScrollTask(Ticker.this))
            {
                if (isRunning(Ticker.this))
                {
                    getHandler(Ticker.this).postDelayed(this, delayMillis);
                }
            }
        }
    };

    public boolean running;

    public Ticker(Context context)
    {
        this(context, null);
    }

    public Ticker(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public Ticker(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Uses the main looper, so scrollTask runs on the UI thread whichever thread builds the
        // view.
        handler = new Handler(Looper.getMainLooper());
        snippetViews = new ArrayList();
        viewSnippets = new HashMap();
        currentIndex = 0;
        running = false;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        // Consumes every touch, so the user cannot scroll the ticker by hand and only scrollTask
        // moves it.
        setOnTouchListener(new View.OnTouchListener()
                           {
                               @Override
                               public boolean onTouch(View v, MotionEvent event)
                               {
                                   return true;
                               }
                           }
        );
    }

    /**
     * These static accessors return the named field of the given ticker; scrollTask reads its
     * state through them.
     */
    public static ArrayList getSnippetViews(Ticker ticker)
    {
        return ticker.snippetViews;
    }

    public static int getCurrentIndex(Ticker ticker)
    {
        return ticker.currentIndex;
    }

    public static Map getViewSnippets(Ticker ticker)
    {
        return ticker.viewSnippets;
    }

    public static Runnable getScrollTask(Ticker ticker)
    {
        return ticker.scrollTask;
    }

    public static boolean isRunning(Ticker ticker)
    {
        return ticker.running;
    }

    public static Handler getHandler(Ticker ticker)
    {
        return ticker.handler;
    }

    /**
     * Returns the value just stored.
     */
    public static int setCurrentIndex(Ticker ticker, int newIndex)
    {
        ticker.currentIndex = newIndex;
        return newIndex;
    }

    /**
     * Restarts from the first snippet and runs scrollTask right away.
     */
    public final void start()
    {
        currentIndex = 0;
        running = true;
        handler.post(scrollTask);
    }

    public final void stop()
    {
        synchronized (scrollTask)
        {
            running = false;
            handler.removeCallbacks(scrollTask);
        }
    }

    /**
     * Cycling starts when the view is attached and is cancelled by stop() on detach.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        start();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        for (Iterator iterator = this.snippetViews.iterator(); iterator.hasNext(); )
        {
            View view = (View) iterator.next();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Each snippet view is made as tall as the ticker itself (b - t), which turns the
            // container into a stack of full-height pages.
            layoutParams.height = (b - t);
            view.setLayoutParams(layoutParams);
        }
        requestLayout();
    }

    public void setSnippets(List<Snippet> snippets)
    {
        // This method creates views and changes lists that scrollTask reads, so it must run on the
        // same main thread as that task.
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            throw new RuntimeException("Must be called from main (UI) thread");
        snippetViews.clear();
        viewSnippets.clear();
        container.removeAllViews();
        // Reset so that scrollTask never indexes past the end of the new, possibly shorter list.
        currentIndex = 0;
        if (snippets != null)
            for (Iterator iterator = snippets.iterator(); iterator.hasNext(); )
            {
                Snippet snippet = (Snippet) iterator.next();
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with the container as parent so it gets layout params, but not attached
                // yet; addView attaches it below.
                View snippetView = inflater.inflate(snippet.getLayoutId(), container, false);
                snippetView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // bind fills the view from the snippet before the view is added to the container.
                snippet.bind(snippetView);
                snippetViews.add(snippetView);
                viewSnippets.put(snippetView, snippet);
                container.addView(snippetView);
            }
    }

    /**
     * A page shown by the ticker. It gives its layout resource, fills the inflated view in bind,
     * and reports a duration that scrollTask multiplies by 100 ms.
     */
    public static interface Snippet
    {
        public abstract void bind(View view);

        public abstract int getDuration();

        public abstract int getLayoutId();
    }
}
