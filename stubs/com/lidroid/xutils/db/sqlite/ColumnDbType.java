// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils.db.sqlite;

/** SQLite column types; the name is used as the column's declared type. */
public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
