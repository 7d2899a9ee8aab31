// Stand-in for the privonor SDK's AuthenticatorPrivonorWithDeviceId (outside code no registry serves). Sign-in is not
// rebuilt: authenticating always fails, so the player stays signed out; refresh and expiry come
// from XLogin through IAuthenticatorPrivonorWithOAuth2.
package com.privonor.android.mobile;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

final class AuthenticatorPrivonorWithDeviceId extends IAuthenticatorPrivonorWithOAuth2 {

    AuthenticatorPrivonorWithDeviceId(Config.Integration.Privonor.Authentication.ForOAuth2 authentication) {
    }

    @Override
    public CompletableFuture<Either<BillingResult, AuthToken>> authenticate(Context context, ThreadPool threadPool) {
        return FutureUtils.completedAsLeft(BillingResult.create(6, "Signed out: no login service"));
    }
}
