// Stand-in for the privonor SDK's IAuthenticator (outside code no registry serves): the base of the
// authenticators, with the calls AuthenticatorWithToken makes. Sign-in is not rebuilt: by default
// authenticating fails (signed out), no token refreshes and every token counts as expired.
package com.privonor.android.mobile;

import android.content.Context;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

abstract class IAuthenticator {

    public CompletableFuture<Either<BillingResult, AuthToken>> authenticate(Context context, ThreadPool threadPool) {
        return FutureUtils.completedAsLeft(BillingResult.create(6, "Signed out: no login service"));
    }

    public Optional<AuthRefreshToken> allowsAuthTokenRefresh(AuthToken authToken) {
        return Optional.empty();
    }

    public boolean hasAuthTokenExpired(AuthToken authToken) {
        return true;
    }

    public CompletableFuture<Either<BillingResult, AuthToken>> refreshAuthToken(
            AuthRefreshToken authRefreshToken, Context context, ThreadPool threadPool) {
        return FutureUtils.completedAsLeft(BillingResult.create(6, "Signed out: no login service"));
    }
}
