/*
 * Helpers that prepare a client HTTP call. validateHeaders rejects requests that set reserved
 * header names. createCallContext builds the coroutine context a call runs in from the engine's
 * context, a job for the call and a fixed coroutine name, and links that job to the caller's job
 * when one exists.
 */
package unnamed;

import io.ktor.client.engine.HttpClientEngine;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineName;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public abstract class HttpCallUtils {
    public static final CoroutineName CALL_CONTEXT_KEY = new CoroutineName("call-context");

    public static final ConfigKey CLIENT_CONFIG_KEY = new ConfigKey("client-config");

    public static final void checkForbiddenHeaders(HttpRequestData requestData) {
        // collect the request headers that may not be set by the caller
        Collection<Object> forbidden = new ArrayList<>();
        // Every header name is checked, so the exception lists all reserved names found, not only
        // the first.
        for (Object name : requestData.e().names()) {
            if (ForbiddenHeaders.INSTANCE.getReservedHeaders().contains(name)) {
                forbidden.add(name);
            }
        }
        if (forbidden.isEmpty()) {
            return;
        }
        // Thrown only when at least one reserved name was set; the message is the collection's
        // toString.
        throw new ReservedHeaderException(forbidden.toString());
    }

    public static final Object createCallContext(HttpClientEngine httpClientEngine, Job callContext, Continuation continuation) {
        Job callJob = CoroutineJobsKt.toCompletableJob(callContext);
        CoroutineContext context = httpClientEngine.getCoroutineContext().plus(callJob).plus(CALL_CONTEXT_KEY);
        Job job = (Job) continuation.getContext().get(Job.Key);
        // When the caller's context has no Job, the call job is not linked to anything.
        if (job == null) {
            return context;
        }
        // tie the call job to the caller's job
        DisposableHandle handle = Job.DefaultImpls.invokeOnCompletion$default(job, true, false, new JobCancelHandler(callJob), 2, null);
        // The registration handle is wrapped in es3 and attached to the call job's completion.
        callJob.invokeOnCompletion(new es3(handle));
        return context;
    }

    public static final ConfigKey getClientConfigKey() {
        return CLIENT_CONFIG_KEY;
    }

    public static final void validateHeaders(HttpRequestData requestData) {
        checkForbiddenHeaders(requestData);
    }
}
