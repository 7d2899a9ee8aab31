package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.talveren.networksdk.messageexecutor.response.ResponseListener;

/**
 * Runs tasks side by side on a pool of threads (the serial ResponseProcessor runs them one after
 * another) and hands each task's value to its listener on the main thread. A task without a value
 * after timeoutMillis is handed on with null, once; its late value is dropped. The context is the
 * sender's; the task gets nothing from it here, as in the serial queue.
 */
public class ParallelRunner {

    public static final int THREADS = 4;
    public final long timeoutMillis;
    public final ThreadPoolExecutor executor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ParallelRunner(long keepAliveMillis, long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.executor = new ThreadPoolExecutor(THREADS, THREADS, keepAliveMillis, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        this.executor.allowCoreThreadTimeOut(true);
    }

    public void submit(final CallbackTask task, final Context context) {
        final AtomicBoolean delivered = new AtomicBoolean(false);
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliver(task, null, delivered);
            }
        }, this.timeoutMillis);
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                task.load();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(task, task.getValue(), delivered);
                    }
                });
            }
        });
    }

    public final void deliver(CallbackTask task, Object value, AtomicBoolean delivered) {
        ResponseListener listener = task.getResponseListener();
        if (listener != null && delivered.compareAndSet(false, true)) {
            listener.onResponseReceived(task, value);
        }
    }
}
