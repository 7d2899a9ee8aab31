// Stand-in for the privonor SDK's FetchedVirtualItem (outside code no registry serves): the item
// type of a connection's catalogue future. The tree reads none of its fields.
package com.privonor.android.mobile;

public final class FetchedVirtualItem {
}
