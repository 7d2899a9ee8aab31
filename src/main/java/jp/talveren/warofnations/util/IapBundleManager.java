/*
 * Tracks which commerce bundles the server currently offers the player, keyed by commerce product
 * id in both a SparseArray and a HashMap. load clears the bundles, requests the available ones and
 * passes them to setBundles, which fills both maps and tells every registered listener.
 * isProductAvailable answers for bundle-type products from that data, judging each bundle by its
 * contents and end date.
 */
package jp.talveren.warofnations.util;

import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerCommerceBundle;
import jp.talveren.warofnations.data.json.result.AvailableBundlesResult;

import unnamed.CommandCallback;
import unnamed.NumberUtils;
import unnamed.ProductBonuses;
import unnamed.ServerCommands;

/**
 * Keeps track of the IAP bundles that are available to the player.
 */
public class IapBundleManager {
    public static final String TAG;

    /**
     * Created in its own initializer, so it exists before the static block sets TAG.
     */
    public final static IapBundleManager instance = new IapBundleManager();

    static {
        TAG = IapBundleManager.class.getSimpleName();
    }

    /**
     * bundlesById and bundleMap hold the same bundles keyed by commerce product id; setBundles
     * rebuilds both together.
     */
    public final SparseArray bundlesById;
    public final HashMap bundleMap;
    public final List listeners;

    public IapBundleManager() {
        bundlesById = new SparseArray();
        bundleMap = new HashMap();
        listeners = new ArrayList();
    }

    public static IapBundleManager getInstance() {
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A null bundle is unavailable. A bundle whose stored contents are not empty is unavailable
     * once its end date, or the shared default end date when it has none, is no longer in the
     * future; a bundle that SaleBannerController reports empty counts as available.
     */
    public static boolean isBundleUnavailable(PlayerCommerceBundle bundle) {
        if (bundle == null) return true;

        if (!SaleBannerController.isBundleEmpty(HCBaseApplication.currentComponentRegistry().getCommerceBundle(HCBaseApplication.databaseAgent.adapter, bundle.commerceBundleId))) {
            Date endDate = bundle.endDate == null ? HCApplication.getDataStore().sharedGameProperty.defaultEndDate : bundle.endDate;

            return !HCBaseApplication.currentResourceManager().isFuture(endDate);
        }
        return false;
    }

    public boolean addListener(OnAvailableBundlesChangedListener listener) {
        return listeners.add(listener);
    }

    public SparseArray getBundlesById() {
        return bundlesById;
    }

    public HashMap getBundleMap() {
        return bundleMap;
    }

    /**
     * Looks up the product id in bundleMap, which is keyed by commerce product id.
     */
    public boolean hasBundle(ProductBonuses product) {
        if (bundleMap.containsKey(product.product.id)) {
            return true;
        }
        return false;
    }

    /**
     * Only products of type bundle are checked; every other type is always available. A bundle
     * product with no entry in bundlesById is unavailable.
     */
    public boolean isProductAvailable(CommerceProduct product) {
        if ("bundle".equals(product.type)) {
            SparseArray sparseArray = bundlesById;
            PlayerCommerceBundle bundle = null;
            if (sparseArray != null) {
                bundle = (PlayerCommerceBundle) sparseArray.get(product.id);
            }
            return !isBundleUnavailable(bundle);
        }
        return true;
    }

    /**
     * Clears the bundles before the request, so until it succeeds every bundle product reads as
     * unavailable; the complete listener runs on both success and error.
     */
    public void load(final OnCompleteListener completeListener) {
        bundlesById.clear();
        ServerCommands.getAvailableBundles(new CommandCallback() {
            @Override
            public void onCommandSuccess(Object response) {
                this.handleResponse((CommandResponse) response);
            }

            @Override
            public void onCommandError(boolean success, String message) {
                super.onCommandError(success, message);
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }

            public void handleResponse(CommandResponse response) {
                final AvailableBundlesResult availableBundlesResult = new AvailableBundlesResult(response.getReturnValue());
                IapBundleManager.this.setBundles(availableBundlesResult.availableBundles);

                // Elapsed wall-clock time since ServerCommands.lastSyncTime, logged in
                // milliseconds.
                final long n = System.currentTimeMillis() - ServerCommands.lastSyncTime;

                Log.e(getTag(), "Startup time: " + NumberUtils.formatGroupedLong(n) + "ms");
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
    }

    public boolean removeListener(IapBundleManager.OnAvailableBundlesChangedListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Both maps are replaced wholesale; a later bundle with the same product id overwrites an
     * earlier one, and listeners are called afterwards with the filled bundlesById.
     */
    public void setBundles(List products) {
        bundlesById.clear();
        bundleMap.clear();
        final Iterator iterator = products.iterator();
        while (iterator.hasNext()) {
            final PlayerCommerceBundle commerceBundle = (PlayerCommerceBundle) iterator.next();
            bundlesById.put(commerceBundle.commerceProductId, commerceBundle);
            bundleMap.put(commerceBundle.commerceProductId, commerceBundle);
        }

        final Iterator listener = listeners.iterator();
        while (listener.hasNext()) {
            ((IapBundleManager.OnAvailableBundlesChangedListener) listener.next()).onBundlesChanged(this.bundlesById);
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    public interface OnAvailableBundlesChangedListener {
        void onBundlesChanged(SparseArray bundles);
    }

}
