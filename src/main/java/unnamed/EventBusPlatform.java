/*
 * Pairs an event bus logger with main-thread support and holds one default instance chosen at
 * class load. That instance comes from the loader when a main looper is available and is otherwise
 * null, which hasDefault reports.
 */
package unnamed;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class EventBusPlatform {

	public final Logger logger;
	public final MainThreadSupport mainThreadSupport;
	public static final EventBusPlatform DEFAULT = AndroidComponentsLoader.isMainLooperAvailable() ? AndroidComponentsLoader.loadComponents() : null;

	public EventBusPlatform(final Logger logger, final MainThreadSupport mainThreadSupport) {
		this.logger = logger;
		this.mainThreadSupport = mainThreadSupport;
	}


	public static boolean hasDefault() {
		return DEFAULT != null;
	}

	public static EventBusPlatform getDefault() {
		return DEFAULT;
	}
}
