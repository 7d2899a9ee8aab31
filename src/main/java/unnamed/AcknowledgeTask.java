/*
 * Defers one call for running on an executor: call() passes the stored purchase and listener to
 * the client's k0 method and then returns null.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

import java.util.concurrent.Callable;

public final class AcknowledgeTask implements Callable<Object> {

  public final com.android.billingclient.api.BillingClientImpl client;
  
  public final PurchaseRecord purchase;
  
  public final AcknowledgePurchaseResponseListener listener;
  
  public AcknowledgeTask(com.android.billingclient.api.BillingClientImpl client, PurchaseRecord purchase, AcknowledgePurchaseResponseListener listener){
   this.client = client;
    this.purchase = purchase;
    this.listener = listener;
  }
  
  public final Object call() {
   client.k0(purchase, listener);
    return null;
  }
}
