/*
 * Holds the current gold sale window and discount, fetched from the server by load, and turns them
 * into prices for commerce products. isSaleActive compares the server clock with the window, and
 * getPriceValue applies the discount only while the sale is active and the product may be on sale.
 * formatPrice renders that value as a dollar string.
 */
package jp.talveren.warofnations.util;

import java.util.Date;
import java.util.Locale;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.SaleInfo;
import jp.talveren.warofnations.data.json.result.SaleInfoResult;

import unnamed.CommandCallback;
import unnamed.SaleNotifier;
import unnamed.ServerCommands;

public class GoldSaleManager {
    public static final GoldSaleManager instance;
    /**
     * saleEnd, saleStart and discountPercent are replaced together by setSale; until then no sale
     * is active.
     */
    public Date saleEnd;
    public Date saleStart;
    public int discountPercent;

    static {
        instance = new GoldSaleManager();
    }

    public GoldSaleManager() {
        super();
        this.discountPercent = 0;
    }

    public static GoldSaleManager getInstance() {
        return GoldSaleManager.instance;
    }

    public int getDiscountPercent() {
        return this.discountPercent;
    }

    /**
     * Converts the percent to a price factor, e.g. 25 gives (100 - 25) / 100 = 0.75.
     */
    public final float getDiscountMultiplier() {
        return (100.0f - (float) this.discountPercent) / 100.0f;
    }

    /**
     * Products flagged cantBeOnSale, and any product while no sale runs, keep full price.
     */
    public final float getPriceMultiplier(CommerceProduct product) {
        if (!product.cantBeOnSale && this.isSaleActive()) {
            return this.getDiscountMultiplier();
        }
        return 1.0f;
    }

    /**
     * Always uses Locale.US so the decimal separator is a dot; e.g. 3.99 becomes $3.99.
     */
    public String formatPrice(CommerceProduct product, boolean b) {
        return String.format(Locale.US, "$%.2f", new Object[]{Double.valueOf(this.getPriceValue(product, b))});
    }

    public Date getSaleEnd() {
        return this.saleEnd;
    }

    public double getPrice(CommerceProduct product) {
        return this.getPriceValue(product, true);
    }

    /**
     * With b set the sale factor applies, and 0.01 is then taken off: usdCost 5 at 20% off gives
     * 0.8 * 5 - 0.01 = 3.99, and without b 5 - 0.01 = 4.99.
     */
    public double getPriceValue(CommerceProduct product, boolean b) {
        float n = 1.0f;
        if(b)
            n = this.getPriceMultiplier(product);
        return n * product.usdCost - 0.01f;
    }

    /**
     * Unknown product names give 0.0.
     */
    public double getPriceById(String productId) {
        if (HCBaseApplication.currentComponentRegistry().findCommerceProductByName(productId) != null) {
            return this.getPriceValue(HCBaseApplication.currentComponentRegistry().findCommerceProductByName(productId).product, true);
        }
        return 0.0;
    }

    /**
     * Uses the server clock, with inclusive bounds; both dates must be set and the discount must
     * be positive.
     */
    public boolean isSaleActive() {
        final long time = HCBaseApplication.getInstance().getServerClock().currentTimeMillis();
        final Date start = this.saleStart;
        return start != null && this.saleEnd != null && time >= start.getTime() && time <= this.saleEnd.getTime() && this.discountPercent > 0;
    }

    /**
     * On success the sale is stored first, then SaleNotifier runs if it is active, then the
     * listener, which may be null, learns whether it is active.
     */
    public void load(final OnGoldSaleLoadedListener onGoldSaleLoadedListener) {
        ServerCommands.getSalesInfo(new CommandCallback() {
            @Override
            public void onCommandSuccess(Object response) {
                this.handleResponse((CommandResponse) response);
            }

            public void handleResponse(CommandResponse response) {
                final SaleInfoResult saleInfoResult = new SaleInfoResult(response.getReturnValue());
                final SaleInfo saleInfo = saleInfoResult.saleInfo;
                GoldSaleManager.this.setSale(saleInfo.startDate, saleInfo.endDate, saleInfo.discount);
                final boolean saleActive = GoldSaleManager.this.isSaleActive();
                if (saleActive) {
                    SaleNotifier.onSaleActive();
                }
                if (onGoldSaleLoadedListener != null) {
                    onGoldSaleLoadedListener.onLoaded(saleActive);
                }
            }
        });
    }

    public void setSale(Date start, Date end, int discount) {
        this.discountPercent = discount;
        this.saleStart = start;
        this.saleEnd = end;
    }

    public interface OnGoldSaleLoadedListener {
        void onLoaded(boolean saleActive);
    }

}
