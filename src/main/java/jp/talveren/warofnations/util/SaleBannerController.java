/*
 * Drives a single sale banner: bind attaches the banner view and its countdown timer, and start
 * shows the banner manager and loads the gold sale state. When a sale is active, start reveals the
 * view with a countdown to the sale end. bind must run before the load callback fires, because
 * that callback uses timerView and view. Clicks play a sound and then act by state. Static helpers
 * choose the bundle to offer, find an item's running sale and give the price it is sold at.
 */
package jp.talveren.warofnations.util;

import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.talveren.uilib.text.TimerTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.json.PlayerCommerceBundle;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.GameDataCache;
import unnamed.GameSound;
import unnamed.IapRedeemHelper;
import unnamed.GoldSaleDialogFragment;
import unnamed.BannerManager;

public class SaleBannerController {
    public static final SaleBannerController INSTANCE = new SaleBannerController();
    /**
     * -1 until a sale loads; 0, 1 and 2 select the click action, and the shown code only ever sets
     * 0.
     */
    public int state = -1;
    public HCTimerTextView timerView;
    public View view;
    /**
     * Taken from the activity in start; every dialog opened here is shown through it.
     */
    public FragmentManager fragmentManager;

    public static SaleBannerController getInstance() {
        return INSTANCE;
    }

    public void start(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        BannerManager.getInstance().attach(fragmentManager).show();
        GoldSaleManager.getInstance().load(new GoldSaleManager.OnGoldSaleLoadedListener() {
            @Override
            public void onLoaded(boolean isOnSale) {
                // SKU details are fetched whether or not a sale is running.
                IapRedeemHelper.fetchSkuDetails(HCBaseApplication.currentPurchaser());
                if (isOnSale) {
                    state = 0;
                    // Counts down to the sale end, ticking every 1000 ms.
                    timerView.setEndTime(GoldSaleManager.getInstance().getSaleEnd().getTime());
                    timerView.startTimer(1000);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void stop() {
        BannerManager.getInstance().hide();
        // Skipped when bind never ran. The timer view is left visible and only the outer banner
        // view is hidden.
        if (timerView != null) {
            timerView.stopTimer();
            timerView.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the views that start's callback will use, so it must be called before that callback
     * can run.
     */
    public void bind(View view, HCTimerTextView timerView) {
        this.timerView = timerView;
        this.view = view;
        this.timerView.setTimeFormatter(HCBaseApplication.getTimeManager().getTimeFormatter());
        // When the countdown ends, the view passed in here is hidden.
        this.timerView.setOnTimeUpListener(new HideOnTimeUpListener(this.view));
        this.view.setOnClickListener(new BannerClickListener());
    }

    public final void showGoldSaleDialog() {
        GoldStoreDialog dialog = new GoldStoreDialog();
        HCDialogFragment.showDialog(fragmentManager, dialog);
    }

    public final void showDefaultDialog() {
        GoldSaleDialogFragment dialog = new GoldSaleDialogFragment();
        HCDialogFragment.showDialog(fragmentManager, dialog);
    }

    public final void handleGoldPurchase() {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        BannerManager.getInstance().dismiss();
    }

    public class BannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Any other state, including the initial -1, only plays the sound.
            switch (state) {
                case 0:
                    showDefaultDialog();
                    break;
                case 1:
                    showGoldSaleDialog();
                    break;
                case 2:
                    handleGoldPurchase();
                    break;
            }
        }
    }

    public class HideOnTimeUpListener implements TimerTextView.OnTimeUpListener {
        public final View view;

        public HideOnTimeUpListener(View view) {
            this.view = view;
        }

        @Override
        public void onTimeUp() {
            view.setVisibility(View.GONE);
        }
    }

    public static boolean isBundleAvailable(CommerceBundle bundle) {
        // A bundle is available only when it is non-null, not empty and flagged isAvailable.
        boolean bundleCheck = bundle != null && !isBundleEmpty(bundle);
        return bundleCheck && bundle.isAvailable;
    }

    public static boolean isBundleEmpty(CommerceBundle bundle) {
        // A bundle is empty when its product exists with both a zero base amount and a zero USD
        // cost; a missing product counts as not empty.
        LocalCommerceProduct product = bundle == null ? null : HCBaseApplication.currentComponentRegistry().getCommerceProduct(bundle.commerceProductId);
        return product != null && product.mCommerceProduct.baseAmount == 0 && product.mCommerceProduct.usdCost == 0;
    }

    /**
     * Returns the first bundle available now, in SparseArray order. Failing that, it returns the
     * one whose lastUnlocked date is the earliest not before now, or null. A missing date counts as 0
     * and never qualifies while the current time is positive.
     */
    public static PlayerCommerceBundle findActiveBundle() {
        SparseArray<PlayerCommerceBundle> playerBundles = IapBundleManager.getInstance().getBundlesById();
        PlayerCommerceBundle bundle = null;
        long currentTime = HCBaseApplication.getTimeManager().getCurrentTime();
        long closestPurchableDate = Long.MAX_VALUE;
        for (int i = 0; i < playerBundles.size(); i++) {
            PlayerCommerceBundle playerBundle = playerBundles.valueAt(i);
            GameDataCache registry = HCBaseApplication.currentComponentRegistry();
            CommerceBundle defaultBundle = registry.getCommerceBundleById(playerBundle.commerceBundleId);
            // The first available bundle is returned at once, and later entries are not checked.
            if (isBundleAvailable(defaultBundle)) {
                return playerBundle;
            }

            long availableAfter = 0;
            if (playerBundle.lastUnlocked != null) {
                availableAfter = playerBundle.lastUnlocked.getTime();
            }

            // Example: with now at 100 and dates of 150 and 120, the bundle dated 120 is kept; a
            // date equal to now also qualifies.
            if (availableAfter >= currentTime && availableAfter < closestPurchableDate) {
                bundle = playerBundle;
                closestPurchableDate = availableAfter;
            }
        }
        return bundle;
    }

    public static ItemSale findActiveSale(int itemId) {
        ItemSale sale = null;
        GameDataCache registry = HCBaseApplication.currentComponentRegistry();
        List<ItemSale> itemSales = registry.getItemSales();
        if (itemSales != null) {
            long now = HCBaseApplication.getTimeManager().getCurrentTime();
            for (ItemSale itemSale : itemSales) {
                if (itemSale.itemId != itemId) {
                    continue;
                }
                // Milliseconds since the sale started; a negative value means the sale has not
                // begun.
                long saleStartTime = now - itemSale.saleStartTime.getTime();
                // Example: a 2-hour sale stays open for 7,200,000 ms after its start. The first
                // matching sale is returned.
                if (saleStartTime >= 0 && saleStartTime < itemSale.saleDurationHours * 3600000L) {
                    return itemSale;
                }
            }
        }
        return sale;
    }

    public static long getItemPrice(Item item) {
        ItemSale sale = findActiveSale(item.id);
        // A running sale's gold cost replaces the item's normal gold cost.
        return sale != null ? sale.saleGoldCost : item.goldCost;
    }

}
