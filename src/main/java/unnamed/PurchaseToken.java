/*
 * Holds a purchase token string made through the nested Builder, whose build() throws
 * IllegalArgumentException when no token was set. Both constructors are private, so instances come
 * from builder().build().
 */
package unnamed;

public final class PurchaseToken {
    public String purchaseToken;

    private PurchaseToken() {}

    public static final class Builder {
        public String purchaseToken;

        private Builder() {}

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public PurchaseToken build() {
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            PurchaseToken result = new PurchaseToken();
            result.purchaseToken = this.purchaseToken;
            return result;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
