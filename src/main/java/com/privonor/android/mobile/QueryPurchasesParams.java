/*
 * Holds a required product type, set through a builder whose build call checks that it was given.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class QueryPurchasesParams {
    @NonNull
    private final String productType;

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    private QueryPurchasesParams(@NonNull String productType) {
        this.productType = productType;
    }

    @NonNull
    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        @Nullable private String productType;

        @NonNull
        public QueryPurchasesParams build() {
            // A builder that never had setProductType called fails here with
            // IllegalArgumentException, so no instance exists without a type.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set!");
            }

            return new QueryPurchasesParams(productType);
        }

        @NonNull
        public Builder setProductType(@NonNull String productType) {
            this.productType = productType;
            return this;
        }
    }
}
