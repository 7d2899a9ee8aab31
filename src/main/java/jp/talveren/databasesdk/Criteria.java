package jp.talveren.databasesdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The where clause of a table query: column tests joined with AND, or with OR between startOr and
 * endOr, each value passed as a parameter. An empty Criteria selects every row.
 */
public class Criteria {

    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<String>();
    private boolean inOr;
    private boolean groupStart;

    public Criteria() {
    }

    /** A Criteria holding column = value. */
    public Criteria(final String column, final Object value) {
        addEq(column, value);
    }

    public Criteria addEq(final String column, final Object value) {
        return add(column, "=", value);
    }

    /** column > value, or >= when inclusive. */
    public Criteria addGt(final String column, final Object value, final boolean inclusive) {
        return add(column, inclusive ? ">=" : ">", value);
    }

    /** column < value, or <= when inclusive. */
    public Criteria addLt(final String column, final Object value, final boolean inclusive) {
        return add(column, inclusive ? "<=" : "<", value);
    }

    /** The tests added until endOr form one group, true when any of them is. */
    public Criteria startOr() {
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(');
        inOr = true;
        groupStart = true;
        return this;
    }

    public Criteria endOr() {
        selection.append(')');
        inOr = false;
        return this;
    }

    protected Criteria add(final String column, final String operator, final Object value) {
        if (inOr) {
            if (!groupStart) {
                selection.append(" OR ");
            }
            groupStart = false;
        } else if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append(column).append(' ').append(operator).append(" ?");
        selectionArgs.add(String.valueOf(value));
        return this;
    }

    /** @return the where clause, or null when there is no test */
    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.isEmpty() ? null : selectionArgs.toArray(new String[0]);
    }
}
