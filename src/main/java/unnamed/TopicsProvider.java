/*
 * Adapts the Android TopicsManager system service, which the constructor fetches from the context,
 * to the base class's request and response types through the two mapper singletons.
 */
package unnamed;

import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.content.Context;

public final class TopicsProvider extends TopicsManagerBase {

    @Override
    public TextBuilderBase handleRequest(TopicsRequest topicsRequest) {
        // Runs the request mapper and returns null.
        TopicsRequestMapper.INSTANCE.map(topicsRequest);
        return null;
    }

    public TopicsProvider(Context context) {
        super(context.getSystemService(TopicsManager.class));
    }

    @Override
    public GetTopicsResponse2 handleResponse(GetTopicsResponse getTopicsResponse) {
        return TopicsResponseMapper.INSTANCE.map(getTopicsResponse);
    }
}
