// Stand-in for the privonor SDK's ProductDetails (outside code no registry serves): the product
// fields billing flow parameters read.
package com.privonor.android.mobile;

public final class ProductDetails {
    private final String productType;
    private final String packageDisplayName;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    public ProductDetails(String productType, String packageDisplayName,
                          OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productType = productType;
        this.packageDisplayName = packageDisplayName;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    public String getProductType() {
        return productType;
    }

    public String getPackageDisplayName() {
        return packageDisplayName;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String offerIdToken;

        public OneTimePurchaseOfferDetails(String offerIdToken) {
            this.offerIdToken = offerIdToken;
        }

        public String getOfferIdToken() {
            return offerIdToken;
        }
    }
}
