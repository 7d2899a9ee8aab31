/*
 * Adds pricing, sale and bundle logic on top of a store product row. Prices and the platform
 * product id both depend on whether the product may be discounted and whether GoldSaleManager
 * reports an active sale, so they stay in step. Item and guild bundle JSON is parsed lazily and
 * cached per instance. Products sort by displayOrder.
 */
package jp.talveren.warofnations.models;

import android.util.SparseIntArray;

import java.util.Locale;

import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.warofnations.util.JSONParsingUtil;

public class LocalCommerceProduct implements Comparable<LocalCommerceProduct> {
	public final CommerceProduct mCommerceProduct;

	private SparseIntArray cachedItemBundles;

	private SparseIntArray cachedGuildBundles;

	public LocalCommerceProduct(CommerceProduct commerceProduct) {
		this.mCommerceProduct = commerceProduct;
	}

	@Override
    public int compareTo(LocalCommerceProduct another) {
	    // Ascending displayOrder, so lower values sort first.
	    return this.mCommerceProduct.displayOrder - another.mCommerceProduct.displayOrder;
    }

	/**
	 * Builds a new array on every call. When a unit id is in both bundles, SparseIntArray.append
	 * falls back to put, so the guild amount replaces the item amount.
	 */
	public SparseIntArray getAllBundles() {
		SparseIntArray allBundles = new SparseIntArray();
		mergeBundles(allBundles, getItemBundles());
		mergeBundles(allBundles, getGuildBundles());
		return allBundles;
	}

	public String getAndroidProductId() {
		return mCommerceProduct.androidProductId + getSaleSuffix();
	}

	public int getBonusAmount() {
		int bonusPercent;
		if (mCommerceProduct.baseAmount != 0) {
			// Integer truncation after computing the percentage: base 100 and actual 137 give 37,
			// and the rounding below then returns 35. A zero base yields 0 so it never divides by
			// zero.
			bonusPercent = (int) (100f * (mCommerceProduct.actualAmount - mCommerceProduct.baseAmount) / mCommerceProduct.baseAmount);
		} else {
			bonusPercent = 0;
		}

		// Round the amount down to the nearest 5, so that it's more human readable
		bonusPercent = (bonusPercent / 5) * 5;

		return bonusPercent;
	}

	public float getDiscountMultiplier() {
		if (!mCommerceProduct.cantBeOnSale && GoldSaleManager.getInstance().isSaleActive()) {
			return GoldSaleManager.getInstance().getDiscountMultiplier();
		}
		return 1.0f;
	}

	/**
	 * A null parse result is replaced by an empty array, so the JSON is parsed at most once per
	 * instance.
	 */
	public SparseIntArray getGuildBundles() {
		if (cachedGuildBundles == null) {
			cachedGuildBundles = JSONParsingUtil.getSparseIntArray(mCommerceProduct.guildGiftBundleJson);
			if (cachedGuildBundles == null) {
				cachedGuildBundles = new SparseIntArray();
			}
		}
		return cachedGuildBundles;
	}

	public SparseIntArray getItemBundles() {
		if (cachedItemBundles == null) {
			cachedItemBundles = JSONParsingUtil.getSparseIntArray(mCommerceProduct.itemBundleJson);
			if (cachedItemBundles == null) {
				cachedItemBundles = new SparseIntArray();
			}
		}
		return cachedItemBundles;
	}

	public double getPriceValue() {
		return getPriceValue(false);
	}

	public double getPriceValue(boolean isOnSale) {
		float discount = (isOnSale) ? getDiscountMultiplier() : 1.0f;
		// Subtracts a cent from the scaled cost. Example: usdCost 5 with a 0.8 multiplier gives
		// 3.99, which formats as "$3.99".
		double localPriceValue = (discount * mCommerceProduct.usdCost) - 0.01f;
		return localPriceValue;
	}

	public String getPriceWithDollarSign() {
		return getPriceWithDollarSign(false);
	}

	public String getPriceWithDollarSign(boolean isOnSale) {
		return String.format(Locale.US, "$%.2f", getPriceValue(isOnSale));
	}

	public String getPriceWithoutDollarSign(boolean isOnSale) {
		return String.format(Locale.US, "%.2f", getPriceValue(isOnSale));
	}

	public String getSaleSuffix() {
		if (!mCommerceProduct.cantBeOnSale && GoldSaleManager.getInstance().isSaleActive()) {
			// Example: a 20 percent sale gives ".sale.20". This is the same condition as
			// getDiscountMultiplier, so the product id and the shown price agree.
			return String.format(Locale.US, ".sale.%1$d", GoldSaleManager.getInstance().getDiscountPercent());
		}
		return "";
	}

	public boolean isBundleItem() {
		return !isGoldItem();
	}

	public boolean isGoldItem() {
		// True only when neither item nor guild bundles hold any entry.
		return getAllBundles().size() == 0;
	}

	private void mergeBundles(SparseIntArray targetBundles, SparseIntArray updatingBundles) {
		for (int i = 0; i < updatingBundles.size(); i++) {
			targetBundles.append(updatingBundles.keyAt(i), updatingBundles.valueAt(i));
		}
	}

}
