/*
 * Immutable holder of a product type, created only through Builder, whose build refuses a null
 * type with IllegalArgumentException.
 */
package unnamed;

/**
 * An immutable Builder-pattern POJO class representing a Product info
 */
public final class ProductInfo {
    public final String productType;

    private ProductInfo(Builder builder) {
        this.productType = builder.productType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public final String getProductType() {
        return this.productType;
    }

    public static class Builder {
        public String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public ProductInfo build() {
            // Only null is refused; an empty string passes. A Builder can build again, and later
            // changes to it do not affect products already built.
            if (this.productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductInfo(this);
        }

    }
}
