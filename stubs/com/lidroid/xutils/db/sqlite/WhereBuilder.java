// Small stand-in replacement for xUtils 2 (com.lidroid.xutils, not served on Maven Central), written from the app's calls.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;

/** A WHERE clause "column op ?"; the value is bound as a parameter. */
public class WhereBuilder {
    private final String sql;
    private final String arg;

    private WhereBuilder(String sql, String arg) {
        this.sql = sql;
        this.arg = arg;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder("\"" + column + "\" " + op + " ?", toArg(value));
    }

    private static String toArg(Object value) {
        if (value == null) return null;
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(value.getClass());
        if (converter != null) value = converter.fieldValue2ColumnValue(value);
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        return String.valueOf(value);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return new String[] { arg };
    }
}
