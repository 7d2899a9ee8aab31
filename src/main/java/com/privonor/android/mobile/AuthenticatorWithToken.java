package com.privonor.android.mobile;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;

/**
 * Immutable pair of a token and the authenticator that issued it; a refreshed token makes a new
 * pair with the same authenticator.
 */
final class AuthenticatorWithToken {

    @NonNull
    public final AuthToken authToken;

    @NonNull
    private final IAuthenticator authenticator;

    public AuthenticatorWithToken(@NonNull AuthToken authToken, @NonNull IAuthenticator authenticator) {

        this.authToken = authToken;
        this.authenticator = authenticator;
    }

    @NonNull
    private AuthenticatorWithToken withAuthToken(@NonNull AuthToken authToken) {

        return new AuthenticatorWithToken(authToken, this.authenticator);
    }

    /**
     * If {@link IAuthenticator#hasAuthTokenExpired(AuthToken)} returns {@code true} then:
     * <blockquote>
     *
     * <ol>
     *
     * <li>Try to invoke {@link IAuthenticator#refreshAuthToken(AuthToken, Context,
     * ThreadPool)}.</li>
     *
     * <li>If the step (1) doesn't succeed, e.g., because {@link IAuthenticator#
     * allowsAuthTokenRefresh(AuthToken)} yields nothing or because the auth token refresh
     * failed, then invoke {@link IAuthenticator#authenticate(Context, ThreadPool)} to authenticate
     * from scratch.</li>
     *
     * </ol>
     *
     * </blockquote>
     * @return {@link Either#right(Object)} that wraps either {@link AuthPayload.OldToken} or
     * {@link AuthPayload.NewToken}.
     */
    @NonNull
    public CompletableFuture<Either<BillingResult, AuthPayload>> reauthenticate(
            @NonNull Context applicationContext,
            @NonNull ThreadPool threadPool
    ) {
        // An unexpired token comes back as OldToken wrapping this same instance, with no network
        // work.
        if (!this.authenticator.hasAuthTokenExpired(this.authToken)) {

            return FutureUtils.completedAsRight(AuthPayload.forOldToken(this));
        }

        ExecutorService executorService = threadPool.getExecutorService();

        return FutureUtils.mapRight(

                // If this authenticator supports token refreshing, try to refresh
                // the auth token. If successful, won't have to re-login.

                OptionalUtils.fold(

                        this.authenticator.allowsAuthTokenRefresh(this.authToken),

                        authToken -> {

                            // allowsAuthTokenRefresh decides which token is refreshed. A failed
                            // refresh falls back to a full authenticate, and a left from that
                            // authenticate is what the caller receives.
                            return FutureUtils.flatMapLeft(

                                    this.authenticator.refreshAuthToken(authToken, applicationContext, threadPool),

                                    billingResult -> {

                                        Logger.debug(
                                                "Failed to refresh authentication token, "
                                                        +
                                                        "will try a fully-fledged authentication flow instead."
                                                        + "\n"
                                                        + billingResult.toString());

                                        return this.authenticator.authenticate(applicationContext, threadPool);
                                    },

                                    executorService);
                        },

                        () -> {
                            Logger.debug(
                                    "Authenticator (%s) doesn't support token refreshing, "
                                            + "will try a fully-fledged authentication flow instead.",
                                    this.authenticator.getClass().getSimpleName());

                            return this.authenticator.authenticate(applicationContext, threadPool);
                        }
                ),

                refreshedAuthToken -> {

                    // Refreshed and freshly obtained tokens both come back as NewToken, so callers
                    // cannot tell a refresh from a full login here.
                    return AuthPayload.forNewToken(this.withAuthToken(refreshedAuthToken));
                },

                executorService
        );
    }
}
