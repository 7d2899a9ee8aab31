/*
 * Creates and connects Google Play billing clients and wraps them as IBillingClientImpl values.
 * createAsync first builds the configured alternative integration through BillingClientFactory,
 * and on success builds a Google Play client in user-choice or alternative-only mode. Both modes
 * share createGooglePlayBillingAsync. It runs after checkIfGooglePlayNeededAsync completes, builds
 * one client, and drives connect attempts through AsyncRetryScheduler, with an optional
 * post-connection check per attempt. Stages run on the ThreadPool's executor, and connection and
 * build failures reach the caller as a Left BillingResult.
 */
package com.privonor.android.mobile;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.UserChoiceBillingListener;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;

final class BillingClientGooglePlayFactory {

    /**
     * Both checks run synchronously, so the returned future is already complete. Store presence is
     * tested first, so a device without the store reports that instead of the install source. Each
     * failure carries code 3 with its own message, and passing both gives BillingResultHelper.OK.
     */
    @AnyThread
    @NonNull
    public static CompletableFuture<BillingResult> checkIfGooglePlayNeededAsync(@NonNull Context context) {
        if (!IntegrationUtilsGoogle.isGooglePlayStoreInstalled(context)) {
            return CompletableFuture.completedFuture(BillingResult.create(
                    3,
                    "Google Play Store is absent on the device"
            ));
        }

        if (!IntegrationUtilsGoogle.isInstalledFromGooglePlayStore(context)) {
            return CompletableFuture.completedFuture(BillingResult.create(
                    3,
                    "App wasn't installed from Google Play Store"
            ));
        }
        return CompletableFuture.completedFuture(BillingResultHelper.OK);
    }

    /**
     * The scheduler yields Either<Failure, Either<GooglePlayBillingResult, client>>. The outer
     * Left means the retry loop gave up, and the inner Left is a Google Play error returned as the
     * attempt's answer. The final map flattens both into a Left BillingResult. builderTransformer
     * receives a builder with pending purchases already enabled. When postConnectionRequest is
     * non-null, it runs after each successful connect and can turn that attempt into a failure.
     */
    @AnyThread
    @NonNull
    private static CompletableFuture<Either<BillingResult, GooglePlayBillingClient>> createGooglePlayBillingAsync(
            @NonNull Context context,
            @NonNull Function<com.android.billingclient.api.BillingClient.Builder, com.android.billingclient.api.BillingClient.Builder> builderTransformer,
            @Nullable Function<GooglePlayBillingClient, CompletableFuture<Either<GooglePlayBillingResult, GooglePlayBillingClient>>> postConnectionRequest,
            @Nullable Runnable connectionRetryCallback,
            @NonNull ThreadPool threadPool
    ) {
        ExecutorService executorService = threadPool.getExecutorService();
        return FutureUtils.flatMap(
                checkIfGooglePlayNeededAsync(context),
                checkResult -> {
                    // The callback is wrapped once so that both the connect hook and the
                    // non-recoverable branch can test for it without null checks.
                    Optional<Runnable> maybeConnectionRetryCallback = Optional.ofNullable(connectionRetryCallback);
                    CompletableFuture<Either<AsyncRetryScheduler.Failure, Either<GooglePlayBillingResult, GooglePlayBillingClient>>> initResultFuture;
                    try {
                        // The client is built once, outside the attempt supplier, so every retry
                        // connects this same instance. A throw from the builder or from scheduling
                        // lands in the catch below.
                        GooglePlayBillingClient billingClient = new GooglePlayBillingClient(
                                builderTransformer.apply(com.android.billingclient.api.BillingClient.newBuilder(context).enablePendingPurchases()).build()
                        );
                        // The supplier runs once per attempt. It answers Left(Action) to steer the
                        // loop, or Right(result) to finish it.
                        initResultFuture = AsyncRetryScheduler.run(
                                () -> {
                                    CompletableFuture<Either<GooglePlayBillingResult, GooglePlayBillingClient>> connectionFuture
                                            = FutureUtils.flatMapRight(
                                            FutureUtils.map(
                                                    billingClient.connect(() ->
                                                            maybeConnectionRetryCallback.ifPresent(Runnable::run)
                                                    ),
                                                    connectResult -> {
                                                        // Any unsuccessful connect result becomes Left and
                                                        // skips the post-connection request.
                                                        if (connectResult.isSuccessful())
                                                            return Either.right(billingClient);
                                                        else
                                                            return Either.left(connectResult);
                                                    },
                                                    executorService
                                            ),
                                            clientOrConnectResult -> {
                                                // The incoming value is ignored, and the captured
                                                // billingClient is what gets checked or returned. A
                                                // Left from postConnectionRequest is handled by the
                                                // fold below exactly like a failed connect.
                                                if (postConnectionRequest != null)
                                                    return postConnectionRequest.apply(billingClient);
                                                else
                                                    return FutureUtils.completedAsRight(billingClient);
                                            },
                                            executorService
                                    );
                                    // A failed attempt shuts the client down; a recoverable failure is retried,
                                    // otherwise the error is returned if a retry callback is set, else the retry loop terminates.
                                    // A connected client is passed on as the result.
                                    return FutureUtils.flatMap(
                                            connectionFuture,
                                            connectResult -> {
                                                return connectResult.fold(
                                                        error -> {
                                                            // Shutdown happens before the branch, so the client
                                                            // is shut down whether the attempt is retried,
                                                            // returned as an error, or terminated.
                                                            billingClient.shutdown();
                                                            if (error.isRecoverable()) {
                                                                return FutureUtils.completedAsLeft(AsyncRetryScheduler.Action.forTryAgain());
                                                            } else {
                                                                // Example: with a callback present, a
                                                                // non-recoverable error finishes as
                                                                // Right(Left(error)) and reaches the caller as that
                                                                // error's BillingResult. Without a callback, the
                                                                // caller instead gets the scheduler Failure
                                                                // converted by toBillingResult.
                                                                return OptionalUtils.fold(
                                                                        maybeConnectionRetryCallback,
                                                                        callback -> FutureUtils.completedAsRight(Either.left(error)),
                                                                        () -> FutureUtils.completedAsLeft(AsyncRetryScheduler.Action.forTerminate())
                                                                );
                                                            }
                                                        },
                                                        clientOrResponse -> FutureUtils.completedAsRight(Either.right(clientOrResponse))
                                                );
                                            },
                                            executorService
                                    );
                                }
                        );
                    } catch (Exception e) {
                        Logger.errorD("Failed to initialize a Google Play billing client", e);
                        // The error is wrapped as Right(Left(...)), the same shape as a finished
                        // attempt with a Play error. The final map therefore reports it as a Left
                        // BillingResult with response code 6 and the exception text in the debug
                        // message.
                        initResultFuture = CompletableFuture.completedFuture(Either.right(Either.left(GooglePlayBillingResult.of(
                                com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(6)
                                        .setDebugMessage("Failed to initialize a Google Play billing client:\n" + e)
                                        .build()
                        ))));
                    }
                    return FutureUtils.map(
                            initResultFuture,
                            clientResult -> {
                                // The scheduler's Failure and a Play error both become a Left
                                // BillingResult, and a client passes through unchanged.
                                return clientResult.fold(
                                        error -> Either.left(error.toBillingResult()),
                                        clientOrResponse -> {
                                            return clientOrResponse.mapLeft(GooglePlayBillingResult::toBillingResult);
                                        }
                                );
                            },
                            executorService
                    );
                },
                executorService
        );
    }

    /**
     * After each successful connect, the post-connection step asks isFeatureSupported for the
     * given feature string and then isAlternativeBillingOnlyAvailableAsync. The attempt is Right
     * only when both succeed. Either negative answer is a Left, which shuts the client down and is
     * retried if recoverable.
     */
    @AnyThread
    @NonNull
    public static CompletableFuture<Either<BillingResult, GooglePlayBillingClient>> createGooglePlayBillingWithAlternativeOnlyAsync(
            @NonNull Context context,
            @Nullable Runnable connectionRetryCallback,
            @NonNull ThreadPool threadPool
    ) {
        return createGooglePlayBillingAsync(
                context,
                com.android.billingclient.api.BillingClient.Builder::enableAlternativeBillingOnly,
                client -> {
                    // This future is completed later from the availability callback, or right away
                    // when the feature check fails or throws.
                    CompletableFuture<Either<GooglePlayBillingResult, GooglePlayBillingClient>> future = new CompletableFuture<>();
                    try {
                        GooglePlayBillingResult featureSupportResult = GooglePlayBillingResult.of(client.getBillingClient().isFeatureSupported("jjj"));
                        if (featureSupportResult.isSuccessful()) {
                            client.getBillingClient().isAlternativeBillingOnlyAvailableAsync(
                                    featureCheckResult -> {
                                        GooglePlayBillingResult result = GooglePlayBillingResult.of(featureCheckResult);
                                        if (result.isSuccessful()) {
                                            FutureUtils.completeAsRight(future, client);
                                        } else {
                                            FutureUtils.completeAsLeft(future, result);
                                        }
                                    }
                            );
                        } else FutureUtils.completeAsLeft(future, featureSupportResult);
                    } catch (Exception e) {
                        // A throw from either library call becomes a Left with response code 6
                        // instead of an exceptionally completed future.
                        FutureUtils.completeAsLeft(future, GooglePlayBillingResult.of(com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(6).setDebugMessage("Failed to check whether Google Play Billing supports alternative billing only").build()));
                    }
                    return future;
                },
                connectionRetryCallback,
                threadPool
        );
    }

    /**
     * The alternative integration is created first, through the general factory, so it may itself
     * be Auto, Privonor or Google Play. A Left there is returned as is, and no Google Play client
     * is built.
     */
    public static CompletableFuture<Either<BillingResult, IBillingClientImpl>> createAsync(
            @NonNull Config.Integration.GooglePlay googlePlay, @NonNull BillingClientImplArgsBase<ConfigWithoutIntegration> argsBase
    ) {
        ThreadPool threadPool = argsBase.getThreadPool();
        // One CachedTrigger is shared between the connection path and the wrapper constructor.
        // Because a retry callback is therefore always supplied, a non-recoverable connection
        // error comes back as that Play error's BillingResult rather than as the scheduler's
        // termination failure.
        CachedTrigger retryCallback = new CachedTrigger();
        return FutureUtils.flatMapRight(
                BillingClientFactory.createForIntegration(
                        googlePlay.getAlternativeIntegration(), argsBase
                ),
                clientImpl -> {
                    return googlePlay.fold(
                            withUserChoice -> {
                                // The sinks exist before the client is built, so the listeners
                                // installed on the builder already have a target. Each listener
                                // call wraps its arguments in a payload and submits it.
                                CachedSinkWithPayload<GooglePlayPurchasesUpdatePayload> purchasesUpdatePayloadSink
                                        = new CachedSinkWithPayload<>();
                                CachedSinkWithPayload<GooglePlayUserChoiceDetailsPayload> userChoiceDetailsPayloadSink
                                        = new CachedSinkWithPayload<>();
                                CompletableFuture<Either<BillingResult, GooglePlayBillingClient>> billingClientCreateResultFuture
                                        = createGooglePlayBillingWithUserChoiceAsync(
                                        argsBase.getContext(),
                                        (billingResult, purchases) ->
                                                purchasesUpdatePayloadSink.submit(new GooglePlayPurchasesUpdatePayload(billingResult, purchases)),
                                        details -> userChoiceDetailsPayloadSink.submit(new GooglePlayUserChoiceDetailsPayload(details)),
                                        retryCallback::trigger,
                                        threadPool
                                );
                                // Only a Right client is wrapped; a Left BillingResult passes
                                // through mapRight untouched.
                                return FutureUtils.mapRight(
                                        billingClientCreateResultFuture,
                                        client -> new BillingClientGooglePlayWithUserChoice(
                                                withUserChoice,
                                                client,
                                                argsBase,
                                                retryCallback,
                                                purchasesUpdatePayloadSink,
                                                userChoiceDetailsPayloadSink
                                        ),
                                        threadPool.getExecutorService()
                                );
                            },
                            withAlternativeOnly -> {
                                CompletableFuture<Either<BillingResult, GooglePlayBillingClient>> billingClientCreateResultFuture
                                        = createGooglePlayBillingWithAlternativeOnlyAsync(
                                        argsBase.getContext(),
                                        retryCallback::trigger,
                                        threadPool
                                );
                                // This matches the user-choice branch minus the sinks, since this
                                // mode installs no purchase or user-choice listeners on the
                                // builder.
                                return FutureUtils.mapRight(
                                        billingClientCreateResultFuture,
                                        client -> new BillingClientGooglePlayWithAlternativeOnly(
                                                withAlternativeOnly,
                                                client,
                                                argsBase,
                                                retryCallback
                                        ),
                                        threadPool.getExecutorService()
                                );
                            }
                    );
                },
                threadPool.getExecutorService()
        );
    }

    /**
     * Passing null as the post-connection request means a successful connect alone completes an
     * attempt. Both listeners are set on the builder before build.
     */
    @AnyThread
    @NonNull
    public static CompletableFuture<Either<BillingResult, GooglePlayBillingClient>> createGooglePlayBillingWithUserChoiceAsync(
            @NonNull Context context,
            @NonNull com.android.billingclient.api.PurchasesUpdatedListener purchasesUpdatedListener,
            @NonNull UserChoiceBillingListener userChoiceBillingListener,
            @Nullable Runnable connectionRetryCallback,
            @NonNull ThreadPool threadPool
    ) {
        return createGooglePlayBillingAsync(
                context,
                builder -> builder.setListener(purchasesUpdatedListener).enableUserChoiceBilling(userChoiceBillingListener),
                null,
                connectionRetryCallback,
                threadPool
        );
    }
}
