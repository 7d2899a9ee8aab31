/*
 * Maps one store product row onto an object with final public fields: amounts and costs, store
 * identifiers, popup texts, display ordering, and JSON text for the item and guild gift bundles.
 * PROJECTION, the ColumnName constants and getAll list the 28 columns in a single order.
 * fromCursor reads each value at its constant's ordinal, so a cursor queried with PROJECTION lines
 * up with those reads. Most flag columns become booleans, but isAvailable and isNew stay raw ints.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommerceProduct extends DatabaseRow {
    private static final long serialVersionUID = 691364887459856485L;
    /**
     * Read with getFloat, while baseAmount next to it is read as an int.
     */
    public final float actualAmount;
    /**
     * Kept as the text the cursor returns; nothing here parses it.
     */
    public final String androidPrices;
    public final String androidProductId;
    public final String appStoreKey;
    public final int baseAmount;
    public final String baseCacheKey;
    public final boolean bestValue;
    public final boolean cantBeOnSale;
    public final String description;
    public final int displayOrder;
    public final String eventBaseCacheKey;
    public final int goldCost;
    public final int groupDisplayOrder;
    public final int groupId;
    /**
     * Raw JSON text from the column; this class does not parse it, so any structure checks fall to
     * the code that reads it.
     */
    public final String guildGiftBundleJson;
    public final int id;
    public final boolean inStore;
    /**
     * Kept as an int rather than turned into a boolean like inStore, so the exact stored value
     * reaches callers and they decide what counts as available.
     */
    public final int isAvailable;
    public final String itemBundleJson;
    public final String name;
    public final String popupDescription;
    public final String popupSubtitle;
    public final String popupTabText;
    public final String popupTitle;
    public final String type;
    public final int usdCost;
    public final String category;
    /**
     * Also kept as the raw int from the column, not collapsed to true or false.
     */
    public final int isNew;

    /**
     * Twenty-eight positional arguments in column order; fromCursor passes them in that same
     * order, so adding a column means changing the field list, this signature, the enum,
     * PROJECTION, getAll and fromCursor together.
     */
    public CommerceProduct(float actualAmount, String androidPrices,
            String androidProductId, String appStoreKey, int baseAmount,
            String baseCacheKey, boolean bestValue, boolean cantBeOnSale,
            String description, int displayOrder, String eventBaseCacheKey,
            int goldCost, int groupDisplayOrder, int groupId,
            String guildGiftBundleJson, int id, boolean inStore,
            int isAvailable, String itemBundleJson, String name,
            String popupDescription, String popupSubtitle,
            String popupTabText, String popupTitle, String type, int usdCost, String category, int isNew) {
        super();
        this.actualAmount = actualAmount;
        this.androidPrices = androidPrices;
        this.androidProductId = androidProductId;
        this.appStoreKey = appStoreKey;
        this.baseAmount = baseAmount;
        this.baseCacheKey = baseCacheKey;
        this.bestValue = bestValue;
        this.cantBeOnSale = cantBeOnSale;
        this.description = description;
        this.displayOrder = displayOrder;
        this.eventBaseCacheKey = eventBaseCacheKey;
        this.goldCost = goldCost;
        this.groupDisplayOrder = groupDisplayOrder;
        this.groupId = groupId;
        this.guildGiftBundleJson = guildGiftBundleJson;
        this.id = id;
        this.inStore = inStore;
        this.isAvailable = isAvailable;
        this.itemBundleJson = itemBundleJson;
        this.name = name;
        this.popupDescription = popupDescription;
        this.popupSubtitle = popupSubtitle;
        this.popupTabText = popupTabText;
        this.popupTitle = popupTitle;
        this.type = type;
        this.usdCost = usdCost;
        this.category = category;
        this.isNew = isNew;
    }

    /**
     * A cursor queried with this array returns actual_amount at column 0 and is_new at column 27,
     * the positions fromCursor expects.
     */
    public static final String[] PROJECTION = new String[] {
            ColumnName.ACTUAL_AMOUNT.getColumnName(),
            ColumnName.ANDROID_PRICES.getColumnName(),
            ColumnName.ANDROID_PRODUCT_ID.getColumnName(),
            ColumnName.APP_STORE_KEY.getColumnName(),
            ColumnName.BASE_AMOUNT.getColumnName(),
            ColumnName.BASE_CACHE_KEY.getColumnName(),
            ColumnName.BEST_VALUE.getColumnName(),
            ColumnName.CANT_BE_ON_SALE.getColumnName(),
            ColumnName.DESCRIPTION.getColumnName(),
            ColumnName.DISPLAY_ORDER.getColumnName(),
            ColumnName.EVENT_BASE_CACHE_KEY.getColumnName(),
            ColumnName.GOLD_COST.getColumnName(),
            ColumnName.GROUP_DISPLAY_ORDER.getColumnName(),
            ColumnName.GROUP_ID.getColumnName(),
            ColumnName.GUILD_GIFT_BUNDLE_JSON.getColumnName(),
            ColumnName.ID.getColumnName(),
            ColumnName.IN_STORE.getColumnName(),
            ColumnName.IS_AVAILABLE.getColumnName(),
            ColumnName.ITEM_BUNDLE_JSON.getColumnName(),
            ColumnName.NAME.getColumnName(),
            ColumnName.POPUP_DESCRIPTION.getColumnName(),
            ColumnName.POPUP_SUBTITLE.getColumnName(),
            ColumnName.POPUP_TAB_TEXT.getColumnName(),
            ColumnName.POPUP_TITLE.getColumnName(),
            ColumnName.TYPE.getColumnName(),
            ColumnName.USD_COST.getColumnName(),
            ColumnName.CATEGORY.getColumnName(),
            ColumnName.IS_NEW.getColumnName()
    };
    
    /**
     * Declaration order sets each ordinal, and fromCursor uses the ordinal as the column index.
     * Moving or inserting a constant shifts every later read unless PROJECTION and getAll are
     * changed to match.
     */
    public enum ColumnName {
        ACTUAL_AMOUNT("actual_amount"),
        ANDROID_PRICES("android_prices"),
        ANDROID_PRODUCT_ID("android_product_id"),
        APP_STORE_KEY("app_store_key"),
        BASE_AMOUNT("base_amount"),
        BASE_CACHE_KEY("base_cache_key"),
        BEST_VALUE("best_value"),
        CANT_BE_ON_SALE("cant_be_on_sale"),
        DESCRIPTION("description"),
        DISPLAY_ORDER("display_order"),
        EVENT_BASE_CACHE_KEY("event_base_cache_key"),
        GOLD_COST("gold_cost"),
        GROUP_DISPLAY_ORDER("group_display_order"),
        GROUP_ID("group_id"),
        GUILD_GIFT_BUNDLE_JSON("guild_gift_bundle_json"),
        ID("id"),
        IN_STORE("in_store"),
        IS_AVAILABLE("is_available"),
        ITEM_BUNDLE_JSON("item_bundle_json"),
        NAME("name"),
        POPUP_DESCRIPTION("popup_description"),
        POPUP_SUBTITLE("popup_subtitle"),
        POPUP_TAB_TEXT("popup_tab_text"),
        POPUP_TITLE("popup_title"),
        TYPE("type"),
        USD_COST("usd_cost"),
        CATEGORY("category"),
        IS_NEW("is_new");
        
        public final String columnName;
        
        private ColumnName(String columnName) {
            this.columnName = columnName;
        }
        
        /**
         * Builds a new array on each call, in declaration order, so callers may change it without
         * side effects.
         */
        public static ColumnName[] getAll() {
            return new ColumnName[] {
                    ACTUAL_AMOUNT,
                    ANDROID_PRICES,
                    ANDROID_PRODUCT_ID,
                    APP_STORE_KEY,
                    BASE_AMOUNT,
                    BASE_CACHE_KEY,
                    BEST_VALUE,
                    CANT_BE_ON_SALE,
                    DESCRIPTION,
                    DISPLAY_ORDER,
                    EVENT_BASE_CACHE_KEY,
                    GOLD_COST,
                    GROUP_DISPLAY_ORDER,
                    GROUP_ID,
                    GUILD_GIFT_BUNDLE_JSON,
                    ID,
                    IN_STORE,
                    IS_AVAILABLE,
                    ITEM_BUNDLE_JSON,
                    NAME,
                    POPUP_DESCRIPTION,
                    POPUP_SUBTITLE,
                    POPUP_TAB_TEXT,
                    POPUP_TITLE,
                    TYPE,
                    USD_COST,
                    CATEGORY,
                    IS_NEW
            };
        }
        
        /**
         * Returns the same string as the public columnName field.
         */
        public String getColumnName() {
            return columnName;
        }
    }
    
    /**
     * Reads only the row the cursor currently points at, and takes no offset, so the product
     * columns must start at position 0. For example, ID (ordinal 15) is read from column 15 and
     * CATEGORY (ordinal 26) from column 26.
     */
    public static CommerceProduct fromCursor(Cursor c) { 
        final float actualAmount = c.getFloat(ColumnName.ACTUAL_AMOUNT.ordinal());
        final String androidPrices = c.getString(ColumnName.ANDROID_PRICES.ordinal());
        final String androidProductId = c.getString(ColumnName.ANDROID_PRODUCT_ID.ordinal());
        final String appStoreKey = c.getString(ColumnName.APP_STORE_KEY.ordinal());
        final int baseAmount = c.getInt(ColumnName.BASE_AMOUNT.ordinal());
        final String baseCacheKey = c.getString(ColumnName.BASE_CACHE_KEY.ordinal());
        // Any nonzero stored value gives true; only 0 gives false.
        final boolean bestValue = c.getInt(ColumnName.BEST_VALUE.ordinal()) != 0;
        final boolean cantBeOnSale = c.getInt(ColumnName.CANT_BE_ON_SALE.ordinal()) != 0;
        final String description = c.getString(ColumnName.DESCRIPTION.ordinal());
        final int displayOrder = c.getInt(ColumnName.DISPLAY_ORDER.ordinal());
        final String eventBaseCacheKey = c.getString(ColumnName.EVENT_BASE_CACHE_KEY.ordinal());
        final int goldCost = c.getInt(ColumnName.GOLD_COST.ordinal());
        final int groupDisplayOrder = c.getInt(ColumnName.GROUP_DISPLAY_ORDER.ordinal());
        final int groupId = c.getInt(ColumnName.GROUP_ID.ordinal());
        final String guildGiftBundleJson = c.getString(ColumnName.GUILD_GIFT_BUNDLE_JSON.ordinal());
        final int id = c.getInt(ColumnName.ID.ordinal());
        final boolean inStore = c.getInt(ColumnName.IN_STORE.ordinal()) != 0;
        // Read as a plain int with no comparison against 0, which keeps the stored value as it is.
        final int isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal());
        final String itemBundleJson = c.getString(ColumnName.ITEM_BUNDLE_JSON.ordinal());
        final String name = c.getString(ColumnName.NAME.ordinal());
        final String popupDescription = c.getString(ColumnName.POPUP_DESCRIPTION.ordinal());
        final String popupSubtitle = c.getString(ColumnName.POPUP_SUBTITLE.ordinal());
        final String popupTabText = c.getString(ColumnName.POPUP_TAB_TEXT.ordinal());
        final String popupTitle = c.getString(ColumnName.POPUP_TITLE.ordinal());
        final String type = c.getString(ColumnName.TYPE.ordinal());
        final int usdCost = c.getInt(ColumnName.USD_COST.ordinal());
        final String category = c.getString(ColumnName.CATEGORY.ordinal());
        final int isNew = c.getInt(ColumnName.IS_NEW.ordinal());
        
        // Arguments are in column order, matching the constructor signature one for one.
        return new CommerceProduct(actualAmount, androidPrices,
                androidProductId, appStoreKey, baseAmount, baseCacheKey,
                bestValue, cantBeOnSale, description, displayOrder,
                eventBaseCacheKey, goldCost, groupDisplayOrder, groupId,
                guildGiftBundleJson, id, inStore, isAvailable, itemBundleJson,
                name, popupDescription, popupSubtitle, popupTabText,
                popupTitle, type, usdCost, category, isNew);
    }

}
