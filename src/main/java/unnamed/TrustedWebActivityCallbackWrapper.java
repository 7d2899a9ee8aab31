/*
 * Wraps the ITrustedWebActivityCallback AIDL interface for an IBinder. fromBinder returns null for
 * a null binder, and otherwise wraps what Stub.asInterface returns, which is either a local object
 * or a proxy for a remote one.
 */
package unnamed;

import android.os.IBinder;
import android.support.customtabs.trusted.ITrustedWebActivityCallback;

public class TrustedWebActivityCallbackWrapper {
    public final ITrustedWebActivityCallback callback;

    public TrustedWebActivityCallbackWrapper(ITrustedWebActivityCallback iTrustedWebActivityCallback) {
        this.callback = iTrustedWebActivityCallback;
    }

    public static TrustedWebActivityCallbackWrapper fromBinder(IBinder iBinder) {
        ITrustedWebActivityCallback iTrustedWebActivityCallback = iBinder == null ? null : ITrustedWebActivityCallback.Stub.asInterface(iBinder);
        if (iTrustedWebActivityCallback == null) return null;
        return new TrustedWebActivityCallbackWrapper(iTrustedWebActivityCallback);
    }
}
