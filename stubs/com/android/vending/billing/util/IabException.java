/*
 * Stand-in for the in-app billing helper's failure of a synchronous call.
 */
package com.android.vending.billing.util;

public class IabException extends Exception {
    public final IabResult result;

    public IabException(final int response, final String message) {
        super(message);
        result = new IabResult(response, message);
    }
}
