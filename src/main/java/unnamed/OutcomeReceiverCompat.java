/*
 * Casts any object to OutcomeReceiver; an object of another type makes the cast throw.
 */
package unnamed;

import android.os.OutcomeReceiver;

public abstract class OutcomeReceiverCompat {

    public static OutcomeReceiver asOutcomeReceiver(final Object delegate) {
        return (OutcomeReceiver) delegate;
    }
}
