/*
 * Connects an authenticator's token lifecycle to the static login calls. A refresh is offered only
 * when the login side says it can refresh, expiry is read from the login side, and
 * refreshAuthToken turns the refresh callback into a CompletableFuture. On success the future
 * holds the current token, read again after the refresh; on error it holds a left BillingResult
 * built with a fixed response code and a message that includes the callback's text. The static
 * helpers complete a given future and can be reused by subclasses.
 */
package com.privonor.android.mobile;

import android.content.Context;

import androidx.annotation.NonNull;

import com.privonor.android.login.XLogin;
import com.privonor.android.login.callback.RefreshTokenCallback;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.Nullable;

abstract class IAuthenticatorPrivonorWithOAuth2 extends IAuthenticator {
    @Override
    @NonNull
    public Optional<AuthRefreshToken> allowsAuthTokenRefresh(@NonNull AuthToken authToken) {
        return OptionalUtils.of(
                XLogin.canRefreshToken(),
                () -> new AuthRefreshToken(authToken));
    }

    @Override
    public boolean hasAuthTokenExpired(@NonNull AuthToken authToken) {
        return XLogin.isTokenExpired();
    }

    /**
     * Returns immediately; the future is completed from the refresh callback, on whichever thread
     * the login side calls it.
     */
    @Override
    @NonNull
    public CompletableFuture<Either<BillingResult,AuthToken>> refreshAuthToken(
            @NonNull AuthRefreshToken authRefreshToken,
            @NonNull Context context,
            @NonNull ThreadPool threadPool) {
        final CompletableFuture<Either<BillingResult,AuthToken>> future =
                new CompletableFuture<>();
        XLogin.refreshToken(
                new RefreshTokenCallback() {
                    @Override
                    public void onError(
                            @Nullable Throwable error,
                            @Nullable String errorMessage) {
                        // A null error message is formatted as the text null inside the quotes.
                        completeFutureForError(
                                future,
                                String.format(
                                        "Privonor authentication token refreshing has failed ('%s')",
                                        errorMessage),
                                error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.verbose("Privonor authenticator successfully refreshed the token.");
                        completeFutureForCurrentAuthToken(future);
                    }
                });
        return future;
    }

    /**
     * Reads the token after the refresh because the success callback supplies none; an Error from
     * the lookup is mapped to a BillingResult on the left side.
     */
    public static void completeFutureForCurrentAuthToken(
            @NonNull CompletableFuture<Either<BillingResult,AuthToken>> future) {
        final Either<BillingResult,AuthToken> currentAuthToken = AuthUtilsPrivonor.getCurrentAuthToken()
                .mapLeft(Error::toBillingResult);
        currentAuthToken.ifRight(authToken -> Logger.debug("AuthToken received."));
        future.complete(currentAuthToken);
    }

    /**
     * Both overloads use the same response code; this one records no cause.
     */
    public static void completeFutureForError(
            @NonNull CompletableFuture<Either<BillingResult, AuthToken>> future,
            @NonNull String message) {
        future.complete(
                Either.left(
                        BillingResult.create(
                                6,
                                message)));
    }

    public static void completeFutureForError(
            @NonNull CompletableFuture<Either<BillingResult, AuthToken>> future,
            @NonNull String message,
            @Nullable Throwable cause) {
        future.complete(
                Either.left(
                        BillingResult.create(
                                6,
                                message,
                                cause)));
    }

    public IAuthenticatorPrivonorWithOAuth2() {
    }
}
