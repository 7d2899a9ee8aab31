/*
 * Holds an immutable set of optional retry profile overrides: one default slot plus six named
 * operations. Each with method returns a new RetryPolicies. copyWith copies every field into a
 * mutable ProxyState, the lambda changes one field, and toRetryPolicies builds a fresh instance,
 * leaving the receiver unchanged. getDefault returns a shared instance with every override null. A
 * null field means no override is set, and toString shows it as "n/a".
 */
package com.privonor.android.mobile;

import static java.util.Arrays.asList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.Consumer;

public final class RetryPolicies {

  /**
   * All seven fields are final and nullable; a different combination is reached only by building a
   * new instance.
   */
  @Nullable
  private final RetryProfile authenticateRetryProfileOverride;

  @Nullable
  private final RetryProfile consumePurchasesRetryProfileOverride;

  @Nullable
  private final RetryProfile createOrderRetryProfileOverride;

  @Nullable
  private final RetryProfile defaultRetryProfileOverride;

  @Nullable
  private final RetryProfile pendingOrderStatusQueryRetryProfileOverride;

  @Nullable
  private final RetryProfile queryProductsRetryProfileOverride;

  @Nullable
  private final RetryProfile queryPurchasesRetryProfileOverride;

  /**
   * All seven parameters share one type, so swapped arguments still compile. toRetryPolicies must
   * pass them in exactly this order, which differs from the field declaration order above.
   */
  private RetryPolicies(@Nullable final RetryProfile defaultRetryProfileOverride,
                        @Nullable final RetryProfile pendingOrderStatusQueryRetryProfileOverride,
                        @Nullable final RetryProfile createOrderRetryProfileOverride,
                        @Nullable final RetryProfile authenticateRetryProfileOverride,
                        @Nullable final RetryProfile queryProductsRetryProfileOverride,
                        @Nullable final RetryProfile queryPurchasesRetryProfileOverride,
                        @Nullable final RetryProfile consumePurchasesRetryProfileOverride) {
    this.defaultRetryProfileOverride = defaultRetryProfileOverride;

    this.pendingOrderStatusQueryRetryProfileOverride = pendingOrderStatusQueryRetryProfileOverride;

    this.createOrderRetryProfileOverride = createOrderRetryProfileOverride;

    this.authenticateRetryProfileOverride = authenticateRetryProfileOverride;

    this.queryProductsRetryProfileOverride = queryProductsRetryProfileOverride;

    this.queryPurchasesRetryProfileOverride = queryPurchasesRetryProfileOverride;

    this.consumePurchasesRetryProfileOverride = consumePurchasesRetryProfileOverride;
  }

  /**
   * The consumer works on a fresh ProxyState, so even if it sets several fields, only the returned
   * copy changes. Example: getDefault().withAuthenticateRetryProfileOverride(p) returns an
   * instance whose authenticate override is p and whose other six are null. The shared default
   * stays all null.
   */
  @NonNull
  private RetryPolicies copyWith(@NonNull final Consumer<ProxyState> consumer) {
    final ProxyState proxyState = new ProxyState(this);

    consumer.accept(proxyState);

    return proxyState.toRetryPolicies();
  }

  @NonNull
  public static RetryPolicies getDefault() {
    // Holder idiom: the shared instance is created when DefaultInstanceHolder is first
    // initialized, which the JVM does once and thread-safely on first access.
    return DefaultInstanceHolder.INSTANCE;
  }

  @Nullable
  public RetryProfile getAuthenticateRetryProfileOverride() {
    return authenticateRetryProfileOverride;
  }

  @Nullable
  public RetryProfile getConsumePurchasesRetryProfileOverride() {
    return consumePurchasesRetryProfileOverride;
  }

  @Nullable
  public RetryProfile getCreateOrderRetryProfileOverride() {
    return createOrderRetryProfileOverride;
  }

  @Nullable
  public RetryProfile getDefaultRetryProfileOverride() {
    return defaultRetryProfileOverride;
  }

  @Nullable
  public RetryProfile getPendingOrderStatusQueryRetryProfileOverride() {
    return pendingOrderStatusQueryRetryProfileOverride;
  }

  @Nullable
  public RetryProfile getQueryProductsRetryProfileOverride() {
    return queryProductsRetryProfileOverride;
  }

  @Nullable
  public RetryProfile getQueryPurchasesRetryProfileOverride() {
    return queryPurchasesRetryProfileOverride;
  }

  @NonNull
  @Override
  public String toString() {
    // Each entry reads "Label: value", using the profile's own toString, or "n/a" when unset.
    return ListUtils.reduceToString(asList(
        "DefaultRetryProfileOverride: " + (defaultRetryProfileOverride == null ? "n/a" : defaultRetryProfileOverride),

        "PendingOrderStatusQueryRetryProfileOverride: " + (pendingOrderStatusQueryRetryProfileOverride == null ? "n/a" : pendingOrderStatusQueryRetryProfileOverride),

        "CreateOrderRetryProfileOverride: " + (createOrderRetryProfileOverride == null ? "n/a" : createOrderRetryProfileOverride),

        "AuthenticateRetryProfileOverride: " + (authenticateRetryProfileOverride == null ? "n/a" : authenticateRetryProfileOverride),

        "QueryProductsRetryProfileOverride: " + (queryProductsRetryProfileOverride == null ? "n/a" : queryProductsRetryProfileOverride),

        "QueryPurchasesRetryProfileOverride: " + (queryPurchasesRetryProfileOverride == null ? "n/a" : queryPurchasesRetryProfileOverride),

        "ConsumePurchasesRetryProfileOverride: " + (consumePurchasesRetryProfileOverride == null ? "n/a" : consumePurchasesRetryProfileOverride)
    ));
  }

  @NonNull
  public RetryPolicies withAuthenticateRetryProfileOverride(@Nullable final RetryProfile retryProfile) {
    // Passing null clears this override in the copy; the same holds for every with method below.
    return copyWith(proxyState -> proxyState.authenticateRetryProfileOverride = retryProfile);
  }

  @NonNull
  public RetryPolicies withConsumePurchasesRetryProfileOverride(@Nullable final RetryProfile retryProfile) {
    return copyWith(proxyState -> proxyState.consumePurchasesRetryProfileOverride = retryProfile);
  }

  @NonNull
  public RetryPolicies withCreateOrderRetryProfileOverride(@Nullable final RetryProfile retryProfile) {
    return copyWith(proxyState -> proxyState.createOrderRetryProfileOverride = retryProfile);
  }

  @NonNull
  public RetryPolicies withDefaultRetryProfileOverride(@Nullable final RetryProfile retryProfile) {
    return copyWith(proxyState -> proxyState.defaultRetryProfileOverride = retryProfile);
  }

  @NonNull
  public RetryPolicies withPendingOrderStatusQueryRetryProfileOverride(@Nullable final RetryProfile retryProfile) {
    return copyWith(proxyState -> proxyState.pendingOrderStatusQueryRetryProfileOverride = retryProfile);
  }

  @NonNull
  public RetryPolicies withQueryProductsRetryProfileOverride(@Nullable final RetryProfile retryProfile) {
    return copyWith(proxyState -> proxyState.queryProductsRetryProfileOverride = retryProfile);
  }

  @NonNull
  public RetryPolicies withQueryPurchasesRetryProfileOverride(@Nullable final RetryProfile retryProfile) {
    return copyWith(proxyState -> proxyState.queryPurchasesRetryProfileOverride = retryProfile);
  }

  /**
   * Public, so INSTANCE can also be read directly; it is the same object getDefault returns.
   */
  public static final class DefaultInstanceHolder {

    @NonNull
    public static final RetryPolicies INSTANCE = new RetryPolicies(null, null, null, null, null, null, null);

    private DefaultInstanceHolder() {
      // Nothing to do.
    }
  }

  /**
   * Mutable scratch copy that copyWith hands to its consumer; changing its fields after
   * toRetryPolicies does not affect the instance already built.
   */
  public static final class ProxyState {

    @Nullable
    public RetryProfile authenticateRetryProfileOverride;

    @Nullable
    public RetryProfile consumePurchasesRetryProfileOverride;

    @Nullable
    public RetryProfile createOrderRetryProfileOverride;

    @Nullable
    public RetryProfile defaultRetryProfileOverride;

    @Nullable
    public RetryProfile pendingOrderStatusQueryRetryProfileOverride;

    @Nullable
    public RetryProfile queryProductsRetryProfileOverride;

    @Nullable
    public RetryProfile queryPurchasesRetryProfileOverride;

    /**
     * Copies the seven references; the RetryProfile objects themselves are shared between source
     * and copy, not duplicated.
     */
    public ProxyState(@NonNull final RetryPolicies sourceRetryPolicies) {
      defaultRetryProfileOverride = sourceRetryPolicies.defaultRetryProfileOverride;

      pendingOrderStatusQueryRetryProfileOverride = sourceRetryPolicies.pendingOrderStatusQueryRetryProfileOverride;

      createOrderRetryProfileOverride = sourceRetryPolicies.createOrderRetryProfileOverride;

      authenticateRetryProfileOverride = sourceRetryPolicies.authenticateRetryProfileOverride;

      queryProductsRetryProfileOverride = sourceRetryPolicies.queryProductsRetryProfileOverride;

      queryPurchasesRetryProfileOverride = sourceRetryPolicies.queryPurchasesRetryProfileOverride;

      consumePurchasesRetryProfileOverride = sourceRetryPolicies.consumePurchasesRetryProfileOverride;
    }

    @NonNull
    public RetryPolicies toRetryPolicies() {
      // Arguments follow the constructor's order (default, pending order status query, create
      // order, authenticate, query products, query purchases, consume purchases), not the field
      // order above.
      return new RetryPolicies(
          defaultRetryProfileOverride,

          pendingOrderStatusQueryRetryProfileOverride,

          createOrderRetryProfileOverride,

          authenticateRetryProfileOverride,

          queryProductsRetryProfileOverride,

          queryPurchasesRetryProfileOverride,

          consumePurchasesRetryProfileOverride
      );
    }
  }
}
