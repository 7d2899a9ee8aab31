package unnamed;

import java.util.List;

import jp.talveren.warofnations.data.json.DonationAmount;

public abstract class DonationTotals {
    public static long sumItemAmounts(List<DonationAmount> list) {
        long l2 = 0;
        if (list == null) return l2;
        for (DonationAmount donationAmount : list) {
            if ("item".equals(donationAmount.type)) {
                l2 += donationAmount.quantity;
            }
        }
        return l2;
    }

    public static long sumResourceAmounts(List<DonationAmount> list) {
        long l2 = 0;
        if (list == null) return l2;
        for (DonationAmount donationAmount : list) {
            if ("resource".equals(donationAmount.type)) {
                l2 += donationAmount.quantity;
            }
        }
        return l2;
    }

    public static long getAmountByType(int n, List<DonationAmount> list) {
        if (list == null) return 0;
        if (list.isEmpty()) return 0;
        for (DonationAmount donationAmount : list) {
            if (donationAmount.donationId == n) {
                return donationAmount.quantity;
            }
        }
        return 0;
    }
}
