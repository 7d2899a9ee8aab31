package unnamed;

import com.amplitude.api.Middleware;
import com.amplitude.api.MiddlewareNext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MiddlewareChain {
    public final ConcurrentLinkedQueue<Middleware> middlewares;

    public MiddlewareChain() {
        middlewares = new ConcurrentLinkedQueue<>();
    }

    public void run(final JsonResponse response, final MiddlewareNext next) {
        // Runs over a snapshot, so middlewares added or removed during a run do not affect it.
        runChain(new ArrayList<>(middlewares), response, next);
    }

    /**
     * True only if every middleware calls its continuation before run returns. A deferred or
     * dropped response yields false.
     */
    public boolean isCompleted(final JsonResponse response) {
        final AtomicBoolean completed = new AtomicBoolean(false);
        run(response, new MiddlewareNext() {
            @Override
            public void a(JsonResponse response) {
                completed.set(true);
            }
        });
        return completed.get();
    }

    public final void runChain(final List<Middleware> middlewares, final JsonResponse response, final MiddlewareNext next) {
        // Last middleware now calls the original continuation (if we ever get there)
        if (middlewares.size() == 0) {
            // An empty list passes the response straight to next.
            next.a(response);
            return;
        }

        // Take the first middleware in the list and run it with a continuation that
        // contains the logic for taking the next step in the chain.
        middlewares.get(0).a(response, new MiddlewareNext() {
            @Override
            public void a(JsonResponse response) {
                // subList is a view, not a copy. Each step adds one level of call depth.
                runChain(middlewares.subList(1, middlewares.size()), response, next);
            }
        });
    }
}
