/*
 * Drives Google Play in-app billing through IabHelper. startSetup creates the PurchaseStore and
 * helper and starts setup; its callback records billing support and calls refreshPurchases, which
 * redeems stored pending purchases and queries inventory so that the adapter's pending SKUs are
 * consumed on a worker thread. purchase stores a JSON developer payload per SKU in the static
 * skuPayloads map and launches the flow; on success the purchase is consumed with retries, saved
 * and redeemed through the adapter. Consume retries are posted through handler, and dispose defers
 * tearing down the helper while a purchase is in progress, leaving that to the consume callbacks.
 */
package jp.talveren.inappbilling.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.android.vending.billing.util.IABPurchase;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.talveren.inappbilling.PurchaseInfo;
import jp.talveren.inappbilling.Purchaser;

import unnamed.PurchaseStore;
import unnamed.StringResources;

public class GooglePurchaser extends Purchaser {

	public static final String TAG = GooglePurchaser.class.getSimpleName();
	public static final SecureRandom random = new SecureRandom();
	/**
	 * Latest developer payload per SKU, shared by every instance; a later purchase or
	 * pending-purchase redeem of the same SKU overwrites the entry that redeemOnServer sends.
	 */
	public static final HashMap skuPayloads = new HashMap();
	public static final int[] billingMessageIds = {
		StringResources.google_market_no_billing_title,
		StringResources.google_market_no_billing_body
	};
	/**
	 * With 3 retries and a 15000 ms delay, a failing consume is tried three times and abandoned
	 * about 45 seconds after the first failure, since each failure waits 15 s before the next call
	 * with one fewer try.
	 */
	public static int consumeMaxRetries = 3;
	public static int consumeRetryDelayMs = 15000;
	public final String publicKey;
	/**
	 * Created in the constructor, so it posts retries to the constructing thread's Looper; the
	 * constructor must run on a thread that has one.
	 */
	public final Handler handler;
	public final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished( IabResult result, IABPurchase purchase ) {

			GooglePurchaser
				.this
				.logPurchaseFinished(
					"Purchase finished: " + result + ", purchase: " + purchase + " success=" + result.isSuccess() );

			// On success the method returns before clearing purchaseInProgress, so the flag stays
			// set until the consume chain succeeds or gives up; a success while redeemStore is
			// null takes the failure path below.
			if (
				result.isSuccess() &&
				GooglePurchaser.this.redeemStore != null ) {

				GooglePurchaser.this.consumePurchase( GooglePurchaser.consumeMaxRetries, purchase );
				GooglePurchaser.this.redeemStore.savePurchase( purchase );
				GooglePurchaser.this.redeemPendingPurchases();
				return;
			}
			else if (
				GooglePurchaser.this.context != null &&
				GooglePurchaser.this.removeUdidListener != null &&
				GooglePurchaser.this.redeemStore != null &&
				result.getResponse() != -1012 ) {

				// The device's ANDROID_ID is passed, together with the store's last checked keys,
				// to the removal hook; a response of -1012 skips this.
				String udid = Settings.Secure.getString(
					GooglePurchaser.this.context.getContentResolver(), "android_id" );
				GooglePurchaser.this.removeUdidListener.shouldRemoveUdid(
					GooglePurchaser.this.redeemStore.getLastCheckAppStoreKey(),
					GooglePurchaser.this.redeemStore.getLastCheckSkuId(),
					udid
				);
			}

			/* dispose() clears the context, so it may be null here. */
			if ( GooglePurchaser.this.context != null ) {
				// Only -1005 takes the cancel path and shows the iap_user_canceled message; every
				// other failure goes to errorListener.
				if ( result.getResponse() != -1005 ) {
					if ( GooglePurchaser.this.errorListener != null ) {
						errorListener.onError(
							GooglePurchaser.this.context.getString( StringResources.failed_to_complete_purchase_flow ) );
					}
				}
				else {
					android.content.res.Resources resources;
					CustomToastListener listener = GooglePurchaser.this.toastListener;
					if ( listener == null ) {
						Toast
							.makeText(
								GooglePurchaser.this.context, StringResources.iap_user_canceled, Toast.LENGTH_SHORT )
							.show();
					}
					else {
						resources = GooglePurchaser.this.context.getResources();
						String userMessage = resources.getString( StringResources.iap_user_canceled );
						listener.showToast( userMessage );
					}
				}
			}

			GooglePurchaser.this.purchaseInProgress = false;
		}
	};
	public PurchaseStore redeemStore;
	public GooglePurchaserAdapter adapter;
	/**
	 * Inventory callback from refreshPurchases: the adapter's pending list holds SKUs, which are
	 * consumed on a worker thread with full retries, while a failed query is only logged.
	 */
	public final IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished( IabResult result, Inventory inventory ) {

			GooglePurchaser.this.logQueryFinished( "Query inventory finished." );
			if ( result.isSuccess() ) {

				GooglePurchaser.this.logQuerySuccess( "Query inventory was successful." );
				if ( GooglePurchaser.this.adapter != null ) {
					List pendingPurchases = GooglePurchaser.this.adapter.getPendingPurchases();
					if ( !pendingPurchases.isEmpty() ) {
						GooglePurchaser.this.consumeInventory( GooglePurchaser.consumeMaxRetries, inventory, pendingPurchases );
					}
					else {
						GooglePurchaser.this.logNoProductsWarning( "No commerce products found.  Consuming skipped." );
					}
				}
				else {
					GooglePurchaser.this.logAdapterMissingWarning( "Google Purchaser Adapter is null.  Consuming skipped." );
				}
			}
			else {
				GooglePurchaser.this.logInventoryFinished( "Inventory query finished." );
			}
		}
	};
	public IabHelper iabHelper = null;
	public final IabHelper.OnIabSetupFinishedListener setupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
		public void onIabSetupFinished( IabResult result ) {

			GooglePurchaser.this.logSetupFinished( "Setup finished." );
			boolean success = result.isSuccess();
			// Billing support must be recorded before refreshPurchases, which checks
			// billingSupported.
			GooglePurchaser.this.setBillingSupported( success );
			// The caller's setup listener is told after billing support is stored, so it sees
			// isBillingSupported already updated.
			if ( GooglePurchaser.this.setupListener != null ) {
				GooglePurchaser.this.setupListener.onIabSetupFinished( result );
			}

			try {
				GooglePurchaser.this.refreshPurchases();
			}
			catch ( IllegalStateException e ) {
				String errorMessage = result.getResponse() + " " + result.getMessage();
				GooglePurchaser.this.logSetupError( errorMessage );
				if ( GooglePurchaser.this.errorListener != null ) {
					GooglePurchaser.this.errorListener.onError( errorMessage );
				}
			}
		}
	};
	public IabHelper.OnIabSetupFinishedListener setupListener = null;
	/**
	 * Volatile because it is read and cleared from InventoryConsumeTask's worker thread as well as
	 * this one.
	 */
	public volatile boolean disposeDeferred = false;
	public Context context;

	public GooglePurchaser(
		OnErrorListener errorListener,
		GooglePurchaserAdapter adapter,
		String publicKey
	) {
		super( errorListener );
		this.adapter = adapter;
		this.publicKey = publicKey;
		this.handler = new Handler();
	}

	public String getTag() {
		return GooglePurchaser.TAG;
	}

	public void fetchSkuDetails( List skuListToQuery, IabHelper.OnSkuDetailsFetchedListener listener ) {
		IabHelper helper = this.iabHelper;
		if ( helper != null ) {
			helper.getIAPSkuDetails( skuListToQuery, listener );
		}
		else if ( listener != null ) {
			listener.onSkuDetailsFetchFailed( null );
		}
	}

	public boolean isAvailable() {
		return this.iabHelper != null;
	}

	/**
	 * Returns null only when there is no adapter, such as after dispose; otherwise it returns the
	 * SKU even if launching the flow failed.
	 */
	public String purchase( Activity activity, PurchaseInfo catalogItem ) {
		if ( this.adapter != null ) {

			this.purchaseInProgress = true;
			Locale locale = Locale.US;
			this.logDebug( String.format( locale, "requestPurchase(%s)", catalogItem.getProductId() ) );

			long nonce = GooglePurchaser.nextNonce();
			// Example: udid abc, type coins, price 100 and nonce 42 give
			// {"udid":"abc","name":"coins","amount":"100","nonce":"42"}; %d needs an integral
			// price.
			String developerPayload = String.format(
				locale,
				"{\"udid\":\"%s\",\"name\":\"%s\",\"amount\":\"%d\",\"nonce\":\"%d\"}",
				this.adapter.getUdid(),
				catalogItem.getType(),
				catalogItem.getPrice(),
				nonce
			);

			String sku = catalogItem.getProductId();
			GooglePurchaser.skuPayloads.put( sku, developerPayload );

			try {
				this.iabHelper.launchPurchaseFlow(
					activity,
					sku,
					10045,
					this.purchaseFinishedListener,
					developerPayload
				);
			}
			catch ( Exception e ) {
				// Any launch error, including a null iabHelper before startSetup, is shown to the
				// user and reported, and the in-progress flag is cleared.
				this.logWarning( Arrays.toString( e.getStackTrace() ) );
				String errorMessage = activity.getString( StringResources.failed_to_launch_purchase_flow, sku );
				CustomToastListener testing = this.toastListener;
				if ( testing == null ) {
					Toast.makeText( activity, errorMessage, 0 ).show();
				}
				else {
					testing.showToast( errorMessage );
				}

				if ( this.errorListener != null ) {
					errorListener.onError( errorMessage );
				}

				this.purchaseInProgress = false;
			}

			return sku;
		}
		else {
			return null;
		}
	}

	/**
	 * Each call replaces the store and the helper; setup completes asynchronously in
	 * setupFinishedListener.
	 */
	public synchronized void startSetup( Context context ) {
		this.context = context;
		this.redeemStore = new PurchaseStore( context );
		this.iabHelper = new IabHelper( context, this.publicKey );
		this.iabHelper.enableDebugLogging( false );
		this.iabHelper.startSetup( this.setupFinishedListener );
	}

	public synchronized void startSetup(
		Context context,
		IabHelper.OnIabSetupFinishedListener setupListener ) {
		// Stored before setup starts so the setup callback can forward the result to it.
		this.setupListener = setupListener;
		this.startSetup( context );
	}

	/**
	 * Uniform over all long values, so nonces may be negative.
	 */
	public static long nextNonce() {
		return random.nextLong();
	}

	/**
	 * The helper is torn down only when billing was reported supported; if a purchase is in
	 * progress it is kept and disposeDeferred is set for the consume callbacks to finish.
	 */
	public synchronized void dispose() {
		if ( this.iabHelper != null && this.isBillingSupported() ) {
			if ( this.purchaseInProgress ) {
				this.disposeDeferred = true;
			}
			else {
				this.iabHelper.dispose();
				this.iabHelper = null;
			}
		}

		// These are cleared in every case, so later callbacks skip context-dependent messages and
		// purchase returns null.
		this.context = null;
		this.errorListener = null;

		this.removeUdidListener = null;
		this.adapter = null;
	}

	public IabHelper getHelper() {
		return this.iabHelper;
	}

	public boolean isDisposeDeferred() {
		return this.disposeDeferred;
	}

	public synchronized void setIabHelper( IabHelper iabHelper ) {
		this.iabHelper = iabHelper;
	}

	public void setDisposeDeferred( boolean disposeDeferred ) {
		this.disposeDeferred = disposeDeferred;
	}

	/**
	 * Removes the SKU's redeem record from the store.
	 */
	public void consume( String sku ) {
		if ( this.redeemStore != null ) {
			this.logDebug( "onRedeemSuccess " + sku );
			this.redeemStore.clearRedeem( sku );
		}
		else {
			this.logDebug( "Error! NULL mRedeemListSharedPreference in onRedeemSuccess " + sku );
		}
	}

	/**
	 * Sends the order id, original JSON, signature and the SKU's stored payload to the adapter,
	 * with a copy of the purchase-complete listeners; nothing happens without an adapter.
	 */
	public final void redeemOnServer( IABPurchase purchase ) {
		if ( this.adapter != null ) {

			String orderId = purchase.getOrderId();
			String originalJson = purchase.getOriginalJson();
			String signature = purchase.getSignature();
			String sku = purchase.getSku();
			String name = ( String )GooglePurchaser.skuPayloads.get( sku );
			this.logDebug( "Redeem on our servers " + orderId );
			this.adapter.redeem( sku, orderId, originalJson, name, signature, this.getPurchaseCompleteListeners() );
		}
	}

	public void redeemPendingPurchases() {
		if ( this.redeemStore != null ) {
			List pendingPurchases = this.redeemStore.getPendingPurchases();
			if ( pendingPurchases != null ) {
				Iterator iterator = pendingPurchases.iterator();
				while ( iterator.hasNext() ) {
					IABPurchase purchase = ( IABPurchase )iterator.next();

					String sku = purchase.getSku();
					// The payload is rebuilt from the stored item type and the cost from
					// itemCostListener, with a fresh nonce, so adapter and itemCostListener must
					// be set whenever pending purchases exist.
					String userData = String.format(
						Locale.US,
						"{\"udid\":\"%s\",\"name\":\"%s\",\"amount\":\"%d\",\"nonce\":\"%d\"}",
						this.adapter.getUdid(),
						purchase.getItemType(),
						this.itemCostListener.getItemCost( purchase.getSku() ),
						GooglePurchaser.nextNonce()
					);

					GooglePurchaser.skuPayloads.put( purchase.getSku(), userData );
					// Marking progress before redeeming keeps repeated calls, from setup,
					// purchases and each inventory consume, from redeeming one order twice.
					if ( !this.redeemStore.isRedeemInProgress( purchase.getOrderId() ) ) {
						this.redeemStore.setRedeemProgress( purchase.getOrderId(), true );
						this.redeemOnServer( purchase );
					}
				}
			}
		}
	}

	public void refreshPurchases() {

		this.logDebug( "Billing supported:" + this.billingSupported );
		// Stored purchases are redeemed even when billing is unsupported; only the inventory query
		// needs support, a helper and no pending dispose.
		this.redeemPendingPurchases();
		if ( this.billingSupported && this.iabHelper != null && !this.disposeDeferred ) {
			this.logDebug( "Querying inventory." );
			// An exception from starting the query is discarded, so this method does not fail on
			// it.
			try {
				this.iabHelper.queryInventoryAsync( this.inventoryListener );
			}
			catch ( Exception e ) {}
		}
	}

	public final void consumePurchase( int retryCount, IABPurchase purchase ) {

		// With a null helper nothing is consumed and purchaseInProgress is left as it is.
		if ( retryCount > 0 ) {
			IabHelper helper = this.iabHelper;
			if ( helper != null ) {
				helper.consumeAsync( purchase, new ConsumeRetryListener( this, retryCount ) );
			}
		}
		else {
			this.logDebug( "Consumption Failed, Giving up..." );
			this.purchaseInProgress = false;
		}
	}

	public final void consumeInventory( int numTries, Inventory inventory, List circleList ) {

		// Each call with tries left starts a new thread, because InventoryConsumeTask consumes
		// synchronously.
		if ( numTries > 0 ) {
			Thread thread = new Thread( new InventoryConsumeTask( this, circleList, inventory, numTries ) );
			thread.start();
		}
		else {
			this.logDebug( "Consumption Failed, Giving up for now" );
		}
	}

	public void logConsumeSuccess( String message ) {
		this.logDebug( message );
	}

	public void logConsumeRetry( String message ) {
		this.logDebug( message );
	}

	public void logConsumeFailed( String message ) {
		this.logDebug( message );
	}

	public void logNoProductsWarning( String message ) {
		this.logWarning( message );
	}

	public void logAdapterMissingWarning( String message ) {
		this.logWarning( message );
	}

	public void logQueryFinished( String message ) {
		this.logDebug( message );
	}

	public void logQuerySuccess( String message ) {
		this.logDebug( message );
	}

	public void logInventoryFinished( String message ) {
		this.logDebug( message );
	}

	public void logSetupFinished( String message ) {
		this.logDebug( message );
	}

	public void logSetupError( String message ) {
		this.logDebug( message );
	}

	public void logPurchaseFinished( String message ) {
		this.logDebug( message );
	}

	public void logConsuming( String message ) {
		this.logDebug( message );
	}

	/**
	 * Store-side hooks: getPendingPurchases returns the SKUs to consume after an inventory query,
	 * and redeem receives the SKU's stored payload as developerPayload.
	 */
	public interface GooglePurchaserAdapter {

		void redeem( String sku, String orderId, String originalJson, String developerPayload, String signature, List listeners );

		List getPendingPurchases();

		String getUdid();
	}
}
