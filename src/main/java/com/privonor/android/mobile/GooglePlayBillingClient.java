/*
 * Wraps a BillingClient so that connecting returns a future of the setup result, and shutting down
 * logs failures instead of throwing them.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.concurrent.CompletableFuture;

final class GooglePlayBillingClient {

  @NonNull
  private final BillingClient billingClient;

  public CompletableFuture<GooglePlayBillingResult> connect(@NonNull final CachedTrigger trigger) {
    // The trigger's trigger method serves as the disconnect callback.
    return connect(trigger::trigger);
  }

  /**
   * f is completed only from onBillingSetupFinished. A disconnect runs onDisconnected and leaves f
   * untouched.
   */
  public CompletableFuture<GooglePlayBillingResult> connect(@NonNull final Runnable onDisconnected) {
    final CompletableFuture<GooglePlayBillingResult> f = new CompletableFuture<>();

    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingServiceDisconnected() {
        onDisconnected.run();
      }

      @Override
      public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        f.complete(GooglePlayBillingResult.of(billingResult));
      }
    });

    return f;
  }

  public GooglePlayBillingClient(@NonNull BillingClient billingClient) {
    this.billingClient = billingClient;
  }

  @NonNull
  public BillingClient getBillingClient() {
    return billingClient;
  }

  public void shutdown() {
    // Any exception from endConnection is logged and swallowed, so shutdown itself does not throw.
    try {
      billingClient.endConnection();
    } catch (Exception ex) {
      Logger.errorD("Caught an exception while shutting down a Google Play billing client", ex);
    }
  }
}
