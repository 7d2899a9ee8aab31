/*
 * Names threads from a prefix and a running counter, delegating thread creation to the JDK default
 * factory. Only the thread name is changed.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class BillingThreadFactory implements ThreadFactory {

    private final ThreadFactory defaultThreadFactory;
    private final AtomicInteger nextThreadId;
    @NonNull
    private final String threadPrefix;

    public BillingThreadFactory(@NonNull final String threadPrefix) {
        this.threadPrefix = threadPrefix;
        this.defaultThreadFactory = Executors.defaultThreadFactory();
        this.nextThreadId = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // The default factory supplies the thread's group, priority and daemon settings, and only
        // the name is replaced afterwards.
        final var thread = this.defaultThreadFactory.newThread(runnable);
        // getAndIncrement is atomic, so concurrent calls get distinct numbers starting at 1.
        // Prefix "billing" yields "billing-1", "billing-2", and so on, while an empty prefix
        // yields "1".
        final int nextThreadId = this.nextThreadId.getAndIncrement();
        thread.setName(
                ((this.threadPrefix.isEmpty()) ? "" : (this.threadPrefix + "-")) + nextThreadId
        );
        return thread;
    }
}
