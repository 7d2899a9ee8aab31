// Stand-in for the privonor SDK's IAuthenticator (outside code no registry serves): the base of the
// authenticators, with the calls AuthenticatorWithToken makes. Sign-in is not rebuilt.
package com.privonor.android.mobile;

import android.content.Context;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

abstract class IAuthenticator {

    public abstract CompletableFuture<Either<BillingResult, AuthToken>> authenticate(Context context, ThreadPool threadPool);

    public abstract Optional<AuthRefreshToken> allowsAuthTokenRefresh(AuthToken authToken);

    public abstract boolean hasAuthTokenExpired(AuthToken authToken);

    public abstract CompletableFuture<Either<BillingResult, AuthToken>> refreshAuthToken(
            AuthRefreshToken authRefreshToken, Context context, ThreadPool threadPool);
}
