// Stand-in for the privonor SDK's AuthRefreshToken (outside code no registry serves): the token an
// authenticator offers to refresh.
package com.privonor.android.mobile;

final class AuthRefreshToken {
    final AuthToken authToken;

    AuthRefreshToken(AuthToken authToken) {
        this.authToken = authToken;
    }
}
