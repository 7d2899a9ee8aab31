/*
 * Static helpers for text parsing and store bonus checks, reading shared game properties from the
 * application's data store.
 */
package unnamed;

import java.util.Map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;

public abstract class GameUtils {
    public static final String TAG = ChatTextFormatter.class.getSimpleName();

    /**
     * Trims the input and returns, as a one-character string, the first character that is not
     * whitespace, a digit, '.' or '-'. For " -12.5 kg" this gives "k"; null, blank or all-numeric
     * input gives an empty string.
     */
    public static String firstNonNumericChar(String str) {
        if (str != null && !str.trim().isEmpty()) {
            String trim = str.trim();
            for (int i = 0; i < trim.length(); i++) {
                char charAt = trim.charAt(i);
                if (!Character.isWhitespace(charAt) && !Character.isDigit(charAt) && charAt != '.' && charAt != '-') {
                    return String.valueOf(charAt);
                }
            }
        }
        return "";
    }

    /**
     * Multiplies the product's USD cost by the gold value of one USD, then applies the sum of
     * every non-null percent in the reward map. Cost 5, value 100 and percents 10 and 5 give 500 *
     * 0.15 = 75, truncated toward zero. A null map gives 0.
     */
    public static int computeBonus(ProductBonuses productBonuses) {
        int amountBase = productBonuses.product.usdCost * HCApplication.getDataStore().sharedGameProperty.oneUsdGoldValue;
        Map<String, Integer> privonorPayExtraRewardPercent = HCApplication.getDataStore().sharedGameProperty.privonorPayExtraRewardPercent;
        int j = 0;
        if (privonorPayExtraRewardPercent != null) {
            for (Integer num : privonorPayExtraRewardPercent.values()) {
                if (num != null) {
                    j += num;
                }
            }
        }
        return (int) (amountBase * (j / 100.0f));
    }

    /**
     * True only when the data store, its shared properties and the allowed country list all exist,
     * flagSetA is set, and the list holds the system locale's country code.
     */
    public static boolean isCountryBonusActive() {
        SharedGameProperty sharedGameProperty;
        if (HCApplication.getDataStore() != null) {
            sharedGameProperty = HCApplication.getDataStore().sharedGameProperty;
        } else {
            sharedGameProperty = null;
        }
        if (sharedGameProperty != null && sharedGameProperty.webstoreAllowedCountries != null) {
            String country = LocaleManager.getSystemLocale().getCountry();
            if (HCApplication.getDataStore().flagSetA && sharedGameProperty.webstoreAllowedCountries.contains(country)) {
                return true;
            }
        }
        return false;
    }
}
