/*
 * Turns an authentication config into an authenticator and runs its first login, pairing the
 * resulting token with that authenticator so later calls can reauthenticate. Configs that are not
 * Privonor authentication fail early, with a completed future holding the error as a
 * BillingResult, without running any work. One fold over six cases maps each config variant to its
 * authenticator class.
 */
package com.privonor.android.mobile;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.CompletableFuture;

final class AuthenticatorFactory {

    public AuthenticatorFactory() {
    }

    /**
     * @see AuthenticatorPrivonorWithJWT#authenticate(Context, ThreadPool)
     */
    @NonNull
    public static CompletableFuture<Either<BillingResult, AuthPayload>> authenticate(
            @NonNull IAuthentication authentication,
            @NonNull Context context,
            @NonNull ThreadPool threadPool
    ) {
        // The left side here holds an Error from createAuthenticator, which is converted with
        // toBillingResult before it leaves the method.
        return AuthenticatorFactory.createAuthenticator(authentication)

                .fold(

                        billingResult -> {

                            return FutureUtils.completedAsLeft(billingResult.toBillingResult());
                        },

                        authenticator_ -> {

                            // A failed authentication passes its BillingResult through untouched;
                            // only a token is mapped, on the pool's executor.
                            return FutureUtils.mapRight(

                                    authenticator_.authenticate(context, threadPool),

                                    authToken -> {

                                        // The authenticator is kept alongside the token so that
                                        // AuthenticatorWithToken can later refresh the token or
                                        // redo the login with the same instance.
                                        return AuthPayload.forNewToken(new AuthenticatorWithToken(authToken, authenticator_));
                                    },

                                    threadPool.getExecutorService());
                        }
                );
    }

    @NonNull
    private static Either<Error, IAuthenticator> createAuthenticator(
            @NonNull IAuthentication authentication
    ) {
        // Only Privonor authentication configs are supported; anything else is reported as a left
        // Error.
        if (authentication instanceof Config.Integration.Privonor.Authentication) {

            return Either.right(
                    AuthenticatorFactory.createAuthenticatorForPrivonor(
                            (Config.Integration.Privonor.Authentication) authentication));
        }

        return Either.left(Error.forMessage("Failed to create an authenticator for an unknown configuration"));
    }

    @NonNull
    private static IAuthenticator createAuthenticatorForPrivonor(
            @NonNull Config.Integration.Privonor.Authentication authentication
    ) {
        // Each Privonor authentication variant gets its own authenticator class.
        return authentication.fold(

                authenticateCallbackWithDeviceID -> (
                        new AuthenticatorPrivonorWithDeviceId(
                                authenticateCallbackWithDeviceID)
                ),

                authenticateCallbackWithJWT -> (
                        new AuthenticatorPrivonorWithJWT(
                                authenticateCallbackWithJWT)
                ),

                authenticateCallbackWithAutoJWT -> (
                        new AuthenticatorPrivonorWithAutoJWT(
                                authenticateCallbackWithAutoJWT)
                ),

                authenticateWithWidget -> (
                        new AuthenticatorPrivonorWithWidget(
                                authenticateWithWidget)
                ),

                authenticateSocialWithOAuth2 -> (
                        new AuthenticatorPrivonorSocialWithOAuth2(
                                authenticateSocialWithOAuth2)
                ),

                authenticateSocial -> (
                        new AuthenticatorPrivonorSocial(
                                authenticateSocial)
                )
        );
    }
}
