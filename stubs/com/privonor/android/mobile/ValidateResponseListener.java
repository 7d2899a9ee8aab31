// Stand-in for the privonor SDK's ValidateResponseListener (outside code no registry serves): the listener the
// billing clients take; billing is not rebuilt and the tree calls none of its methods.
package com.privonor.android.mobile;

public interface ValidateResponseListener {
}
