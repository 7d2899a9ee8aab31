/*
 * Holds the EngineCapabilities configuration key and a one-element capability set containing
 * TimeoutFeature.KEY.
 */
package unnamed;

import java.util.Set;

public abstract class EngineCapabilitiesHolder {
    public static final ConfigKey CAPABILITIES_KEY = new ConfigKey("EngineCapabilities");
    public static final Set CAPABILITIES_SET = JvmSets.setOf(TimeoutFeature.KEY);

    public static final ConfigKey getCapabilitiesKey() {
        return CAPABILITIES_KEY;
    }
}
