/*
 * Base for the store-specific purchasers: subclasses supply the tag, the availability check, setup
 * and purchase, while this class holds the state they share with callers, namely the
 * billing-support and purchase-in-progress flags, optional hook listeners and a list of
 * purchase-complete listeners. That list is guarded by its own monitor, rejects duplicates and is
 * handed out only as a copy, so listeners can be added or removed while a copy is being iterated.
 * The defaults here report SKU-detail fetches as failed and make dispose do nothing.
 */
package jp.talveren.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class Purchaser {

	public final List purchaseCompleteListeners = new ArrayList();
	public boolean billingSupported = false;
	public boolean purchaseInProgress = false;
	public CustomToastListener toastListener;
	public OnErrorListener errorListener;
	public Logger logger;
	public RemoveUdidForTheBundleListener removeUdidListener;
	public GetItemCostListener itemCostListener;

	public Purchaser( Purchaser.OnErrorListener errorListener ) {
		this.errorListener = errorListener;
	}

	public abstract boolean isAvailable();

	public abstract String purchase( Activity activity, PurchaseInfo catalogItem );

	public abstract String getTag();

	public abstract void startSetup( Context context );

	/**
	 * With no store to ask, the listener is told the fetch failed, with a null argument.
	 */
	public void fetchSkuDetails( List skuListToQuery, IabHelper.OnSkuDetailsFetchedListener listener ) {
		if ( listener != null ) {
			listener.onSkuDetailsFetchFailed( null );
		}
	}

	public void dispose() {}

	public void setBillingSupported( boolean supported ) {
		this.logDebug( "Asis billingSupported = " + supported );
		this.billingSupported = supported;
	}

	public void addPurchaseCompleteListener( PurchaseCompleteListener purchaseCompleteListener ) {
		synchronized ( this.purchaseCompleteListeners ) {
			if ( !this.purchaseCompleteListeners.contains( purchaseCompleteListener ) ) {
				this.purchaseCompleteListeners.add( purchaseCompleteListener );
			}
		}
	}

	public void removePurchaseCompleteListener( PurchaseCompleteListener purchaseCompleteListener ) {
		synchronized ( this.purchaseCompleteListeners ) {
			this.purchaseCompleteListeners.remove( purchaseCompleteListener );
		}
	}

	/**
	 * Returns a copy taken under the lock, so callers can iterate it without holding the lock.
	 */
	public List getPurchaseCompleteListeners() {
		synchronized ( this.purchaseCompleteListeners ) {
			return new ArrayList( this.purchaseCompleteListeners );
		}
	}

	public boolean isBillingSupported() {
		return this.billingSupported;
	}

	/**
	 * Setup is done once the store has reported that billing is supported.
	 */
	public boolean isSetupDone() {
		return this.billingSupported;
	}

	public boolean isPurchaseInProgress() {
		return this.purchaseInProgress;
	}

	/**
	 * Debug output goes only to the optional logger and never to Logcat, so nothing is printed
	 * when no logger is set.
	 */
	public void logDebug( String message ) {
		String tag = this.getTag();
		if ( this.logger != null ) {
			this.logger.onDebug( tag, message );
		}
	}

	/**
	 * Warnings always reach Logcat and are also forwarded to the logger when one is set.
	 */
	public void logWarning( String message ) {
		String tag = this.getTag();
		Log.w( tag, message );
		if ( this.logger != null ) {
			this.logger.onWarning( tag, message );
		}
	}

	/**
	 * The setup listener is not used by this default; subclasses that report setup completion
	 * override this.
	 */
	public void startSetup( Context context, IabHelper.OnIabSetupFinishedListener setupListener ) {
		this.startSetup( context );
	}

	public interface GetItemCostListener {

		long getItemCost( String bundle );
	}

	public interface RemoveUdidForTheBundleListener {

		boolean shouldRemoveUdid( String apiURL, String appBundle, String udid );
	}

	public interface Logger {

		void onDebug( String tag, String message );

		void onWarning( String tag, String message );
	}

	public interface PurchaseCompleteListener {

		void onPurchaseComplete( String iapApiUrl );
	}

	public interface CustomToastListener {

		void showToast( String text );
	}

	public interface OnErrorListener {

		void onError( String errorMessage );
	}
}
