/*
 * Caches store prices by SKU in app preferences and picks the SKU a product is priced under while
 * a gold sale runs. storePrices writes the price text, micros and currency for each known product
 * bonus found in the billing details. The getters read these back with the same keys, so a price
 * is available only after storePrices has seen that SKU. During a sale the key gets a
 * ".sale.<percent>" suffix unless the product cannot be on sale.
 */
package unnamed;

import com.android.vending.billing.util.IABSkuDetails;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

import jp.talveren.core.sharedpreferences.AsyncEditor;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.util.GoldSaleManager;
import jp.talveren.core.sharedpreferences.AsyncEditor;

// Stores store prices per SKU; micros and currency use the "_MICRO" and "_CUR" key suffixes
public abstract class SkuPriceStore {
   public static String applySaleSuffix(String sku) {
      String result = sku;
      if (GoldSaleManager.getInstance().isSaleActive()) {
         // With a 20 percent discount, "abc" becomes "abc.sale.20"; with no active sale the SKU is
         // unchanged.
         result = sku + getSaleSuffix();
      }

      return result;
   }

   /**
    * A null entry, or a null product inside it, gives null.
    */
   public static String getCurrencyForEntry(ProductBonuses entry) {
      String currency;
      if (entry == null) {
         currency = null;
      } else {
         currency = getStoredCurrencyForProduct(entry.product);
      }

      return currency;
   }

   /**
    * Reads the base SKU without any sale suffix, so it gives the regular price even while a sale
    * runs.
    */
   public static String getPriceForEntry(ProductBonuses entry) {
      return getStoredPrice(entry.product.androidProductId);
   }

   /**
    * The preferences object is the one returned by the application's getConnectionManager.
    */
   public static WarcomPreferences getPreferences() {
      return HCBaseApplication.getInstance().getConnectionManager();
   }

   public static String getProductValue(CommerceProduct product) {
      return String.valueOf(product.id);
   }

   public static String getSalePrice(CommerceProduct product) {
      return getStoredPrice(getSaleAwareSku(product));
   }

   public static String getSalePriceForEntry(ProductBonuses entry) {
      return getStoredPrice(getSaleAwareSku(entry.product));
   }

   public static String getSaleAwareSku(CommerceProduct product) {
      String sku;
      if (!product.cantBeOnSale && GoldSaleManager.getInstance().isSaleActive()) {
         sku = applySaleSuffix(product.androidProductId);
      } else {
         sku = product.androidProductId;
      }

      return sku;
   }

   public static String getSaleSuffix() {
      // Locale.US keeps the percent in ASCII digits whatever the device locale.
      return String.format(Locale.US, ".sale.%1$d", GoldSaleManager.getInstance().getDiscountPercent());
   }

   public static String getStoredCurrency(String sku) {
      return getPreferences().getString(sku + "_CUR", (String)null);
   }

   public static String getStoredCurrencyForProduct(CommerceProduct product) {
      String currency;
      if (product == null) {
         currency = null;
      } else {
         currency = getStoredCurrencyOrNull(getSaleAwareSku(product));
      }

      return currency;
   }

   public static String getStoredCurrencyOrNull(String sku) {
      String currency;
      if (sku == null) {
         currency = null;
      } else {
         currency = getStoredCurrency(sku);
      }

      return currency;
   }

   public static String getStoredMicros(String sku) {
      return getPreferences().getString(sku + "_MICRO", (String)null);
   }

   public static String getStoredPrice(String sku) {
      return getPreferences().getString(sku, (String)null);
   }

   public static boolean isBundleAvailable(CommerceBundle bundle) {
      boolean available;
      // A bundle counts only when both its per-interval purchase limit and its interval length are
      // positive; null gives false.
      if (bundle != null && bundle.maxNumberPurchasePerInterval > 0 && bundle.limitedPurchaseIntervalInHours > 0) {
         available = true;
      } else {
         available = false;
      }

      return available;
   }

   public static void storePrices(Map skuDetailsBySku) {
      // A null map leaves stored prices untouched.
      if (skuDetailsBySku != null) {
         AsyncEditor editor = getPreferences().edit();
         for (ProductBonuses entry : (Collection<ProductBonuses>)HCBaseApplication.currentComponentRegistry().getProductBonuses()) {
            // Uses the sale-aware SKU so the entries land under the keys getSalePrice reads.
            String sku = getSaleAwareSku(entry.product);
            IABSkuDetails details = (IABSkuDetails)skuDetailsBySku.get(sku);
            // Products missing from the billing details keep whatever was stored for them before.
            if (details != null) {
               String price = details.getPrice();
               // Micros are stored as text; 990000 becomes "990000".
               String micros = "" + details.getPriceAmountMicros();
               String currency = details.getPriceCurrencyCode();
               editor.putString(sku, price);
               editor.putString(sku + "_MICRO", micros);
               editor.putString(sku + "_CUR", currency);
            }
         }

         // All entries are written with one commit after the loop.
         editor.commit();
      }

   }
}
