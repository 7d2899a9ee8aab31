// Stand-in for the privonor SDK's AuthenticatorPrivonorWithAutoJWT (outside code no registry serves). Sign-in is not
// rebuilt: authenticating always fails, so the player stays signed out, and no token refreshes.
package com.privonor.android.mobile;

import android.content.Context;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

final class AuthenticatorPrivonorWithAutoJWT extends IAuthenticator {

    AuthenticatorPrivonorWithAutoJWT(Config.Integration.Privonor.Authentication.ForAutoJWT authentication) {
    }

    @Override
    public CompletableFuture<Either<BillingResult, AuthToken>> authenticate(Context context, ThreadPool threadPool) {
        return FutureUtils.completedAsLeft(BillingResult.create(6, "Signed out: no login service"));
    }

    @Override
    public Optional<AuthRefreshToken> allowsAuthTokenRefresh(AuthToken authToken) {
        return Optional.empty();
    }

    @Override
    public boolean hasAuthTokenExpired(AuthToken authToken) {
        return true;
    }

    @Override
    public CompletableFuture<Either<BillingResult, AuthToken>> refreshAuthToken(
            AuthRefreshToken authRefreshToken, Context context, ThreadPool threadPool) {
        return FutureUtils.completedAsLeft(BillingResult.create(6, "Signed out: no login service"));
    }
}
