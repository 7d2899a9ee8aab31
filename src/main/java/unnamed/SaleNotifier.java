package unnamed;

import jp.talveren.warofnations.EventManager;

/**
 * Tells the game that a gold sale is running (event onGoldSaleActive), once GoldSaleManager has
 * loaded one.
 */
public final class SaleNotifier {
    private SaleNotifier() {
    }

    public static void onSaleActive() {
        EventManager.getInstance().sendEvent("onGoldSaleActive");
    }
}
