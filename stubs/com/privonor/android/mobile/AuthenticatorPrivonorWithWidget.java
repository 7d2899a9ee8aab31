// Stand-in for the privonor SDK's AuthenticatorPrivonorWithWidget (outside code no registry serves). Sign-in is not
// rebuilt: authenticating always fails, so the player stays signed out; refresh and expiry come
// from XLogin through IAuthenticatorPrivonorWithOAuth2.
package com.privonor.android.mobile;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

final class AuthenticatorPrivonorWithWidget extends IAuthenticatorPrivonorWithOAuth2 {

    AuthenticatorPrivonorWithWidget(Config.Integration.Privonor.Authentication.ForWidget authentication) {
    }

    @Override
    public CompletableFuture<Either<BillingResult, AuthToken>> authenticate(Context context, ThreadPool threadPool) {
        return FutureUtils.completedAsLeft(BillingResult.create(6, "Signed out: no login service"));
    }
}
