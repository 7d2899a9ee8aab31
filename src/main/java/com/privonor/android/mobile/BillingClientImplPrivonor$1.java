/*
 * Drives the payment for a billing-flow token through a proxy activity. It resolves newFuture with
 * either a billing-result error or a pair of the invoice status and the purchase data.
 * onProxyActivityOpened registers the optional navigation listener, builds the payment intent from
 * the captured token, sandbox flag and activity config, and starts it for result.
 * onProxyActivityClosed reads that result, asks the server for the invoice status with retries,
 * and for a completed invoice fetches the order details before completing the future. The listener
 * added on open is removed on close, so the two callbacks are expected in that order, and both
 * share the state captured final in the constructor.
 */
package com.privonor.android.mobile;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privonor.android.payments.XPayments;
import com.privonor.android.payments.data.AccessToken;
import com.privonor.android.payments.ui.ActivityOrientationLock;
import com.privonor.android.payments.ui.utils.NavigationEventManager;

import java.util.Collections;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

class BillingClientImplPrivonor$1 implements ProxyActivity.IListener {
  final BillingClientImplPrivonor outer;
  final String token;
  final ConfigWithoutIntegration.Payments.Activity paymentActivity;
  /**
   * Navigation event listener that is registered while the payment UI is open and removed when it
   * closes; when empty, nothing is registered.
   */
  final java.util.Optional maybeNavigationEventListener;
  final ConfigWithoutIntegration.Payments paymentsConfig;
  final AccessToken paymentToken;
  final boolean sandboxEnabled;
  final ConfigWithoutIntegration.Payments.EventListeners eventListeners;
  /**
   * The caller's future, completed on the left with a billing-result error or on the right with
   * the invoice status paired with the purchase payload.
   */
  final java.util.concurrent.CompletableFuture newFuture;
  final ConfigWithoutIntegration.Common commonConfig;
  /**
   * The same canceller is handed to the invoice-status query and to the order-details retry, so
   * cancelling it stops both.
   */
  final com.privonor.android.mobile.AsyncRetryScheduler.Canceller retryCanceller;
  final BillingFlowTokenParams params;

  public BillingClientImplPrivonor$1(BillingClientImplPrivonor client, String token, ConfigWithoutIntegration.Payments.Activity activity, java.util.Optional optional, ConfigWithoutIntegration.Payments payments, AccessToken accessToken, boolean sandboxEnabled, ConfigWithoutIntegration.Payments.EventListeners eventListeners, java.util.concurrent.CompletableFuture completableFuture, ConfigWithoutIntegration.Common common, AsyncRetryScheduler.Canceller canceller, BillingFlowTokenParams billingFlowTokenParams) {
    this.outer = client;
    this.token = token;
    this.paymentActivity = activity;
    this.maybeNavigationEventListener = optional;
    this.paymentsConfig = payments;
    this.paymentToken = accessToken;
    this.sandboxEnabled = sandboxEnabled;
    this.eventListeners = eventListeners;
    this.newFuture = completableFuture;
    this.commonConfig = common;
    this.retryCanceller = canceller;
    this.params = billingFlowTokenParams;
  }

  @Override
  public void onProxyActivityClosed(@Nullable ProxyActivity.Result result) {
    java.util.Optional maybeExpectedInvoiceId = java.util.Optional.empty();
    boolean shouldProceed = true;
    // Only a result carrying the payment request code is parsed, and its invoice ID, if any, is
    // used to narrow the server query.
    if (result != null && result.getRequestCode() == BillingClientImplPrivonor.paymentRequestCode()) {
      Logger.debug("Proxy activity received a payment result (resultCode=%d resultData=%s)", Integer.valueOf(result.getCode()), result.getData());
      XPayments.Result paymentResult = null;
      // A parse failure is logged and leaves paymentResult null, so the query below runs with no
      // expected invoice ID.
      try {
        paymentResult = XPayments.Result.fromResultIntent(result.getData());
      } catch (Exception e) {
        Logger.errorD(e, "Failed to parse the payment activity's result for a billing flow with the token (token=%s)", this.token);
      }
      maybeExpectedInvoiceId = java.util.Optional.ofNullable(paymentResult).flatMap(r -> MiscUtils.extractInvoiceIdFromResult(r));
    }
    else if (result != null) {
      Logger.errorD("Payments activity returned an unexpected request code (expected=%d actual=%d token=%s)", Integer.valueOf(BillingClientImplPrivonor.paymentRequestCode()), Integer.valueOf(result.getRequestCode()), this.token);
      FutureUtils.completeAsLeft(this.newFuture, Error.of("Payments activity closed unexpectedly (unexpected request code)").toBillingResult());
      shouldProceed = false;
    }
    else {
      Logger.errorD("Payments activity closed unexpectedly, checking invoice status with the server (token=%s)..", this.token);
    }
    if (shouldProceed) {
      // Uses the pending-order retry profile override when one is configured, otherwise the
      // default profile; the order-details retry below reuses the same policy.
      AsyncRetryScheduler.RetryPolicy retryPolicy = AsyncRetryScheduler.RetryPolicy.fromRetryPolicies(this.commonConfig.getRetryPolicies(), RetryPolicies::getPendingOrderStatusQueryRetryProfileOverride, RetryProfile::getDefault);
      // maybeExpectedInvoiceId is reassigned above, so the lambda needs this single-assignment
      // copy to capture it.
      java.util.Optional expectedInvoiceIdForError = maybeExpectedInvoiceId;
      // Builds the error reported when the invoice status can't be queried
      Supplier lastErrorSupplier = () -> Error.of("Payment flow has failed because invoice status couldn't be queried (expected_invoice_id=%s token=%s)", expectedInvoiceIdForError.map(String::valueOf).orElse("n/a"), this.paymentToken).toBillingResult(this.paymentsConfig.isQueryCancellationReasonEnabled() ? 6 : 1);
      // On the left, the query's error completes the future; on the right, the invoice status is
      // mapped to a payment status and resolved below.
      FutureUtils.voidFold(BillingClientImplPrivonor.queryInvoiceStatus(this.paymentToken, (Long) maybeExpectedInvoiceId.orElse(null), this.sandboxEnabled, retryPolicy, this.retryCanceller, lastErrorSupplier, BillingClientImplPrivonor.getDependencies(this.outer)), lastError -> {
        // Code 1 is logged only as a warning, and any other code as an error.
        if (lastError.getResponseCode() != 1) {
          Logger.errorD(lastError.toString());
        } else {
          Logger.warnD("Invoice status query failed: %s", lastError.toString());
        }
        FutureUtils.completeAsLeft(this.newFuture, lastError);
      }, invoiceStatus -> {
        XPayments.Status paymentStatus;
        // DONE maps to COMPLETED and CANCELED to CANCELLED, while any other status becomes UNKNOWN
        // and ends in one of the failure branches below.
        switch(invoiceStatus.getStatus()){
          case DONE:
            paymentStatus = XPayments.Status.COMPLETED;
            break;
          case CANCELED:
            paymentStatus = XPayments.Status.CANCELLED;
            break;
          default:
            Logger.debug("Unexpected invoice status: " + invoiceStatus.getStatus());
            paymentStatus = XPayments.Status.UNKNOWN;
        }
        if (paymentStatus == XPayments.Status.COMPLETED) {
          // If the invoice has a completed order ID, the order details are fetched; if it has
          // none, the missing-order-ID setting decides the result.
          OptionalUtils.voidFold(invoiceStatus.getCompletedOrderId(), orderId -> {
            FutureUtils.voidFold(FutureUtils.runWithRetry(() -> {
              // mapLeft turns the server Error into a billing result, so the retry loop and the
              // failure branch both work with billing-result errors.
              return FutureUtils.mapLeft(Server.getOrderDetailsAsync(orderId.intValue(), BillingClientImplPrivonor.getConfig(this.outer).getAuthentication().getProjectId(), this.paymentToken, BillingClientImplPrivonor.getDependencies(this.outer).getExecutorService()), Error::toBillingResult, BillingClientImplPrivonor.getDependencies(this.outer).getExecutorService());
            }, retryPolicy, this.retryCanceller, BillingClientImplPrivonor.getDependencies(this.outer).getExecutorService()), lastError -> {
              Error err = Error.of("Failed to query information for an order (token=%s):\n  %s", this.token, lastError.getDebugMessage());
              Logger.errorD(err);
              FutureUtils.completeAsLeft(this.newFuture, err.toBillingResult());
            }, orderDetails -> {
              // Only the first SKU of the order builds the purchase, and an order with no SKUs
              // fails the flow.
              OptionalUtils.voidFold(orderDetails.getSkus().stream().findFirst(), sku -> {
                // The order info combines the order ID, access token, SKU, developer payload and
                // payment activity. A successful purchase result is paired with the invoice
                // status.
                Either geo = BillingClientImplPrivonor.createPurchaseResult(new OrderInfo(orderId, this.paymentToken, sku, this.params.getDeveloperPayload(), null, null, null, this.paymentActivity), invoiceStatus.getInvoiceId()).mapRight(purchase -> Pair.create(invoiceStatus, purchase));
                this.newFuture.complete(geo);
              }, () -> {
                Error err = Error.of("Payment status doesn't contain the item information (token=%s)", this.token);
                Logger.errorD(err);
                FutureUtils.completeAsLeft(this.newFuture, err.toBillingResult());
              });
            }, BillingClientImplPrivonor.getDependencies(this.outer).getExecutorService());
          }, () -> {
            // A per-flow override in params wins over the payments config; for example, an
            // override of false with the config set to true gives false.
            boolean invokePurchasesUpdatedIfOrderIdMissing = (Boolean)Optional.ofNullable(this.params.getInvokePurchasesUpdatedIfOrderIdMissingOverride()).orElse(this.paymentsConfig.isInvokePurchasesUpdatedIfOrderIdMissing());
            if (invokePurchasesUpdatedIfOrderIdMissing) {
              long invoiceId = invoiceStatus.getInvoiceId();
              // With no order ID, the invoice ID is passed for both signature arguments.
              UUID signature = Purchase.generateSignature(invoiceId, invoiceId);
              if (signature != null) {
                // A creation error is turned into a billing result, and a success is paired with a
                // one-element purchase list.
                Either geo = Purchase.create(null, signature, invoiceId, -1L, this.params.getDeveloperPayload(), null, null, null, null, null, null).mapBoth(Error::toBillingResult, purchase -> {
                  return Pair.create(invoiceStatus, Collections.singletonList(purchase));
                });
                this.newFuture.complete(geo);
              }
              else {
                FutureUtils.completeAsLeft(this.newFuture, Error.of("Failed to generate a purchase signature for a customized payment token without an order ID (invoice_id=%d token=%s)", invoiceId, this.token).toBillingResult());
              }
            }
            else {
              // With the setting off, a completed invoice without an order ID still succeeds, but
              // with an empty purchase list.
              FutureUtils.completeAsRight(this.newFuture, Pair.create(invoiceStatus, Collections.emptyList()));
            }
          });
        }
        else if (this.paymentsConfig.isQueryCancellationReasonEnabled() && invoiceStatus.getInvoiceId() != -1L) {
          FutureUtils.completeAsLeft(this.newFuture, Error.of("Payment flow has failed (token=%s status=%s)", this.token, invoiceStatus.getStatus()).toBillingResult(6));
        }
        else {
          FutureUtils.completeAsLeft(this.newFuture, Error.of("Payment flow has been canceled (token=%s)", this.token).toBillingResult(1));
        }
      }, BillingClientImplPrivonor.getDependencies(this.outer).getExecutorService());
    }
    else if (this.newFuture.isDone()) {
    }
    else {
      // Reached only when shouldProceed is false and the future is still pending, so the caller is
      // never left waiting.
      Logger.errorD("Payment future was not resolved by any branch (token=%s)", this.token);
      FutureUtils.completeAsLeft(this.newFuture, Error.of("Payment flow ended in an unexpected state (token=%s)", this.token).toBillingResult());
    }
    // Runs on every close path, before the asynchronous query has finished.
    this.maybeNavigationEventListener.ifPresent(NavigationEventManager::removeListener);
  }

  @Override
  public void onProxyActivityOpened(@NonNull Activity context) {
    Logger.debug("Starting a proxy activity for payment (token=%s activity=%s)", this.token, this.paymentActivity);
    this.maybeNavigationEventListener.ifPresent(NavigationEventManager::addListener);
    // The redirect scheme and host are set only when resolved, so a null part leaves the builder's
    // own value.
    BillingClientImplPrivonor.RedirectUrl redirectUrl = BillingClientImplPrivonor.resolveRedirectUrl(context, this.paymentsConfig);
    XPayments.IntentBuilder xPaymentsIntent = XPayments.createIntentBuilder(context).accessToken(this.paymentToken).isSandbox(this.sandboxEnabled);
    if (redirectUrl.scheme != null) {
      xPaymentsIntent.setRedirectUriScheme(redirectUrl.scheme);
    }
    if (redirectUrl.host != null) {
      xPaymentsIntent.setRedirectUriHost(redirectUrl.host);
    }
    xPaymentsIntent.setActivityType(ActivityUtils.convActivityToActivityType(this.paymentActivity));
    xPaymentsIntent.setForceSystemBrowser(this.paymentActivity.isSystem());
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
    xPaymentsIntent.setTrustedWebActivityImage(this.paymentActivity.mapIfTrustedWebActivity(ActivityUtils::convertTWAActivityToImage));
    // This request code is the one onProxyActivityClosed checks before it parses the result.
    context.startActivityForResult(xPaymentsIntent.build(), BillingClientImplPrivonor.paymentRequestCode());
    if (this.eventListeners != null && this.eventListeners.getOpenedListener() != null) {
      // The opened listener is posted to the main thread instead of being called on the current
      // one.
      this.outer.scheduleOnMainThread(() -> this.eventListeners.getOpenedListener().onOpened());
    }
  }
}
