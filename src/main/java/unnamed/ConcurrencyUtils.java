/*
 * Named executor threads run at maximum priority; the main-thread Handler is created asynchronous
 * from API 28 on, so its messages are not held back by synchronization barriers.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.DoNotInline;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Concurrency-related utilities. e.g. A single-threaded, named, executor, and a handler for the
 * main thread.
 */
public abstract class ConcurrencyUtils {

    public static ThreadPoolExecutor createNamedExecutor(final String name) {
        final ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        };
        // With zero core threads and an unbounded queue, at most one worker runs, so tasks execute
        // one at a time in submission order; an idle worker ends after 15 seconds.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(), factory);
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    public static Handler createMainHandler() {
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerApi28.createAsyncHandler(Looper.getMainLooper());
        } else {
            return new Handler(Looper.getMainLooper());
        }
    }

    public static abstract class HandlerApi28 {

        /**
         * Kept in its own class so the API 28 call sits only behind the SDK check.
         */
        @DoNotInline
        public static Handler createAsyncHandler(Looper mainLooper) {
            return Handler.createAsync(mainLooper);
        }
    }
}
