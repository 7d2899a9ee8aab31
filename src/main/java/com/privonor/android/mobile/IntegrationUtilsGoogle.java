/*
 * Checks whether the Google Play Store app is present and enabled and whether it installed this
 * app, and asynchronously asks Google Play billing for the store's country code through
 * reflection. The country-code query sends every outcome into one CompletableFuture that holds an
 * optional connected client plus either an Error or the code. A single completion handler then
 * disconnects that client, if there is one, and hands the result to the callback on the main
 * thread. GooglePlayBillingClientReflector, created at FEATURE_LEVEL_61, supplies the billing
 * classes, the class loader and the connect future that the query needs.
 */
package com.privonor.android.mobile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

class IntegrationUtilsGoogle {

    public IntegrationUtilsGoogle() {
    }

    public static final class GooglePlayBillingDetails {

        @NonNull
        public static final String STORE_PACKAGE_NAME = "com.android.vending";

        public static final class PurchasesUpdatedListener {

            // Ignores all purchase updates.
            @NonNull
            private final static com.android.billingclient.api.PurchasesUpdatedListener instance = (billingResult, purchases) -> {};

            /**
             * Returns the same shared listener on every call, so each caller gets one no-op
             * instance instead of a new lambda.
             */
            @NonNull
            public static com.android.billingclient.api.PurchasesUpdatedListener getInstance() {
                return instance;
            }
        }
    }

    @AnyThread
    @NonNull
    public static Either<Error, String> getInstallerPackageName(@NonNull Context context) {
        // Any exception from the package manager, including a lookup failure for this app's own
        // package, becomes a Left carrying the Error.
        try {
            final String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A null installer from the package manager becomes an empty string, so callers can
            // compare the Right value without a null check.
            return Either.right(installerPackageName != null ? installerPackageName : "");
        } catch (Exception ex) {
            return Either.left(Error.of(ex, "Failed to query the installer package name"));
        }
    }

    @AnyThread
    public static boolean isGooglePlayStoreInstalled(@NonNull Context context) {
        // Returns true only when the store package resolves and its ApplicationInfo is enabled. A
        // missing package throws, and that exception or any other one yields false.
        try {
            return context.getPackageManager().getApplicationInfo(GooglePlayBillingDetails.STORE_PACKAGE_NAME, 0b10000000).enabled;
        } catch (Exception ex) {
            return false;
        }
    }

    @AnyThread
    public static boolean isInstalledFromGooglePlayStore(@NonNull Context context) {
        // Compares against the store package name, so an unknown installer (empty string) gives
        // false.
        return isInstallerPackageName(context, GooglePlayBillingDetails.STORE_PACKAGE_NAME);
    }

    @AnyThread
    public static boolean isInstallerPackageName(@NonNull Context context, @NonNull String packageName) {
        final Either<Error, String> installerPackageNameResult = getInstallerPackageName(context);
        // If the installer cannot be read, the failure is logged only when DEBUG logging is
        // allowed and the result is reported as "not this installer" instead of being passed up.
        if (installerPackageNameResult.isLeft()) {
            if (Logger.isAllowed(LogLevel.DEBUG))
                Logger.errorD(installerPackageNameResult.getLeft());
            return false;
        }

        // TextUtils.equals tolerates null. An empty installer string matches only if packageName
        // is also empty.
        return TextUtils.equals(installerPackageNameResult.getRight(), packageName);
    }

    @AnyThread
    public static void queryGooglePlayCountryCodeAsync(@NonNull Context context,
                                                       @NonNull IntegrationUtils.IQueryGooglePlayCountryCodeCallback callback) {
        // Only the first complete call on a CompletableFuture takes effect, so a late or repeated
        // listener callback cannot change the result that was already delivered.
        final CompletableFuture<Pair<Optional<GooglePlayBillingClientReflector.Client>, Either<Error, String>>> task = new CompletableFuture<>();

        // When the store is missing, the query stops here without any reflection. Optional.empty
        // tells the final handler there is no client to disconnect.
        if (!isGooglePlayStoreInstalled(context)) {
            task.complete(
                Pair.create(
                    Optional.empty(),
                    Either.left(Error.of("Google Play Store is not installed on the device"))
                )
            );
        } else {
            // If creating the reflector or connecting fails, no client exists yet, so these error
            // paths also pass Optional.empty.
            GooglePlayBillingClientReflector.create(GooglePlayBillingClientReflector.FeatureLevel.FEATURE_LEVEL_61).voidFold(
                (Consumer<Error>)error -> task.complete(Pair.create(Optional.empty(), Either.left(error))),
                reflector -> FutureUtils.ifCompleted(
                    reflector.connect(context),
                    result -> result.voidFold(
                        (Consumer<Error>)error -> task.complete(Pair.create(Optional.empty(), Either.left(error))),
                        client -> {
                            // From here on every outcome carries Optional.of(client), so the final
                            // handler always disconnects a client that did connect, whether the
                            // query succeeded or not.
                            try {
                                // Classes are looked up by simple name. A missing entry makes
                                // requireNonNull throw, the catch at the bottom of this block
                                // turns that into an Error, and the client is still disconnected.
                                final Map<String, Class<?>> additionalClasses = reflector.getAdditionalClasses();
                                final Class<?> getBillingConfigParamsClass = additionalClasses.get("GetBillingConfigParams");
                                final Class<?> billingConfigResponseListenerClass = additionalClasses.get("BillingConfigResponseListener");
                                final Class<?> billingConfigClass = additionalClasses.get("BillingConfig");
                                Objects.requireNonNull(getBillingConfigParamsClass);
                                Objects.requireNonNull(billingConfigResponseListenerClass);
                                Objects.requireNonNull(billingConfigClass);

                                // newBuilder is static, so it is invoked with a null receiver.
                                // Build is then called on the returned builder to get default
                                // params.
                                final Object paramsBuilder = Objects.requireNonNull(
                                    getBillingConfigParamsClass.getMethod("newBuilder").invoke(null)
                                );
                                final Object params = Objects.requireNonNull(
                                    paramsBuilder.getClass().getMethod("build").invoke(paramsBuilder)
                                );

                                // The proxy implements the listener interface from the billing
                                // class loader and forwards only onBillingConfigResponse calls to
                                // this handler as a raw argument array.
                                final Object listener = ReflectionProxyUtils.newVoidListenerProxy(
                                    GooglePlayBillingClientReflector.getClassLoader(),
                                    billingConfigResponseListenerClass,
                                    "onBillingConfigResponse",
                                    // void onBillingConfigResponse(@NonNull BillingResult billingResult, @Nullable BillingConfig billingConfig);
                                    (__, ___, args) -> {
                                        // This guard must run before args[0] and args[1] are read,
                                        // otherwise a short or null array would throw inside the
                                        // proxy handler, where no catch would complete the task.
                                        if (args == null || args.length < 2) {
                                            task.complete(
                                                Pair.create(
                                                    Optional.of(client),
                                                    Either.left(Error.of("Received an unexpected response for the country code query from Google Play services"))
                                                )
                                            );
                                            return;
                                        }

                                        // A BillingResult that cannot be parsed completes the task
                                        // with the parse Error.
                                        GooglePlayBillingClientReflector.BillingResult.parse(args[0]).voidFold(
                                            (Consumer<Error>) error -> task.complete(Pair.create(Optional.of(client), Either.left(error))),
                                            billingResult -> {
                                                // Any non-success response code leads to the generic
                                                // failure Error below. The BillingConfig argument is
                                                // read only on success.
                                                if (billingResult.isSuccess()) {
                                                    try {
                                                        final Object billingConfig = args[1];
                                                        // A success response with a null BillingConfig is
                                                        // reported as unavailable rather than treated as an
                                                        // empty country code.
                                                        if (billingConfig != null) {
                                                            final Object getCountryCodeResult = billingConfigClass
                                                                    .getMethod("getCountryCode")
                                                                    .invoke(billingConfig);
                                                            // The instanceof check rejects both a null return
                                                            // and a non-String return from getCountryCode.
                                                            if (getCountryCodeResult instanceof String) {
                                                                task.complete(Pair.create(Optional.of(client), Either.right((String) getCountryCodeResult)));
                                                            } else {
                                                                task.complete(
                                                                    Pair.create(
                                                                        Optional.of(client),
                                                                        Either.left(Error.of("Unexpected 'BillingConfig.getCountryCode' method return type"))
                                                                    )
                                                                );
                                                            }
                                                        } else {
                                                            task.complete(
                                                                Pair.create(
                                                                    Optional.of(client),
                                                                    Either.left(Error.of("'BillingConfig' is unavailable (not supported or Google Play Store is too old)"))
                                                                )
                                                            );
                                                        }
                                                    } catch (Exception error) {
                                                        task.complete(
                                                            Pair.create(
                                                                Optional.of(client),
                                                                Either.left(Error.of(error, "Failed retrieving information from 'BillingConfig'"))
                                                            )
                                                        );
                                                    }
                                                } else {
                                                    task.complete(
                                                        Pair.create(
                                                            Optional.of(client),
                                                            Either.left(Error.of("Failed to retrieve the Google Play store country code"))
                                                        )
                                                    );
                                                }
                                            }
                                        );
                                    }
                                );

                                // getMethod needs the exact parameter classes taken from the
                                // additional classes. The call runs on the real billing client,
                                // and its answer arrives later through the proxy listener.
                                reflector.getBillingClientClasses().getBillingClientClass()
                                    .getMethod("getBillingConfigAsync", getBillingConfigParamsClass, billingConfigResponseListenerClass)
                                    .invoke(client.getBillingClient(), params, listener);
                            } catch (Exception ex) {
                                task.complete(Pair.create(Optional.of(client), Either.left(Error.of(ex, "Failed to query Google Play's country code"))));
                            }
                        }
                    )
                )
            );
        }

        // This is the single place where results are consumed, whichever path completed the task
        // and on whatever thread it did so.
        FutureUtils.ifCompleted(
            task,
            result -> {
                // The client is disconnected before the callback is scheduled, so the connection
                // never outlives one query.
                result.first.ifPresent(GooglePlayBillingClientReflector.Client::disconnect);
                // The callback always runs on the main thread, even though the task may have been
                // completed from a billing or worker thread.
                MainThreadScheduler.schedule(() -> callback.onQueryGooglePlayCountryCode(result.second));
            }
        );
    }
}
