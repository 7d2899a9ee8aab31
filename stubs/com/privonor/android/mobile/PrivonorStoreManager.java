// Stand-in for the privonor SDK's store manager (outside code no registry serves): the type an
// authenticated connection holds. Billing is not rebuilt; the tree calls none of its members.
package com.privonor.android.mobile;

public final class PrivonorStoreManager {
}
