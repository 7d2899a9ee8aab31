/*
 * Returns an install-referrer future for the context, or an InstallReferrerReceiver.a_2 instance
 * when building it throws any exception.
 */
package unnamed;

import android.content.Context;

import io.teak.sdk.InstallReferrerReceiver;

import java.util.concurrent.Future;

public abstract class FutureFactory {

    public static Future createFuture(Context context) {
        try {
            return new InstallReferrerFuture(context);
        } catch (Exception e) {
            return new InstallReferrerReceiver.a_2();
        }
    }
}
