package jp.talveren.databasesdk;

import java.io.Serializable;

/**
 * Represents a database row.
 */
@SuppressWarnings("serial")
public abstract class DatabaseRow implements Serializable {

}
