package com.privonor.android.mobile;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.android.billingclient.api.b;

import java.util.List;

import unnamed.Lists;
import unnamed.SingletonLists;

/**
 * Wraps a billing result of type b and classifies its code against fixed code lists.
 */
final class GooglePlayBillingResult {
  @NonNull
  private static final List<Integer> RECOVERABLE_RESPONSE_CODES = Lists.listOf(
      -1,
      12);

  @NonNull
  private static final List<Integer> SUCCESSFUL_RESPONSE_CODES = SingletonLists.listOf(
      0);

  @NonNull
  private final b nativeBillingResult;

  public GooglePlayBillingResult(@NonNull b billingResult) {
    this.nativeBillingResult = billingResult;
  }

  @AnyThread
  private boolean isAnyOf(@NonNull List<Integer> codes) {
    // True when any listed code equals nativeBillingResult.b(). An empty list always gives false.
    return codes.stream().anyMatch(code -> code == nativeBillingResult.b());
  }

  @AnyThread
  @NonNull
  public static GooglePlayBillingResult of(@NonNull b billingResult) {
    return new GooglePlayBillingResult(billingResult);
  }

  @NonNull
  public b getNativeBillingResult() {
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
    // Passes b() first and a() second; the argument order must stay as shown.
    return BillingResult.create(getNativeBillingResult().b(), getNativeBillingResult().a());
  }
}
