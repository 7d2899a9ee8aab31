package unnamed;

import java.text.Collator;
import java.util.Locale;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteStatement;

/**
 * Static SQLite helper methods.
 */
public abstract class SqliteUtils {

	/**
	 * Lower-case digits indexed by nibble value, 0 to 15.
	 */
	public static final char[] HEX_DIGITS =
			{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static Collator collator = null;

	/**
	 * Reduces the total by a third of the given count, never going below 0.
	 * 
	 * @return int
	 */
	public static int reduceByThird(final int total, final int md5num) {
		// Integer division truncates. Total 10 with md5num 7 reduces by 2, giving 8. Any result
		// below zero becomes 0.
		final int reduceBy = md5num / 3;
		return Math.max(total - reduceBy, 0);
	}

	/**
	 * Returns the type of the given SQL statement from its first three letters: 1 select,
	 * 2 update, 3 attach, 4 begin, 5 commit, 6 rollback, 7 pragma, 8 DDL, 9 unprepared,
	 * 99 other.
	 */
	public static int getSqlStatementType(String sql) {
		// Surrounding whitespace is dropped so the prefix is the first keyword. Anything shorter
		// than three characters counts as other (99).
		sql = sql.trim();
		if (sql.length() < 3) {
			return 99;
		}
		String prefixSql = sql.substring(0, 3);
		// Locale.ROOT keeps upper-casing independent of the device locale, e.g. Turkish dotted i.
		prefixSql = prefixSql.toUpperCase(Locale.ROOT);

		if (prefixSql.equals("SEL")) {
			return 1;
		} else if (prefixSql.equals("INS") || prefixSql.equals("UPD") || prefixSql.equals("REP")
				|| prefixSql.equals("DEL")) {
			// INSERT, UPDATE, REPLACE and DELETE all share type 2.
			return 2;
		} else if (prefixSql.equals("ATT")) {
			return 3;
		} else if (prefixSql.equals("COM")) {
			return 5;
		} else if (prefixSql.equals("END")) {
			// END is treated like COMMIT, as in END TRANSACTION.
			return 5;
		} else if (prefixSql.equals("ROL")) {
			return 6;
		} else if (prefixSql.equals("BEG")) {
			return 4;
		} else if (prefixSql.equals("PRA")) {
			return 7;
		} else if (prefixSql.equals("CRE") || prefixSql.equals("DRO") || prefixSql.equals("ALT")) {
			return 8;
		} else if (prefixSql.equals("ANA") || prefixSql.equals("DET")) {
			// ANALYZE and DETACH map here. Only the prefix is examined, so a statement starting
			// with WITH or a comment yields 99.
			return 9;
		}

		return 99;
	}

	/**
	 * Returns the bind type of a value that is about to be bound to a parameter in an already
	 * compiled SQL program.
	 * 
	 * @param value
	 *            the value of the object whose bind type is returned by this function
	 * @return 0 for null, 4 for a blob, 2 for a float, 1 for an integer or 3 for text
	 */
	public static int getBindType(final Object value) {
		if (value == null) {
			return 0;
		} else if (value instanceof byte[]) {
			return 4;
		} else if (value instanceof Float || value instanceof Double) {
			// Boxed floats and doubles give 2. Boxed integers of any width give 1. Everything
			// else, including Boolean and String, gives 3.
			return 2;
		} else if (value instanceof Long || value instanceof Integer || value instanceof Short
				|| value instanceof Byte) {
			return 1;
		} else {
			return 3;
		}
	}

	/**
	 * Query the given database for a single long result.
	 * 
	 * @param sqliteDatabase
	 *            to query on.
	 * @param sql
	 *            to executed.
	 * @param bindArgs
	 *            are the bind parameters with the ? in the statement. This is converted to string
	 *            automatically.
	 * @return long value of the result.
	 */
	public static long queryForLong(final SQLiteDatabase sqliteDatabase, final String sql,
			final String[] bindArgs) {
		final SQLiteStatement longStatement = sqliteDatabase.compileStatement(sql);
		try {
			return SqliteUtils.queryForLongWithArgs(longStatement, bindArgs);
		} finally {
			// The statement is closed even when compiling the arguments or the query throws.
			longStatement.close();
		}
	}

	/**
	 * Query the given SQLiteStatement for a single long result.
	 * 
	 * @param longStatement
	 *            to execute.
	 * @param bindArgs
	 *            are the bind parameters with the ? in the statement. This is converted to string
	 *            automatically.
	 * @return long value of the result.
	 */
	public static long queryForLongWithArgs(final SQLiteStatement longStatement,
			final String[] bindArgs) {
		// Every argument is bound as text, whatever the column type.
		longStatement.bindAllArgsAsStrings(bindArgs);
		return longStatement.simpleQueryForLong();
	}

}
