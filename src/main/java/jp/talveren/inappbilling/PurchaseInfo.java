package jp.talveren.inappbilling;

/**
 * Wraps the basic information one needs to purchase something through an App Store.
 */
public class PurchaseInfo {
    private final String productId;
    private final String type;
    private final long price;

    /**
     * @param productId the product's id in the App Store
     * @param type the type of the item
     * @param price the price
     */
    public PurchaseInfo(String productId, String type, long price){
        this.productId = productId;
        this.type = type;
        this.price = price;
    }

    public long getPrice(){
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }
}
