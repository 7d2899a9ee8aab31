/*
 * A topics backend built on the platform TopicsManager service, which it fetches from the context
 * and hands to the base class. getTopics converts the request through the shared mapper.
 */
package unnamed;

import android.adservices.topics.TopicsManager;
import android.content.Context;

public final class TopicsManagerBackend extends TopicsManagerBase {
	public TopicsManagerBackend(Context context) {
		super(context.getSystemService(TopicsManager.class));
	}

	@Override
	public TopicsResult getTopics(TopicsRequest request) {
		TopicsRequestMapper.INSTANCE.map(request);
		return null;
	}
}
