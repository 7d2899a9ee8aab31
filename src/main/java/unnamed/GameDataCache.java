package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Augment;
import jp.talveren.warofnations.data.databaserow.CommerceBundle;
import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.Recurrence;
import jp.talveren.warofnations.data.databaserow.SkuSale;
import jp.talveren.warofnations.data.databaserow.SkuTabs;
import jp.talveren.warofnations.data.databaserow.StoreSku;
import jp.talveren.warofnations.data.databaserow.StoreTab;
import jp.talveren.warofnations.data.databaserow.TOSRoundReward;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.models.LocalCommerceProduct;
import jp.talveren.warofnations.models.store.StoreItemModel;

/**
 * The game data held for the application (HCBaseApplication.currentComponentRegistry(), and
 * HCApplication.database() for the older code): the tables and lookups of the downloaded database.
 */
public class GameDataCache extends CustomWarOfNationsDatabaseTable {

    // state lookups

    // army lookups

    // commander lookups

    // map lookups

    // build lookups

    // store lookups

    /** The adapter of the app's database, for the lookups that are not handed one. */
    private static DatabaseAdapter storeAdapter() {
        return HCBaseApplication.databaseAgent.adapter;
    }

    /** The tabs of one store ("item", "event", "dungeon"...) with their recurrence, active or not. */
    public List<StoreTabItem> getStoreTabItems(String store) {
        DatabaseAdapter db = storeAdapter();
        List<StoreTabItem> tabs = new ArrayList<>();
        Cursor cursor = getCursor(db, new Criteria(StoreTab.ColumnName.STORE.getColumnName(), store), "store_tab", StoreTab.columnNames);
        while (cursor.moveToNext()) {
            StoreTab tab = StoreTab.fromCursor(cursor);
            tabs.add(new StoreTabItem(tab, getStoreRecurrence(db, tab.recurrenceId)));
        }
        cursor.close();
        return tabs;
    }

    /**
     * The available skus of each active tab of one store, keyed by tab name, each with its costs
     * and requirements (store_dependencies of the sku) and its sales as upgrades.
     */
    public Map<String, List<StoreItemModel>> loadStoreItems(DatabaseAdapter db, String store) {
        Map<String, List<StoreItemModel>> items = new HashMap<>();
        for (StoreTabItem tab : getStoreTabItems(store)) {
            if (!tab.isActive() || !tab.isClientVersionSupported()) {
                continue;
            }
            List<StoreItemModel> tabItems = new ArrayList<>();
            Cursor skuTabs = getCursor(db, new Criteria(SkuTabs.ColumnName.STORE_TAB_ID.getColumnKey(), tab.tab.id), "sku_tabs",
                    new String[]{SkuTabs.ColumnName.STORE_SKU_ID.getColumnKey()});
            while (skuTabs.moveToNext()) {
                Cursor skus = getCursor(db, new Criteria(StoreSku.ColumnName.ID.getColumnName(), skuTabs.getInt(0)), "store_sku", StoreSku.columnNames);
                if (skus.moveToFirst()) {
                    StoreSku sku = StoreSku.fromCursorAt(skus, 0);
                    if (sku.isAvailable) {
                        StoreItemModel model = new StoreItemModel(sku, loadSkuSales(db, sku.id), getStoreRecurrence(db, sku.recurrenceId));
                        for (Dependencies dependency : getStoreDependencies(db, "store_sku", sku.id)) {
                            model.addItemRequirement(new RequirementItem(dependency));
                        }
                        tabItems.add(model);
                    }
                }
                skus.close();
            }
            skuTabs.close();
            items.put(tab.tab.name, tabItems);
        }
        return items;
    }

    private List<ProductSubscription> loadSkuSales(DatabaseAdapter db, int skuId) {
        List<ProductSubscription> sales = new ArrayList<>();
        Cursor cursor = getCursor(db, new Criteria(SkuSale.ColumnName.STORE_SKU_ID.getColumnKey(), skuId), "sku_sale", SkuSale.columnNames);
        while (cursor.moveToNext()) {
            SkuSale sale = SkuSale.fromCursor(cursor);
            ProductSubscription subscription = new ProductSubscription(sale, getStoreRecurrence(db, sale.recurrenceId));
            for (Dependencies dependency : getStoreDependencies(db, "sku_sale", sale.id)) {
                subscription.addItem(new RequirementItem(dependency));
            }
            sales.add(subscription);
        }
        cursor.close();
        return sales;
    }

    private List<Dependencies> getStoreDependencies(DatabaseAdapter db, String targetType, int targetId) {
        List<Dependencies> dependencies = new ArrayList<>();
        Criteria criteria = new Criteria(Dependencies.ColumnName.TARGET_TYPE.getColumnName(), targetType)
                .addEq(Dependencies.ColumnName.TARGET_ID.getColumnName(), targetId);
        Cursor cursor = getCursor(db, criteria, "store_dependencies", Dependencies.columnNames);
        while (cursor.moveToNext()) {
            dependencies.add(Dependencies.fromCursor(cursor));
        }
        cursor.close();
        return dependencies;
    }

    private Recurrence getStoreRecurrence(DatabaseAdapter db, int recurrenceId) {
        Cursor cursor = getCursor(db, new Criteria(Recurrence.ColumnName.ID.getColumnKey(), recurrenceId), "recurrence", Recurrence.columnNames);
        Recurrence recurrence = cursor.moveToFirst() ? Recurrence.fromCursor(cursor, 0) : null;
        cursor.close();
        return recurrence;
    }

    /** The gold store's products in the store, keyed by lower-cased category. */
    public Map<String, List<ProductBonuses>> loadData(DatabaseAdapter db) {
        Map<String, List<ProductBonuses>> products = new HashMap<>();
        for (LocalCommerceProduct product : getCommerceProducts()) {
            CommerceProduct row = product.mCommerceProduct;
            if (row.inStore && row.category != null) {
                String category = row.category.toLowerCase(Locale.US);
                if (!products.containsKey(category)) {
                    products.put(category, new ArrayList<ProductBonuses>());
                }
                products.get(category).add(new ProductBonuses(row));
            }
        }
        return products;
    }

    /** The bundle sold as the given commerce product, or null. */
    public CommerceBundle getCommerceBundleById(int commerceProductId) {
        List<CommerceBundle> bundles = getCommerceBundles(storeAdapter(),
                new Criteria(CommerceBundle.ColumnName.COMMERCE_PRODUCT_ID.getColumnName(), commerceProductId));
        return bundles.isEmpty() ? null : bundles.get(0);
    }

    /** Every commerce product, each with its bonuses. */
    public List<ProductBonuses> getProductBonuses() {
        List<ProductBonuses> products = new ArrayList<>();
        for (LocalCommerceProduct product : getCommerceProducts()) {
            products.add(new ProductBonuses(product.mCommerceProduct));
        }
        return products;
    }

    public ProductBonuses getProductBonuses(int commerceProductId) {
        LocalCommerceProduct product = getCommerceProduct(commerceProductId);
        return product == null ? null : new ProductBonuses(product.mCommerceProduct);
    }

    /** The product sold in the app store under the given product id, or null. */
    public ProductBonuses findCommerceProductByName(String androidProductId) {
        for (LocalCommerceProduct product : getCommerceProducts()) {
            if (androidProductId.equals(product.mCommerceProduct.androidProductId)) {
                return new ProductBonuses(product.mCommerceProduct);
            }
        }
        return null;
    }

    public Loot getLootById(int lootId) {
        return getLootByLootId(storeAdapter(), lootId);
    }

    /** The first loot of the group, or null. */
    public Loot getLootByGroup(int lootGroupId) {
        List<Loot> loots = getLootsByLootGroupId(storeAdapter(), lootGroupId);
        return loots.isEmpty() ? null : loots.get(0);
    }

    public List<Augment> getAugments() {
        List<Augment> augments = new ArrayList<>();
        Cursor cursor = getCursor(storeAdapter(), new Criteria(), "augment", Augment.COLUMNS);
        while (cursor.moveToNext()) {
            augments.add(Augment.fromCursor(cursor));
        }
        cursor.close();
        return augments;
    }

    public Augment getAugment(int augmentId) {
        Cursor cursor = getCursor(storeAdapter(), new Criteria(Augment.ColumnName.ID.getColumnName(), augmentId), "augment", Augment.COLUMNS);
        Augment augment = cursor.moveToFirst() ? Augment.fromCursor(cursor) : null;
        cursor.close();
        return augment;
    }

    /** The Tower of Strength round rewards (tower templates). */
    public List<RoundRewardEntry> getTosRoundRewards() {
        List<RoundRewardEntry> rewards = new ArrayList<>();
        Cursor cursor = getCursor(storeAdapter(), new Criteria(), "tower_template", TOSRoundReward.columnNames);
        while (cursor.moveToNext()) {
            rewards.add(new RoundRewardEntry(TOSRoundReward.fromCursor(cursor)));
        }
        cursor.close();
        return rewards;
    }

    // social lookups

    // cmd lookups

}
