/*
 * Extends the Firebase job dispatcher's JobService, giving each instance an executor from
 * ExecutorProvider and its own attribute map.
 */
package io.teak.sdk.service;

import io.teak.sdk.ExecutorProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class JobService extends com.firebase.jobdispatcher.JobService {
    public final Executor executor = ExecutorProvider.getExecutor();
    /**
     * A plain HashMap, so it has no synchronization of its own.
     */
    public final Map<String, Object> attributes = new HashMap<>();
}
