/*
 * Adapts a binder-side IEngagementSignalsCallback to the androidx EngagementSignalsCallback type;
 * fromBinder converts a raw IBinder through Stub.asInterface and wraps the result.
 */
package unnamed;

import android.os.IBinder;
import android.support.customtabs.IEngagementSignalsCallback;

import androidx.browser.customtabs.EngagementSignalsCallback;

public final class EngagementSignalsWrapper implements EngagementSignalsCallback {
    public final IEngagementSignalsCallback callback;

    public EngagementSignalsWrapper(IEngagementSignalsCallback callback) {
        this.callback = callback;
    }

    public static EngagementSignalsWrapper fromBinder(IBinder binder) {
        return new EngagementSignalsWrapper(IEngagementSignalsCallback.Stub.asInterface(binder));
    }
}
