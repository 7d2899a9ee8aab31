/*
 * Runs the payment for an order that already exists through a proxy activity. It resolves
 * newFuture with either a billing-result error or an Optional purchase result.
 * onProxyActivityOpened registers the optional navigation listener and launches the payment intent
 * for the order's access token and activity. onProxyActivityClosed accepts a completed result
 * directly through the purchase manager, and otherwise confirms the outcome by querying the order
 * status with retries. A cancelled result is not final: it only supplies the expected invoice ID
 * for that server check. The listener added on open is removed on close.
 */
package com.privonor.android.mobile;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privonor.android.payments.XPayments;
import com.privonor.android.payments.ui.ActivityOrientationLock;
import com.privonor.android.payments.ui.utils.NavigationEventManager;

import java.util.Optional;

class BillingClientImplPrivonor$2 implements ProxyActivity.IListener {
  final BillingClientImplPrivonor outer;
  final OrderInfo orderInfo;
  final java.util.Optional maybeNavigationEventListener;
  final boolean sandboxEnabled;
  final ConfigWithoutIntegration.Payments paymentsConfig;
  final ConfigWithoutIntegration.Payments.EventListeners eventListeners;
  final ConfigWithoutIntegration.Common commonConfig;
  final PrivonorPurchaseManager purchaseManager;
  /**
   * Completed on the left with a billing-result error or on the right with an Optional purchase
   * result, which may be empty.
   */
  final java.util.concurrent.CompletableFuture newFuture;
  /**
   * Passed to the order-status query so its retries can be cancelled from outside.
   */
  final com.privonor.android.mobile.AsyncRetryScheduler.Canceller retryCanceller;

  public BillingClientImplPrivonor$2(BillingClientImplPrivonor client, OrderInfo orderInfo, java.util.Optional optional, boolean sandboxEnabled, ConfigWithoutIntegration.Payments payments, ConfigWithoutIntegration.Payments.EventListeners eventListeners, ConfigWithoutIntegration.Common common, PrivonorPurchaseManager privonorPurchaseManager, java.util.concurrent.CompletableFuture completableFuture, com.privonor.android.mobile.AsyncRetryScheduler.Canceller canceller) {
    this.outer = client;
    this.orderInfo = orderInfo;
    this.maybeNavigationEventListener = optional;
    this.sandboxEnabled = sandboxEnabled;
    this.paymentsConfig = payments;
    this.eventListeners = eventListeners;
    this.commonConfig = common;
    this.purchaseManager = privonorPurchaseManager;
    this.newFuture = completableFuture;
    this.retryCanceller = canceller;
  }

  @Override
  public void onProxyActivityClosed(@Nullable ProxyActivity.Result result) {
    // Uses the pending-order retry profile override when configured, otherwise the default
    // profile.
    AsyncRetryScheduler.RetryPolicy retryPolicy = AsyncRetryScheduler.RetryPolicy.fromRetryPolicies(this.commonConfig.getRetryPolicies(), RetryPolicies::getPendingOrderStatusQueryRetryProfileOverride, RetryProfile::getDefault);
    boolean shouldQuery = true;
    java.util.Optional maybeExpectedInvoiceId = java.util.Optional.empty();
    if (result != null && result.getRequestCode() == BillingClientImplPrivonor.paymentRequestCode()) {
      Logger.debug("Proxy activity received a payment result (resultCode=%d resultData=%s)", Integer.valueOf(result.getCode()), result.getData());
      String parseErrorMessage = "Failed to parse the payment activity's result for a billing flow (sku=%s order_id=%d)";
      XPayments.Result paymentResult = null;
      try {
        paymentResult = XPayments.Result.fromResultIntent(result.getData());
      } catch (Exception e) {
        Logger.errorD(e, parseErrorMessage, this.orderInfo.skuNe, this.orderInfo.orderId);
      }
      // A missing or unparsable result falls through to the server query with no expected invoice
      // ID.
      if (paymentResult == null) {
        Logger.debug("Payment activity didn't return any result, will check order status with the server (sku=%s order_id=%d)..", this.orderInfo.skuNe, this.orderInfo.orderId);
      }
      else {
        // Only a completed result skips the server check.
        if (paymentResult.getStatus() == XPayments.Status.COMPLETED) {
          // completeBillingFlow yields an optional Either. When it is present, its right side is
          // wrapped in Optional; when it is absent, the result becomes right(Optional.empty()).
          Either geo = (Either)purchaseManager.completeBillingFlow(paymentResult, this.orderInfo, BillingClientImplPrivonor::createPurchaseResult).map(e -> e.mapRight(Optional::of)).orElseGet(() -> Either.right(Optional.empty()));
          this.newFuture.complete(geo);
          Logger.debug("Payment activity has closed with `completed` (sku=%s order_id=%d)", this.orderInfo.skuNe.toString(), this.orderInfo.orderId);
          shouldQuery = false;
        }
        else if (paymentResult.getStatus() == XPayments.Status.CANCELLED) {
          // The cancel is double-checked with the server, and the invoice ID it carries, if any,
          // narrows the order-status query.
          maybeExpectedInvoiceId = java.util.Optional.ofNullable(MiscUtils.extractInvoiceIdFromResult(paymentResult).orElse(null));
          Logger.debug("Payment activity has closed with `canceled`, but will double-check with the server (sku=%s order_id=%s expected_invoice_id=%s)", this.orderInfo.skuNe, this.orderInfo.orderId, maybeExpectedInvoiceId.map(String::valueOf).orElse("n/a"));
        }
        else {
          Logger.debug("Payment activity has closed with an unknown result (status=%s), will check order status with the server (sku=%s order_id=%d)..", new Object[] {paymentResult.getStatus().toString(), this.orderInfo.skuNe, this.orderInfo.orderId});
        }
      }
    }
    else if (result == null) {
      Logger.errorD("Payments activity closed unexpectedly, checking order status with the server (sku=%s order_id=%d)..", this.orderInfo.skuNe, this.orderInfo.orderId);
    }
    else {
      // An unexpected request code fails the flow at once, with no server query.
      Logger.errorD("Payments activity returned an unexpected request code (expected=%d actual=%d sku=%s order_id=%d)", new Object[] {BillingClientImplPrivonor.paymentRequestCode(), Integer.valueOf(result.getRequestCode()), this.orderInfo.skuNe, this.orderInfo.orderId});
      FutureUtils.completeAsLeft(this.newFuture, Error.of("Payments activity closed unexpectedly (unexpected request code)").toBillingResult());
      shouldQuery = false;
    }
    if (shouldQuery) {
      Long expectedInvoiceId = (Long) maybeExpectedInvoiceId.orElse(null);
      // Passed to the query so it can report why a payment was not completed when this setting is
      // on.
      boolean queryCancellationReasonEnabled = this.paymentsConfig.isQueryCancellationReasonEnabled();
      // The query's outcome completes newFuture, with its right side wrapped in Optional to match
      // the completed-result branch.
      FutureUtils.ifCompleted(BillingClientImplPrivonor.queryOrderStatus(this.orderInfo, expectedInvoiceId, this.sandboxEnabled, queryCancellationReasonEnabled, retryPolicy, this.retryCanceller, BillingClientImplPrivonor.getDependencies(this.outer)), result_ -> {
        this.newFuture.complete(result_.mapRight(Optional::of));
      }, BillingClientImplPrivonor.getDependencies(this.outer).getExecutorService());
    }
    else if (this.newFuture.isDone()) {
    }
    else {
      // Reached only when the query was skipped and the future is still pending, so the caller is
      // never left waiting.
      Logger.errorD("Payment future was not resolved by any branch (sku=%s order_id=%d)", this.orderInfo.skuNe, this.orderInfo.orderId);
      FutureUtils.completeAsLeft(this.newFuture, Error.of("Payment flow ended in an unexpected state (sku=%s order_id=%d)", this.orderInfo.skuNe, this.orderInfo.orderId).toBillingResult());
    }
    // Runs on every close path, even while the order-status query is still in flight.
    this.maybeNavigationEventListener.ifPresent(NavigationEventManager::removeListener);
  }

  @Override
  public void onProxyActivityOpened(@NonNull Activity context) {
    ConfigWithoutIntegration.Payments.Activity paymentActivity = this.orderInfo.activity;
    Logger.debug("Starting a proxy activity for payment (order_id=%d accessToken=%s activity=%s)", this.orderInfo.orderId, this.orderInfo.accessToken, paymentActivity);
    this.maybeNavigationEventListener.ifPresent(NavigationEventManager::addListener);
    XPayments.IntentBuilder xPaymentsIntent = XPayments.createIntentBuilder(context).accessToken(this.orderInfo.accessToken).isSandbox(this.sandboxEnabled);
    // The redirect scheme and host are applied only when resolved.
    BillingClientImplPrivonor.RedirectUrl redirectUrl = BillingClientImplPrivonor.resolveRedirectUrl(context, this.paymentsConfig);
    if (redirectUrl.scheme != null) {
      xPaymentsIntent.setRedirectUriScheme(redirectUrl.scheme);
    }
    if (redirectUrl.host != null) {
      xPaymentsIntent.setRedirectUriHost(redirectUrl.host);
    }
    xPaymentsIntent.setActivityType(ActivityUtils.convActivityToActivityType(paymentActivity));
    xPaymentsIntent.setForceSystemBrowser(paymentActivity.isSystem());
    // A config value of 0 locks portrait and 1 locks landscape; null or any other value passes
    // null.
    xPaymentsIntent.setActivityOrientationLock(Optional.ofNullable(this.paymentsConfig.getActivityOrientationLock()).flatMap(lock -> {
      switch(lock){
        case 0:
          return java.util.Optional.of(ActivityOrientationLock.PORTRAIT);
        case 1:
          return java.util.Optional.of(ActivityOrientationLock.LANDSCAPE);
      }
      return java.util.Optional.empty();
    }).orElse(null));
    xPaymentsIntent.setTrustedWebActivityImage(paymentActivity.mapIfTrustedWebActivity(ActivityUtils::convertTWAActivityToImage));
    // This request code is the one onProxyActivityClosed checks before it parses the result.
    context.startActivityForResult(xPaymentsIntent.build(), BillingClientImplPrivonor.paymentRequestCode());
    if (this.eventListeners != null && this.eventListeners.getOpenedListener() != null) {
      // The opened listener is posted to the main thread rather than called inline.
      this.outer.scheduleOnMainThread(() -> this.eventListeners.getOpenedListener().onOpened());
    }
  }
}
