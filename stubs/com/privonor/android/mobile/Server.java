// Stand-in for the privonor SDK's login server calls (outside code no registry serves). Sign-in is
// not rebuilt: exchanging a social access token for a login always fails, so the player stays
// signed out.
package com.privonor.android.mobile;

import java.util.concurrent.CompletableFuture;

final class Server {

    private Server() {
    }

    static CompletableFuture<Either<Error, LoginInfo>> socialAccessTokenToLoginInfoAsync(
            String providerName, String accessToken, Object client, String redirectUri) {
        return CompletableFuture.completedFuture(
                Either.left(Error.forMessage("Signed out: no login server for " + providerName)));
    }
}
