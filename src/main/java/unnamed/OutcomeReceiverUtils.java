/*
 * Passes the given throwable to the receiver's onError and does nothing else.
 */
package unnamed;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverUtils {

    public static void sendError(OutcomeReceiver outcomeReceiver, Throwable error) {
        outcomeReceiver.onError(error);
    }
}
