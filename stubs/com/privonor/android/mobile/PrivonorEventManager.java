// Stand-in for the privonor SDK's event manager (outside code no registry serves): the type an
// authenticated connection may hold. The tree calls none of its members.
package com.privonor.android.mobile;

public final class PrivonorEventManager {
}
