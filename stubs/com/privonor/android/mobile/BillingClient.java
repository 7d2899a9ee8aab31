// Stand-in for the privonor SDK's BillingClient (outside code no registry serves): only the
// annotations the tree puts on response codes and feature names.
package com.privonor.android.mobile;

public abstract class BillingClient {

    public @interface BillingResponseCode {
    }

    public @interface FeatureType {
    }
}
