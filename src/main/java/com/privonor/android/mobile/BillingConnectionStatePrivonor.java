/*
 * Models the billing connection as a set of state objects. Closed, Disconnected, Connecting and
 * Connected are stateless singletons. Authenticated and AuthenticatedWithProducts hold, in final
 * fields, the futures and managers obtained once connected. IAuthenticated is the shared view of
 * the two authenticated states, so callers can read the auth future, the managers and the optional
 * purchases query future without knowing which one they hold. Its withAuthFutureI and
 * withPurchasesQueryFutureI methods return a modified copy rather than changing the receiver.
 * AuthenticatedWithProducts wraps an Authenticated, forwards every IAuthenticated getter to it,
 * and adds a virtual-items future and a map of product requests.
 */
package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The outer class only groups the state types; instances of it carry no state.
 */
@AnyThread
final class BillingConnectionStatePrivonor {

    // region Constructors
    public BillingConnectionStatePrivonor() {
    }
    // endregion

    /**
     * Connected trait and all its implementations.
     */
    public static abstract class IConnected extends IBillingConnectionStatePrivonor {
    }

    /**
     * Authenticated trait and all its implementations.
     */
    public static abstract class IAuthenticated extends IConnected {

        // region Abstract API
        @NonNull
        public abstract CompletableFuture<Either<BillingResult, AuthPayload>> getAuthFuture();

        /**
         * Empty when the state was built with a null event manager.
         */
        @NonNull
        public abstract Optional<PrivonorEventManager> getEventManager();

        @NonNull
        public abstract PrivonorPurchaseManager getPurchaseManager();

        /**
         * Empty until a purchases query future has been attached through
         * withPurchasesQueryFutureI.
         */
        @NonNull
        public abstract Optional<CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>>> getPurchasesQueryFuture();

        @NonNull
        public abstract PrivonorStoreManager getStoreManager();

        /**
         * Returns a new state with only the auth future replaced; the receiver is untouched, and
         * both implementations return the same concrete kind they were called on.
         */
        @NonNull
        public abstract IAuthenticated withAuthFutureI(@NonNull CompletableFuture<Either<BillingResult, AuthPayload>> value);

        /**
         * Passing null clears the purchases query future, after which getPurchasesQueryFuture
         * returns an empty Optional.
         */
        @NonNull
        public abstract IAuthenticated withPurchasesQueryFutureI(@Nullable CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>> value);
        // endregion

        // region Implementation
        @NonNull
        public static String getStaticName() {
            // Yields the bracketed, comma-separated names of both concrete authenticated states,
            // built by Internal on first use.
            return Internal.ALL_JOINED_NAMES;
        }
        // endregion

        // region Related classes
        public static final class Internal {

            // region Fields
            public static final List<String> ALL_NAMES = Stream.of(
                    Authenticated.getStaticName(),
                    AuthenticatedWithProducts.getStaticName()
            ).collect(Collectors.toList());
            /**
             * Static initializers run in textual order, so ALL_NAMES must stay above this line;
             * moved below, it would still be null when read here.
             */
            public static final String ALL_JOINED_NAMES = String.format("[%s]",
                    ListUtils.reduceToString(ALL_NAMES, ", "));
            // endregion

            // region Constructors
            private Internal() {
            }
            // endregion
        }
        // endregion
    }

    // region Final implementations
    @AnyThread
    public final static class Closed extends IBillingConnectionStatePrivonor {

        // region Singleton implementation
        private Closed() {
        }

        /**
         * Initialization-on-demand holder: the JVM creates the instance when InstanceHolder is
         * first initialized, which happens once and is synchronized by class initialization.
         */
        @NonNull
        public static Closed getInstance() {
            return InstanceHolder.instance;
        }

        /**
         * Exists only to defer creation of the singleton until getInstance is first called.
         */
        public static final class InstanceHolder {

            // region Fields
            public static final Closed instance = new Closed();
            // endregion

            // region Constructors
            private InstanceHolder() {
            }
            // endregion
        }
        // endregion

        // region Overrides
        @Override
        @NonNull
        public Optional<Connecting> asConnecting() {
            // Closed is not a connecting state, so callers get an empty Optional.
            return Optional.empty();
        }

        @Override
        @NonNull
        public String toString() {
            // Gives "Closed".
            return Closed.class.getSimpleName();
        }
        // endregion
    }

    @AnyThread
    public final static class Disconnected extends IBillingConnectionStatePrivonor {

        // region Singleton implementation
        private Disconnected() {
        }

        @NonNull
        public static Disconnected getInstance() {
            // Same lazy holder pattern as Closed, so every caller shares one Disconnected.
            return InstanceHolder.instance;
        }

        public static final class InstanceHolder {

            // region Fields
            public static final Disconnected instance = new Disconnected();
            // endregion

            // region Constructors
            private InstanceHolder() {
            }
            // endregion
        }
        // endregion

        // region Overrides
        @Override
        @NonNull
        public Optional<Connecting> asConnecting() {
            return Optional.empty();
        }

        @Override
        @NonNull
        public String toString() {
            // Disconnected is final, so getClass() is always Disconnected.class and this gives
            // "Disconnected".
            return getClass().getSimpleName();
        }
        // endregion
    }

    @AnyThread
    public final static class Connecting extends IBillingConnectionStatePrivonor {

        // region Singleton implementation
        private Connecting() {
        }

        @NonNull
        public static Connecting getInstance() {
            // Every caller gets the same instance, so identity comparison against it is reliable.
            return InstanceHolder.instance;
        }

        @Override
        @NonNull
        public Optional<Connecting> asConnecting() {
            // Among the states shown, this is the only override that returns a value, so callers
            // can detect and narrow to Connecting in one step.
            return Optional.of(this);
        }

        @NonNull
        public static String getStaticName() {
            // Unlike the other states, the name is a literal rather than the class's simple name,
            // so renaming the class leaves it unchanged.
            return InstanceHolder.STATIC_NAME;
        }

        public static final class InstanceHolder {

            // region Fields
            public static final String STATIC_NAME = "Connecting";
            /**
             * STATIC_NAME is a compile-time constant, so getStaticName reads it without
             * initializing this holder; the singleton is created only by getInstance.
             */
            public static final Connecting instance = new Connecting();
            // endregion

            // region Constructors
            private InstanceHolder() {
            }
            // endregion
        }
        // endregion

        // region Overrides
        @Override
        @NonNull
        public String toString() {
            return getStaticName();
        }
        // endregion
    }

    @AnyThread
    public final static class Connected extends IConnected {

        // region Singleton implementation
        private Connected() {
        }

        @NonNull
        public static Connected getInstance() {
            return InstanceHolder.instance;
        }

        @NonNull
        public static String getStaticName() {
            // Gives "Connected"; toString reuses it so both always match.
            return Connected.class.getSimpleName();
        }

        public static final class InstanceHolder {

            // region Fields
            public static final Connected instance = new Connected();
            // endregion

            // region Constructors
            private InstanceHolder() {
            }
            // endregion
        }
        // endregion

        // region Overrides
        @Override
        @NonNull
        public Optional<Connecting> asConnecting() {
            // A connected state has already left the connecting phase, so this is empty.
            return Optional.empty();
        }

        @Override
        @NonNull
        public String toString() {
            return getStaticName();
        }
        // endregion
    }

    @AnyThread
    public final static class Authenticated extends IAuthenticated {

        // region Fields
        private final @Nullable PrivonorEventManager eventManager;
        /**
         * Non-null by contract, so getPurchaseManager returns it without an Optional.
         */
        private final @NonNull PrivonorPurchaseManager purchaseManager;
        private final @NonNull PrivonorStoreManager storeManager;
        /**
         * Keeps the Connected singleton this state was built from.
         */
        public final @NonNull Connected connected;
        /**
         * Package-private; outside the package it is read through getAuthFuture.
         */
        final @NonNull CompletableFuture<Either<BillingResult, AuthPayload>> authFuture;
        /**
         * Null until set via withPurchasesQueryFuture; this field is public and raw, whereas
         * getPurchasesQueryFuture wraps it in an Optional.
         */
        public final @Nullable CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>> purchasesQueryFuture;
        // endregion

        // region Constructors
        public Authenticated(@NonNull Connected connected,
                             @NonNull CompletableFuture<Either<BillingResult, AuthPayload>> authFuture,
                             @Nullable PrivonorEventManager eventManager,
                             @NonNull PrivonorPurchaseManager purchaseManager,
                             @NonNull PrivonorStoreManager storeManager) {
            // Public entry point: a fresh authenticated state always starts without a purchases
            // query future.
            this(connected, authFuture, eventManager, purchaseManager, storeManager, null);
        }

        private Authenticated(@NonNull Connected connected,
                              @NonNull CompletableFuture<Either<BillingResult, AuthPayload>> authFuture,
                              @Nullable PrivonorEventManager eventManager,
                              @NonNull PrivonorPurchaseManager purchaseManager,
                              @NonNull PrivonorStoreManager storeManager,
                              @Nullable CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>> purchasesQueryFuture) {
            // Stores the given references as they are, with no null checks and no copies.
            this.connected = connected;
            this.authFuture = authFuture;
            this.eventManager = eventManager;
            this.purchaseManager = purchaseManager;
            this.storeManager = storeManager;
            this.purchasesQueryFuture = purchasesQueryFuture;
        }
        // endregion

        // region Modifiers
        @NonNull
        public Authenticated withAuthFuture(@NonNull CompletableFuture<Either<BillingResult, AuthPayload>> value) {
            // Copies every field except the auth future, so the existing purchases query future
            // carries over.
            return new Authenticated(connected, value, eventManager, purchaseManager, storeManager,
                    purchasesQueryFuture);
        }

        @Override
        @NonNull
        public IAuthenticated withAuthFutureI(@NonNull CompletableFuture<Either<BillingResult, AuthPayload>> value) {
            // Bridges the interface method to the typed modifier; the runtime result is still an
            // Authenticated.
            return withAuthFuture(value);
        }

        @NonNull
        public Authenticated withPurchasesQueryFuture(@Nullable CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>> value) {
            // Copies every field except the purchases query future; passing null removes it.
            return new Authenticated(connected, authFuture, eventManager, purchaseManager, storeManager,
                    value);
        }

        @Override
        @NonNull
        public IAuthenticated withPurchasesQueryFutureI(@Nullable CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>> value) {
            return withPurchasesQueryFuture(value);
        }
        // endregion

        // region Overrides
        @Override
        @NonNull
        public CompletableFuture<Either<BillingResult, AuthPayload>> getAuthFuture() {
            return authFuture;
        }

        @Override
        @NonNull
        public Optional<PrivonorEventManager> getEventManager() {
            // Converts a null manager into an empty Optional.
            return Optional.ofNullable(eventManager);
        }

        @Override
        @NonNull
        public PrivonorPurchaseManager getPurchaseManager() {
            return purchaseManager;
        }

        @Override
        @NonNull
        public Optional<CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>>> getPurchasesQueryFuture() {
            // Converts the nullable field into an Optional.
            return Optional.ofNullable(purchasesQueryFuture);
        }

        @Override
        @NonNull
        public PrivonorStoreManager getStoreManager() {
            return storeManager;
        }

        @Override
        @NonNull
        public Optional<Connecting> asConnecting() {
            return Optional.empty();
        }

        @Override
        @NonNull
        public String toString() {
            return getStaticName();
        }
        // endregion

        // region Implementation
        @NonNull
        public static String getStaticName() {
            return Authenticated.class.getSimpleName();
        }
        // endregion
    }

    @AnyThread
    public final static class AuthenticatedWithProducts extends IAuthenticated {

        // region Fields
        public final @NonNull Authenticated authenticated;
        /**
         * Package-private future for the fetched virtual items; every with method carries it over
         * unchanged.
         */
        final @NonNull CompletableFuture<Either<BillingResult, List<FetchedVirtualItem>>> fetchedVirtualItemsFuture;
        /**
         * Mutable map keyed by request signature; it has no with method of its own and is passed
         * on by reference.
         */
        final @NonNull HashMap<QueryProductDetailsParams.Signature, QueryProductsDetailsRequest> productsRequests;
        // endregion

        // region Constructors
        public AuthenticatedWithProducts(@NonNull Authenticated authenticated,
                                         @NonNull CompletableFuture<
                                                 Either<BillingResult, List<FetchedVirtualItem>>> fetchedVirtualItemsFuture) {
            // Starts with a new, empty map sized for four entries before it would need to grow.
            this(authenticated, fetchedVirtualItemsFuture, new HashMap<>(4));
        }

        private AuthenticatedWithProducts(@NonNull Authenticated authenticated,
                                          @NonNull CompletableFuture<
                                                  Either<BillingResult, List<FetchedVirtualItem>>> fetchedVirtualItemsFuture,
                                          @NonNull HashMap<QueryProductDetailsParams.Signature, QueryProductsDetailsRequest> productsRequests) {
            this.authenticated = authenticated;
            this.fetchedVirtualItemsFuture = fetchedVirtualItemsFuture;
            this.productsRequests = productsRequests;
        }
        // endregion

        // region Modifiers
        @NonNull
        public AuthenticatedWithProducts withAuthenticated(@NonNull Authenticated value) {
            // Reuses the same productsRequests map, so the old and new states share it, and
            // entries added through either are seen by both.
            return new AuthenticatedWithProducts(value, fetchedVirtualItemsFuture, productsRequests);
        }

        @Override
        @NonNull
        public IAuthenticated withAuthFutureI(@NonNull CompletableFuture<Either<BillingResult, AuthPayload>> value) {
            // Updates the inner Authenticated and rewraps it, keeping the products future and the
            // request map.
            return withAuthenticated(authenticated.withAuthFuture(value));
        }

        @Override
        @NonNull
        public IAuthenticated withPurchasesQueryFutureI(@Nullable CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>> value) {
            // Same rewrap as withAuthFutureI, but replaces the purchases query future; null clears
            // it.
            return withAuthenticated(authenticated.withPurchasesQueryFuture(value));
        }
        // endregion

        // region Overrides
        @Override
        @NonNull
        public CompletableFuture<Either<BillingResult, AuthPayload>> getAuthFuture() {
            // Delegating to the inner Authenticated keeps this wrapper and that state in agreement
            // on the auth future.
            return authenticated.getAuthFuture();
        }

        @Override
        @NonNull
        public Optional<PrivonorEventManager> getEventManager() {
            return authenticated.getEventManager();
        }

        @Override
        @NonNull
        public PrivonorPurchaseManager getPurchaseManager() {
            // Forwarded to the inner Authenticated, like every other IAuthenticated getter here.
            return authenticated.getPurchaseManager();
        }

        @Override
        @NonNull
        public Optional<CompletableFuture<Either<BillingResult, PrivonorPurchaseManager.QueryResult>>> getPurchasesQueryFuture() {
            return authenticated.getPurchasesQueryFuture();
        }

        @Override
        @NonNull
        public PrivonorStoreManager getStoreManager() {
            return authenticated.getStoreManager();
        }

        @Override
        @NonNull
        public Optional<Connecting> asConnecting() {
            // Already past the connecting phase, so this is empty.
            return Optional.empty();
        }

        @Override
        @NonNull
        public String toString() {
            return getStaticName();
        }
        // endregion

        // region Implementation
        @NonNull
        public static String getStaticName() {
            // Gives "AuthenticatedWithProducts", one of the two names listed by
            // IAuthenticated.Internal.
            return AuthenticatedWithProducts.class.getSimpleName();
        }
        // endregion
    }
    // endregion
}
