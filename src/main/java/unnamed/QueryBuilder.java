package unnamed;

import jp.talveren.databasesdk.Criteria;

/**
 * The WHERE clause, its arguments and the ORDER BY of one table query: a Criteria (conditions joined
 * with AND, values as selection arguments, never in the SQL text) with an order.
 */
public class QueryBuilder extends Criteria {
    private String orderBy;

    public QueryBuilder where(String column, Object value) {
        return whereEquals(column, value);
    }

    public QueryBuilder whereEquals(String column, Object value) {
        add(column, "=", sqlValue(value));
        return this;
    }

    public QueryBuilder whereNotEquals(String column, Object value) {
        add(column, "!=", sqlValue(value));
        return this;
    }

    public QueryBuilder orderBy(String column, boolean ascending) {
        orderBy = column + (ascending ? " ASC" : " DESC");
        return this;
    }

    public String getOrderBy() {
        return orderBy;
    }

    /**
     * A boolean goes in as 1 or 0, as SQLite stores it.
     */
    private static Object sqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }
}
