/*
 * Stand-in for the in-app billing helper's result: a response code (0 is success) and a message.
 */
package com.android.vending.billing.util;

public class IabResult {
    public final int response;
    public final String message;

    public IabResult(final int response, final String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (" + response + ")";
    }
}
