/*
 * Carries a RemoteConfiguration and passes the fixed name "RemoteConfigurationEvent" to its
 * superclass constructor.
 */
package unnamed;

import io.teak.sdk.h;

public class RemoteConfigurationEvent extends h {
	public final RemoteConfiguration configuration;
	
	public RemoteConfigurationEvent(RemoteConfiguration configuration) {
		super("RemoteConfigurationEvent");
		this.configuration = configuration;
	}
}
