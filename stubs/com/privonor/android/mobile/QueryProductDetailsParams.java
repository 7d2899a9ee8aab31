// Stand-in for the privonor SDK's QueryProductDetailsParams (outside code no registry serves): the request the
// billing clients take, and the key type of pending product queries; billing is not rebuilt and
// the tree reads none of its fields.
package com.privonor.android.mobile;

public final class QueryProductDetailsParams {

    public static final class Signature {
    }
}
