/*
 * Keeps one AmplitudeClient per normalized instance name in a shared map, creating each client
 * lazily on its first request.
 */
package unnamed;

import unnamed.AmplitudeClient;

import java.util.HashMap;
import java.util.Map;

public abstract class AmplitudeInstances {

    public static final Map<String, AmplitudeClient> instances = new HashMap<>();

    public static AmplitudeClient getDefaultInstance() {
        return getInstance(null);
    }

    /**
     * Synchronized so concurrent callers asking for the same name get the same client; names that
     * normalize to the same key share one client.
     */
    public static synchronized AmplitudeClient getInstance(String instance) {
        instance = InstanceNameUtils.toLowerCaseKey(instance);
        AmplitudeClient client = instances.get(instance);
        if (client == null) {
            client = new AmplitudeClient(instance);
            instances.put(instance, client);
        }
        return client;
    }
}
