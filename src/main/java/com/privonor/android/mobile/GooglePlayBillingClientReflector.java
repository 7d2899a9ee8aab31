/*
 * Finds the Google Play Billing classes by reflection and connects a billing client through them,
 * so the library is used only when it is linked at runtime. create resolves the three core classes
 * and then the extra classes a feature level needs, returning an Error when any is missing.
 * findClass and getClassLoader back every lookup and share one cached class loader. connect builds
 * the client through its builder, turns on optional features and starts the connection, returning
 * a CompletableFuture that the state listener proxy or a caught exception completes.
 * BillingResult.parse reduces a raw result to a success flag, and Client holds the built billing
 * client so it can be disconnected.
 */
package com.privonor.android.mobile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import unnamed.ListFactory;

final class GooglePlayBillingClientReflector {
    /**
     * Works in two stages. The nested flatMap chain yields BillingClientClasses only if all three
     * core classes load; otherwise the left side carries the linking Error. flatMapRight then
     * resolves the classes the feature level needs. For FEATURE_LEVEL_61 the three billing-config
     * classes go into a map keyed by simple name, e.g. "BillingConfig" to its Class. If any of
     * them is missing, the error names the level as "6.1" through toString and the dependency as
     * "6.1.0" through toVersionString.
     */
    @AnyThread
    @NonNull
    public static Either<Error,GooglePlayBillingClientReflector> create(@NonNull FeatureLevel featureLevel) {
        return Either.ofOptional(
                        findClass("BillingClient")
                                .flatMap(billingClientClass -> findClass("PurchasesUpdatedListener")
                                        .flatMap(purchasesUpdatedListenerClass -> findClass("BillingClientStateListener")
                                                .map(billingClientStateListenerClass -> new BillingClientClasses(
                                                        billingClientClass,
                                                        purchasesUpdatedListenerClass,
                                                        billingClientStateListenerClass
                                                )))),
                        () -> Error.of(
                                "Google Play Billing is not linked " +
                                        "(make sure that it's linked via 'implementation' in your Gradle build script and" +
                                        "not stripped away by ProGuard or R8)")
                )
                .flatMapRight(billingClientClasses -> {
                    final List<Class<?>> classes;
                    // A level without its own case needs no extra classes, so its map stays empty.
                    switch (featureLevel) {
                        case FEATURE_LEVEL_61:
                            // orElse(null) marks a missing class with null, so the check below can
                            // return the version Error instead of building the reflector.
                            classes = findClass("GetBillingConfigParams")
                                    .flatMap(getBillingConfigParamsClass -> findClass("BillingConfigResponseListener")
                                            .flatMap(billingConfigResponseListenerClass -> findClass("BillingConfig")
                                                    .map(billingConfigClass -> ListFactory.listOf(
                                                            getBillingConfigParamsClass,
                                                            billingConfigResponseListenerClass,
                                                            billingConfigClass
                                                    ))))
                                    .orElse(null);
                            break;
                        default:
                            classes = Collections.emptyList();
                    }
                    if (classes == null) {
                        return Either.left(
                                Error.of(
                                        "The linked Google Play Billing doesn't support feature level %s " +
                                                "(make sure at least 'com.android.billingclient:billing:%s' is added as a " +
                                                "dependency to your Gradle build script)",
                                        featureLevel,
                                        featureLevel.toVersionString()));
                    }
                    // toMap throws on duplicate keys; the listed classes have distinct simple
                    // names, so each gets its own entry.
                    return Either.right(
                            new GooglePlayBillingClientReflector(
                                    featureLevel,
                                    billingClientClasses,
                                    classes.stream().collect(Collectors.toMap(Class::getSimpleName, c -> c))));
                });
    }

    /**
     * Prefix that findClass adds to short names such as "BillingClient".
     */
    @NonNull
    private static final String BASE_PACKAGE_NAME =
            "com.android.billingclient.api";

    @NonNull
    public Map<String,Class<?>> getAdditionalClasses() {
        return additionalClasses;
    }

    @NonNull
    public BillingClientClasses getBillingClientClasses() {
        return billingClientClasses;
    }

    @NonNull
    public FeatureLevel getFeatureLevel() {
        return featureLevel;
    }

    /**
     * Resolves the loader once and caches it, preferring this class's own loader and falling back
     * to the thread's context loader. If two threads race, compareAndSet keeps whichever loader
     * was stored first and the losing thread rereads it, so all callers get the same loader.
     * requireNonNull throws if both lookups gave null.
     */
    @AnyThread
    @NonNull
    public static ClassLoader getClassLoader() {
        ClassLoader result = classLoader.get();
        if (result == null) {
            result = GooglePlayBillingClientReflector.class.getClassLoader();
            if (result == null) {
                result = Thread.currentThread().getContextClassLoader();
            }
            if (!classLoader.compareAndSet(null, result)) {
                result = classLoader.get();
            }
        }
        return Objects.requireNonNull(result);
    }

    @NonNull
    private static final AtomicReference<ClassLoader> classLoader =
            new AtomicReference<>();

    /**
     * Returns empty for a null or empty name and for a class the cached loader cannot find. Names
     * starting with "com." are treated as already qualified; any other name gets the base package,
     * so "BillingClient$BillingResponseCode" becomes the binary name of the nested class in that
     * package. forName is called with initialize false, so finding a class does not run its static
     * initializers.
     */
    @AnyThread
    @NonNull
    public static Optional<Class<?>> findClass(@NonNull String className) {
        if (TextUtils.isEmpty(className)) {
            return Optional.empty();
        }
        final String qualifiedName = className.startsWith("com.") || className.startsWith(BASE_PACKAGE_NAME) ?
                className : BASE_PACKAGE_NAME + '.' + className;
        try {
            return Optional.of(Class.forName(qualifiedName, false, getClassLoader()));
        } catch (ClassNotFoundException e) {
            return Optional.empty();
        }
    }

    /**
     * Returns at once with a future that completes later. It succeeds only when
     * onBillingSetupFinished reports the OK response code. It holds a left Error when that
     * callback reports failure, when the service disconnects before setup finishes, or when any
     * reflective step up to startConnection throws. The steps mirror
     * newBuilder(context).setListener(...).build() followed by startConnection, each called
     * through a Method.
     */
    @AnyThread
    @NonNull
    public CompletableFuture<Either<Error,Client>> connect(@NonNull Context context) {
        final CompletableFuture<Either<Error,Client>> result = new CompletableFuture<>();
        try {
            final ClassLoader classLoader = getClassLoader();
            final Class<?> billingClientClass = billingClientClasses.getBillingClientClass();
            final Method newBuilderMethod = billingClientClass.getMethod(
                    "newBuilder",
                    Context.class);
            final Object builderFactory = Objects.requireNonNull(
                    newBuilderMethod.invoke(null, context));
            final Object purchasesUpdatedListener = ReflectionProxyUtils.newNoOpProxy(
                    classLoader,
                    billingClientClasses.getPurchasesUpdatedListenerClass());
            final Class<?> builderFactoryClass = builderFactory.getClass();
            final Method setListenerMethod = builderFactoryClass.getMethod(
                    "setListener",
                    billingClientClasses.getPurchasesUpdatedListenerClass());
            setListenerMethod.invoke(builderFactory, purchasesUpdatedListener);
            // Auto service reconnection is optional: if the builder lacks the method or the call
            // fails, the exception is dropped and building goes on.
            try {
                final Method enableAutoServiceReconnectionMethod = builderFactoryClass.getMethod(
                        "enableAutoServiceReconnection");
                enableAutoServiceReconnectionMethod.invoke(builderFactory);
            } catch (Exception ignored) {
            }
            // Newer libraries take a PendingPurchasesParams built with one-time products enabled;
            // when that class is absent, the no-argument enablePendingPurchases is called instead.
            try {
                final Optional<Class<?>> pendingPurchasesParamsClass = GooglePlayBillingClientReflector.findClass(
                        "PendingPurchasesParams");
                if (pendingPurchasesParamsClass.isPresent()) {
                    final Method newBuilderFactoryMethod = pendingPurchasesParamsClass.get()
                            .getMethod(
                                    "newBuilder");
                    final Object pendingPurchasesParamsBuilderFactory = Objects.requireNonNull(
                            newBuilderFactoryMethod.invoke(null));
                    final Class<?> pendingPurchasesParamsBuilderFactoryClass = pendingPurchasesParamsBuilderFactory.getClass();
                    pendingPurchasesParamsBuilderFactoryClass
                            .getMethod("enableOneTimeProducts")
                            .invoke(pendingPurchasesParamsBuilderFactory);
                    final Object pendingPurchasesParamsBuilder = Objects.requireNonNull(
                            pendingPurchasesParamsBuilderFactoryClass
                                    .getMethod("build")
                                    .invoke(pendingPurchasesParamsBuilderFactory));
                    builderFactoryClass
                            .getMethod("enablePendingPurchases", pendingPurchasesParamsClass.get())
                            .invoke(builderFactory, pendingPurchasesParamsBuilder);
                } else {
                    final Method enablePendingPurchasesMethod = builderFactoryClass.getMethod(
                            "enablePendingPurchases");
                    enablePendingPurchasesMethod.invoke(builderFactory);
                }
            } catch (Exception e) {
                // Enabling pending purchases is best effort; a failure is only logged
                Logger.errorD(Error.of(e));
            }
            // Building must follow every builder call above. requireNonNull turns a null client
            // into an exception, which the outer catch reports through the future.
            final Method buildMethod = builderFactoryClass.getMethod("build");
            final Object billingClient = Objects.requireNonNull(
                    buildMethod.invoke(builderFactory));
            // On a run that raises no exception, only this proxy's handlers complete the future.
            // Its map is keyed by the listener's method names.
            final Object billingClientStateListener = Objects.requireNonNull(
                    ReflectionProxyUtils.newVoidListenerProxy(
                            classLoader,
                            billingClientClasses.getBillingClientStateListenerClass(),
                            new HashMap<String, ReflectionProxyUtils.VoidMethodHandler>() {{
                                put(
                                        "onBillingSetupFinished",
                                        (proxy, method, args) -> {
                                            // A callback with no arguments gives nothing to parse,
                                            // so the future is failed here instead of being left
                                            // incomplete.
                                            if (args == null || args.length <= 0) {
                                                FutureUtils.completeAsError(
                                                        result,
                                                        "Unexpected Google Play Billing connection response signature");
                                                return;
                                            }
                                            // A parse failure completes the future with the
                                            // parser's own Error; a result that parses but is not
                                            // OK completes it with a generic connection Error.
                                            BillingResult.parse(args[0]).voidFold(
                                                    error -> FutureUtils.completeAsLeft(result, error),
                                                    billingResult -> {
                                                        if (billingResult.isSuccess()) {
                                                            FutureUtils.completeAsRight(
                                                                    result,
                                                                    new Client(billingClient));
                                                        } else {
                                                            FutureUtils.completeAsError(
                                                                    result,
                                                                    "Failed to connect to Google Play services");
                                                        }
                                                    });
                                        });
                                put(
                                        "onBillingServiceDisconnected",
                                        (proxy, method, args) -> {
                                            // Only a disconnect that arrives before setup finishes
                                            // fails the connection; a later disconnect leaves the
                                            // completed result as it is.
                                            if (!result.isDone()) {
                                                FutureUtils.completeAsLeft(
                                                        result,
                                                        Error.of(
                                                                "Google Play Billing services have disconnected"));
                                            }
                                        });
                            }}));
            final Method startConnectionMethod = billingClientClass.getMethod(
                    "startConnection",
                    billingClientClasses.getBillingClientStateListenerClass());
            // startConnection comes last, so the client and its listener are fully built before
            // the service can call back.
            startConnectionMethod.invoke(billingClient, billingClientStateListener);
        } catch (Exception e) {
            FutureUtils.completeAsLeft(
                    result,
                    Error.of(e, "Failed to connect to Google Play Billing services"));
        }
        return result;
    }

    @NonNull
    private final FeatureLevel featureLevel;

    @NonNull
    private final BillingClientClasses billingClientClasses;

    /**
     * Extra classes for the feature level, keyed by simple name; empty when the level needs none.
     */
    @NonNull
    private final Map<String,Class<?>> additionalClasses;

    private GooglePlayBillingClientReflector(
            @NonNull FeatureLevel featureLevel,
            @NonNull BillingClientClasses billingClientClasses,
            @NonNull Map<String,Class<?>> additionalClasses) {
        this.featureLevel = featureLevel;
        this.billingClientClasses = billingClientClasses;
        this.additionalClasses = additionalClasses;
    }

    /**
     * Minimum billing library versions whose extra classes create checks for.
     */
    public enum FeatureLevel {
        FEATURE_LEVEL_61(
                6, 1, 0
        );

        private final int major;

        private final int minor;

        private final int extra;

        FeatureLevel(
                int major,
                int minor,
                int extra) {
            this.major = major;
            this.minor = minor;
            this.extra = extra;
        }

        /**
         * Drops trailing zero parts: 6.1.0 prints as "6.1", a level of 6.0.0 would print as "6",
         * and 6.0.1 keeps all three parts.
         */
        @Override
        @NonNull
        public String toString() {
            if (extra != 0) {
                return major + "." + minor + "." + extra;
            } else if (minor != 0) {
                return major + "." + minor;
            } else {
                return String.valueOf(major);
            }
        }

        /**
         * Always prints all three parts, e.g. "6.1.0", the form used in a dependency coordinate.
         */
        @NonNull
        public String toVersionString() {
            return major + "." + minor + "." + extra;
        }
    }

    /**
     * Holds the three core classes that create must find before anything else can be done.
     */
    public static final class BillingClientClasses {
        @NonNull
        private final Class<?> billingClientClass;

        @NonNull
        private final Class<?> purchasesUpdatedListenerClass;

        @NonNull
        private final Class<?> billingClientStateListenerClass;

        public BillingClientClasses(
                @NonNull Class<?> billingClientClass,
                @NonNull Class<?> purchasesUpdatedListenerClass,
                @NonNull Class<?> billingClientStateListenerClass) {
            this.billingClientClass = billingClientClass;
            this.purchasesUpdatedListenerClass = purchasesUpdatedListenerClass;
            this.billingClientStateListenerClass = billingClientStateListenerClass;
        }

        @NonNull
        public Class<?> getBillingClientClass() {
            return billingClientClass;
        }

        @NonNull
        public Class<?> getBillingClientStateListenerClass() {
            return billingClientStateListenerClass;
        }

        @NonNull
        public Class<?> getPurchasesUpdatedListenerClass() {
            return purchasesUpdatedListenerClass;
        }
    }

    /**
     * Reduces a raw billing result object to whether it succeeded.
     */
    public static final class BillingResult {
        private BillingResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }

        private final boolean success;

        /**
         * Looks up BillingResult and the nested BillingResponseCode class, reads the OK constant
         * from the latter and compares it with getResponseCode called on the given object. invoke
         * boxes an int return value, so the instanceof check passes for a normal result; any
         * non-Integer return counts as failure. Missing classes or a failing getResponseCode give
         * a left Error.
         */
        @NonNull
        public static Either<Error,BillingResult> parse(@NonNull Object result) {
            final Optional<Pair<Class<?>,Class<?>>> classes = GooglePlayBillingClientReflector.findClass("BillingResult")
                    .flatMap(billingClientResultClass -> GooglePlayBillingClientReflector.findClass("BillingClient$BillingResponseCode")
                            .map(responseCodeClass -> Pair.create(
                                    billingClientResultClass,
                                    responseCodeClass)));
            if (classes.isPresent()) {
                final Class<?> billingClientResultClass = classes.get().first;
                final Class<?> responseCodeClass = classes.get().second;
                // Stays 0 if the OK field cannot be read, and that value is then used in the
                // comparison.
                int okResponseCode = 0;
                try {
                    okResponseCode = responseCodeClass
                            .getField("OK")
                            .getInt(null);
                } catch (Exception ignored) {
                }
                final Object responseCode;
                try {
                    responseCode = billingClientResultClass
                            .getMethod("getResponseCode")
                            .invoke(result);
                } catch (Exception e) {
                    return Either.left(Error.of(e, "Failed to get a response code from the billing result"));
                }
                return Either.right(new BillingResult(
                        responseCode instanceof Integer &&
                                ((Integer) responseCode) == okResponseCode));
            }
            return Either.left(Error.of("Reflection couldn't locate a billing result class"));
        }
    }

    /**
     * Holds the raw billing client object built in connect.
     */
    public static final class Client {
        @NonNull
        private final Object billingClient;

        public Client(@NonNull Object billingClient) {
            this.billingClient = billingClient;
        }

        /**
         * Best effort: any exception from looking up or calling endConnection is swallowed, so
         * this never throws.
         */
        public void disconnect() {
            try {
                billingClient.getClass()
                        .getMethod("endConnection")
                        .invoke(billingClient);
            } catch (Exception ignored) {
            }
        }

        @NonNull
        public Object getBillingClient() {
            return billingClient;
        }
    }
}
