// Stand-in for the privonor SDK's IPrivonorEventListener (outside code no registry serves): the
// listener Config's event settings hold.
package com.privonor.android.mobile;

public interface IPrivonorEventListener {
}
