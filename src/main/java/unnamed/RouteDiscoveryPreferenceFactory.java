/*
 * Wraps the Android RouteDiscoveryPreference.Builder constructor, passing route types and the
 * active-scan flag straight through.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;

import java.util.List;

public abstract class RouteDiscoveryPreferenceFactory {

    public static RouteDiscoveryPreference.Builder createBuilder(List<String> routeTypes,
            boolean activeScan) {
        return new RouteDiscoveryPreference.Builder(routeTypes, activeScan);
    }
}
