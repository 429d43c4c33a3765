/*
 * Lets xUtils store HttpHandler.State in an INTEGER column: writing maps a state through value(),
 * and reading maps the cursor's int back through valueOf(int).
 */
package com.syrolia.market.utils;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler;

final class StateColumnConverter implements ColumnConverter {
    final DownloadManager owner;

    @Override
    public final Object getFieldValue(Cursor cursor, int index) {
        return HttpHandler.State.valueOf(cursor.getInt(index));
    }

    StateColumnConverter(DownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public final ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override
    public final Object fieldValue2ColumnValue(Object fieldValue) {
        return ((HttpHandler.State) fieldValue).value();
    }

    @Override
    public final Object getFieldValue(String fieldStringValue) {
        // A null string gives a null field instead of a lookup; other strings go through the
        // enum's name-based valueOf.
        return fieldStringValue != null ? HttpHandler.State.valueOf(fieldStringValue) : null;
    }
}
