package unnamed;

import android.content.Context;

public final class TopicsManagerBackend extends TopicsManagerBase {
	public TopicsManagerBackend(Context context) {
		super(null);
		Object systemService = context.getSystemService(TopicsManager.class);
		NullCastCheck.checkNull(systemService);
	}

	@Override
	public TopicsResult getTopics(TopicsRequest request) {
		TopicsRequestMapper.INSTANCE.map(request);
		return null;
	}
}
