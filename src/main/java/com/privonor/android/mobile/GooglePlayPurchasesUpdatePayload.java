/*
 * Carries the billing result and the purchase list delivered with one purchases update as a single
 * value. The list may be null, and getPurchases exposes it as an Optional so callers must handle
 * its absence.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import java.util.List;
import java.util.Optional;

final class GooglePlayPurchasesUpdatePayload {
  @NonNull
  private final com.android.billingclient.api.BillingResult billingResult;

  @Nullable
  private final List<com.android.billingclient.api.Purchase> purchases;

  public GooglePlayPurchasesUpdatePayload(
      @NonNull com.android.billingclient.api.BillingResult billingResult,
      @Nullable List<com.android.billingclient.api.Purchase> purchases) {
    this.billingResult = billingResult;
    this.purchases = purchases;
  }

  @NonNull
  public com.android.billingclient.api.BillingResult getBillingResult() {
    return billingResult;
  }

  /**
   * Empty when the update arrived without a purchase list.
   */
  @NonNull
  public Optional<List<com.android.billingclient.api.Purchase>> getPurchases() {
    return Optional.ofNullable(purchases);
  }
}
