// Stand-in for the privonor SDK's IAuthentication (outside code no registry serves): the marker type
// of Config's authentication settings.
package com.privonor.android.mobile;

public interface IAuthentication {
}
