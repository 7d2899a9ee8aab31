package jp.talveren.assetloader.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * A unit of work for an ITaskExecutor: onPreExecute runs on the calling thread, doInBackground on
 * the executor, and onProgressUpdate and onPostExecute on the main thread.
 */
public abstract class Task<Params, Progress, Result> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;

    private Params[] params;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    public final Task<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        this.params = params;
        onPreExecute();
        executor.execute(this);
        return this;
    }

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }
        final Result result = doInBackground(params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onPostExecute(result);
                }
            }
        });
    }

    /** Hands progress to onProgressUpdate on the main thread. */
    public final void publishProgress(final Progress... values) {
        if (!cancelled) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    /** A cancelled task that has not started never runs, and a running one reports no result. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasCancelled = cancelled;
        cancelled = true;
        return !wasCancelled;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
