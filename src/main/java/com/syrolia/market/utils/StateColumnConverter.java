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

    private StateColumnConverter(DownloadManager downloadmanager) {
        super();
        owner = downloadmanager;
    }

    StateColumnConverter(DownloadManager downloadmanager, byte unused) {
        this(downloadmanager);
    }

    @Override
    public final ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }

    @Override
    public final Object fieldValue2ColumnValue(Object obj) {
        return ((HttpHandler.State) obj).value();
    }

    @Override
    public final Object getFieldValue(String s) {
        return s != null ? HttpHandler.State.valueOf(s) : null;
    }
}
