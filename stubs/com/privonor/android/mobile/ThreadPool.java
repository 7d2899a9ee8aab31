// Stand-in for the privonor SDK's ThreadPool (outside code no registry serves): the executor the
// billing futures continue on.
package com.privonor.android.mobile;

import java.util.concurrent.ExecutorService;

public final class ThreadPool {
    private final ExecutorService executorService;

    public ThreadPool(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
