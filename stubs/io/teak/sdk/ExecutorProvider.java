/*
 * Stand-in for the Teak SDK's ExecutorProvider (not served by any registry here): one shared
 * background executor.
 */
package io.teak.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorProvider {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
