/*
 * Signs a user in through the XLogin SDK in one of three ways: reusing the token the SDK already
 * holds, refreshing a token from a given LoginInfo, or running the authentication widget inside a
 * proxy activity. Every flow moves to the main thread through MainThreadScheduler, initializes
 * XLogin with the config built from Args, and completes a CompletableFuture with an Either whose
 * left side is an Error and whose right side is a LoginInfo. The callback variants then post the
 * finished result back to the main thread, so callers may start from any thread but receive
 * results on the main one.
 */
package com.privonor.android.mobile;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privonor.android.login.LoginConfig;
import com.privonor.android.login.XLogin;
import com.privonor.android.login.callback.FinishPrivonorWidgetAuthCallback;
import com.privonor.android.login.callback.RefreshTokenCallback;
import com.privonor.android.login.callback.StartPrivonorWidgetAuthCallback;

import java.util.Date;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class LoginPrivonorWidget {
    /**
     * Controls whether startInternal may open the widget. Silent only reads the token XLogin
     * already holds and fails if there is none. SilentWithInteractiveFallback reads it and opens
     * the widget only when it is missing. Interactive opens the widget without looking at the
     * stored token.
     */
    public enum OpenMode {
        Silent,
        SilentWithInteractiveFallback,
        Interactive
    }

    /**
     * Immutable inputs for a login flow; each with* method returns a new copy with one field
     * replaced and leaves the receiver unchanged.
     */
    public static final class Args {
        /**
         * When null, startInternal passes null as the widget locale instead of the LocaleInfo
         * string.
         */
        @Nullable
        private final LocaleInfo locale;
        @NonNull
        private final LoginUuid loginUuid;
        @NonNull
        private final OAuth2ClientId oauth2ClientId;
        @NonNull
        private final OpenMode openMode;

        /**
         * Defaults to no locale and SilentWithInteractiveFallback, so a caller giving only the
         * identifiers gets the stored token when present and the widget otherwise.
         */
        public Args(@NonNull LoginUuid loginUuid, @NonNull OAuth2ClientId oauth2ClientId) {
            this(loginUuid, oauth2ClientId, null, OpenMode.SilentWithInteractiveFallback);
        }

        public Args(
                @NonNull LoginUuid loginUuid, @NonNull OAuth2ClientId oauth2ClientId, @Nullable LocaleInfo locale,
                @NonNull OpenMode openMode) {
            this.loginUuid = loginUuid;
            this.oauth2ClientId = oauth2ClientId;
            this.locale = locale;
            this.openMode = openMode;
        }

        @Nullable
        public LocaleInfo getLocale() {
            return this.locale;
        }

        @NonNull
        public LoginUuid getLoginUuid() {
            return this.loginUuid;
        }

        @NonNull
        public OAuth2ClientId getOAuth2ClientId() {
            return this.oauth2ClientId;
        }

        @NonNull
        public OpenMode getOpenMode() {
            return this.openMode;
        }

        /**
         * Only the login UUID and client id go into the SDK config; locale and openMode are read
         * separately by startInternal.
         */
        @NonNull
        public LoginConfig toLoginConfig() {
            return AuthUtilsPrivonor.makeLoginConfig(this.loginUuid, this.oauth2ClientId);
        }

        @NonNull
        public Args withLocale(@Nullable LocaleInfo locale) {
            return new Args(this.getLoginUuid(), this.getOAuth2ClientId(), locale, this.getOpenMode());
        }

        @NonNull
        public Args withLoginUuid(@NonNull LoginUuid loginUuid) {
            return new Args(loginUuid, this.getOAuth2ClientId(), this.getLocale(), this.getOpenMode());
        }

        @NonNull
        public Args withOAuth2ClientId(@NonNull OAuth2ClientId oauth2ClientId) {
            return new Args(this.getLoginUuid(), oauth2ClientId, this.getLocale(), this.getOpenMode());
        }

        @NonNull
        public Args withOpenMode(@NonNull OpenMode openMode) {
            return new Args(this.getLoginUuid(), this.getOAuth2ClientId(), this.getLocale(), openMode);
        }
    }

    /**
     * Builds a LoginInfo from the token XLogin currently holds, and a left result from
     * AuthUtilsPrivonor passes through unchanged. The refresh token is included only when XLogin
     * reports it can refresh; otherwise it is null. XLogin's expiry is in seconds and Date takes
     * milliseconds, so 90 becomes a Date at 90_000 ms, and a null expiry stays null.
     */
    @NonNull
    private static Either<Error, LoginInfo> makeResultForCurrentToken() {
        return AuthUtilsPrivonor.getCurrentAuthToken().mapRight(
                token -> new LoginInfo(
                        token, XLogin.canRefreshToken() ? XLogin.getRefreshToken() : null,
                        Optional.ofNullable(XLogin.getTokenExpireTime())
                                .map(expiryTimeInSeconds -> new Date(expiryTimeInSeconds * 1_000L))
                                .orElse(null)
                )
        );
    }

    /**
     * Reflects whatever XLogin holds at the moment of the call, which is why it is read right
     * after a successful refresh or widget login.
     */
    public static Either<Error, LoginInfo> getCurrentLoginResult() {
        return makeResultForCurrentToken();
    }

    /**
     * Refreshes using the token data from currentLoginInfo rather than whatever the SDK had
     * stored, and can fall back to startInternal when the refresh fails. The SDK work runs on the
     * main thread, and callback also runs there once the result, possibly from the fallback, is
     * ready.
     */
    @AnyThread
    public static void refreshToken(
            @NonNull LoginInfo currentLoginInfo, @NonNull Context context, @NonNull Args args,
            boolean allowInteractiveFallback, @NonNull Consumer<Either<Error, LoginInfo>> callback) {
        final var future = new CompletableFuture<Either<Error, LoginInfo>>();
        MainThreadScheduler.schedule(() -> {
            final var refreshToken = currentLoginInfo.getRefreshToken();
            // Without a refresh token nothing is sent to XLogin and the future fails at once,
            // which still lets the fallback below run.
            if (refreshToken.isPresent()) {
                var watch = new StartStopWatch();
                try {
                    XLogin.init(context, args.toLoginConfig());
                    watch.stop(false, "[RefreshToken] Initialized XLogin", Logger::debug);

                    // A missing expiry is treated as the current time, so the SDK sees the token
                    // as due now. Dividing by 1000 truncates back to seconds, so 90_999 ms becomes
                    // 90.
                    final var expiryTime = currentLoginInfo.getTokenExpiryTime().orElseGet(Date::new);
                    Logger.debug(String.format(
                            Locale.getDefault(),
                            "[RefreshToken] Updating token data (expiryTime=%s)",
                            expiryTime
                    ));
                    // Loading the caller's token data into the SDK first means canRefreshToken and
                    // refreshToken act on currentLoginInfo, not on an earlier session.
                    XLogin.setTokenData(
                            currentLoginInfo.getToken().getToken(),
                            refreshToken.get(),
                            expiryTime.getTime() / 1_000L
                    );
                    if (XLogin.canRefreshToken()) {
                        XLogin.refreshToken(new RefreshTokenCallback() {
                            @Override
                            public void onError(@Nullable Throwable error, @Nullable String errorMessage) {
                                // The SDK's message and its throwable, either of which may be
                                // null, go into one Error; a null message is formatted as the text
                                // "null".
                                final var propagatedError = Error.forThrowable(
                                        String.format(
                                                Locale.getDefault(),
                                                "Received a failure callback from Privonor:\n%s",
                                                errorMessage
                                        ),
                                        error
                                );
                                Logger.error(propagatedError.withPrefix("[RefreshToken]"));

                                FutureUtils.completeAsLeft(future, propagatedError);
                            }

                            @Override
                            public void onSuccess() {
                                Logger.debug("[RefreshToken] Received a success callback from Privonor");

                                // On success the new token is read back from XLogin rather than
                                // from the callback, so the result carries the refreshed token,
                                // refresh token and expiry.
                                future.complete(getCurrentLoginResult());
                            }
                        });
                    } else {
                        FutureUtils.completeAsError(
                                future,
                                "The login token cannot be refreshed due to the invalid refresh data"
                        );
                    }
                } catch (Exception e) {
                    // Catches exceptions thrown synchronously by init, setTokenData or the refresh
                    // call itself; failures reported later arrive through onError instead.
                    Logger.errorD("Failed to refresh the login token", e);
                    FutureUtils.completeAsError(future, "Failed to refresh the login token", e);
                }
            } else {
                FutureUtils.completeAsError(
                        future,
                        "A valid refresh token is required to be able to refresh the login token"
                );
            }
        });

        // Any failure can fall back to startInternal with the same args. That includes a missing
        // refresh token, unrefreshable data, an error from Privonor or a thrown exception. The
        // OpenMode still applies, so with Silent the fallback returns the stored token or an error
        // and opens no widget.
        final var interactiveResult = FutureUtils.flatMapLeft(
                future,
                error -> allowInteractiveFallback ? startInternal(context, args) : FutureUtils.completedAsLeft(error)
        );
        // The callback is posted rather than called directly, so it runs on the main thread
        // whichever thread completed the future chain.
        FutureUtils.ifCompleted(
                interactiveResult,
                result -> MainThreadScheduler.schedule(() -> callback.accept(result))
        );
    }

    /**
     * Gives the same result as startInternal, delivered to the callback on the main thread.
     */
    @AnyThread
    public static void start(
            @NonNull final Context context, @NonNull final Args args,
            @NonNull Consumer<Either<Error, LoginInfo>> callback) {
        final var future = startInternal(context, args);
        FutureUtils.ifCompleted(future, result -> MainThreadScheduler.schedule(() -> callback.accept(result)));
    }

    /**
     * Runs the login chosen by args.getOpenMode on the main thread and returns a future that
     * completes with the stored token, with the LoginInfo read after the widget succeeds, or with
     * an error. The context must be an Activity because the proxy activity is opened from it and
     * the widget result is finished against it.
     */
    @AnyThread
    @NonNull
    public static CompletableFuture<Either<Error, LoginInfo>> startInternal(
            @NonNull final Context context, @NonNull final Args args) {
        final var future = new CompletableFuture<Either<Error, LoginInfo>>();
        MainThreadScheduler.schedule(() -> {
            // One stopwatch is shared by every callback below and logs the time at each stage of
            // this flow.
            final var watch = new StartStopWatch();
            if (context instanceof Activity) {
                try {
                    final var activity = (Activity) context;
                    // XLogin is initialized before the stored token is read, because
                    // makeResultForCurrentToken queries the SDK state set up here.
                    XLogin.init(context, args.toLoginConfig());
                    watch.stop(false, "Initialized XLogin", Logger::debug);

                    // With Silent and a token, the future completes with that token, and without
                    // one it fails. With SilentWithInteractiveFallback and no token, the flag goes
                    // back to true. Interactive skips this block, so the flag stays true.
                    var shouldStartWidget = true;
                    if (args.getOpenMode() == OpenMode.Silent ||
                            args.getOpenMode() == OpenMode.SilentWithInteractiveFallback) {
                        final var currentLoginInfo = makeResultForCurrentToken().asRight();

                        shouldStartWidget = false;
                        if (currentLoginInfo.isPresent()) {
                            FutureUtils.completeAsRight(future, currentLoginInfo.get());
                        } else if (args.getOpenMode() == OpenMode.SilentWithInteractiveFallback) {
                            shouldStartWidget = true;
                        } else {
                            FutureUtils.completeAsError(
                                    future,
                                    "Were unable to login silently as no valid login information was present"
                            );
                        }
                    }

                    if (shouldStartWidget) {
                        // Opening is split into two callbacks: onProxyActivityOpened starts the
                        // widget inside the proxy activity, and onProxyActivityClosed finishes it
                        // with the result that activity collected.
                        ProxyActivity.open(
                                activity,
                                new ProxyActivity.IListener() {
                                    @Override
                                    public void onProxyActivityClosed(
                                            @Nullable final ProxyActivity.Result result) {
                                        watch.stop(
                                                false,
                                                "Closed the authentication widget's proxy activity",
                                                Logger::debug
                                        );

                                        // A null result means the proxy activity closed without
                                        // capturing one, and it is reported as an error instead of
                                        // being passed to finishAuthWithPrivonorWidget.
                                        if (result != null) {
                                            // The finish call uses the original activity, not the
                                            // proxy one, together with the request code, result
                                            // code and data the proxy recorded.
                                            XLogin.finishAuthWithPrivonorWidget(
                                                    activity,
                                                    result.getRequestCode(),
                                                    result.getCode(),
                                                    result.getData(),
                                                    new FinishPrivonorWidgetAuthCallback() {
                                                        @Override
                                                        public void onAuthCancelled() {
                                                            Logger.verbose(
                                                                    "Authentication via the widget has been " +
                                                                            "canceled."
                                                            );

                                                            watch.stop(
                                                                    false,
                                                                    "Authentication widget cancelled",
                                                                    Logger::debug
                                                            );

                                                            FutureUtils.completeAsError(
                                                                    future,
                                                                    "Authentication using the widget has been " +
                                                                            "canceled."
                                                            );
                                                        }

                                                        @Override
                                                        public void onAuthError(
                                                                @Nullable final Throwable error,
                                                                @Nullable final String errorMessage) {
                                                            watch.stop(
                                                                    false,
                                                                    "Authentication widget failed",
                                                                    Logger::debug
                                                            );

                                                            FutureUtils.completeAsError(
                                                                    future, String.format(
                                                                            Locale.getDefault(),
                                                                            "Authentication using the widget has " +
                                                                                    "failed (%s).",
                                                                            errorMessage),
                                                                    error
                                                            );
                                                        }

                                                        @Override
                                                        public void onAuthSuccess() {
                                                            Logger.verbose(
                                                                    "Authentication using the widget has been " +
                                                                            "successful."
                                                            );

                                                            watch.stop(
                                                                    false,
                                                                    "Authentication widget succeeded",
                                                                    Logger::debug
                                                            );

                                                            // As in refreshToken, the LoginInfo is read from
                                                            // XLogin's current state, so this can still be a
                                                            // left result if no token is available.
                                                            future.complete(getCurrentLoginResult());
                                                        }
                                                    }
                                            );
                                        } else {
                                            FutureUtils.completeAsError(
                                                    future,
                                                    "Privonor Login activity closed unexpectedly."
                                            );
                                        }
                                    }

                                    @Override
                                    public void onProxyActivityOpened(
                                            @NonNull final Activity proxyActivity) {
                                        watch.stop(
                                                false, "Opened a proxy activity for authentication widget",
                                                Logger::debug
                                        );

                                        // Only a failure to open completes the future here;
                                        // onAuthStarted just logs, and the outcome arrives later
                                        // when the proxy activity closes. The locale goes in as
                                        // LocaleInfo's string form, or null when Args has none.
                                        XLogin.startAuthWithPrivonorWidget(
                                                proxyActivity,
                                                new StartPrivonorWidgetAuthCallback() {
                                                    @Override
                                                    public void onAuthStarted() {
                                                        Logger.verbose(
                                                                "Authentication widget has been successfully " +
                                                                        "opened."
                                                        );

                                                        watch.stop(
                                                                false, "Opened an authentication widget",
                                                                Logger::debug
                                                        );
                                                    }

                                                    @Override
                                                    public void onError(
                                                            @Nullable final Throwable error,
                                                            @Nullable final String errorMessage) {
                                                        FutureUtils.completeAsError(
                                                                future,
                                                                String.format(
                                                                        Locale.getDefault(),
                                                                        "Failed to open authentication widget " +
                                                                                "(%s)",
                                                                        errorMessage
                                                                ), error
                                                        );
                                                    }
                                                },
                                                Optional.ofNullable(args.getLocale())
                                                        .map(LocaleInfo::toString)
                                                        .orElse(null)
                                        );
                                    }
                                }
                        );
                    }
                } catch (Exception e) {
                    // Only exceptions thrown synchronously while initializing or opening the proxy
                    // activity land here; errors raised later in the callbacks are handled where
                    // they occur.
                    Logger.errorD("Failed to start a proxy activity for the authentication widget.", e);

                    FutureUtils.completeAsError(
                            future, "Failed to start a proxy activity for the " +
                                    "authentication widget.", e
                    );
                }
            } else {
                // A non-Activity context fails before XLogin is touched, so no SDK state changes.
                final var errorMessage =
                        "Failed to open the authentication widget due to the passed context not being a valid activity.";
                Logger.errorD(errorMessage);
                FutureUtils.completeAsError(future, errorMessage);
            }
        });
        return future;
    }
}
