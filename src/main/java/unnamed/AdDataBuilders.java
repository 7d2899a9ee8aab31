/*
 * Hands each caller a new, empty platform AdData builder to fill in.
 */
package unnamed;

import android.adservices.common.AdData;

public abstract class AdDataBuilders {
    public static AdData.Builder newBuilder() {
        return new AdData.Builder();
    }
}
