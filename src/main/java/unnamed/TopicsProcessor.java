/*
 * Adapts the platform topics manager to the TopicsManagerBase contract: the constructor fetches
 * the manager for a context and hands it to the superclass, and convertResponse maps a platform
 * GetTopicsResponse to a TopicsResponse through TopicsResponseMapper.
 */
package unnamed;

import android.adservices.topics.GetTopicsResponse;
import android.content.Context;

public final class TopicsProcessor extends TopicsManagerBase {
    public TopicsProcessor(Context context) {
        super(checkContext(context));
    }

    // Runs the checks before the superclass constructor is called.
    private static <T> T checkContext(Context context) {
        NullChecks.checkNotNullParameter(context, "context");
        // The unchecked cast lets the result fit whatever type the superclass constructor takes;
        // null is rejected on the next line.
        @SuppressWarnings("unchecked")
        T manager = (T) TopicsManagerProvider.get(context);
        NullChecks.checkNotNullExpressionValue(manager, "get(context)");
        return manager;
    }

    @Override
    public TopicsResult process(TopicsRequest request) {
        NullChecks.checkNotNullParameter(request, "request");
        TopicsRequestMapper.Companion.convertRequest(request);
        return null;
    }

    @Override
    public TopicsResponse convertResponse(GetTopicsResponse response) {
        NullChecks.checkNotNullParameter(response, "response");
        return TopicsResponseMapper.Companion.toTopicsResponse(response);
    }
}
