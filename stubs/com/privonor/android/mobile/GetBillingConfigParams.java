// Stand-in for the privonor SDK's GetBillingConfigParams (outside code no registry serves): the request the
// billing clients take; billing is not rebuilt and the tree reads none of its fields.
package com.privonor.android.mobile;

public final class GetBillingConfigParams {
}
