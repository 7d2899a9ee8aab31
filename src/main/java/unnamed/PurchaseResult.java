/*
 * Holds a billing result together with its purchase list. Both references are stored exactly as
 * passed, with no copy and no null check, and are returned unchanged by the getters.
 */
package unnamed;

import java.util.List;

public final class PurchaseResult {
   public final List purchases;
   public final com.android.billingclient.api.BillingResult billingResult;

   public PurchaseResult(com.android.billingclient.api.BillingResult billingResult, List purchases) {
      this.purchases = purchases;
      this.billingResult = billingResult;
   }

   public final com.android.billingclient.api.BillingResult getBillingResult() {
      return this.billingResult;
   }

   public final List getPurchases() {
      return this.purchases;
   }
}
