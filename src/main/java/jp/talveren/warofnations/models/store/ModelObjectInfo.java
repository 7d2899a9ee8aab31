package jp.talveren.warofnations.models.store;

/**
 * Source of text and cost details that StoreItemModel falls back on when its SKU leaves them
 * empty.
 */
public interface ModelObjectInfo {
    /**
     * Gets the description of this object.
     */
    public String getDescription();

    /**
     * Gets the display name of this object.
     */
    public String getDisplayName();

    public String getLocalizedName(String fieldName);

    public String formatDescription(String str);

    public long getCost();

    public boolean isValid();

    public boolean isUnavailable();
}
