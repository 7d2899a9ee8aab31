/*
 * Opens a URL, with optional query parameters appended, in one of two ways. The three-argument
 * openUrl fires an ACTION_VIEW intent and only reports whether some app can handle it.
 * openUrlInternal instead opens a ProxyActivity, launches the page from it in a
 * CustomTrustedWebActivity, and completes a future when the proxy closes. The callback and
 * Consumer overloads build on openUrlInternal and deliver its outcome on the main thread. buildUri
 * is shared by both paths, and QueryParam and QueryResult carry the inputs and the proxy's result.
 */
package com.privonor.android.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privonor.android.payments.caching.PayStationCache;
import com.privonor.android.payments.ui.utils.CustomTabsHelper;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import lombok.val;

final class WebUtils {

    @AnyThread
    public static void openUrl(
        @NonNull Context context,
        @NonNull String url,
        @Nullable List<QueryParam> query_params,
        @NonNull IOpenUrlCallback callback
    ) {
        // The single callback is adapted into two Consumers: success becomes Either.right, which
        // holds null when the proxy closed without a result, and failure becomes Either.left.
        openUrl(
            context,
            url,
            query_params,
            result -> callback.onOpenUrl(Either.right(result)),
            error -> callback.onOpenUrl(Either.left(error))
        );
    }

    @AnyThread
    public static void openUrl(
        @NonNull Context context,
        @NonNull String url,
        @Nullable List<QueryParam> query_params,
        @NonNull Consumer<QueryResult> onSuccess,
        @Nullable Consumer<Error> onError
    ) {
        {                                                                       // Fire and forget.
            // Nothing is returned to the caller, so the only way to learn the outcome is through
            // the two Consumers once FutureUtils.ifCompleted hands over the future's value.
            val fut = openUrlInternal(context, url, query_params);
            FutureUtils.ifCompleted(fut, result -> result.voidFold(
                error -> {
                    if (onError != null) {
                        // If onError is null, the error is dropped silently.
                        MainThreadScheduler.schedule(() -> onError.accept(error));
                    }
                },
                optResult -> MainThreadScheduler.schedule(() -> onSuccess.accept(optResult.orElse(null)))
            ));
        }
    }

    @AnyThread
    @NonNull
    public static Either<Error, Void> openUrl(@NonNull Context context, @NonNull String url, @Nullable List<QueryParam> query_params) {
        // If buildUri fails, its left value is returned unchanged and no intent is created.
        return buildUri(url, query_params).flatMapRight(uri -> {
            try {
                val intent = new Intent(
                    Intent.ACTION_VIEW,
                    uri
                );

                Logger.debug(String.format(Locale.getDefault(), "[WebUtils][OpenURL] Opening URL: uri=%s", uri.toString()));
                
                // The handler check is done here so that a missing browser is reported as a left
                // value. Otherwise startActivity would throw later inside the scheduled task,
                // where the error could only be logged.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    MainThreadScheduler.schedule(
                        () -> {
                            try {
                                context.startActivity(intent);
                            } catch (Exception error) {
                                Logger.error(Error.of(
                                    error,
                                    "Failed to start an activity for the `ACTION_VIEW` intent: %s",
                                    uri.toString()
                                ));
                            }
                        }
                    );
                    // A right value only means the start was scheduled. A failure at startActivity
                    // is logged and never reaches the caller.
                    return Either.rightUnit();
                } else {
                    return Either.left(Error.of(
                        "Tried to open the URL, but there's no browser available on the device (uri=%s)",
                        uri.toString()));
                }
            } catch (Exception e) {
                return Either.left(Error.of(
                    e, "Failed to open the URL (uri=%s)",
                    uri.toString())
                );
            }
        });
    }

    public WebUtils() {
    }

    @NonNull
    private static Either<Error, Uri> buildUri(@NonNull String url, @Nullable List<QueryParam> query_params) {
        try {
            // The parameters go after any query already in url, in list order. A repeated name
            // produces repeated keys.
            val builder = Uri.parse(url).buildUpon();
            if (query_params != null) {
                for (val param : query_params) {
                    builder.appendQueryParameter(param.getName().toString(), param.getValue());
                }
            }
            return Either.right(builder.build());
        } catch (Exception e) {
            // A null parameter list appears as "[]" in the error message.
            return Either.left(Error.of(
                e, "Failed to build an URL (url=%s params=%s)",
                url, queryParamsToString(query_params).orElse("[]"))
            );
        }
    }

    @AnyThread
    @NonNull
    public static CompletableFuture<Either<Error, Optional<QueryResult>>> openUrlInternal(
        @NonNull Context context,
        @NonNull String url,
        @Nullable List<QueryParam> query_params
    ) {
        // The future is completed in only three places. It fails if the context or URI is invalid,
        // fails if opening the proxy throws, or succeeds when the proxy closes. If the proxy never
        // closes, the future stays pending.
        val future = new CompletableFuture<Either<Error, Optional<QueryResult>>>();

        // The whole chain runs inside the scheduled task, so its errors reach the caller only
        // through the future and never as exceptions from this method.
        MainThreadScheduler.schedule(
            () -> Either.right(context)
                .flatMapRight(ctx -> Either.ofNullable(ctx instanceof Activity ? (Activity) ctx : null, () -> Error.of("The supplied context is not an activity")))
                .flatMapRight(activity -> buildUri(url, query_params).mapRight(uri -> Pair.create(activity, uri)))
                .voidFold(
                    error -> FutureUtils.completeAsLeft(future, error),
                    pair -> {
                        val activity = pair.first;
                        val uri = pair.second;

                        try {
                            ProxyActivity.open(activity, new ProxyActivity.IListener() {
                                @Override
                                public void onProxyActivityOpened(@NonNull Activity proxyActivity) {
                                    Logger.debug("[WebUtils] Opening URL='" + url + "' (query_params=[" + queryParamsToString(query_params).orElse("") + "])");
                                    // The web activity is launched from the proxy activity given
                                    // in this callback, not from the caller's activity. If
                                    // PayStationCache holds no session, null is passed as the
                                    // session.
                                    CustomTrustedWebActivity.getInstance().launch(
                                        new CustomTrustedWebActivity.Request(
                                            proxyActivity,
                                            uri.toString(),
                                            7,
                                            new CustomTrustedWebActivity.SplashScreen(
                                                CustomTrustedWebActivityImageRef.getEmpty(),
                                                ImageView.ScaleType.CENTER,
                                                R.color.privonor_open_url_background,
                                                100
                                            )
                                        ),
                                        Optional.ofNullable(PayStationCache.Companion.getInstance(proxyActivity).getCachedSession())
                                            .map(CustomTabsHelper.CustomTabsSessionHolder::getSession)
                                            .orElse(null)
                                    );
                                }

                                @Override
                                public void onProxyActivityClosed(@Nullable ProxyActivity.Result result) {
                                    // A null result becomes Optional.empty(). Otherwise the
                                    // ProxyActivity.Result is wrapped in a QueryResult.
                                    future.complete(Either.right(Optional.ofNullable(result).map(QueryResult::new)));
                                }
                            });
                        } catch (Exception e) {
                            Logger.error("[WebUtils] Failed to open an URL", e);
                            // The failure goes into the future, so the caller sees it like any
                            // other error.
                            FutureUtils.completeAsError(
                                future,
                                "Failed to open an URL (url='" + url + "', query_params=[" + queryParamsToString(query_params).orElse("") + "])",
                                e
                            );
                        }
                    }
                )
        );

        return future;
    }

    @NonNull
    private static Optional<String> queryParamsToString(@Nullable List<QueryParam> query_params) {
        // For a null list this returns an empty Optional, and each caller chooses its own fallback
        // ("" or "[]").
        return Optional.ofNullable(query_params).map(params -> ListUtils.reduceToString(params, Object::toString));
    }

    /**
     * Receives a single Either in place of separate success and error consumers. The right side
     * may be null when the proxy produced no result.
     */
    public interface IOpenUrlCallback {
        void onOpenUrl(@NonNull Either<Error, QueryResult> result);
    }

    /**
     * Holds a name that cannot be empty and a value that is never null. buildUri appends it as
     * name=value.
     */
    public static final class QueryParam {
        @NonNull
        private final NonEmptyString nameNE;
        @NonNull
        private final String value;

        @NonNull
        public static Either<Error, QueryParam> create(@NonNull String name, @NonNull String value) {
            return Either.ofOptional(
                NonEmptyString.of(name).map(nameNE -> create(nameNE, value)),
                () -> Error.forMessage("Query parameter name is empty.")
            );
        }
        @NonNull
        public static QueryParam create(@NonNull NonEmptyString name, @NonNull String value) {
            return new QueryParam(name, value);
        }

        private QueryParam(@NonNull NonEmptyString nameNE, @NonNull String value) {
            this.nameNE = nameNE;
            this.value = value;
        }

        @NonNull
        public static QueryParam of(@NonNull String name, @Nullable String value) {
            // The NonEmptyString is built from the first character and the rest without checking,
            // so name must have at least one character. A null value is stored as "".
            return new QueryParam(NonEmptyString.of(name.charAt(0), name.substring(1)), value != null ? value : "");
        }

        @NonNull
        public NonEmptyString getName() {
            return nameNE;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * Exposes the code and data from the ProxyActivity.Result that openUrlInternal receives when
     * the proxy closes.
     */
    public static final class QueryResult {
        @NonNull
        private final ProxyActivity.Result result;

        public QueryResult(@NonNull ProxyActivity.Result result) {
            this.result = result;
        }

        public int getCode() {
            return result.getCode();
        }

        @Nullable
        public Intent getData() {
            return result.getData();
        }
    }

}
