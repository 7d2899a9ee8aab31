// Stand-in for the privonor SDK's IAuthenticationTokenCallback (outside code no registry serves):
// receives the result of an authentication token request and the token, if any.
package com.privonor.android.mobile;

public interface IAuthenticationTokenCallback {
    void onAuthenticationTokenReceived(BillingResult billingResult, String token);
}
