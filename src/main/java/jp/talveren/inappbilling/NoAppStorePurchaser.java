/*
 * Purchaser for devices with no usable app store: isAvailable is always false, and both startSetup
 * and purchase only tell the user that no app store was detected, through toastListener when one
 * is set and otherwise through a short system Toast.
 */
package jp.talveren.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import unnamed.StringResources;

public class NoAppStorePurchaser extends Purchaser {

	public static final String CLASS_TAG = NoAppStorePurchaser.class.getSimpleName();
	public static final int[] NO_BILLING_MESSAGE_IDS = {
		StringResources.google_market_no_billing_title,
		StringResources.google_market_no_billing_body
	};

	public NoAppStorePurchaser() {
		super( ( Purchaser.OnErrorListener )null );
	}

	public String getTag() {
		return CLASS_TAG;
	}

	public boolean isAvailable() {
		return false;
	}

	/**
	 * Returns null because no purchase flow starts and there is no SKU to report.
	 */
	public String purchase( Activity activity, PurchaseInfo catalogItem ) {
		this.showNoAppStoreToast( activity );
		return null;
	}

	public void startSetup( Context context ) {
		this.showNoAppStoreToast( context );
	}

	public final void showNoAppStoreToast( Context context ) {
		Purchaser.CustomToastListener toastListener = this.toastListener;
		if ( toastListener == null ) {
			Toast
				.makeText( context, StringResources.no_app_stores_detected, 0 )
				.show();
		}
		else {
			String message = context.getString( StringResources.no_app_stores_detected );
			toastListener.showToast( message );
		}
	}
}
