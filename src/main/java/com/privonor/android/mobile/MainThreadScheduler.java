/*
 * Posts work to the main thread through one Handler shared across the library and created on first
 * use.
 */
package com.privonor.android.mobile;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.core.os.HandlerCompat;

final class MainThreadScheduler {
    @NonNull
    private final Handler handler;

    private MainThreadScheduler() {
        this.handler = HandlerCompat.createAsync(Looper.getMainLooper());
    }

    @AnyThread
    public static void schedule(@NonNull Runnable runnable) {
        // Always queues the runnable, even when called on the main thread, so it runs after the
        // current call returns.
        InstanceHolder.instance.handler.post(runnable);
    }

    public static final class InstanceHolder {
        @NonNull
        public static final MainThreadScheduler instance = new MainThreadScheduler();
    }
}
