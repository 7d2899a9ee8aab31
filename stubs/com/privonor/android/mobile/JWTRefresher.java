// Stand-in for the privonor SDK's JWTRefresher (outside code no registry serves): the hook a JWT
// configuration may carry. Sign-in is not rebuilt, so nothing here refreshes.
package com.privonor.android.mobile;

public interface JWTRefresher {
}
