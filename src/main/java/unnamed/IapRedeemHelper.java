/*
 * Drives in-app purchases: it asks the game server whether an item may be bought, starts the store
 * purchase, and redeems completed purchases on the server with a retry budget. Static state links
 * the steps. currentActivity supplies the UI context and device id. lastBundleId carries the
 * product id from purchaseProduct to the redeem call. Preferences under "iapProductSignature" and
 * "iapRetries" plus a product key hold the approval data and remaining retries between calls. A
 * purchase runs purchase, validatePurchase, startPurchase and purchaseProduct;
 * PurchaserAdapter.redeem, handed to the Google purchaser, leads to redeemProduct2, whose success
 * clears the stored data, consumes the item and notifies purchase-complete listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingResult;
import com.android.vending.billing.util.IabHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tenjin.android.TenjinSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.core.sharedpreferences.AsyncEditor;
import jp.talveren.inappbilling.NoAppStorePurchaser;
import jp.talveren.inappbilling.PurchaseInfo;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.data.json.result.AvailableBundlesResult;
import jp.talveren.warofnations.util.AppMarketType;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.IapBundleManager;

import org.json.JSONException;
import org.json.JSONObject;
import jp.talveren.core.sharedpreferences.AsyncEditor;

public abstract class IapRedeemHelper {
    public static final String TAG = "rj2";
    /**
     * Shared by the static methods for loading indicators, toasts and the device id; it is set
     * through setActivity, and several paths skip their UI work while it is null.
     */
    public static FragmentActivity currentActivity;
    /**
     * Reset to empty at the start of purchaseProduct and set to the product id when a purchase
     * starts; redeemWithDefaults passes it on as the bundle id to look up, and a blank value skips
     * that lookup.
     */
    public static String lastBundleId = "";

    public static FragmentActivity getActivity() {
        return currentActivity;
    }

    public static String getTag() {
        return IapRedeemHelper.TAG;
    }

    /**
     * Only a GooglePurchaser consumes; with any other purchaser this does nothing.
     */
    public static void consumePurchase(String sku) {
        final Purchaser purchaser = HCBaseApplication.currentPurchaser();
        if (purchaser instanceof GooglePurchaser) {
            ((GooglePurchaser) purchaser).consume(sku);
        }
    }

    /**
     * Clears both values a pending redeem keeps for a product: the stored signature and the
     * remaining retry count.
     */
    public static void removeStoredProduct(final String productId) {
        final AsyncEditor prefs = HCBaseApplication.currentConnectionManager().edit();
        prefs.remove("iapProductSignature" + productId);
        prefs.remove("iapRetries" + productId);
        prefs.commit();
    }

    /**
     * For the Google market it wires logging, toasts, cost lookup and device-id removal into a
     * GooglePurchaser; any other market gets a NoAppStorePurchaser.
     */
    public static Purchaser createPurchaser(final Purchaser.OnErrorListener onErrorListener) {
        if (HCBaseApplication.currentConfig().getMarketType() == AppMarketType.GOOGLE) {
            final PurchaserAdapter purchaserAdapter = new PurchaserAdapter();
            final Purchaser purchaser = new GooglePurchaser(onErrorListener, purchaserAdapter, "YOUR_BASE64_PUBLIC_KEY");
            purchaser.logger = new Purchaser.Logger() {
                @Override
                public void onWarning(final String tag, final String msg) {
                    // Warnings go to both the Android log and Logger2, while debug messages go
                    // only to Logger2.
                    Log.w(tag, msg);
                    Logger2.log("IAPCLIENT_DEBUG WARNING : " + tag, "" + msg);
                }

                @Override
                public void onDebug(final String tag, final String msg) {
                    Logger2.log("IAPCLIENT_DEBUG : " + tag, "" + msg);
                }
            };
            purchaser.toastListener = new Purchaser.CustomToastListener() {
                @Override
                public void showToast(final String message) {
                    // Purchaser toasts are dropped when no activity is set or the activity is
                    // finishing.
                    if (IapRedeemHelper.getActivity() != null && !IapRedeemHelper.getActivity().isFinishing()) {
                        ToastUtils.showTopToast(IapRedeemHelper.getActivity(), message, 0, new ToastUtils.ToastStyle(DrawableResources.panel_time_widget, StyleResources2.Text_Bold));
                    }
                }
            };
            purchaser.itemCostListener = new Purchaser.GetItemCostListener() {
                @Override
                public long getItemCost(final String skuId) {
                    final double priceInDollars = GoldSaleManager.getInstance().getPriceById(skuId);
                    // Dollars become whole cents by truncation, e.g. 2.5 becomes 250.
                    final int costInCents = (int)(priceInDollars * 100.0);
                    // Both purchase-complete listeners are added again each time a cost is
                    // requested, as purchaseProduct also does.
                    purchaser.addPurchaseCompleteListener(new ProductPurchaseListener(HCBaseApplication.currentContext()));
                    purchaser.addPurchaseCompleteListener(new RewardsPurchaseListener(getActivity()));
                    return costInCents;
                }
            };
            purchaser.removeUdidListener = new Purchaser.RemoveUdidForTheBundleListener() {
                @Override
                public boolean shouldRemoveUdid(final String appStoreKey, final String bundleId, final String udid) {
                    LoadingIndicator.show(getActivity(), true);
                    ServerCommands.removeUdidFromPurchase(appStoreKey, bundleId, udid, new CommandCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            onCommandComplete((CommandResponse) response);
                        }

                        @Override
                        public void onError(boolean isNetworkError, String statusMsg) {
                            LoadingIndicator.hide();
                            Log.e(getTag(), "redeemProduct() ... onCommandError() ... " + statusMsg);
                        }

                        public void onCommandComplete(final CommandResponse response) {
                            LoadingIndicator.hide();
                            ServerCommands.hasSuccess(response);
                        }
                    });
                    // The server command runs through a callback that only hides the loading
                    // indicator, so false is returned at once without waiting for its result.
                    return false;
                }
            };
            Log.e(IapRedeemHelper.TAG, "Getting a google purchaser");
            return purchaser;
        }
        final NoAppStorePurchaser purchaser = new NoAppStorePurchaser();
        Log.e(IapRedeemHelper.TAG, "Getting an empty purchaser");
        return purchaser;
    }

    public static void setActivity(final FragmentActivity activity) {
        IapRedeemHelper.currentActivity = activity;
    }

    public static void showErrorToast() {
        // Hides any loading indicator first so it does not stay up behind the error toast.
        LoadingIndicator.hide();
        showToast(StringResources.string_775, 0);
    }

    /**
     * Entry point for buying a product. It refuses with a toast when the data store reports the
     * app as not activated, and does nothing while a purchase is in progress or when no purchaser
     * exists.
     */
    public static void purchase(final ProductBonuses productBonuses) {
        final Purchaser purchaser = HCBaseApplication.currentPurchaser();
        if (HCApplication.getDataStore().isNotActivated(IapRedeemHelper.currentActivity)) {
            final Context context = IapRedeemHelper.currentActivity;
            Toast.makeText(context, context.getResources().getString(StringResources.purchase_notactivated), Toast.LENGTH_SHORT).show();
            return;
        }
        if (purchaser != null && !purchaser.isPurchaseInProgress()) {
            LoadingIndicator.show(IapRedeemHelper.currentActivity, true);
            // The sale-aware SKU is only logged here; purchaseProduct works it out again before
            // buying.
            final String sku = SkuPriceStore.getSaleAwareSku(productBonuses.product);
            Log.e(IapRedeemHelper.TAG, "Purchase package name: " + IapRedeemHelper.currentActivity.getPackageName() + " SKU: " + sku);
            // The loading indicator shown above is hidden in validatePurchase's server callback.
            validatePurchase(productBonuses);
        }
    }

    /**
     * Delegates unchanged; the callbacks pass the already decremented count, so each server
     * attempt uses up one retry.
     */
    public static void redeemWithRetry(final String udid, final String appStoreKey, final String sku, final String purchaseToken, final String bundleId, final int retry, final String bonusId) {
        redeemProduct2(udid, appStoreKey, sku, purchaseToken, bundleId, retry, bonusId);
    }

    /**
     * Picks the retry budget: Integer.MAX_VALUE unless the shared property
     * iapRemoveFailedTransactions is non-zero, in which case iapNetworkFailureRetries is used.
     */
    public static void redeemWithDefaults(final String udid, final String appStoreKey, final String sku, final String purchaseToken, final String developerPayload) {
        final SharedGameProperty properties = HCBaseApplication.currentStorage().sharedGameProperty;
        int retries = Integer.MAX_VALUE;
        if (properties.iapRemoveFailedTransactions != 0) {
            retries = properties.iapNetworkFailureRetries;
        }
        redeemProduct2(udid, appStoreKey, sku, purchaseToken, developerPayload, retries, lastBundleId);
    }

    /**
     * Redeems one purchase on the server and calls itself again on failure. A call with 3 stores
     * and sends with 2 left, and failures lead to calls with 2, then 1, then 0. The call with 0
     * consumes the purchase and stops, so 3 gives three server attempts.
     */
    public static void redeemProduct2(final String udid, final String appStoreKey, final String sku, final String purchaseToken, final String bundleId, int retries, final String assetPropID) {
        Log.e(IapRedeemHelper.TAG, "thread= " + Thread.currentThread());
        // A zero count ends the chain by consuming the store purchase without redeeming it on the
        // server.
        if (retries == 0) {
            Log.e(IapRedeemHelper.TAG, "Redeeming product retry zero");
            consumePurchase(appStoreKey);
            return;
        }
        CommerceBundle bundle = null;
        // A non-blank assetPropID must be a decimal integer for parseInt; blank or whitespace-only
        // values skip the bundle lookup and leave bundleIdStr empty.
        if (assetPropID != null && !assetPropID.isEmpty() && !assetPropID.trim().equalsIgnoreCase("")) {
            bundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(Integer.parseInt(assetPropID));
        }
        String bundleIdStr = "";
        if (bundle != null) {
            bundleIdStr = String.valueOf(bundle.id);
        }
        // The count drops before anything is sent, and this decremented value is what the
        // callbacks pass on.
        --retries;
        Log.e(IapRedeemHelper.TAG, "Redeeming product. " + appStoreKey + " " + retries + " retries left.");
        final int retriesFinal = retries;
        try {
            final WarcomPreferences prefsStore = HCBaseApplication.currentConnectionManager();
            final AsyncEditor prefs = prefsStore.edit();
            // The remaining count is stored under the same udid-based key that removeStoredProduct
            // clears after a success.
            prefs.putInt("iapRetries" + udid, retries);
            prefs.commit();
            // The signature is found only when udid equals the key purchaseProduct stored it
            // under, the sale-aware SKU.
            String signedDataStr = prefsStore.getString("iapProductSignature" + udid, null);
            if (signedDataStr != null && signedDataStr.length() > 0) {
                try {
                    final JSONObject signedData = new JSONObject(signedDataStr);
                    // Local price data is added only once; a signature that already has
                    // local_currency_cost is sent as stored.
                    if (!signedData.has("local_currency_cost")) {
                        final String storeKey = signedData.getString("app_store_key");
                        if (storeKey != null) {
                            try {
                                String encryptStoreKey = storeKey;
                                // Sale purchases look up their stored price and currency under the
                                // SKU with the sale suffix applied.
                                if (JsonParser.optBoolean(signedData, "is_sale")) {
                                    encryptStoreKey = SkuPriceStore.applySaleSuffix(storeKey);
                                }
                                // The encryption key joins the world id and appStoreKey as text,
                                // e.g. world 12 and key "gold1" give "12gold1".
                                final String key = HCBaseApplication.currentStorage().worldInfo.id + appStoreKey;
                                final String storedMicros = SkuPriceStore.getStoredMicros(encryptStoreKey);
                                final String encryptedMicros = ChatTextFormatter.encryptAes(storedMicros, key);
                                signedData.put("local_currency_cost", encryptedMicros);
                                final String storedCurrency = SkuPriceStore.getStoredCurrency(encryptStoreKey);
                                final String encryptedCurrency = ChatTextFormatter.encryptAes(storedCurrency, key);
                                signedData.put("local_currency_type", encryptedCurrency);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                Log.e(IapRedeemHelper.TAG, "Encryption error", e);
                                signedData.remove("local_currency_cost");
                                signedData.remove("local_currency_type");
                            }
                        }
                        signedDataStr = signedData.toString();
                    }
                }
                catch (JSONException e2) {
                    FirebaseCrashlytics.getInstance().recordException(e2);
                    e2.printStackTrace();
                    Log.e(IapRedeemHelper.TAG, "Parse error of signedData", e2);
                }
                // bundleId is URL-encoded as UTF-8 before sending. If the catch below is reached,
                // the indicator is hidden and no retry follows.
                ServerCommands.redeemAndroid(URLEncoder.encode(bundleId, "UTF-8"), sku, signedDataStr, purchaseToken, assetPropID, bundleIdStr, new CommandCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onCommandComplete((CommandResponse) response);
                    }

                    @Override
                    public void onError(boolean isNetworkError, String statusMsg) {
                        Log.e(IapRedeemHelper.getTag(), "redeemProduct() ... onCommandError() ... " + statusMsg);
                        // A transport error counts as a failed attempt and retries with the
                        // decremented count.
                        redeemWithRetry(udid, appStoreKey, sku, purchaseToken, bundleId, retriesFinal, assetPropID);
                    }

                    public void onCommandComplete(final CommandResponse response) {
                        // On success the stored signature and retry count are cleared, the store
                        // purchase is consumed, and the bundles in the response replace the
                        // current ones. Each registered purchase-complete listener then receives
                        // assetPropID.
                        if (ServerCommands.hasSuccess(response)) {
                            LoadingIndicator.hide();
                            IapRedeemHelper.getTag();
                            clearProductData(udid);
                            consumeSku(appStoreKey);
                            final AvailableBundlesResult result = new AvailableBundlesResult(response.getReturnValue());
                            IapBundleManager.getInstance().setBundles(result.availableBundles);
                            final Purchaser purchaser = HCBaseApplication.currentPurchaser();
                            if (purchaser != null && purchaser.getPurchaseCompleteListeners() != null) {
                                for (final Purchaser.PurchaseCompleteListener listener : (List<Purchaser.PurchaseCompleteListener>) purchaser.getPurchaseCompleteListeners()) {
                                    listener.onPurchaseComplete(assetPropID);
                                }
                            }
                        }
                        else {
                            Log.e(IapRedeemHelper.getTag(), "redeemProduct() ... onCommandComplete() ... fail");
                            redeemWithRetry(udid, appStoreKey, sku, purchaseToken, bundleId, retriesFinal, assetPropID);
                        }
                    }
                });
            }
            else {
                // Without a stored signature there is nothing to send, so the chain ends at once
                // by calling itself with zero retries, which consumes the purchase.
                Log.e(IapRedeemHelper.TAG, "Retry passing ZERO product signature = " + signedDataStr);
                redeemProduct2(udid, appStoreKey, sku, purchaseToken, bundleId, 0, assetPropID);
            }
        }
        catch (UnsupportedEncodingException e3) {
            Log.e(IapRedeemHelper.TAG, "Invalid signature encoding", e3);
            LoadingIndicator.hide();
        }
    }

    public static void clearProductData(final String key) {
        removeStoredProduct(key);
    }

    public static void consumeSku(final String sku) {
        consumePurchase(sku);
    }

    public static void showToast(final int resource, final int duration) {
        if (IapRedeemHelper.currentActivity != null) {
            // The toast is posted to the UI thread, so callers need not be on it.
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTopToast(getActivity(), getActivity().getString(resource), duration, new ToastUtils.ToastStyle(DrawableResources.panel_time_widget, StyleResources2.Text_Bold));
                }
            });
        }
    }

    /**
     * Requests store details for each product's Android product id, plus its sale SKU when the
     * product can be on sale and the two differ. Products without an id are left out, and no
     * request is made when the list is empty. Failures are only logged.
     */
    public static void fetchSkuDetails(final Purchaser purchaser) {
        if (purchaser != null) {
            final List<String> skus = new ArrayList<String>();
            for (final ProductBonuses productBonus : (Collection<ProductBonuses>) HCBaseApplication.currentComponentRegistry().getProductBonuses()) {
                final String androidProductId = productBonus.product.androidProductId;
                if (androidProductId != null && !androidProductId.isEmpty()) {
                    skus.add(androidProductId);
                    final CommerceProduct product = productBonus.product;
                    if (!product.cantBeOnSale) {
                        final String salePid = SkuPriceStore.getSaleAwareSku(product);
                        if (!androidProductId.equals(salePid)) {
                            skus.add(salePid);
                        }
                    }
                }
            }
            if (!skus.isEmpty()) {
                purchaser.fetchSkuDetails(skus, new IabHelper.OnSkuDetailsFetchedListener() {
                    @Override
                    public void onSkuDetailsFetchFailed(final BillingResult result) {
                        if (result != null) {
                            Log.e(getTag(), "Failed to fetch SKU details: " + result.getResponseCode() + " " + result.getDebugMessage());
                        }
                        else {
                            Log.e(getTag(), "Failed to fetch SKU details: null BillingResult");
                        }
                    }

                    @Override
                    public void onSkuDetailsFetched(final Map results) {
                        // Null or empty results leave the stored prices untouched; redeemProduct2
                        // and sendTenjinEvent later read prices back through SkuPriceStore.
                        if (results != null && !results.isEmpty()) {
                            SkuPriceStore.storePrices(results);
                        }
                    }
                });
            }
        }
    }

    public static void startPurchase(final Activity activity, final ProductBonuses productBonus, final String skuDetails) {
        purchaseProduct(activity, productBonus, skuDetails);
    }

    /**
     * Starts the store purchase once the server has approved it; skuDetails is the approval
     * response's return value from validatePurchase.
     */
    public static void purchaseProduct(final Activity activity, final ProductBonuses productBonus, final String skuDetails) {
        final Purchaser purchaser = HCBaseApplication.currentPurchaser();
        // Reset first so an early return leaves no earlier product id behind for a later redeem.
        IapRedeemHelper.lastBundleId = "";
        if (purchaser == null) {
            LoadingIndicator.hide();
            Log.e(IapRedeemHelper.TAG, "Billing support unknown.");
            return;
        }
        // A purchase already in progress ends the call silently, without hiding the loading
        // indicator.
        if (purchaser.isPurchaseInProgress()) {
            return;
        }
        // When billing is unsupported, the server is asked to remove this device's android_id from
        // the item last approved in validatePurchase, using the keys PurchaseStore saved there;
        // without an activity the id sent is empty.
        if (!purchaser.isBillingSupported()) {
            LoadingIndicator.show(activity, true);
            final PurchaseStore store = new PurchaseStore(activity);
            final String udid = (activity != null) ? Settings.Secure.getString(activity.getContentResolver(), "android_id") : "";
            ServerCommands.removeUdidFromPurchase(store.getLastCheckAppStoreKey(), store.getLastCheckSkuId(), udid, new CommandCallback() {
                @Override
                public void onSuccess(Object response) {
                    onCommandComplete((CommandResponse) response);
                }

                @Override
                public void onError(boolean isNetworkError, String statusMsg) {
                    Log.e(getTag(), "redeemProduct() ... onCommandError() ... " + statusMsg);
                    LoadingIndicator.hide();
                }

                public void onCommandComplete(final CommandResponse response) {
                    LoadingIndicator.hide();
                    ServerCommands.hasSuccess(response);
                }
            });
            Log.e(IapRedeemHelper.TAG, "Billing not supported.");
        }
        else if (!purchaser.isAvailable()) {
            LoadingIndicator.show(activity, true);
            final PurchaseStore store = new PurchaseStore(activity);
            final String udid = (activity != null) ? Settings.Secure.getString(activity.getContentResolver(), "android_id") : "";
            ServerCommands.removeUdidFromPurchase(store.getLastCheckAppStoreKey(), store.getLastCheckSkuId(), udid, new CommandCallback() {
                @Override
                public void onSuccess(Object response) {
                    onCommandComplete((CommandResponse) response);
                }

                @Override
                public void onError(boolean isNetworkError, String statusMsg) {
                    Log.e(getTag(), "redeemProduct() ... onCommandError() ... " + statusMsg);
                    LoadingIndicator.hide();
                }

                public void onCommandComplete(final CommandResponse response) {
                    LoadingIndicator.hide();
                    ServerCommands.hasSuccess(response);
                }
            });
            Log.e(IapRedeemHelper.TAG, "Billing service not yet connected.");
        }
        else {
            // Read by redeemWithDefaults as the bundle id to look up once the purchase comes back
            // for redeeming.
            IapRedeemHelper.lastBundleId = "" + productBonus.product.id;
            final String sku = SkuPriceStore.getSaleAwareSku(productBonus.product);
            final AsyncEditor editor = HCBaseApplication.currentConnectionManager().edit();
            // The server's approval response is stored as the signature under the sale-aware SKU;
            // redeemProduct2 reads it back and sends it when redeeming.
            editor.putString("iapProductSignature" + sku, skuDetails);
            editor.commit();
            final CommerceProduct product = productBonus.product;
            final double price = GoldSaleManager.getInstance().getPrice(productBonus.product);
            // Same truncating conversion to cents as getItemCost.
            final int costInCents = (int)(price * 100.0);
            purchaser.addPurchaseCompleteListener(new ProductPurchaseListener(HCBaseApplication.currentContext()));
            purchaser.addPurchaseCompleteListener(new RewardsPurchaseListener(activity));
            final String type = product.type;
            final PurchaseInfo purchaseRequest = new PurchaseInfo(sku, type, costInCents);
            purchaser.purchase(activity, purchaseRequest);
        }
    }

    public static void redeemDefault(final String udid, final String appStoreKey, final String sku, final String purchaseToken, final String bundleId) {
        redeemWithDefaults(udid, appStoreKey, sku, purchaseToken, bundleId);
    }

    /**
     * Asks the server whether this device may buy the product. The bundle id sent is that of the
     * commerce bundle found under the product id, or "0" when there is none.
     */
    public static void validatePurchase(final ProductBonuses b) {
        final PurchaseStore store = new PurchaseStore(IapRedeemHelper.currentActivity);
        final String udid = (IapRedeemHelper.currentActivity != null) ? Settings.Secure.getString(IapRedeemHelper.currentActivity.getContentResolver(), "android_id") : "";
        final CommerceBundle commerceBundle = HCBaseApplication.currentComponentRegistry().getCommerceBundleById(b.product.id);
        final String bundleId = (commerceBundle != null) ? String.valueOf(commerceBundle.id) : "0";
        ServerCommands.checkCanBuyIapItem(b.product.appStoreKey, bundleId, udid, new CommandCallback() {
            @Override
            public void onSuccess(Object response) {
                onCommandSuccess((CommandResponse) response);
            }

            public void onCommandSuccess(CommandResponse response) {
                Log.e("iap", "validated product response is" + response.getReturnValue().toString());
                LoadingIndicator.hide();
                // Approval needs a current activity and a response accepted by ResponseValidator.
                // The approved keys are saved so purchaseProduct can request the device id's
                // removal for this same item if billing turns out to be unavailable.
                if (IapRedeemHelper.getActivity() != null && ResponseValidator.isValid(response, IapRedeemHelper.getActivity())) {
                    store.setLastCheckAppStoreKey(String.valueOf(b.product.appStoreKey));
                    store.setLastCheckSkuId(bundleId);
                    startPurchase(IapRedeemHelper.getActivity(), b, response.getReturnValue().toString());
                }
                else {
                    Log.w(getTag(), "PurchaseHandler.validatePurchase() ... product expired");
                    // A refusal with reason PURCHASE_UNDER_PROGRESS shows no error toast; any
                    // other refusal does.
                    if (!JsonParser.optString(response.getReturnValue(), "reason").equalsIgnoreCase("PURCHASE_UNDER_PROGRESS")) {
                        notifyError();
                    }
                }
            }
        });
    }

    public static void notifyError() {
        showErrorToast();
    }

    /**
     * Adapter given to the Google purchaser. It supplies the world id and the list of SKUs, and
     * forwards each completed purchase to the redeem chain and to two analytics services.
     */
    public static class PurchaserAdapter implements GooglePurchaser.GooglePurchaserAdapter
    {
        public final List<String> skus;

        public PurchaserAdapter() {
            // Built once, with the sale state at construction; getPendingPurchases returns this
            // same list.
            this.skus = new ArrayList<String>();
            for (final ProductBonuses b : (Collection<ProductBonuses>) HCBaseApplication.currentComponentRegistry().getProductBonuses()) {
                this.skus.add(SkuPriceStore.getSaleAwareSku(b.product));
            }
        }

        @Override
        public String getUdid() {
            // Reports the world id as text.
            return String.valueOf(HCBaseApplication.currentStorage().worldInfo.id);
        }

        @Override
        public List<String> getPendingPurchases() {
            return this.skus;
        }

        @Override
        public void redeem(final String udid, final String appStoreKey, final String bundleId, final String sku, final String purchaseToken, final List pendingPurchases) {
            redeemDefault(udid, appStoreKey, bundleId, sku, purchaseToken);
            // The analytics events go out right after the redeem is started, whether or not the
            // server later accepts it.
            this.sendTenjinEvent(udid, appStoreKey, bundleId, purchaseToken);
            this.sendPurchaseAnalytics(udid, appStoreKey, bundleId, purchaseToken);
        }

        /**
         * udid is read as a product SKU here. Removing the suffix for the current discount, e.g.
         * ".sale.20" at 20 percent, turns "gold_pack.sale.20" into "gold_pack" for the lookup, and
         * Locale.US keeps the digits ASCII. Revenue is that product's current price, or 0.0 when
         * no product matches.
         */
        public final void sendPurchaseAnalytics(final String udid, final String appStoreKey, final String bundleId, final String purchaseToken) {
            // Strip the sale suffix to look up the base product
            final String productId = udid.replace(String.format(Locale.US, ".sale.%1$d", GoldSaleManager.getInstance().getDiscountPercent()), "");
            final ProductBonuses b = HCBaseApplication.currentComponentRegistry().findCommerceProductByName(productId);
            final PurchaseEvent e = new PurchaseEvent().withProductId(udid).withQuantity(1);
            if (b != null) {
                e.withRevenue(GoldSaleManager.getInstance().getPrice(b.product)).withPaymentInfo(bundleId, purchaseToken);
            }
            else {
                e.withRevenue(0.0).withPaymentInfo(bundleId, purchaseToken);
            }
            AnalyticsClient.getDefaultInstance().logEvent(e);
        }

        public final void sendTenjinEvent(final String udid, final String appStoreKey, final String bundleId, final String purchaseToken) {
            // Sends an event only when a price in micros is stored for this SKU; dividing by one
            // million turns "4990000" into 4.99. A current activity is required because its
            // resources supply the Tenjin API key.
            final String storedPriceMicros = SkuPriceStore.getStoredMicros(udid);
            if (storedPriceMicros != null) {
                final double priceCost = Double.parseDouble(storedPriceMicros) / 1000000.0;
                final String purchaseCurrency = SkuPriceStore.getStoredCurrency(udid);
                TenjinSDK.getInstance(IapRedeemHelper.getActivity(), IapRedeemHelper.getActivity().getResources().getString(StringResources.tenjin_api_key)).transaction(udid, purchaseCurrency, 1, priceCost, bundleId, purchaseToken);
            }
        }
    }
}
