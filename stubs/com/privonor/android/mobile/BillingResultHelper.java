// Stand-in for the privonor SDK's BillingResultHelper (outside code no registry serves): the fixed
// results the billing clients return.
package com.privonor.android.mobile;

final class BillingResultHelper {
    static final BillingResult OK = BillingResult.create(0, "");
    static final BillingResult USER_CANCELED = BillingResult.create(1, "User canceled");
    static final BillingResult NOT_SUPPORTED = BillingResult.create(-2, "Not supported");

    private BillingResultHelper() {
    }
}
