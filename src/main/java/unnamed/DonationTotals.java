/*
 * Totals donation quantities by type and looks up one donation's quantity by id. Every method
 * returns 0 for a null list.
 */
package unnamed;

import java.util.List;

import jp.talveren.warofnations.data.json.DonationAmount;

public abstract class DonationTotals {
    /**
     * The constant-first equals skips an entry whose type is null instead of failing.
     */
    public static long sumItemAmounts(List<DonationAmount> list) {
        long total = 0;
        if (list == null) return total;
        for (DonationAmount donationAmount : list) {
            if ("item".equals(donationAmount.type)) {
                total += donationAmount.quantity;
            }
        }
        return total;
    }

    public static long sumResourceAmounts(List<DonationAmount> list) {
        long total = 0;
        if (list == null) return total;
        for (DonationAmount donationAmount : list) {
            if ("resource".equals(donationAmount.type)) {
                total += donationAmount.quantity;
            }
        }
        return total;
    }

    /**
     * Returns the first match's quantity; 0 means either no match or a match with quantity 0.
     */
    public static long getAmountByDonationId(int donationId, List<DonationAmount> list) {
        if (list == null) return 0;
        if (list.isEmpty()) return 0;
        for (DonationAmount donationAmount : list) {
            if (donationAmount.donationId == donationId) {
                return donationAmount.quantity;
            }
        }
        return 0;
    }
}
