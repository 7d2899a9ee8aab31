package jp.talveren.warofnations.data.databasetable;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.Level;
import jp.talveren.warofnations.data.databaserow.LockboxEvent;
import jp.talveren.warofnations.data.databaserow.LockboxLootTable;
import jp.talveren.warofnations.data.databaserow.LoginPopupConfig;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.LootGroup;
import jp.talveren.warofnations.data.databaserow.LootTable;
import jp.talveren.warofnations.data.databaserow.NpcHexUnit;
import jp.talveren.warofnations.data.databaserow.ResourceLevel;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Tech;
import jp.talveren.warofnations.data.databaserow.TechTree;
import jp.talveren.warofnations.data.databaserow.TeleportOutpostRestriction;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.databaserow.UnitType;
import jp.talveren.warofnations.data.databaserow.WdFortification;

/**
 * Base for tables that read game data rows. Every getter below follows one pattern: query one
 * table through getCursor with the row type's PROJECTION, turn each row into an object with the
 * matching convert method, close the cursor and return the list.
 */
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {
    /**
     * One instance is shared by every subclass and every call. Nothing in this class changes it;
     * it is only passed to getCursor.
     */
    private static final Criteria emptyCriteria = new Criteria();

    /**
     * The caller's criteria go to getCursor unchanged, so the caller alone decides which rows are
     * read.
     */
    protected List<ItemSale> getItemSales(DatabaseAdapter databaseAdapter, Criteria criteria) {
        // The table name and the projection must describe the same table, because the cursor holds
        // only the columns that the projection names.
        Cursor cursor = getCursor(databaseAdapter, criteria, "item_sale", ItemSale.PROJECTION);
        List<ItemSale> data = new ArrayList<>();
        // moveToFirst returns false when no row matches, so an empty table or a filter with no
        // match gives an empty list, never null.
        if (cursor.moveToFirst()) {
            // A do-while is needed because moveToFirst already sits on the first row. A plain
            // while on moveToNext would skip that row. Rows are added in cursor order.
            do {
                data.add(convertItemSale(cursor));
            } while (cursor.moveToNext());
        }
        // Closed only after every row is converted, since each object is built from the cursor's
        // current row and a closed cursor cannot be read.
        cursor.close();
        // A new list is built on each call, so the caller may change it without affecting later
        // calls.
        return data;
    }

    /**
     * Same steps as getItemSales. Only the table name, projection and convert method differ, and
     * each of these must belong to the same table.
     */
    protected List<Level> getLevels(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "level", Level.PROJECTION);
        List<Level> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<LockboxEvent> getLockboxEvents(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "lockbox_event", LockboxEvent.PROJECTION);
        List<LockboxEvent> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLockboxEvent(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<LockboxLootTable> getLockboxLootTables(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "lockbox_loot_table", LockboxLootTable.PROJECTION);
        List<LockboxLootTable> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLockboxLootTable(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<LoginPopupConfig> getLoginPopupConfigs(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "login_popup_config", LoginPopupConfig.PROJECTION);
        List<LoginPopupConfig> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLoginPopupConfig(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<LootGroup> getLootGroups(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "loot_group", LootGroup.PROJECTION);
        List<LootGroup> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLootGroup(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<Loot> getLoots(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "loot", Loot.PROJECTION);
        List<Loot> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLoot(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<LootTable> getLootTables(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "loot_table", LootTable.PROJECTION);
        List<LootTable> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertLootTable(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<NpcHexUnit> getNpcHexUnits(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "npc_hex_unit", NpcHexUnit.PROJECTION);
        List<NpcHexUnit> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertNpcHexUnit(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<ResourceLevel> getResourceLevels(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "resource_level", ResourceLevel.PROJECTION);
        List<ResourceLevel> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertResourceLevel(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<ResourceType> getResourceTypes(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "resource_type", ResourceType.PROJECTION);
        List<ResourceType> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertResourceType(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<Tech> getTechs(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "tech", Tech.PROJECTION);
        List<Tech> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTech(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<TechTree> getTechTrees(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "tech_tree", TechTree.PROJECTION);
        List<TechTree> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTechTree(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<TeleportOutpostRestriction> getTeleportOutpostRestrictions(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "teleport_outpost_restriction", TeleportOutpostRestriction.PROJECTION);
        List<TeleportOutpostRestriction> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTeleportOutpostRestriction(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<TownExpansion> getTownExpansions(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "town_expansion", TownExpansion.PROJECTION);
        List<TownExpansion> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertTownExpansion(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<Unit> getUnits(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "unit", Unit.PROJECTION);
        List<Unit> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertUnit(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    protected List<UnitType> getUnitTypes(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "unit_type", UnitType.PROJECTION);
        List<UnitType> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertUnitType(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * When adding a table, copy this shape and keep the name, projection and convert method in
     * step with each other.
     */
    protected List<WdFortification> getWdFortifications(DatabaseAdapter databaseAdapter, Criteria criteria) {
        Cursor cursor = getCursor(databaseAdapter, criteria, "wd_fortification", WdFortification.PROJECTION);
        List<WdFortification> data = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                data.add(convertWdFortification(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    // Runs an unfiltered query on the table and closes the cursor right away.
    private void queryAndClose(DatabaseAdapter databaseAdapter, String table, String[] projection) {
        Cursor cursor = getCursor(databaseAdapter, emptyCriteria, table, projection);
        // No row is read before closing, so nothing from the query reaches the caller.
        cursor.close();
    }

}
