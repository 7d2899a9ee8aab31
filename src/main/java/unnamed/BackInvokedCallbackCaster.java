/*
 * Casts an object to OnBackInvokedCallback, throwing ClassCastException when it is not one.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public abstract class BackInvokedCallbackCaster {
    public static OnBackInvokedCallback cast(Object o) {
        return (OnBackInvokedCallback) o;
    }
}
