// Stand-in for the privonor SDK's StartStopWatch (outside code no registry serves): times a step
// from its creation and logs the step with the elapsed milliseconds when stopped.
package com.privonor.android.mobile;

import java.util.function.Consumer;

final class StartStopWatch {
    private long startNanos = System.nanoTime();

    synchronized void stop(boolean restart, String message, Consumer<String> log) {
        log.accept(message + " (" + (System.nanoTime() - startNanos) / 1_000_000L + " ms)");
        if (restart) {
            startNanos = System.nanoTime();
        }
    }
}
