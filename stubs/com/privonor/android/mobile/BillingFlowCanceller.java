// Stand-in for the privonor SDK's BillingFlowCanceller (outside code no registry serves): the
// handle billing flow parameters may carry; the tree calls none of its members.
package com.privonor.android.mobile;

public interface BillingFlowCanceller {
}
