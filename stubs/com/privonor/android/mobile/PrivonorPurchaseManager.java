// Stand-in for the privonor SDK's purchase manager (outside code no registry serves): the type an
// authenticated connection holds, and the result type of its purchases query. Billing is not
// rebuilt; the tree calls none of its members here.
package com.privonor.android.mobile;

public final class PrivonorPurchaseManager {

    public static final class QueryResult {
    }
}
