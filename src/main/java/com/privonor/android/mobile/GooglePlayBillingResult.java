package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;


import java.util.List;

import unnamed.Lists;
import kotlin.collections.CollectionsKt;

/**
 * Wraps a Play billing result and classifies its code against fixed code lists.
 */
final class GooglePlayBillingResult {
  @NonNull
  private static final List<Integer> RECOVERABLE_RESPONSE_CODES = Lists.listOf(
      -1,
      12);

  @NonNull
  private static final List<Integer> SUCCESSFUL_RESPONSE_CODES = CollectionsKt.listOf(
      0);

  @NonNull
  private final com.android.billingclient.api.BillingResult nativeBillingResult;

  public GooglePlayBillingResult(@NonNull com.android.billingclient.api.BillingResult billingResult) {
    this.nativeBillingResult = billingResult;
  }

  @AnyThread
  private boolean isAnyOf(@NonNull List<Integer> codes) {
    // True when any listed code is the response code. An empty list always gives false.
    return codes.stream().anyMatch(code -> code == nativeBillingResult.getResponseCode());
  }

  @AnyThread
  @NonNull
  public static GooglePlayBillingResult of(@NonNull com.android.billingclient.api.BillingResult billingResult) {
    return new GooglePlayBillingResult(billingResult);
  }

  @NonNull
  public com.android.billingclient.api.BillingResult getNativeBillingResult() {
    return nativeBillingResult;
  }

  @AnyThread
  public boolean isRecoverable() {
    return isAnyOf(RECOVERABLE_RESPONSE_CODES);
  }

  @AnyThread
  public boolean isSuccessful() {
    return isAnyOf(SUCCESSFUL_RESPONSE_CODES);
  }

  public BillingResult toBillingResult() {
    // Passes the response code first and the debug message second.
    return BillingResult.create(getNativeBillingResult().getResponseCode(), getNativeBillingResult().getDebugMessage());
  }
}
