/*
 * Names the three columns of the ui_strings table; UiStrings reads them through getName to build
 * its PROJECTION.
 */
package jp.talveren.warofnations.data.databaserow;

public enum UiStrings$ColumnName {
    I18N_STRING("i18n_string"),
    ID("id"),
    STRING("string");

    private final String columnName;

    private UiStrings$ColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return columnName;
    }

}
