package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE clause, its arguments and the ORDER BY of one table query. Conditions are joined with
 * AND; values go in as selection arguments, never into the SQL text.
 */
public class QueryBuilder {
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();
    private String orderBy;

    public QueryBuilder where(String column, Object value) {
        return whereEquals(column, value);
    }

    public QueryBuilder whereEquals(String column, Object value) {
        return add(column + " = ?", value);
    }

    public QueryBuilder whereNotEquals(String column, Object value) {
        return add(column + " != ?", value);
    }

    public QueryBuilder orderBy(String column, boolean ascending) {
        orderBy = column + (ascending ? " ASC" : " DESC");
        return this;
    }

    /**
     * A boolean goes in as 1 or 0, as SQLite stores it.
     */
    private QueryBuilder add(String condition, Object value) {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(condition);
        if (value instanceof Boolean) {
            value = ((Boolean) value) ? 1 : 0;
        }
        selectionArgs.add(String.valueOf(value));
        return this;
    }

    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
    }

    public String getOrderBy() {
        return orderBy;
    }
}
