// Stand-in for the game's server (not the real one): the game-data database it serves (its weekly
// event boards as they run now), read for the player's starting town and for costs and times. See GameServer.
package gameserver;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The classpath resource gamedata/GameDataProvider.db, its MD5 (which is also the data version the
 * server announces) and the few rows the commands read. A missing database or table reads as
 * empty.
 */
final class GameData {
    static final String RESOURCE = "gamedata/GameDataProvider.db";
    /** Cost columns of the building_level and unit tables, by resource id. */
    static final String[] COST_COLUMNS = {null, "iron_cost", "oil_cost", "titanium_cost", "uranium_cost", "money_cost", "food_cost"};

    final byte[] bytes;
    final String version;
    private final SQLiteDatabase db;

    GameData(File dir) throws IOException {
        byte[] served = readResource(RESOURCE);
        SQLiteDatabase opened = null;
        if (served.length > 0) {
            File file = new File(dir, "GameDataProvider.db");
            Files.write(file.toPath(), served);
            served = runningRecurrences(file);
            opened = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        bytes = served;
        version = md5(bytes);
        db = opened;
    }

    /**
     * The event boards as they run now: the client reads a board's recurrence_start_time and
     * recurrence_end_time as the running event's, so a weekly board's span of weeks is served as
     * the week of it that holds the server's now, track_duration_hours long.
     */
    private static byte[] runningRecurrences(File file) throws IOException {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL("UPDATE event_leaderboard SET recurrence_start_time = recurrence_start_time + (?1 - recurrence_start_time) / 604800 * 604800,"
                    + " recurrence_end_time = recurrence_start_time + (?1 - recurrence_start_time) / 604800 * 604800 + track_duration_hours * 3600"
                    + " WHERE recurrence = 'weekly' AND recurrence_start_time < ?1 AND ?1 < recurrence_end_time", new Object[] {PlayerState.now()});
        } catch (RuntimeException e) {
            // A database without event boards is served as it is.
        } finally {
            db.close();
        }
        return Files.readAllBytes(file.toPath());
    }

    void close() {
        if (db != null) {
            db.close();
        }
    }

    /** The first id of a table's rows that match the where clause, or 0. */
    int firstId(String table, String where) {
        Map<String, Object> row = row("SELECT id FROM " + table + (where == null ? "" : " WHERE " + where) + " ORDER BY id LIMIT 1");
        return row == null ? 0 : ((Number) row.get("id")).intValue();
    }

    /** One row of the query as column name to value, or null. */
    Map<String, Object> row(String sql, String... args) {
        List<Map<String, Object>> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows of the query as column name to value. */
    List<Map<String, Object>> rows(String sql, String... args) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (db == null) {
            return rows;
        }
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    int type = cursor.getType(i);
                    row.put(cursor.getColumnName(i), type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i)
                            : type == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i) : cursor.getString(i));
                }
                rows.add(row);
            }
        } catch (RuntimeException e) {
            // A table or column the shipped database lacks reads as no rows.
        }
        return rows;
    }

    /** A building's row of building_level for a rank, or null. */
    Map<String, Object> buildingLevel(int buildingId, int rank) {
        return row("SELECT * FROM building_level WHERE building_id = ? AND upgrade_rank = ?", String.valueOf(buildingId), String.valueOf(rank));
    }

    /**
     * The gold an instant finish of so many whole minutes costs, as the client prices it: the
     * instant_speedup_cost row whose min_cost..max_cost brackets the minutes (the first of several),
     * else 10.
     */
    long instantCost(long minutes) {
        Map<String, Object> row = row("SELECT cost FROM instant_speedup_cost WHERE min_cost <= ? AND max_cost >= ?",
                String.valueOf(minutes), String.valueOf(minutes));
        return row == null ? 10 : (long) number(row, "cost");
    }

    /** The loot rows a crate item gives: its loot_table's loot group. */
    List<Map<String, Object>> loot(int itemId) {
        return rows("SELECT l.* FROM loot_table t JOIN loot l ON l.loot_group_id = t.loot_group_id"
                + " WHERE t.source_id = ? AND l.loot_type = 'item' AND l.is_available = 1", String.valueOf(itemId));
    }

    /** The consumed costs of a store sku (store_dependencies). */
    List<Map<String, Object>> storeCosts(int skuId) {
        return rows("SELECT * FROM store_dependencies WHERE target_type = 'store_sku' AND target_id = ? AND is_consumed = 1", String.valueOf(skuId));
    }

    /** How many augment sockets a commander has (max_socket_count). */
    int socketCount(int commanderId) {
        return (int) number(row("SELECT max_socket_count FROM commander WHERE id = ?", String.valueOf(commanderId)), "max_socket_count");
    }

    Map<String, Object> unit(int unitId) {
        return row("SELECT * FROM unit WHERE id = ?", String.valueOf(unitId));
    }

    static double number(Map<String, Object> row, String column) {
        Object value = row == null ? null : row.get(column);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] readResource(String name) throws IOException {
        try (InputStream in = GameData.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                return new byte[0];
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
